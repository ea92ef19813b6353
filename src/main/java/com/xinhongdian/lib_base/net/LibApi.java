package com.xinhongdian.lib_base.net;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Base of the app's Api: the request sender, a parameter map reused by each call, and Gson.
 */
public class LibApi {
    public Context context;
    public Request request;
    public TreeMap<String, Object> map = new TreeMap<>();
    public Gson gson = new Gson();

    public LibApi(Context context) {
        this.context = context;
        request = new Request(context);
    }

    public <T> List<T> checkList(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }
}
