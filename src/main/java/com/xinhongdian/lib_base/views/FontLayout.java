/*
 * LinearLayout subclass with the code and XML constructors and no added behaviour, so layouts can
 * refer to it as a type of its own.
 */
package com.xinhongdian.lib_base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The title bar container used in layouts.
 */
public class FontLayout extends LinearLayout {
    public FontLayout(Context context) {
        super(context);
    }

    public FontLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
