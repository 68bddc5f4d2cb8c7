package com.valdevik.app

import android.app.Application
import com.blankj.utilcode.util.Utils

/**
 * Application class named by the manifest. Library manifests are not merged here, so utilcodex is
 * initialised by hand before any screen uses ToastUtils, SPUtils or Utils.getApp().
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
    }
}
