package com.fenleno.esystudy.beans

/**
 * Locally stored (file "history") list of marked video ids.
 */
data class HistoryRecordBean(
    var historyIdList: ArrayList<String>? = null
)
