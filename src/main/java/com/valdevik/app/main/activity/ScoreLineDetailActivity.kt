/*
 * Shows the score-line details for one name and year and renders the article body in a WebView.
 * The starter puts the name and year into the intent, and the lazy properties read them back when
 * initData builds the request. On success, the tip goes into a TextView. The body then gets a
 * source line and an original-URL link appended, is wrapped in a styled HTML page and is loaded
 * into the WebView. showSuccess is called only after that load has been issued.
 */
package com.valdevik.app.main.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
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

/**
 * 【功能描述】分数线详情页
 */
class ScoreLineDetailActivity : BaseActivity() {
    companion object Starter {
        /**
         * The extra keys "name" and "year" must match the keys the lazy properties read at the
         * bottom of the class.
         */
        fun start(
            context: Context,
            name: String, year: String
        ) {
            val intent = Intent(context, ScoreLineDetailActivity::class.java)
            intent.putExtra("name", name)
            intent.putExtra("year", year)
            context.startActivity(intent)
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_score_line_detail
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun initData() {
        // The API takes year first, then name. Only onSuccess is overridden here, so a failed
        // request gets no page-specific handling.
        launchNet(
            RetrofitClient.instance.create(NewsApi::class.java)
                .getScoreLineDetail(year, name), object : NetCallback<NewsBean>() {

                override fun onSuccess(result: NewsBean) {
                    findViewById<TextView>(R.id.tv_tips).text = result.tip

                    // main_body is changed in place on the result object. The empty paragraph puts
                    // space between the body and the appended source line.
                    result.main_body += String.format(
                        "<p></p>" +
                                "<div>来源：%s</div>",result.grade_source
                    )
                    // The same original_url fills both the href and the visible link text, so the
                    // raw address is what the user sees.
                    result.main_body += String.format(
                        "<div>原文网址：<a href='%s'>%s</a></div>",
                        result.original_url,
                        result.original_url
                    )

                    loadHtml(result.main_body)

                    // showSuccess comes last, so the success state is shown only after the tip is
                    // set and the HTML load has started.
                    showSuccess()
                }
            }, scope
        )
    }

    override fun initView() {
        setToolbar("分数线详情", true)
        registerLoadingLoadsir()
    }

    /**
     * 加载HTML内容
     */
    private fun loadHtml(content: String) {
        LogUtils.e(content)

        findViewById<WebView>(R.id.webView).setBackgroundColor(Color.TRANSPARENT)
        findViewById<WebView>(R.id.webView).setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // The settings are applied before loadDataWithBaseURL, so the first render uses them. Zoom
        // is reported as supported, but the built-in controls are off and the viewport meta sets
        // user-scalable=no.
        findViewById<WebView>(R.id.webView).settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = false
            displayZoomControls = false
            setSupportZoom(true)
        }

        // 将内容包装成完整的HTML页面
        val htmlContent = """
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
            $content
        </body>
    </html>
"""

        // With a null base URL, relative image or link paths inside main_body have nothing to
        // resolve against.
        findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null)
    }


    /**
     * A missing extra becomes an empty string, so the request still goes out, with an empty name
     * or year.
     */
    private val name: String by lazy {
        intent.getStringExtra("name") ?: ""
    }

    private val year: String by lazy {
        intent.getStringExtra("year") ?: ""
    }
}
