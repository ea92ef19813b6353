/*
 * Shows the detail page for one item identified by broatcastId. onBaseCreate first builds the
 * episode list adapter and the collect checkbox listener. It then reads the id from the intent,
 * sets the checkbox from the stored ids and requests the details through Api. On success, the
 * title, info, image and material list are filled, and the first material is marked as playing.
 * The checkbox keeps a JSON list of ids in SPUtil under "history"/"history_key", adding
 * broatcastId when checked and removing it when unchecked.
 */
package com.fenleno.esystudy.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.fenleno.esystudy.R;
import com.fenleno.esystudy.beans.HistoryRecordBean;
import com.fenleno.esystudy.beans.PlayDetailBean;
import com.fenleno.esystudy.net.Api;
import com.fenleno.esystudy.utils.RecyUtils;
import com.fenleno.esystudy.utils.baserecycler.GlideUtils;
import com.fenleno.esystudy.utils.baserecycler.RecyclerAdapter;
import com.fenleno.esystudy.utils.baserecycler.RecyclerViewHolder;
import com.xinhongdian.lib_base.funinterfaces.IBaseRequestImp;
import com.xinhongdian.lib_base.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.collect_cb)
    CheckBox collectCb;

    @BindView(R.id.synopsis_tv)
    TextView synopsisTv;

    /**
     * 课程图片
     */
    @BindView(R.id.head_img)
    ImageView headImg;

    /**
     * 课程时间
     */
    @BindView(R.id.time_tv)
    TextView timeTv;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Backing list shared with playAdapter; the request callback fills this same instance and then
     * notifies the adapter.
     */
    private ArrayList<PlayDetailBean.MaterialsBean> videoTeachingBeans = new ArrayList<>();

    private RecyclerAdapter<PlayDetailBean.MaterialsBean> playAdapter;

    private String broatcastId;

    /**
     * The extra key "broatcastId" must match the one read in initData.
     */
    public static void startActivity(Context context, String broatcastId) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("broatcastId", broatcastId);
        context.startActivity(intent);
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // initView must run first because it creates playAdapter, which the request callback
        // notifies. It also attaches the checkbox listener, so the setChecked call in initData
        // goes through that listener.
        initView();
        initData();
    }

    private void initData() {

        broatcastId = getIntent().getStringExtra("broatcastId");

        // An empty or missing string means no ids are stored yet, and the checkbox stays
        // unchecked.
        String historyRecord = SPUtil.getString(mContext, "history", "history_key");
        if (!TextUtils.isEmpty(historyRecord)) {
            HistoryRecordBean bean = new Gson().fromJson(historyRecord, HistoryRecordBean.class);
            List<String> historys = bean.getHistoryIdList();
            for (String historyId : historys) {
                // Null entries are skipped. A match checks the box, which fires the listener from
                // initView, but the listener saves nothing because the id is already stored.
                if (historyId != null && historyId.equals(broatcastId)) {
                    collectCb.setChecked(true);
                }
            }
        }

        // The result arrives through the callback; nothing after this call waits for it.
        api.playDetail(broatcastId, new IBaseRequestImp<PlayDetailBean>() {
            @Override
            public void onRequestSuccess(PlayDetailBean beans) {
                // 主标题
                titleTv.setText(beans.getName());
                // 简介
                synopsisTv.setText(beans.getInfo());

                // Materials are appended to the list the adapter already holds.
                videoTeachingBeans.addAll(beans.getMaterials());

                GlideUtils.loadRoundCenterImage(headImg, 5, "https://media.example/" + beans.getPic());
                // Clears every play mark and then sets only index 0; for three materials the marks
                // become true, false, false. An empty list leaves nothing marked.
                for (int i = 0; i < videoTeachingBeans.size(); i++) {
                    videoTeachingBeans.get(i).setCheckPlay(false);
                    if (i == 0) {
                        videoTeachingBeans.get(i).setCheckPlay(true);
                    }
                }
                // Needed because the list was changed directly rather than through the adapter.
                playAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {

        playAdapter = new RecyclerAdapter<PlayDetailBean.MaterialsBean>(videoTeachingBeans) {
            @Override
            protected void bindData(RecyclerViewHolder holder, PlayDetailBean.MaterialsBean beans, int
                    position) {
                TextView titleTv = holder.findViewById(R.id.title_tv);
                LinearLayout selLl = holder.findViewById(R.id.sel_ll);
                // Elevation and translationZ exist only from Lollipop onward, so older devices
                // skip both calls.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    selLl.setElevation(3);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    selLl.setTranslationZ(3);
                }
                // Positions are zero-based, so position 0 shows 第1集.
                titleTv.setText("第" + (position + 1) + "集");
                holder.setText(R.id.content_tv, beans.getName());
                LinearLayout bgLl = holder.findViewById(R.id.bg_ll);
                // Set on every bind because holders are reused: only the episode marked to play
                // shows selected, and every other row is reset.
                titleTv.setSelected(beans.getCheckPlay());
                bgLl.setBackgroundResource(beans.getCheckPlay() ? R.drawable.corners_storke_green_4 : 0);
            }

            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.video_adapter;
            }
        };
        RecyUtils.setRyLayoutManagerHor(recyclerView, mContext);
        recyclerView.setAdapter(playAdapter);
        playAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });


        collectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Re-read on every change so that each toggle works from the latest stored list.
                String historyRecord = SPUtil.getString(mContext, "history", "history_key");
                if (b) {//收藏

                    // With no stored string, a new record holding only broatcastId is written.
                    if (TextUtils.isEmpty(historyRecord)) {
                        HistoryRecordBean recordBean = new HistoryRecordBean();
                        ArrayList<String> historys = new ArrayList<>();
                        historys.add(broatcastId);
                        recordBean.setHistoryIdList(historys);
                        String toJson = new Gson().toJson(recordBean);
                        SPUtil.save(mContext, "history", "history_key", toJson);
                    } else {
                        HistoryRecordBean bean = new Gson().fromJson(historyRecord, HistoryRecordBean.class);
                        // Copies the ids into a fresh list, so a null list in the stored record
                        // becomes an empty list instead of failing.
                        ArrayList<String> historys = new ArrayList<String>();
                        if (bean.getHistoryIdList() != null) {
                            historys.addAll(bean.getHistoryIdList());
                        }
                        // Counts matches so the id is appended only when it is absent, keeping
                        // duplicates out of the stored list. For example, stored [a, b] with id b
                        // gives a count of 1, and nothing is saved.
                        int sameIdCount = 0;
                        for (String historyId : historys) {
                            if (broatcastId.equals(historyId)) {
                                sameIdCount++;
                            }
                        }
                        if (sameIdCount == 0) {
                            historys.add(broatcastId);
                            bean.setHistoryIdList(historys);
                            String toJson = new Gson().toJson(bean);
                            SPUtil.save(mContext, "history", "history_key",
                                    toJson);
                        }
                    }
                } else {//取消
                    // Unchecking parses the stored record and drops the id from it.
                    HistoryRecordBean bean = new Gson().fromJson(historyRecord, HistoryRecordBean
                            .class);
                    List<String> historyIdList = bean.getHistoryIdList();
                    // remove drops the first equal entry and returns false when nothing matched,
                    // in which case nothing is rewritten.
                    if (historyIdList.remove(broatcastId)) {
                        String toJson = new Gson().toJson(bean);
                        SPUtil.save(mContext, "history", "history_key",
                                toJson);
                    }
                }
            }
        });
    }

    /**
     * Back closes the activity.
     */
    @OnClick(R.id.back_click)
    public void onViewClicked() {
        finish();
    }

    @Override
    public View getTitleView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_video_detail_layout;
    }
}
