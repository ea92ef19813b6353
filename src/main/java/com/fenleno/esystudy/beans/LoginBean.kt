package com.fenleno.esystudy.beans

/**
 * Answer of login_by_password.
 */
data class LoginBean(
    var access_token: String? = null
)
