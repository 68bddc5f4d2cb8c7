/*
 * A Majorname list plus four string lists; generated equals compares all five.
 */
package com.valdevik.app.bean

data class MajorBean(
    val majornameList: List<Majorname>,
    val majortypeList: List<String>,
    val majortypecodeList: List<String>,
    val province: List<String>,
    val typenameList: List<String>
)
