package com.fenleno.esystudy.beans

/**
 * Answer of find_password_step1: the user id that find_password_step2 needs.
 */
data class ObjectBean(
    var user_id: String? = null
)
