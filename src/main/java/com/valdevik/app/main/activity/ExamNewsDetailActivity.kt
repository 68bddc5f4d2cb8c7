/*
 * Shows one recruitment news item. start passes its id; initData logs a view record and then
 * fetches the detail. onSuccess fills the header text views and appends an escaped source line and
 * original-link line to main_body. renderHtml then wraps the body in a fixed styled page for the
 * WebView. showSuccess clears the loading state registered in initView only after rendering.
 */
package com.valdevik.app.main.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.valdevik.app.NetCallback
import com.valdevik.app.api.NewsApi
import com.valdevik.app.bean.NewsBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseActivity
import com.valdevik.app.core.extension.launchNet
import com.valdevik.kaoyan.R

// 招考资讯详情
class ExamNewsDetailActivity : BaseActivity() {

    /**
     * Read lazily from the extras written by start. A missing extra becomes an empty string, which
     * is still sent to both requests.
     */
    private val newsId by lazy { intent.getStringExtra("id") ?: "" }
    private val newsTitle by lazy { intent.getStringExtra("title") ?: "" }

    companion object {
        fun start(context: Context, id: String, title: String = "") {
            val intent = Intent(context, ExamNewsDetailActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        // The record request is launched before the detail request and does not wait for it. Its
        // result does not affect what is shown.
        addViewRecord()

        launchNet(RetrofitClient.instance.create(NewsApi::class.java)
            .getExamNewsDetail(newsId), object : NetCallback<NewsBean>() {
            override fun onSuccess(t: NewsBean) {

                findViewById<TextView>(R.id.tv_title).text = t.recruitment_title
                findViewById<TextView>(R.id.tv_area).text = "地区：${t.recruitment_region}"
                findViewById<TextView>(R.id.tv_type).text = "考试：${t.recruitment_exam}"
                findViewById<TextView>(R.id.tv_attr).text = "属性：${t.information_attribute}"
                findViewById<TextView>(R.id.tv_date).text = "上线日期：${t.update_time}"
                findViewById<TextView>(R.id.tv_tips).text = t.statement
                // htmlEncode escapes <, >, & and quotes, so the source text displays literally
                // instead of adding markup. A null source gives an empty label.
                val source = "<p></p><div>资讯来源：${TextUtils.htmlEncode(t.information_source ?: "")}</div>"
                t.main_body += source

                // The same escaped string fills both the href and the link text. Escaping quotes
                // keeps the value inside the single-quoted attribute.
                val encodedUrl = TextUtils.htmlEncode(t.original_url ?: "")
                val original_url = """
<div>原文网址：<a href='${encodedUrl}'>${encodedUrl}</a></div>
                """
                // trimIndent removes the raw string's blank first and last lines and its shared
                // indentation.
                t.main_body += original_url.trimIndent()

                renderHtml(t.main_body)
                showSuccess()
            }
        }, scope)
    }

    override fun initView() {
        setToolbar("招考资讯详情", true)
        registerLoadingLoadsir()
    }

    override fun getContentView(): Int = R.layout.activity_exam_news

    override fun hasToolbar(): Boolean {
        return true
    }

    private fun addViewRecord() {
        launchNet(
            RetrofitClient.instance.create(NewsApi::class.java).addExamInfoRecord(newsId),
            RecordCallback(),
            scope
        )
    }

    private fun renderHtml(main_body: String) {
        LogUtils.e(main_body)

        findViewById<WebView>(R.id.webView).setBackgroundColor(Color.TRANSPARENT)
        findViewById<WebView>(R.id.webView).setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // A wide viewport with overview mode fits the page to the screen width. No on-screen zoom
        // buttons are shown.
        findViewById<WebView>(R.id.webView).settings.apply{
            javaScriptEnabled = true
            domStorageEnabled = true

            loadWithOverviewMode = true
            useWideViewPort = true

            builtInZoomControls = false
            displayZoomControls = false

            setSupportZoom(true)
        }
        // main_body is inserted unescaped, so its markup renders. The styles keep images within
        // the view width.
        val html = """
    <html>
        <head>
            <meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no">
            <style>
                body {
                    font-family: 'PingFang SC', 'Microsoft YaHei', sans-serif;
                    font-size: 14px;
                    line-height: 1.6;
                    color: #555555;
                    padding: 0px 0px;
                    background-color: #FFFFFF;
                    overflow: hidden;
                    margin: 0;
                }
                p {
                    margin: 0 0 10px;
                    text-align: justify;
                }
                img {
                    max-width: 100%;
                    height: auto;
                    display: block;
                }
                a {
                    color: #0066cc;
                    text-decoration: none;
                    word-break: break-all;
                }
                a:active {
                    color: #ff6600;
                }
                .right_wz {
                    text-align: right;
                    color: #666;
                    margin-top: 24px;
                    font-size: 14px;
                }
                .right_wz:last-child {
                    margin-top: 4px;
                }
            </style>
        </head>
        <body>
            $main_body
        </body>
    </html>
"""


        // With a null base URL, relative links and images in the body have nothing to resolve
        // against.
        findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
            null,
            html,
            "text/html",
            "UTF-8",
            null
        )

    }


    /**
     * Overrides nothing, so the record response gets only NetCallback's default handling.
     */
    class RecordCallback : NetCallback<String>()

}
