package com.fenleno.esystudy.beans

/**
 * Answer of get_param_value; both values arrive as strings.
 */
data class SwitchBean(
    var mi_status: String? = null,
    var app_version: String? = null
)
