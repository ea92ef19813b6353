/*
 * Lets a user either sign in with phone and password or register with phone, SMS code and
 * password, and a two-tab bar switches between the two panels. Both paths end in the same chain of
 * calls. The login request stores the returned access token. It then either fetches the user's
 * profile to store its VIP flag or sends the locally judged pay status to the server, and the
 * screen closes only after that second request succeeds. After a code is sent, a Handler runs a
 * one-second countdown on the code button, kept in the second field and stopped in onDestroy.
 */
package com.fenleno.esystudy.activitys.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.fenleno.esystudy.R;
import com.fenleno.esystudy.activitys.BaseActivity;
import com.fenleno.esystudy.activitys.ForgetActivity;
import com.fenleno.esystudy.beans.LoginBean;
import com.fenleno.esystudy.beans.MineDataBean;
import com.fenleno.esystudy.net.Api;
import com.fenleno.esystudy.utils.ServerJudge;
import com.xinhongdian.lib_base.funinterfaces.IBaseRequestImp;
import com.xinhongdian.lib_base.net.BaseBack;
import com.xinhongdian.lib_base.utils.SPUtil;
import com.xinhongdian.lib_base.utils.ToastUtil;

public class BindActivity extends BaseActivity {
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.login_phone_edit)
    EditText loginPhoneEdit;
    @BindView(R.id.login_password_edit)
    EditText loginPasswordEdit;
    @BindView(R.id.register_phone_edit)
    EditText registerPhoneEdit;
    @BindView(R.id.register_code_edit)
    EditText registerCodeEdit;
    @BindView(R.id.register_password_edit)
    EditText registerPasswordEdit;
    @BindView(R.id.login_ll)
    LinearLayout loginLl;
    @BindView(R.id.register_ll)
    LinearLayout registerLl;
    @BindView(R.id.get_code_click)
    TextView getCodeClick;
    /**
     * Filled by toLogin and cleared on every tab switch; registration reads its inputs into locals
     * instead.
     */
    private String phone;
    private String passWord;
    private String code;
    /**
     * Countdown value for the code button; it counts down from 120 and is set back to 120 when it
     * reaches zero.
     */
    private int second = 120;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BindActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_bind_layout;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        initView();
    }

    @Override
    public View getTitleView() {
        return null;
    }

    /**
     * Both tabs are added before the listener, and TabLayout selects the first added tab by
     * itself, so the listener does not fire for that first selection; which panel shows first
     * comes from the layout.
     */
    private void initView() {
        tablayout.addTab(tablayout.newTab().setText("手机登录"));
        tablayout.addTab(tablayout.newTab().setText("账号注册"));
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every switch wipes both forms, so text typed on one tab is gone when the user
                // comes back to it.
                phone = "";
                passWord = "";
                code = "";
                loginPhoneEdit.setText(phone);
                loginPasswordEdit.setText(passWord);
                registerPhoneEdit.setText(phone);
                registerPasswordEdit.setText(passWord);
                registerCodeEdit.setText(code);
                // Tab 0 is the login panel; any other position shows the registration panel.
                if (tab.getPosition() == 0) {
                    loginLl.setVisibility(View.VISIBLE);
                    registerLl.setVisibility(View.GONE);
                } else {
                    registerLl.setVisibility(View.VISIBLE);
                    loginLl.setVisibility(View.GONE);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    //去登陆
    private void toLogin() {
        // Phone and password are only checked for being empty; the first empty one stops here with
        // a toast, and no request is sent.
        phone = loginPhoneEdit.getText().toString();
        passWord = loginPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(passWord)) {
            ToastUtil.showShort(mContext, "请输入密码");
            return;
        }
        api.toLogin(phone, passWord, new IBaseRequestImp<LoginBean>() {
            @Override
            public void onRequestSuccess(LoginBean loginBean) {
                // The token is saved first, and the follow-up depends on the locally judged pay
                // status: "0" fetches the profile and stores its is_vip value under pay_status,
                // while any other value, null included, is sent to the server through setVip.
                SPUtil.save(mContext, "apptoken", "apptoken_key", loginBean.getAccess_token());
                String payStatus = ServerJudge.INSTANCE.getPayStatus(mContext);
                if ("0".equals(payStatus)) {
                    Api api = new Api(mContext);
                    api.mineData(new IBaseRequestImp<MineDataBean>() {
                        @Override
                        public void onRequestSuccess(MineDataBean mineDataBean) {
                            MineDataBean.UserInfoBean userInfo = mineDataBean.getUser_info();
                            SPUtil.save(mContext, "pay_status", "pay_status_key", userInfo.getIs_vip());
                            // The screen closes only from these success callbacks, so it stays
                            // open until the follow-up request reports success.
                            finish();
                        }
                    });
                } else {
                    Api api = new Api(mContext);
                    api.setVip(payStatus, new IBaseRequestImp<BaseBack>() {
                        @Override
                        public void onRequestSuccess(BaseBack baseBack) {
                            finish();
                        }
                    });
                }
            }
        });
    }

    //获取验证码
    private void getCode() {
        // Only the registration phone field is used, and the countdown starts only once the server
        // accepts the send, not on tap.
        String phone = registerPhoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "请输入手机号");
            return;
        }
        api.sendCode(phone, 1, new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack baseBack) {
                // Removing any queued tick first keeps a single countdown chain running if another
                // send succeeds mid-countdown; second is not reset, so the count goes on from its
                // current value.
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
                ToastUtil.showShort(mContext, baseBack.getMsg());
            }
        });
    }

    //去注册
    public void toRegister() {
        // These locals are captured by the callbacks below, so the automatic login after
        // registration uses exactly the credentials that were just registered.
        String phone = registerPhoneEdit.getText().toString();
        String password = registerPasswordEdit.getText().toString();
        String smsCode = registerCodeEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShort(mContext, "请输入密码");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.showShort(mContext, "请输入验证码");
            return;
        }
        api.toRegister(phone, smsCode, password, new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack baseBack) {
                ToastUtil.showShort(mContext, baseBack.getMsg());
                // After a successful registration the user is logged in right away and goes
                // through the same token, pay-status and close sequence as toLogin.
                api.toLogin(phone, password, new IBaseRequestImp<LoginBean>() {
                    @Override
                    public void onRequestSuccess(LoginBean loginBean) {
                        SPUtil.save(mContext, "apptoken", "apptoken_key", loginBean.getAccess_token());
                        String payStatus = ServerJudge.INSTANCE.getPayStatus(mContext);
                        if ("0".equals(payStatus)) {
                            Api api = new Api(mContext);
                            api.mineData(new IBaseRequestImp<MineDataBean>() {
                                @Override
                                public void onRequestSuccess(MineDataBean mineDataBean) {
                                    MineDataBean.UserInfoBean userInfo = mineDataBean.getUser_info();
                                    SPUtil.save(mContext, "pay_status", "pay_status_key", userInfo.getIs_vip());
                                    finish();
                                }
                            });
                        } else {
                            Api api = new Api(mContext);
                            api.setVip(payStatus, new IBaseRequestImp<BaseBack>() {
                                @Override
                                public void onRequestSuccess(BaseBack baseBack) {
                                    finish();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Each message with what == 1 is one tick. The first tick turns 120 into 119 and posts the
     * next tick a second later. The tick that finds 0 shows the button label again, restores 120
     * and re-enables clicks, about 120 seconds after the first tick.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The button stays unclickable for the whole countdown, so no new code can be
                // requested until it ends.
                getCodeClick.setClickable(false);
                if (second > 0) {
                    second--;
                    getCodeClick.setText(String.valueOf(second));
                    Message message = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message, 1000);
                } else {
                    second = 120;
                    getCodeClick.setText("获取验证码");
                    getCodeClick.setClickable(true);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the queued tick stops the countdown from touching views after the activity is
        // gone.
        handler.removeMessages(1);
    }

    @OnClick({R.id.back_click, R.id.login_click, R.id.get_code_click, R.id.forget_click, R.id.register_click})
    public void onViewClicked(View view) {
        // Every bound click lands here and is dispatched by view id; back simply closes this
        // screen.
        switch (view.getId()) {
            case R.id.back_click:
                finish();
                break;
            case R.id.login_click:
                toLogin();
                break;
            case R.id.get_code_click:
                getCode();
                break;
            case R.id.forget_click:
                ForgetActivity.startActivity(mContext);
                break;
            case R.id.register_click:
                toRegister();
                break;
        }
    }
}
