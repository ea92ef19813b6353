/*
 * Same fields as CollectArticleBean, but a distinct type, so the two never compare equal.
 */
package com.fenleno.esystudy.beans

data class CollectVideoBean(
    val img: Int,
    var title: String,
    var content: String
)
