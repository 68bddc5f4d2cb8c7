package com.valdevik.app.main.activity

import android.content.Context
import android.content.Intent
import android.webkit.WebViewClient
import com.valdevik.app.core.base.BaseActivity
import com.valdevik.kaoyan.R
import kotlinx.android.synthetic.main.activity_web.*

/**
 * A home topic: its page under the topic's title.
 */
class ThemeActivity : BaseActivity() {

    companion object {
        fun start(context: Context, topicName: String?, title: String?, url: String?) {
            val intent = Intent(context, ThemeActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        super.initView()
        setToolbar(intent.getStringExtra("title") ?: "", true)
        webView.settings.javaScriptEnabled = true
        // Links open inside this WebView instead of an outside browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun getContentView(): Int {
        return R.layout.activity_web
    }

    override fun hasToolbar(): Boolean {
        return true
    }
}
