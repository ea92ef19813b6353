package com.fenleno.esystudy.beans

/**
 * Only img is read-only; name, content, time and number strings stay reassignable.
 */
data class CourseBean(
    val img: Int,
    var name: String,
    var content: String,
    var time: String,
    var number: String
)
