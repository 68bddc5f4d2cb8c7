package com.valdevik.app.widget

/**
 * Every field is a mutable String with a default, so an instance can be built empty and filled
 * field by field; firstCode, resourceType, examType and xuewei start non-empty.
 */
class FilterResult(
    var code: String = "",

    var firstCode: String = "saky",
    var secondCode: String = "",
    var thirdCode: String = "",

    var resourceType: String = "8",

    var examType: String = "6",
    var startTime: String = "",
    var endTime: String = "",
    var infoType: String = "",
    var attr: String = "",
    var area: String = "",
    var year: String = "",
    var content: String = "",
    var leixing: String = "",
    var unitname: String = "",
    var xuewei: String = "0",

    var cengci: String = "",
    var tag: String = "",
    var zhuguan: String = "",
    var tese: String = "",
    var majorname: String = "",
    var typename: String = "",
)
