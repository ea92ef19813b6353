/*
 * Base screen that fixes the start-up order each subclass relies on: set the layout, bind the
 * annotated views, tint the status bar around an optional title view, build the Api, and only then
 * call onBaseCreate. If the process was killed and restored without passing the splash screen, it
 * restarts the task at SplashActivity and skips all of that. onDestroy releases the view bindings.
 */
package com.fenleno.esystudy.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.fenleno.esystudy.R;
import com.fenleno.esystudy.managers.AppStatusManager;
import com.fenleno.esystudy.net.Api;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    public Api api;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    /**
     * 标题栏，null 表示没有
     */
    public abstract View getTitleView();

    public abstract Api onApiCreate();

    public abstract void onBaseCreate(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // 进程被系统杀死后恢复（未经过启动页）：从启动页重新开始
        if (AppStatusManager.getInstance().getAppStatus() == AppStatusManager.STATUS_FORCE_KILLED) {
            Intent intent = new Intent(this, SplashActivity.class);
            // NEW_TASK together with CLEAR_TASK drops every activity in the current task, so the
            // splash screen becomes the only one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(getLayoutId());
        // Binding has to follow setContentView so the annotated views exist. getTitleView runs
        // after it, so a subclass may return a bound field.
        unbinder = ButterKnife.bind(this);
        View titleView = getTitleView();
        if (titleView != null) {
            ImmersionBar.with(this).titleBar(titleView).init();
        }
        api = onApiCreate();
        onBaseCreate(savedInstanceState);
    }

    /**
     * 标题栏：设置标题，返回键关闭页面
     */
    public void setBackTitle(String title) {
        ((TextView) findViewById(R.id.tv_nav_title)).setText(title);
        findViewById(R.id.iv_nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The early return for a killed process never binds, which leaves unbinder null here.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
