package com.valdevik.app.core.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat

object CommonUtils {

    /**
     * The installed package's version code, or 0 when the package manager does not know it.
     */
    fun getVersionCode(ctx: Context): Int {
        return try {
            PackageInfoCompat.getLongVersionCode(ctx.packageManager.getPackageInfo(ctx.packageName, 0)).toInt()
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }
    }
}
