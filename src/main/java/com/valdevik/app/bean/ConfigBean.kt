/*
 * Groups two BannerBean lists, six string lists and the isopenai string; every property is
 * read-only.
 */
package com.valdevik.app.bean

class ConfigBean(
    val data: List<BannerBean>,
    val home_topic: List<BannerBean>,
    val list: List<String>,
    val show:List<String>,
    val date:List<String>,
    val isopenai:String,
    val stringlist:List<String>,
    val content:List<String>,
    val province:List<String>,

)
