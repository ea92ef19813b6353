/*
 * Stores and reads back three app flags (a command status, a pay status and a version code)
 * through SPUtil, each under its own store name and key. Setters write the value as given, and
 * getters reread storage on every call.
 */
package com.fenleno.esystudy.utils

import android.content.Context
import android.text.TextUtils
import com.xinhongdian.lib_base.utils.SPUtil

object ServerJudge {
    /**
     * Holds the last value read; each getter overwrites it before returning.
     */
    private var comStatus: String="0"
    private var payStatus: String="0"
    private var appVersion=0

    fun setComStatus(context: Context?, comData:String?){
        SPUtil.save(context,"command","command_key",comData)
    }
    fun setPayStatus(context: Context?, payData:String?){
        SPUtil.save(context,"pay_status","pay_status_key",payData)
    }
    fun setVersion(context: Context?, versionCode:Int?){
        SPUtil.save(context,"version","version_key",versionCode)
    }

    fun getComStatus(context: Context?):String?{
        comStatus= SPUtil.getString(context,"command","command_key")
        // A null or empty read falls back to "0".
        if(TextUtils.isEmpty(comStatus)){
            comStatus="0"
        }
        return comStatus
    }
    fun getPayStatus(context: Context?):String?{
        payStatus= SPUtil.getString(context,"pay_status","pay_status_key")
        if(TextUtils.isEmpty(payStatus)){
            payStatus="0"
        }
        return payStatus
    }

    fun getVersion(context: Context?):String?{
        // 0 is passed as the default, and the number is returned as text, e.g. 3 becomes "3".
        appVersion= SPUtil.getInt(context,"version","version_key",0)
        return appVersion.toString()
    }
}
