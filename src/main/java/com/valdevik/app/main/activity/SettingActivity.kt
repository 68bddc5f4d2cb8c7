/*
 * Shows a settings screen with the app version and rows that open web pages in WebUrlActivity,
 * open UserAgreementActivity, or show a notice dialog. The handlers are attached in initView, and
 * the logout button's handler is attached separately in setListener. Logging out closes
 * MainActivity, resets the login state in AppDataCache, and then opens LoginActivity in place of
 * this screen.
 */
package com.valdevik.app.main.activity

import com.blankj.utilcode.util.ActivityUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.valdevik.app.AppDataCache
import com.valdevik.app.core.base.BaseActivity
import com.valdevik.app.core.utils.CommonUtils
import com.valdevik.app.main.MainActivity
import com.valdevik.kaoyan.R
import kotlinx.android.synthetic.main.activity_setting.*
import org.jetbrains.anko.startActivity

class SettingActivity:BaseActivity() {
    override fun initView() {
        setToolbar("其他信息",true)
        tv_use_help.setOnClickListener {
            WebUrlActivity.startActivity(activity,"https://www.exam-portal.example/mobile/#pages/person/explan")
        }
        // The label is built by prefixing "v" to CommonUtils.getVersionCode, so a code of 12 shows
        // as "v12".
        tv_version_number.text="v"+CommonUtils.getVersionCode(activity)

        ll_info.setOnClickListener {
            WebUrlActivity.startActivity(activity,"https://www.exam-portal.example/mobile/#pages/person/copyright")
        }

        ll_change_pwd.setOnClickListener{
            WebUrlActivity.startActivity(activity,"https://www.exam-portal.example/mobile/#pages/person/service")

        }

        ll_change_phone.setOnClickListener{
            WebUrlActivity.startActivity(activity,"https://www.exam-portal.example/mobile//mobile/about.html")
        }
        // This row and the next both start UserAgreementActivity with no extras, so the same
        // screen opens whichever row is tapped.
        ll_ysxy.setOnClickListener{
            startActivity<UserAgreementActivity>()
        }
        ll_yhxy.setOnClickListener {
            startActivity<UserAgreementActivity>()
        }
        // The dialog cannot be cancelled by tapping outside it, and its single action only
        // dismisses it; nothing is changed in the app.
        ll_zhuxiao.setOnClickListener {
            QMUIDialog.MessageDialogBuilder(activity)
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMessage("如果您想更正、删除个人信息或注销用户账号，请通过邮箱support@mail.example联系我们，我们将在15个人工作日内处理。")
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ -> dialog.dismiss() }
                .create().show()
        }

    }

    override fun getContentView(): Int {
        return R.layout.activity_setting
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun setListener() {
        bt_log_out.setOnClickListener {
            // MainActivity is finished first so that pressing back from LoginActivity cannot
            // return to the logged-in main screen.
            ActivityUtils.finishActivity(MainActivity::class.java)
            // The flag and token are reset before LoginActivity starts, so the login screen
            // already sees the logged-out state.
            AppDataCache.loggedIn = false
            AppDataCache.token = ""
            startActivity<LoginActivity>()
            finish()
        }
    }
}
