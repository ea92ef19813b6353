/*
 * Drives the profile tab. It shows a vertical menu built from two parallel arrays, plus a VIP
 * entry when the saved command flag is "1", and dispatches taps on that menu by list position.
 * Each resume requests the profile data and fills the avatar and nickname header. The two header
 * buttons either open the profile editor or log out. Logging out clears the saved token, resets
 * the pay status, calls ActivityManager.exit() and then starts MainActivity.
 */
package com.fenleno.esystudy.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fenleno.esystudy.MainActivity;
import com.fenleno.esystudy.R;
import com.fenleno.esystudy.activitys.EditMineDataActivity;
import com.fenleno.esystudy.activitys.FeedBackActivity;
import com.fenleno.esystudy.activitys.PayActivity;
import com.fenleno.esystudy.activitys.VersionActivity;
import com.fenleno.esystudy.beans.MineBean;
import com.fenleno.esystudy.beans.MineDataBean;
import com.fenleno.esystudy.net.Api;
import com.fenleno.esystudy.utils.ActivityManager;
import com.fenleno.esystudy.utils.CacheUtils;
import com.fenleno.esystudy.utils.RecyUtils;
import com.fenleno.esystudy.utils.ServerJudge;
import com.fenleno.esystudy.utils.baserecycler.GlideUtils;
import com.fenleno.esystudy.utils.baserecycler.RecyclerAdapter;
import com.fenleno.esystudy.utils.baserecycler.RecyclerViewHolder;
import com.xinhongdian.lib_base.funinterfaces.IBaseRequestImp;
import com.xinhongdian.lib_base.utils.SPUtil;
import com.xinhongdian.lib_base.utils.ToastUtil;

import java.util.ArrayList;

public class MineFragment extends BaseFragment {
    @BindView(R.id.mine_head_img)
    ImageView mineHeadImg;
    @BindView(R.id.mine_name_tv)
    TextView mineNameTv;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private RecyclerAdapter<MineBean> mineBeanRecyclerAdapter;
    private ArrayList<MineBean> mineBeanArrayList = new ArrayList<>();
    /**
     * Icons and labels are paired by index, so imgArr and nameArr must keep the same length and
     * order, and the click switch in initView relies on that order.
     */
    private int[] imgArr = new int[]{R.drawable.good_icon, R.drawable.about_icon, R.drawable.feedback_icon,
            R.drawable.clear_icon};
    private String[] nameArr = new String[]{"给个好评", "版本号", "意见反馈", "清理缓存"};

    /**
     * Called through BaseFragment.onLibApiCreate, which also stores the result in api for use by
     * initData.
     */
    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        // The list is a field that outlives the view, so clearing it first keeps the entries from
        // doubling if the view is created again.
        mineBeanArrayList.clear();
        for (int i = 0; i < imgArr.length; i++) {
            mineBeanArrayList.add(new MineBean(imgArr[i], nameArr[i]));
        }
        // The VIP entry is appended last, so it exists only at position 4 and only when this flag
        // is "1"; any other value, or nothing saved, leaves four entries.
        if ("1".equals(SPUtil.getString(mContext, "command", "command_key"))) {
            mineBeanArrayList.add(new MineBean(R.drawable.vip_icon, "VIP专区"));
        }
        mineBeanRecyclerAdapter = new RecyclerAdapter<MineBean>(mineBeanArrayList) {
            @Override
            protected void bindData(RecyclerViewHolder holder, MineBean data, int position) {
                ImageView imageView = holder.findViewById(R.id.imageview);
                holder.setText(R.id.title, data.getName());
                // getImg() holds a drawable resource id taken from imgArr or the VIP icon, which
                // Glide loads like any other image source.
                Glide.with(mContext).load(data.getImg()).into(imageView);
            }

            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.adapter_mine;
            }
        };
        RecyUtils.setRyLayoutManagerVer(recyclerview, mContext);
        recyclerview.setAdapter(mineBeanRecyclerAdapter);
        mineBeanRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions match the construction order: 0 to 3 follow the arrays and 4 is the
                // VIP entry, so reordering the arrays requires reordering these cases. For
                // example, with the flag set, the fifth row (index 4) reaches the pay check.
                switch (position) {
                    case 0:
                        // Opens this app's own store page; the empty market string means no
                        // particular store app is chosen.
                        startPackageName(mContext, "com.fenleno.esystudy", "");
                        break;
                    case 1:
                        VersionActivity.startActivity(mContext);
                        break;
                    case 2:
                        FeedBackActivity.startActivity(mContext);
                        break;
                    case 3:
                        CacheUtils.cleanInternalCache(mContext);
                        ToastUtil.showShort(mContext, "清理成功");
                        break;
                    case 4:
                        // Only a pay status of "0" opens the pay screen; any other value shows a
                        // toast instead.
                        if ("0".equals(ServerJudge.INSTANCE.getPayStatus(mContext))) {
                            PayActivity.startActivity(mContext);
                        } else {
                            ToastUtil.showShort(mContext, "您已经是会员了，请勿重复购买");
                        }
                        break;
                }
            }
        });
    }

    private void initData() {
        // api is assigned in BaseFragment.onLibApiCreate. Because this runs from onResume, the
        // header is requested again each time the fragment resumes, including after returning from
        // the edit screen.
        api.mineData(new IBaseRequestImp<MineDataBean>() {
            @Override
            public void onRequestSuccess(MineDataBean data) {
                MineDataBean.UserInfoBean userInfoBean = data.getUser_info();
                // The avatar is a relative path joined to the site root; an empty avatar or
                // nickname leaves whatever the view already shows.
                if (!TextUtils.isEmpty(userInfoBean.getAvatar())) {
                    GlideUtils.loadCircleImage(mineHeadImg, "https://www.studyapp.example/" + userInfoBean.getAvatar());
                }
                if (!TextUtils.isEmpty(userInfoBean.getNickname())) {
                    mineNameTv.setText(userInfoBean.getNickname());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * startPackageName
     *
     * @param context
     * @param packageName 应用包名
     * @param market      下载市场包名
     */
    private void startPackageName(Context context, String packageName, String market) {
        // Returns silently on an empty package name. Any failure to start the activity, such as no
        // app handling market links, is caught and only printed.
        try {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With no market package, the system picks any app that handles the market URI;
            // setting one restricts the intent to that store.
            if (!TextUtils.isEmpty(market)) {
                intent.setPackage(market);
            }
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.edit_click, R.id.out_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_click:
                EditMineDataActivity.startActivity(mContext);
                break;
            case R.id.out_click:
                // The saved token becomes null and the pay status goes back to "0", the same value
                // the VIP entry's click handler treats as not yet paid.
                SPUtil.save(mContext, "apptoken", "apptoken_key", null);
                SPUtil.save(mContext, "pay_status", "pay_status_key", "0");
                ActivityManager.exit();
                MainActivity.startActivity(mContext);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_mine_layout;
    }

    @Override
    public View getTitleView() {
        // Returning null supplies no title view to LibBaseFragment.
        return null;
    }
}
