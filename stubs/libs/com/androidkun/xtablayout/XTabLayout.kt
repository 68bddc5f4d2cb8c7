// A small stand-in for the XTabLayout library (com.androidkun.xtablayout), written for this project.
// It hands all the work on to material's TabLayout and only adds the mode constants the callers name.
package com.androidkun.xtablayout

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

class XTabLayout(context: Context, attrs: AttributeSet?) : TabLayout(context, attrs) {

    companion object {
        const val MODE_SCROLLABLE = TabLayout.MODE_SCROLLABLE
        const val MODE_FIXED = TabLayout.MODE_FIXED
    }
}
