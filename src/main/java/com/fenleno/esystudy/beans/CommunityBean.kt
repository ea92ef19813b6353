/*
 * Holds the list of comments; the list and each comment field default to null.
 */
package com.fenleno.esystudy.beans

/**
 * Answer of comment_list.
 */
data class CommunityBean(
    var data: List<DataBean>? = null
) {
    data class DataBean(
        var id: String? = null,
        var content: String? = null,
        var nickname: String? = null,
        var create_time: String? = null
    )
}
