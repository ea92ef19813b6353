package com.fenleno.esystudy.beans

/**
 * One banner page: img is a drawable resource id.
 */
data class XbannerDataBean(
    var img: Int = 0
)
