/*
 * Sign-up screen built on ButterKnife: views are bound by annotation and the three buttons reach
 * onViewClicked, so onBaseCreate has nothing to do. The code button requests an SMS code and
 * starts a one-second Handler countdown. The register button checks the fields locally and sends
 * phone, code and password in one toRegister call, closing the screen on success.
 */
package com.fenleno.esystudy.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenleno.esystudy.R;
import com.fenleno.esystudy.net.Api;
import com.xinhongdian.lib_base.funinterfaces.IBaseRequestImp;
import com.xinhongdian.lib_base.net.BaseBack;
import com.xinhongdian.lib_base.utils.ToastUtil;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
    /**
     * Bound during BaseActivity.onCreate before getTitleView is called, which is why getTitleView
     * can return it.
     */
    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.phone_edit)
    EditText phoneEdit;
    @BindView(R.id.password_edit)
    EditText passwordEdit;
    @BindView(R.id.aff_password_edit)
    EditText affPasswordEdit;
    @BindView(R.id.code_edit)
    EditText codeEdit;
    @BindView(R.id.get_code_click)
    TextView getCodeClick;
    /**
     * Countdown seconds for the code button: from 120 down to 0, then back to 120.
     */
    private int second = 120;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_register_layout;
    }

    @Override
    public View getTitleView() {
        return topRl;
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
    }

    //获取验证码
    private void getCode() {
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "请输入手机号");
            return;
        }
        api.sendCode(phone, 1, new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack baseBack) {
                // Clearing queued ticks first keeps a repeated success to a single countdown
                // chain.
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
                ToastUtil.showShort(mContext, baseBack.getMsg());
            }
        });
    }

    //去注册
    private void toRegister() {
        // The checks stop at the first empty field. The confirmation must match the password
        // exactly as typed, with no trimming.
        String phone = phoneEdit.getText().toString();
        String smsCode = codeEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.showShort(mContext, "请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShort(mContext, "请输入密码");
            return;
        }
        if (!password.equals(affPasswordEdit.getText().toString())) {
            ToastUtil.showShort(mContext, "两次输入的密码不一致");
            return;
        }
        api.toRegister(phone, smsCode, password, new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack baseBack) {
                ToastUtil.showShort(mContext, baseBack.getMsg());
                finish();
            }
        });
    }

    /**
     * Each tick disables the button. While second is positive, it shows the lowered value and
     * posts itself again after 1000 ms. From 120 it shows 119 down to 0; the next tick resets to
     * 120 and enables the button again.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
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
        // Pending ticks are removed so none of them reaches the views after destruction.
        handler.removeMessages(1);
    }

    /**
     * One handler serves three ids. The switch picks the action by view id, and any other id does
     * nothing.
     */
    @OnClick({R.id.back_click, R.id.get_code_click, R.id.register_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_click:
                finish();
                break;
            case R.id.get_code_click:
                getCode();
                break;
            case R.id.register_click:
                toRegister();
                break;
        }
    }
}
