/*
 * First-launch intro. It marks the privacy prompt as still pending and, on the start button, opens
 * MainActivity and closes itself.
 */
package com.fenleno.esystudy.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.fenleno.esystudy.MainActivity;
import com.fenleno.esystudy.R;
import com.fenleno.esystudy.net.Api;
import com.xinhongdian.lib_base.utils.SPUtil;

/**
 * 首次启动的引导页
 */
public class GuidanceActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, GuidanceActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_guidance_layout;
    }

    @Override
    public View getTitleView() {
        return null;
    }

    @Override
    public Api onApiCreate() {
        return null;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // getTitleView returns null, so BaseActivity skips ImmersionBar; it is started here
        // without a title bar.
        ImmersionBar.with(this).init();
        // 首次运行：首页需弹出隐私政策对话框，直到用户同意
        SPUtil.save(mContext, "one", "one_key", "0");
        // The flag above is written every time this screen is created, before the user taps start.
        findViewById(R.id.start_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.startActivity(mContext);
                finish();
            }
        });
    }
}
