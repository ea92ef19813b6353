/*
 * Unlike the other beans, it has no img, only reassignable name and url.
 */
package com.fenleno.esystudy.beans

data class SaveBean(
    var name: String,
    var url: String
)
