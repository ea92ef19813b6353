/*
 * Holds a fixed integer img, and keeps number and id as strings, not numbers.
 */
package com.fenleno.esystudy.beans

data class ToDayBean(
    val img: Int,
    var name: String,
    var number: String,
    var id : String
)
