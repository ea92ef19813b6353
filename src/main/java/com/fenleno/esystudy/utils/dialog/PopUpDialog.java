/*
 * Builds a title-less Dialog from a layout resource, with a transparent window at the given
 * gravity, and returns it without showing it; the caller calls show().
 */
package com.fenleno.esystudy.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

public class PopUpDialog {

    /**
     * A dialog showing the given layout at the given gravity; the layout decides its own size.
     */
    public static Dialog btmWrapLog(Context context, int layoutId, int gravity) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        // A transparent background lets the layout's own shape show instead of the default dialog
        // frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
