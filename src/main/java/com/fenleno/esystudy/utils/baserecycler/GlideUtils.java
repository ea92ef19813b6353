/*
 * Loads an image URL into an ImageView with Glide, either centre-cropped with rounded corners or
 * cropped to a circle. Glide.with(imageView) ties each load to that view, so a new load into the
 * same view replaces the earlier one.
 */
package com.fenleno.esystudy.utils.baserecycler;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {
    /**
     * Radius in dp used by the overload that takes no radius; it is converted to pixels per
     * device.
     */
    private static final int DEFAULT_RADIUS_DP = 5;

    public static void loadRoundCenterImage(ImageView imageView, String url) {
        loadRoundCenterImage(imageView, DEFAULT_RADIUS_DP, url);
    }

    /**
     * Centre-cropped image with corners rounded by radiusDp (dp).
     */
    public static void loadRoundCenterImage(ImageView imageView, int radiusDp, String url) {
        // dp to px: at density 3.0 the default 5 dp becomes 15 px; Math.round keeps fractional
        // results, so 5 × 1.5 = 7.5 becomes 8.
        int radiusPx = Math.round(radiusDp * imageView.getResources().getDisplayMetrics().density);
        // CenterCrop runs first, so the corners are cut on the bitmap after it has been cropped to
        // fill the view.
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radiusPx));
        Glide.with(imageView).load(url).apply(options).into(imageView);
    }

    public static void loadCircleImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
