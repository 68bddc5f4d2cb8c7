/*
 * Login screen that prefills the account, password and remember flag from AppDataCache. It sends
 * the register, forgot-password, agreement and login clicks through onClick. attemptLogin checks
 * the agreement box and both fields before calling UserApi with a loading dialog. On success it
 * stores the token and user fields in AppDataCache, sets loggedIn, opens MainActivity and
 * finishes, so the next launch can prefill from the saved values.
 */
package com.valdevik.app.main.activity

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.valdevik.app.AppDataCache
import com.valdevik.app.NetCallback
import com.valdevik.app.api.UserApi
import com.valdevik.app.bean.UserBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseActivity
import com.valdevik.app.core.extension.access
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.main.MainActivity
import com.valdevik.kaoyan.R
import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.startActivity

class LoginActivity : BaseActivity() {

    private val api by lazy { RetrofitClient.instance.create(UserApi::class.java) }

    override fun getContentView() = R.layout.activity_login

    override fun initView() {

        // These values come from an earlier successful login; the password is stored only when
        // "remember" was checked then.
        etAccount.setText(AppDataCache.account)
        etPwd.setText(AppDataCache.password)
        cb_remember.isChecked = AppDataCache.remember
    }

    override fun setListener() {

        tvRegister.setOnClickListener(this)
        tvForgotPwd.setOnClickListener(this)
        tvLogin.setOnClickListener(this)
        tv_service.setOnClickListener(this)

    }

    /**
     * The base handler runs first, then the view id picks the target screen or the login attempt.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.tvRegister ->{
                startActivity(Intent(this, RegisterActivity::class.java))
            }
            R.id.tvLogin ->{
                attemptLogin()
            }
            R.id.tvForgotPwd ->{
                startActivity(Intent(this, ForgotPwdActivity::class.java))
            }
            R.id.tv_service ->{
                startActivity<UserAgreementActivity>()
            }

        }
    }


    private fun attemptLogin() {


        // Consent is checked before the fields, so no request is sent until the agreement box is
        // ticked.
        if (!cb_agree.isChecked) {
            ToastUtils.showShort("请先同意用户隐私协议")
            return
        }


        // When access yields null for a field, the method returns before any request; the hint
        // string is what it is given for that field.
        etAccount.text.toString().access(getString(R.string.hint_input_account))
                ?: return
        etPwd.text.toString().access(getString(R.string.hint_input_pwd)) ?: return

       // The text is read from the fields again here; the access results are used only as a gate.
       val call = api.loginAsync(etAccount.text.toString(),etPwd.text.toString())
        // The dialog is handed to NetCallback along with the request.
        val dialog = dialog(getString(R.string.dialog_login_loading))
        launchNet(call,object : NetCallback<UserBean>(dialog = dialog){
            override fun onSuccess(result: UserBean) {
                ToastUtils.showShort(getString(R.string.tips_login_success))
                //记住密码
                if(cb_remember.isChecked){
                    AppDataCache.remember = true
                    AppDataCache.password =  etPwd.text.toString()
                }else{
                    AppDataCache.remember = false
                    AppDataCache.password = ""
                }
                AppDataCache.token = result.jwttoken
                AppDataCache.account = result.user.account
                AppDataCache.phone = result.user.phone
                AppDataCache.college = result.user.collegename

                // loggedIn is set only after the token and user fields are stored.
                AppDataCache.loggedIn = true
                startActivity<MainActivity>()
                // Finishing removes the login screen, so Back from MainActivity does not return
                // here.
                finish()
            }
        })
    }

}
