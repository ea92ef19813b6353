/*
 * Holds a fixed integer img plus reassignable title and content text fields.
 */
package com.fenleno.esystudy.beans

data class CollectArticleBean(
    val img: Int,
    var title: String,
    var content: String
)
