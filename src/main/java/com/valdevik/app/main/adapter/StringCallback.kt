/*
 * An empty success handler, used for calls whose response is ignored.
 */
package com.valdevik.app.main.adapter

import com.valdevik.app.NetCallback

/**
 * Description: 只访问接口，不处理返回值
 */
class StringCallback : NetCallback<String>() {

    override fun onSuccess(result: String) {

    }
}
