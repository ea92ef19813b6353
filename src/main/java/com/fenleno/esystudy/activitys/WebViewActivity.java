/*
 * General web page for the "url" extra, with JavaScript enabled. The back arrow walks back through
 * the page history before it closes the screen.
 */
package com.fenleno.esystudy.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenleno.esystudy.R;
import com.fenleno.esystudy.net.Api;
import com.xinhongdian.lib_base.views.FontLayout;

/**
 * 网页：显示 intent 中的 url
 */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;
    @BindView(R.id.week)
    WebView webView;
    @BindView(R.id.layout_title)
    FontLayout layoutTitle;

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_web_view_layout;
    }

    @Override
    public View getTitleView() {
        // layoutTitle is bound before BaseActivity calls getTitleView, so ImmersionBar gets the
        // real view rather than null.
        return layoutTitle;
    }

    @Override
    public Api onApiCreate() {
        return null;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        webView.getSettings().setJavaScriptEnabled(true);
        // 链接在本页内打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.iv_nav_back)
    public void onViewClicked() {
        // Each tap steps back one page. The activity closes only when the WebView has no earlier
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
