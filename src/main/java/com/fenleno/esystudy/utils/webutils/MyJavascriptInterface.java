package com.fenleno.esystudy.utils.webutils;

import android.content.Context;

/**
 * Object the article page reaches as window.injectedObject; the pages call none of its members.
 */
public class MyJavascriptInterface {

    public MyJavascriptInterface(Context context) {
    }
}
