package com.valdevik.app.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.valdevik.kaoyan.R

/**
 * An ImageView whose height follows its width: height = width × app:base_ratio. Without a ratio
 * (or with 0) it measures like a plain ImageView.
 */
class RatioImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    private val ratio: Float

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.base_RatioImageView)
        ratio = a.getFloat(R.styleable.base_RatioImageView_base_ratio, 0f)
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio > 0f && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            setMeasuredDimension(width, (width * ratio).toInt())
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
