/*
 * Shows the user agreement or the privacy policy from bundled HTML assets, chosen by the int extra
 * "type".
 */
package com.fenleno.esystudy.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.fenleno.esystudy.R;
import com.fenleno.esystudy.net.Api;

/**
 * 用户协议(0) / 隐私政策(1)，页面来自 assets
 */
public class PrivacyActivity extends BaseActivity {

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_privacy_layout;
    }

    @Override
    public View getTitleView() {
        return findViewById(R.id.layout_title);
    }

    @Override
    public Api onApiCreate() {
        return null;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // Only type 0 means the agreement, and 0 is also the default when the extra is missing.
        // Type 1, or any other value such as 5, loads policy.html.
        boolean agreement = getIntent().getIntExtra("type", 0) == 0;
        setBackTitle(agreement ? "用户协议" : "隐私政策");
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl("file:///android_asset/" + (agreement ? "agreement.html" : "policy.html"));
    }
}
