// A small stand-in for the StatusBarUtil helper (com.xzwzz.raisebook.core.utils), written for this project:
// status bar icon colour and room for the status bar above a view.
package com.xzwzz.raisebook.core.utils

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.core.view.WindowCompat

object StatusBarUtil {

    /** dark = true: dark status bar icons (for light bars); false: light icons. */
    fun darkMode(activity: Activity, dark: Boolean) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView)?.setAppearanceLightStatusBars(dark)
    }

    /** Adds the status bar's height to the view's top padding, and to its height when that is fixed. */
    fun setPaddingSmart(context: Context, view: View) {
        val statusBarHeight = context.resources.getDimensionPixelSize(
            context.resources.getIdentifier("status_bar_height", "dimen", "android"))
        val lp = view.layoutParams
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight
            view.layoutParams = lp
        }
        view.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight, view.paddingRight, view.paddingBottom)
    }
}
