/*
 * Hosts four tab fragments in one container and shows a policy consent dialog. onBaseCreate builds
 * the dialog in initView, shows the first tab, and shows the dialog when the stored flag reads
 * "0"; agreeing writes "1". Radio button clicks call setFragment, which hides every fragment
 * already created, then adds or shows the chosen one. The fourth tab needs a stored token; without
 * one it opens login and falls back to the first tab. Back must be pressed twice within three
 * seconds to finish.
 */
package com.fenleno.esystudy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.fenleno.esystudy.activitys.BaseActivity;
import com.fenleno.esystudy.activitys.PrivacyActivity;
import com.fenleno.esystudy.activitys.login.LoginActivity;
import com.fenleno.esystudy.fragments.HomeFragment;
import com.fenleno.esystudy.fragments.MineFragment;
import com.fenleno.esystudy.fragments.ShareFragment;
import com.fenleno.esystudy.fragments.VideoFragment;
import com.fenleno.esystudy.net.Api;
import com.fenleno.esystudy.utils.ActivityManager;
import com.fenleno.esystudy.utils.dialog.PopUpDialog;
import com.xinhongdian.lib_base.utils.SPUtil;

public class MainActivity extends BaseActivity {
    public static void startActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, MainActivity.class));
    }

    @BindView(R.id.home_rb)
    RadioButton homeRb;
    /**
     * Set by the first back press and cleared by a delayed task three seconds later.
     */
    private boolean hasPressedBack;
    /**
     * Each fragment field stays null until its tab is first selected; setFragment uses null to
     * choose between add and show.
     */
    private HomeFragment mHomeFragment;
    private VideoFragment mVideoFragment;
    private ShareFragment mShareFragment;
    private MineFragment mMineFragment;
    private Dialog dialog;
    /**
     * The span offsets in initView index into this text: 8 to 14 covers 《用户协议》 and 15 to 21 covers
     * 《隐私政策》, so editing the text means moving those offsets.
     */
    private String content = "请您先阅读并知悉《用户协议》与《隐私政策》，我们会严格按照协议为您提供服务，保护您的信息安全。点击“同意”即表示您已阅读并同意所有条款,可以继续使用我们的产品与服务，感谢您的理解与支持";


    /**
     * 设置layout id
     *
     * @return ResId代表的是xml资源id
     */
    @Override
    public int getLayoutId() {
        return R.layout.act_main_layout;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        ActivityManager.addActivity(this);
        initView();
        // Tab 0 is shown before any click, and initView must run before the check below because it
        // creates the dialog.
        setFragment(0);
        // The dialog appears only when the stored value equals "0"; any other value, including the
        // "1" written on agreement, skips it.
        if ("0".equals(SPUtil.getString(mContext, "one", "one_key"))) {
            dialog.show();
        }
    }

    /**
     * 配置当前视图是否需要配置Title
     *
     * @return null不显示
     */
    @Override
    public View getTitleView() {
        return null;
    }

    /**
     * 设置Api
     */
    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    private void initView() {
        // The dialog is built once here and reused; the three lookups below need those ids in
        // popup_policy, or they return null.
        dialog = PopUpDialog.btmWrapLog(mContext, R.layout.popup_policy, Gravity.CENTER);
        TextView content_text_tv = dialog.findViewById(R.id.content);
        Button no_click_bt = dialog.findViewById(R.id.no_click);
        Button ok_click_bt = dialog.findViewById(R.id.ok_click);

        //设置内容
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(content);

        // Tapping the agreement span opens PrivacyActivity with 0, the privacy span with 1.
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //用户协议
                PrivacyActivity.startActivity(mContext,0);
            }
        };

        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //隐私政策
                PrivacyActivity.startActivity(mContext,1);
            }
        };
        spannableStringBuilder.setSpan(span1, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(span2, 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content_text_tv.setText(spannableStringBuilder);
        // Colour uses the same 8 to 14 and 15 to 21 ranges as the clickable spans, so the coloured
        // text matches the tap area.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        spannableStringBuilder.setSpan(colorSpan, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置后ClickableSpan才能响应点击
        content_text_tv.setMovementMethod(LinkMovementMethod.getInstance());
        content_text_tv.setText(spannableStringBuilder);

        no_click_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only closes the dialog and saves nothing, so the stored flag is
                // unchanged and the dialog shows again the next time onBaseCreate runs.
                dialog.dismiss();
            }
        });


        ok_click_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving "1" makes the check in onBaseCreate fail from then on.
                SPUtil.save(mContext, "one", "one_key", "1");
                dialog.dismiss();
            }
        });
    }

    private void setFragment(int position) {
        // Hiding every existing fragment first leaves only the chosen tab visible after commit.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);

        }
        if (mVideoFragment != null) {
            transaction.hide(mVideoFragment);

        }
        if (mShareFragment != null) {
            transaction.hide(mShareFragment);

        }
        if (mMineFragment != null) {
            transaction.hide(mMineFragment);
        }

        // Example: tapping the mine tab with an empty stored token opens LoginActivity, re-checks
        // the home button and shows the home fragment instead of adding MineFragment.
        if (position == 3 && TextUtils.isEmpty(SPUtil.getString(mContext, "apptoken", "apptoken_key"))) {
            LoginActivity.startActivity(mContext);
            homeRb.setChecked(true);
            if (mHomeFragment == null) {
                mHomeFragment = new HomeFragment();
                transaction.add(R.id.main_frg, mHomeFragment);
            } else {
                transaction.show(mHomeFragment);
            }
            transaction.commit();
        } else {
            // A position outside 0 to 3 matches no case, so the commit leaves every fragment
            // hidden.
            switch (position) {
                case 0:
                    if (mHomeFragment == null) {
                        mHomeFragment = new HomeFragment();
                        transaction.add(R.id.main_frg, mHomeFragment);
                    } else {
                        transaction.show(mHomeFragment);
                    }
                    break;
                case 1:
                    if (mVideoFragment == null) {
                        mVideoFragment = new VideoFragment();
                        transaction.add(R.id.main_frg, mVideoFragment);
                    } else {
                        transaction.show(mVideoFragment);
                    }
                    break;
                case 2:
                    if (mShareFragment == null) {
                        mShareFragment = new ShareFragment();
                        transaction.add(R.id.main_frg, mShareFragment);
                    } else {
                        transaction.show(mShareFragment);
                    }
                    break;
                case 3:
                    if (mMineFragment == null) {
                        mMineFragment = new MineFragment();
                        transaction.add(R.id.main_frg, mMineFragment);
                    } else {
                        transaction.show(mMineFragment);
                    }
                    break;
            }
            transaction.commit();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second press while the flag is still set finishes the activity.
            if (hasPressedBack) {
                finish();
                return true;
            }
            hasPressedBack = true;
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
            // Example: presses two seconds apart exit, while presses four seconds apart only show
            // the toast again, because the flag was reset at three seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hasPressedBack = false;
                }
            }, 3000);
            // Returning true consumes the first press, so the default back handling does not close
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.home_rb, R.id.video_rb, R.id.share_rb, R.id.mine_rb})
    public void onViewClicked(View view) {
        // Each radio button maps to its tab index for setFragment.
        switch (view.getId()) {
            case R.id.home_rb:
                setFragment(0);
                break;
            case R.id.video_rb:
                setFragment(1);
                break;
            case R.id.share_rb:
                setFragment(2);
                break;
            case R.id.mine_rb:
                setFragment(3);
                break;
        }
    }

}
