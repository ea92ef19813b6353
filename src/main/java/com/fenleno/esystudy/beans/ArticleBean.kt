/*
 * Pairs a fixed integer img with a title and url that can be reassigned.
 */
package com.fenleno.esystudy.beans

data class ArticleBean(
    val img: Int,
    var title: String,
    var url: String
)
