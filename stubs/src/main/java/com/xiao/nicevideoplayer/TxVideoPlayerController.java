// Stand-in for the NiceVideoPlayer library's TxVideoPlayerController: a FrameLayout over the player
// showing the cover image, the title and the video length (mm:ss).
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

/**
 * Holds only a cover, a title and a length, with none of the play, pause or progress controls that
 * the library's controller shows.
 */
public class TxVideoPlayerController extends FrameLayout {
    private final ImageView image;
    private final TextView title;
    private final TextView length;

    public TxVideoPlayerController(Context context) {
        super(context);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = label(context, Gravity.TOP | Gravity.START);
        length = label(context, Gravity.BOTTOM | Gravity.END);
    }

    private TextView label(Context context, int gravity) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(24, 16, 24, 16);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return tv;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setImage(int resId) {
        image.setImageResource(resId);
    }

    public void setLenght(long millis) {
        long s = millis / 1000;
        length.setText(String.format(Locale.US, "%02d:%02d", s / 60, s % 60));
    }
}
