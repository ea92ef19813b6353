/*
 * Shows version information. startActivity launches it, and it reuses the about-us layout,
 * returning layoutTitle as its title view. onBaseCreate applies immersive status-bar styling and
 * sets the back-title text to 版本信息.
 */
package com.fenleno.esystudy.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.fenleno.esystudy.R;
import com.fenleno.esystudy.net.Api;
import com.xinhongdian.lib_base.views.FontLayout;

/**
 * 版本
 */
public class VersionActivity extends BaseActivity {

    @BindView(R.id.layout_title)
    FontLayout layoutTitle;
    @BindView(R.id.tv_nav_title)
    TextView tvNavTitle;
    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, VersionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        // Shares the about-us layout, so the title, nav-title and back-icon ids bound here must
        // exist in that layout.
        return R.layout.act_about_us_layout;
    }

    @Override
    public View getTitleView() {
        return layoutTitle;
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        setBackTitle("版本信息");

    }
}
