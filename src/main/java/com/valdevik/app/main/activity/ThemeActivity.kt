/*
 * Shows a page in WebUrlActivity under a caller-given toolbar title. It passes the "title" and
 * "url" extras that the parent reads in initView.
 */
package com.valdevik.app.main.activity

import android.content.Context
import android.content.Intent

/**
 * A home topic: its page under the topic's title.
 */
class ThemeActivity : WebUrlActivity() {

    companion object {
        fun start(context: Context, topicName: String?, title: String?, url: String?) {
            val intent = Intent(context, ThemeActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }
}
