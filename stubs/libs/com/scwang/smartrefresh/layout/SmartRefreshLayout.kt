// A small stand-in for SmartRefreshLayout 1.x (package com.scwang.smartrefresh.layout), written for this project.
// It keeps the 1.x class name and hands everything on to refresh-layout-kernel 2's SmartRefreshLayout
// (setEnableLoadMore, setOnRefreshListener, finishRefresh are inherited from it).
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.simple.SimpleComponent

class SmartRefreshLayout(context: Context, attrs: AttributeSet?) :
    com.scwang.smart.refresh.layout.SmartRefreshLayout(context, attrs) {

    // 1.x brings a default header when a layout sets none; the kernel has none, and without one a pull never refreshes.
    override fun onAttachedToWindow() {
        if (refreshHeader == null) setRefreshHeader(object : SimpleComponent(context, null, 0), RefreshHeader {})
        super.onAttachedToWindow()
    }
}
