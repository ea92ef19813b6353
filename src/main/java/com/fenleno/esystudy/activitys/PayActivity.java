/*
 * VIP purchase screen. The pay button runs Billing.pay: a paid result goes to onPaid, and anything
 * else only shows a toast. onPaid records the VIP state locally, then tells the server only when a
 * login token is saved.
 */
package com.fenleno.esystudy.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.example.billing.Billing;
import com.fenleno.esystudy.R;
import com.fenleno.esystudy.net.Api;
import com.fenleno.esystudy.utils.ServerJudge;
import com.xinhongdian.lib_base.funinterfaces.IBaseRequestImp;
import com.xinhongdian.lib_base.net.BaseBack;
import com.xinhongdian.lib_base.utils.SPUtil;
import com.xinhongdian.lib_base.utils.ToastUtil;

/**
 * 开通VIP
 */
public class PayActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PayActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_pay_layout;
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
        setBackTitle("开通会员");
        findViewById(R.id.pay_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Billing.pay(new Billing.PayCallback() {
                    @Override
                    public void onPayResult(boolean paid) {
                        if (paid) {
                            onPaid();
                        } else {
                            ToastUtil.showShort(mContext, "支付未完成");
                        }
                    }
                });
            }
        });
        findViewById(R.id.protocol_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayProtocolActivity.Companion.startActivity(mContext);
            }
        });
    }

    /**
     * The local pay status is written before any request, so a purchase made while logged out
     * still counts on this device. With no saved token the screen closes at once.
     */
    private void onPaid() {
        ServerJudge.INSTANCE.setPayStatus(mContext, "1");
        ToastUtil.showShort(mContext, "开通成功");
        if (TextUtils.isEmpty(SPUtil.getString(mContext, "apptoken", "apptoken_key"))) {
            finish();
            return;
        }
        // With a token, finish runs only from this success callback, so the screen stays open
        // until setVip succeeds.
        api.setVip("1", new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack baseBack) {
                finish();
            }
        });
    }
}
