/*
 * Feedback screen that hands the typed text, with a fixed subject, to whichever app the user picks
 * from the system share chooser. It makes no request, so onApiCreate returns null and api stays
 * unset.
 */
package com.fenleno.esystudy.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenleno.esystudy.R;
import com.fenleno.esystudy.net.Api;
import com.xinhongdian.lib_base.utils.ToastUtil;

/**
 * 意见反馈：接口没有反馈调用，文字交给系统分享发送
 */
public class FeedBackActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FeedBackActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_feed_back_layout;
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
        setBackTitle("意见反馈");
        final EditText feedbackEdit = findViewById(R.id.feedback_edit);
        findViewById(R.id.send_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input made only of spaces trims to empty and is refused with a toast.
                String content = feedbackEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showShort(mContext, "请输入反馈内容");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
                intent.putExtra(Intent.EXTRA_TEXT, content);
                // startActivity returns as soon as the chooser is launched. The thank-you toast
                // and finish therefore run whether or not the user actually sends anything.
                startActivity(Intent.createChooser(intent, "发送反馈"));
                ToastUtil.showShort(mContext, "感谢您的反馈");
                finish();
            }
        });
    }
}
