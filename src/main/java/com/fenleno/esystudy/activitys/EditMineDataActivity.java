/*
 * Profile editor for the avatar and the nickname. onBaseCreate wires the avatar picker and the
 * save button, then fetches the current profile to fill both fields. Saving the nickname and
 * changing the avatar both end in api.editMineData with a one-key map. The avatar path first
 * copies the picked image into the cache directory and uploads it, and only sends the returned
 * address once the upload succeeds.
 */
package com.fenleno.esystudy.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenleno.esystudy.R;
import com.fenleno.esystudy.beans.MineDataBean;
import com.fenleno.esystudy.net.Api;
import com.fenleno.esystudy.utils.baserecycler.GlideUtils;
import com.xinhongdian.lib_base.funinterfaces.IBaseRequestImp;
import com.xinhongdian.lib_base.net.BaseBack;
import com.xinhongdian.lib_base.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.TreeMap;

/**
 * 编辑资料：头像、昵称
 */
public class EditMineDataActivity extends BaseActivity {
    /**
     * Request code that links the gallery pick to onActivityResult, which ignores any other code.
     */
    private static final int PICK_IMAGE = 1;
    private ImageView headImg;
    private EditText nameEdit;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, EditMineDataActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_edit_mine_data_layout;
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
        setBackTitle("编辑资料");
        headImg = findViewById(R.id.head_img);
        nameEdit = findViewById(R.id.name_edit);
        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_GET_CONTENT with an image type lets any app that offers images answer.
                // The choice comes back as a content URI in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        findViewById(R.id.save_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNickname();
            }
        });
        api.mineData(new IBaseRequestImp<MineDataBean>() {
            @Override
            public void onRequestSuccess(MineDataBean data) {
                MineDataBean.UserInfoBean userInfoBean = data.getUser_info();
                // The server returns the avatar as a path relative to its host, so the host is
                // prefixed here. An empty avatar leaves headImg unchanged.
                if (!TextUtils.isEmpty(userInfoBean.getAvatar())) {
                    GlideUtils.loadCircleImage(headImg, "https://www.studyapp.example/" + userInfoBean.getAvatar());
                }
                nameEdit.setText(userInfoBean.getNickname());
            }
        });
    }

    /**
     * Input made only of spaces trims to empty and is refused with a toast before any request. The
     * screen closes only after the server accepts the new name.
     */
    private void saveNickname() {
        String nickname = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showShort(mContext, "请输入昵称");
            return;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("nickname", nickname);
        api.editMineData(map, new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack baseBack) {
                ToastUtil.showShort(mContext, baseBack.getMsg());
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // 选中的图片复制到缓存文件后上传
        final File file = new File(getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        // api.upload takes a file path, so the content URI's bytes are streamed into the cache
        // file in 8192-byte chunks. try-with-resources closes both streams even when a read fails.
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            ToastUtil.showShort(mContext, "图片读取失败");
            return;
        }
        // The cache file name carries the current time in milliseconds, so each pick writes a
        // separate file.
        api.upload(file.getAbsolutePath(), new IBaseRequestImp<List<String>>() {
            @Override
            public void onRequestSuccess(List<String> urls) {
                // An empty address list means there is nothing to save. Otherwise only the first
                // address is stored as the avatar.
                if (urls.isEmpty()) {
                    return;
                }
                TreeMap<String, Object> map = new TreeMap<>();
                map.put("avatar", urls.get(0));
                api.editMineData(map, new IBaseRequestImp<BaseBack>() {
                    @Override
                    public void onRequestSuccess(BaseBack baseBack) {
                        // The shown avatar switches to the local copy only after the profile
                        // update succeeds, so a failed update keeps the previous image.
                        GlideUtils.loadCircleImage(headImg, file.getAbsolutePath());
                        ToastUtil.showShort(mContext, baseBack.getMsg());
                    }
                });
            }
        });
    }
}
