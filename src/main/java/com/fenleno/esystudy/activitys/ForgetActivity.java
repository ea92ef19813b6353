/*
 * Password reset in two server steps. The code button asks the server to text a code and, on
 * success, starts a Handler countdown that disables the button. submit checks the four fields
 * locally, trades phone and code for a user id through checkCode, then sends that id with the new
 * password to forgetPassWord and closes the screen. The countdown state lives in second and is
 * driven only by message 1.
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
import android.widget.TextView;

import com.fenleno.esystudy.R;
import com.fenleno.esystudy.beans.ObjectBean;
import com.fenleno.esystudy.net.Api;
import com.xinhongdian.lib_base.funinterfaces.IBaseRequestImp;
import com.xinhongdian.lib_base.net.BaseBack;
import com.xinhongdian.lib_base.utils.ToastUtil;

/**
 * 忘记密码：验证手机验证码后设置新密码
 */
public class ForgetActivity extends BaseActivity {
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText affPasswordEdit;
    private TextView getCodeClick;
    /**
     * Seconds left on the code-button countdown. handleMessage counts it down from 120 and puts it
     * back to 120 when it is done.
     */
    private int second = 120;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ForgetActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_forget_layout;
    }

    @Override
    public View getTitleView() {
        return findViewById(R.id.layout_title);
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        setBackTitle("忘记密码");
        phoneEdit = findViewById(R.id.phone_edit);
        codeEdit = findViewById(R.id.code_edit);
        passwordEdit = findViewById(R.id.password_edit);
        affPasswordEdit = findViewById(R.id.aff_password_edit);
        getCodeClick = findViewById(R.id.get_code_click);
        getCodeClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        findViewById(R.id.submit_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    //获取验证码
    private void getCode() {
        // The phone is sent untrimmed; only an empty field is stopped locally.
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "请输入手机号");
            return;
        }
        api.sendCode(phone, 1, new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack baseBack) {
                // Pending ticks are removed first, so a second successful request restarts a
                // single countdown. Otherwise two chains would each take a second off per tick.
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
                ToastUtil.showShort(mContext, baseBack.getMsg());
            }
        });
    }

    //验证验证码，再设置新密码
    private void submit() {
        // The checks run in field order and stop at the first failure, so only one toast shows.
        // The confirmation must equal the password exactly, without trimming.
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        final String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShort(mContext, "请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShort(mContext, "请输入新密码");
            return;
        }
        if (!password.equals(affPasswordEdit.getText().toString())) {
            ToastUtil.showShort(mContext, "两次输入的密码不一致");
            return;
        }
        api.checkCode(phone, code, new IBaseRequestImp<ObjectBean>() {
            @Override
            public void onRequestSuccess(ObjectBean objectBean) {
                // The user id from the first step is the only link between code check and reset;
                // password is final so this nested callback can read it.
                api.forgetPassWord(objectBean.getUser_id(), password, new IBaseRequestImp<BaseBack>() {
                    @Override
                    public void onRequestSuccess(BaseBack baseBack) {
                        ToastUtil.showShort(mContext, "密码修改成功，请重新登录");
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Runs on the thread that creates the activity, which is the main thread. Each message 1
     * disables the button. While second is above zero, it takes one off, shows the number and
     * posts another message after 1000 ms. From 120, the first tick shows 119 and the 120th shows
     * 0. The tick after that restores the label and enables the button again.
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
        // Dropping pending ticks keeps the countdown from touching views after the screen is
        // destroyed.
        handler.removeMessages(1);
    }
}
