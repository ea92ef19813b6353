/*
 * Holds the list of playable items; the list and every field default to null.
 */
package com.fenleno.esystudy.beans

/**
 * Answer of broatcast_list.
 */
data class PlayBean(
    var data: List<DataBean>? = null
) {
    data class DataBean(
        var id: String? = null,
        var name: String? = null,
        var pic: String? = null
    )
}
