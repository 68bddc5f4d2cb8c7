/*
 * Opens one file in a WebView titled from the intent. start packs four string extras, and the lazy
 * fields read them back with "" for any missing one. initView prepares the toolbar and the
 * WebView, then initData picks where the address comes from before loadFile loads it.
 */
package com.valdevik.app.main

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import com.valdevik.app.NetCallback
import com.valdevik.app.api.SearchApi
import com.valdevik.app.bean.KsdgBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseActivity
import com.valdevik.app.core.extension.launchNet
import com.valdevik.kaoyan.R

/**
 * 文件预览：在 WebView 中打开资料文件。考试大纲（type 为 "ksdg"）没有现成的地址，先按 id 取详情，
 * 再打开详情里的 resource_url。
 */
class FilePreviewActivity : BaseActivity() {

    companion object {
        /**
         * type and id are needed only for "ksdg", where url is passed empty.
         */
        fun start(context: Context, url: String, title: String, type: String = "", id: String = "") {
            val intent = Intent(context, FilePreviewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("type", type)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    /**
     * These are lazy so the extras are read only once the activity's intent is available; a
     * missing extra becomes an empty string.
     */
    private val url by lazy { intent.getStringExtra("url") ?: "" }
    private val fileTitle by lazy { intent.getStringExtra("title") ?: "" }
    private val type by lazy { intent.getStringExtra("type") ?: "" }
    private val id by lazy { intent.getStringExtra("id") ?: "" }

    override fun getContentView(): Int {
        return R.layout.activity_file_preview
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun initView() {
        setToolbar(fileTitle, true)
        findViewById<WebView>(R.id.webView).apply {
            // Links open inside this WebView instead of handing off to a browser.
            webViewClient = WebViewClient()
            // JavaScript runs in every page this WebView loads, including links opened from it.
            settings.javaScriptEnabled = true
        }
    }

    override fun initData() {
        if (type == "ksdg") {
            // The detail request runs with a loading dialog shown and ends with scope; on success
            // it passes resource_url on to loadFile.
            launchNet(RetrofitClient.instance.create(SearchApi::class.java).ksdgDetail(id),
                    object : NetCallback<KsdgBean>(dialog = dialog()) {
                        override fun onSuccess(result: KsdgBean) {
                            loadFile(result.resource_url)
                        }
                    }, scope)
        } else {
            loadFile(url)
        }
    }

    /**
     * An empty address loads nothing, so the page stays blank.
     */
    private fun loadFile(fileUrl: String?) {
        // TextUtils.isEmpty is also true for null, so the !! below never meets null.
        if (TextUtils.isEmpty(fileUrl)) return
        findViewById<WebView>(R.id.webView).loadUrl(fileUrl!!)
    }
}
