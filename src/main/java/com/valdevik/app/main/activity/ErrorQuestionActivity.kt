/*
 * A TitledActivity given "错题记录"; start opens it with the caller's type stored under the "type"
 * extra.
 */
package com.valdevik.app.main.activity

import android.content.Context
import android.content.Intent

class ErrorQuestionActivity : TitledActivity("错题记录") {

    companion object {
        fun start(context: Context, type: String) {
            val intent = Intent(context, ErrorQuestionActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
