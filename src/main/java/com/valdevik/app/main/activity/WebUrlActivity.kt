package com.valdevik.app.main.activity

import android.content.Context
import android.content.Intent
import android.webkit.WebViewClient
import com.valdevik.app.core.base.BaseActivity
import com.valdevik.kaoyan.R
import kotlinx.android.synthetic.main.activity_web.*

/**
 * Shows one web address, under the "title" extra when one is given.
 */
open class WebUrlActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context, url: String) {
            val intent = Intent(context, WebUrlActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        super.initView()
        setToolbar(intent.getStringExtra("title") ?: "详情", true)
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
