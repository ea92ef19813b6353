package com.fenleno.esystudy.beans

/**
 * Answer of get_user_info.
 */
data class MineDataBean(
    var user_info: UserInfoBean? = null
) {
    data class UserInfoBean(
        var avatar: String? = null,
        var nickname: String? = null,
        // An "is" name would otherwise compile to is_vip(); Java callers use getIs_vip().
        @get:JvmName("getIs_vip")
        var is_vip: String? = null
    )
}
