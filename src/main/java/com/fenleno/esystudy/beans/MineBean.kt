/*
 * Holds a fixed integer img and one reassignable name string.
 */
package com.fenleno.esystudy.beans

data class MineBean(
    val img: Int,
    var name: String
)
