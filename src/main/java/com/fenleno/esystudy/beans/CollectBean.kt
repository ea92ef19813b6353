/*
 * Holds the list of collected items; the list and every item field default to null.
 */
package com.fenleno.esystudy.beans

/**
 * Answer of get_collect_broatcasts.
 */
data class CollectBean(
    var data: List<DataBean>? = null
) {
    data class DataBean(
        var id: String? = null,
        var name: String? = null,
        var info: String? = null,
        var pic: String? = null
    )
}
