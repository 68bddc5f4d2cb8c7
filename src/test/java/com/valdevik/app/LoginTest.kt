/*
 * Tests the login screen that MainActivity hands off to when no session exists. They check that
 * remembered credentials fill the form, and that a good login fills AppDataCache and moves on to
 * MainActivity. They also check that local checks stop empty fields or an unticked agreement box
 * before any request is sent, and that a rejected password leaves the user logged out. Each test
 * reaches the form through loginScreen and submits it through type.
 */
package com.valdevik.app

import com.valdevik.app.main.MainActivity
import com.valdevik.app.main.activity.LoginActivity
import android.widget.CheckBox
import android.widget.EditText
import com.valdevik.kaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginTest : AppTest() {

    /**
     * Without a session, MainActivity must finish at once and start LoginActivity, and the
     * assertion stops the test there if it stays up.
     */
    private fun loginScreen(): LoginActivity {
        val main = launch(MainActivity::class.java)
        assertTrue(main.isFinishing)
        return next(main, LoginActivity::class.java)
    }

    private val LoginActivity.etAccount get() = findViewById<EditText>(R.id.etAccount)
    private val LoginActivity.etPwd get() = findViewById<EditText>(R.id.etPwd)
    private val LoginActivity.cb_remember get() = findViewById<CheckBox>(R.id.cb_remember)

    /**
     * The agreement box defaults to ticked, so most calls test only the two fields; cb_remember is
     * left as the caller set it.
     */
    private fun LoginActivity.type(account: String, password: String, agree: Boolean = true) {
        etAccount.setText(account)
        etPwd.setText(password)
        findViewById<CheckBox>(R.id.cb_agree).isChecked = agree
        findViewById<android.view.View>(R.id.tvLogin).performClick()
    }

    @Test
    fun launcherWithoutSessionOpensLoginWithRememberedAccount() {
        // The cache is filled before loginScreen so the new screen can take its values when it is
        // created.
        AppDataCache.account = "student2"
        AppDataCache.password = "abc456"
        AppDataCache.remember = true
        val login = loginScreen()
        assertEquals("student2", login.etAccount.text.toString())
        assertEquals("abc456", login.etPwd.text.toString())
        assertTrue(login.cb_remember.isChecked)
    }

    @Test
    fun goodLoginStoresSessionAndOpensMain() {
        val login = loginScreen()
        login.cb_remember.isChecked = true
        login.type("student1", "pass123")
        // AppDataCache is read only after the login path has been waited for, because the response
        // supplies the token, phone and college.
        waitFor("api/user/login.action")
        assertEquals("tok-student1", AppDataCache.token)
        assertEquals("13800000001", AppDataCache.phone)
        assertEquals("示范大学", AppDataCache.college)
        assertTrue(AppDataCache.loggedIn && AppDataCache.remember)
        // The password is kept because cb_remember was ticked before the tap.
        assertEquals("pass123", AppDataCache.password)
        val main = next(login, MainActivity::class.java)
        assertFalse(main.isFinishing)
        assertTrue(login.isFinishing)
    }

    @Test
    fun mistakesAreShownAndNothingIsSent() {
        val login = loginScreen()
        login.type("student1", "pass123", agree = false)
        assertEquals("请先同意用户隐私协议", lastToast())
        login.type("", "pass123")
        assertEquals(login.getString(R.string.hint_input_account), lastToast())
        login.type("student1", "")
        assertEquals(login.getString(R.string.hint_input_pwd), lastToast())
        // None of the three attempts may reach the server, since each is stopped by a local check.
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun wrongPasswordShowsServersMessage() {
        val login = loginScreen()
        login.type("student1", "wrong")
        waitFor("api/user/login.action")
        assertEquals("账号或密码错误", lastToast())
        assertFalse(AppDataCache.loggedIn)
    }
}
