package com.valdevik.app.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valdevik.kaoyan.R

/**
 * The app's title bar: a back button (finishes the screen), a centred title and an optional image
 * at the right end. It lays out its own children; BaseActivity.setToolbar fills it in. Without a
 * background of its own it takes colorMain.
 */
class CustomToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val backView: ImageView
    val titleView: TextView
    val rightImg: ImageView

    init {
        View.inflate(context, R.layout.base_custom_toolbar, this)
        backView = findViewById(R.id.base_toolbar_back)
        titleView = findViewById(R.id.base_toolbar_title)
        rightImg = findViewById(R.id.base_toolbar_right)
        if (background == null) setBackgroundColor(ContextCompat.getColor(context, R.color.colorMain))
        backView.setOnClickListener { findActivity(context)?.finish() }
    }

    private fun findActivity(ctx: Context): Activity? = when (ctx) {
        is Activity -> ctx
        is ContextWrapper -> findActivity(ctx.baseContext)
        else -> null
    }
}
