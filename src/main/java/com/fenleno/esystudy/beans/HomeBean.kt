/*
 * Holds a fixed integer img with reassignable title and content strings.
 */
package com.fenleno.esystudy.beans

data class HomeBean(
    val img: Int,
    var title: String,
    var content: String
)
