package com.valdevik.app

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.valdevik.app.main.MainActivity
import com.valdevik.app.main.activity.LoginActivity
import com.valdevik.kaoyan.R
import org.junit.Test

/**
 * The README's start: the stub server runs, the launcher activity starts as Android starts it, and what the
 * screen shows is printed. -Daccount=... -Dpassword=... are typed into the login screen (the user's part).
 */
class StartApp : AppTest() {

    @Test
    fun start() {
        val main = launch(MainActivity::class.java)
        var screen: android.app.Activity = if (main.isFinishing) next(main, LoginActivity::class.java) else main
        val account = System.getProperty("account")
        if (account != null && screen is LoginActivity) {
            screen.findViewById<EditText>(R.id.etAccount).setText(account)
            screen.findViewById<EditText>(R.id.etPwd).setText(System.getProperty("password").orEmpty())
            screen.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
            screen.findViewById<View>(R.id.tvLogin).performClick()
            waitFor("api/user/login.action")
            if (screen.isFinishing) screen = next(screen, MainActivity::class.java).also { Thread.sleep(500); waitUntil { true } }
            else println("toast: " + lastToast())
        }
        println("stub server: http://127.0.0.1:${server.port}/")
        println("screen: ${screen.javaClass.simpleName}")
        texts(screen).forEach { println("  $it") }
    }
}
