package com.valdevik.app

import com.valdevik.kaoyan.R

/**
 * View ids that the screens and adapters look up with findViewById.
 */
object ViewIds {
    val banner = R.id.banner
    val bt_search = R.id.bt_search
    val btn_next = R.id.btn_next
    val btn_prev = R.id.btn_prev
    val cardView = R.id.cardView
    val cb = R.id.cb
    val cb_near_time = R.id.cb_near_time
    val cb_search_time = R.id.cb_search_time
    val etKey = R.id.etKey
    val etSearch = R.id.etSearch
    val flowLayout = R.id.flowLayout
    val img_avatar = R.id.img_avatar
    val img_clear = R.id.img_clear
    val img_close = R.id.img_close
    val img_course = R.id.img_course
    val img_ksdg_collect = R.id.img_ksdg_collect
    val img_school = R.id.img_school
    val layout = R.id.layout
    val layout_history = R.id.layout_history
    val layout_search = R.id.layout_search
    val ll_content = R.id.ll_content
    val ll_ksdg_collect = R.id.ll_ksdg_collect
    val ll_top = R.id.ll_top
    val mFlowLayout = R.id.mFlowLayout
    val mRecyclerView = R.id.mRecyclerView
    val mSmartRefreshLayout = R.id.mSmartRefreshLayout
    val mViewPager = R.id.mViewPager
    val rb_exam = R.id.rb_exam
    val rb_ksdg = R.id.rb_ksdg
    val rb_mnsj = R.id.rb_mnsj
    val rb_video = R.id.rb_video
    val recyclerView = R.id.recyclerView
    val rvHomeKong = R.id.rvHomeKong
    val rv_data = R.id.rv_data
    val scrollView = R.id.scrollView
    val tagFlow = R.id.tagFlow
    val theme_1 = R.id.theme_1
    val theme_2 = R.id.theme_2
    val thirdRv = R.id.thirdRv
    val toolbar = R.id.toolbar
    val tvMonth = R.id.tvMonth
    val tv_area = R.id.tv_area
    val tv_attr = R.id.tv_attr
    val tv_cancel = R.id.tv_cancel
    val tv_date = R.id.tv_date
    val tv_desc = R.id.tv_desc
    val tv_desc2 = R.id.tv_desc2
    val tv_desc3 = R.id.tv_desc3
    val tv_empty = R.id.tv_empty
    val tv_exam_title = R.id.tv_exam_title
    val tv_grjj = R.id.tv_grjj
    val tv_guanwang = R.id.tv_guanwang
    val tv_guanzhu = R.id.tv_guanzhu
    val tv_ksdg_title = R.id.tv_ksdg_title
    val tv_name = R.id.tv_name
    val tv_near_time = R.id.tv_near_time
    val tv_position = R.id.tv_position
    val tv_school = R.id.tv_school
    val tv_search = R.id.tv_search
    val tv_search_matching = R.id.tv_search_matching
    val tv_search_type = R.id.tv_search_type
    val tv_start_time = R.id.tv_start_time
    val tv_stop_time = R.id.tv_stop_time
    val tv_tag = R.id.tv_tag
    val tv_tch_name = R.id.tv_tch_name
    val tv_time = R.id.tv_time
    val tv_tips = R.id.tv_tips
    val tv_title = R.id.tv_title
    val tv_type = R.id.tv_type
    val tv_type_title = R.id.tv_type_title
    val tv_yjly = R.id.tv_yjly
    val tv_yjsy = R.id.tv_yjsy
    val tv_yzw = R.id.tv_yzw
    val tv_zhiwu = R.id.tv_zhiwu
    val webView = R.id.webView
    val xTabLayout = R.id.xTabLayout
}
