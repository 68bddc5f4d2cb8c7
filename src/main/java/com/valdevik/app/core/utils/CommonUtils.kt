/*
 * Reads this app's own package info and narrows its long version code to Int.
 */
package com.valdevik.app.core.utils

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

object CommonUtils {

    /**
     * The installed package's version code.
     */
    fun getVersionCode(ctx: Context): Int =
        PackageInfoCompat.getLongVersionCode(ctx.packageManager.getPackageInfo(ctx.packageName, 0)).toInt()
}
