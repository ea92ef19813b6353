package com.xinhongdian.lib_base.net;

import com.google.gson.JsonElement;

/**
 * The server's envelope {"status": int, "msg": text, "data": any JSON}.
 */
public class BaseBack {
    private int status;
    private String msg;
    private JsonElement data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /** The data part as JSON text, for gson.fromJson; null when absent. */
    public String getData() {
        return data == null ? null : data.toString();
    }
}
