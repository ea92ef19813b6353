package com.fenleno.esystudy.beans

/**
 * Answer of broatcast_info. checkPlay is local only: the episode shown as playing.
 */
data class PlayDetailBean(
    var id: String? = null,
    var name: String? = null,
    var info: String? = null,
    var pic: String? = null,
    var materials: List<MaterialsBean>? = null
) {
    data class MaterialsBean(
        var name: String? = null,
        var url: String? = null,
        var checkPlay: Boolean = false
    )
}
