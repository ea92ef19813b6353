/*
 * Shows a horizontal row of recently watched videos and a list of videos from the server; tapping
 * an item opens VideoDetailActivity with that item's id. Every resume scrolls to the top and calls
 * autoRefresh, whose listener bumps round, empties both lists and calls initData. initData reads a
 * saved JSON list of video ids, requests the details of each, and requests pages 1 and 2 of the
 * video list. Replies are appended only while round is unchanged.
 */
package com.fenleno.esystudy.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.fenleno.esystudy.R;
import com.fenleno.esystudy.activitys.VideoDetailActivity;
import com.fenleno.esystudy.beans.HistoryRecordBean;
import com.fenleno.esystudy.beans.PlayBean;
import com.fenleno.esystudy.beans.PlayDetailBean;
import com.fenleno.esystudy.net.Api;
import com.fenleno.esystudy.utils.RecyUtils;
import com.fenleno.esystudy.utils.baserecycler.GlideUtils;
import com.fenleno.esystudy.utils.baserecycler.RecyclerAdapter;
import com.fenleno.esystudy.utils.baserecycler.RecyclerViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xinhongdian.lib_base.funinterfaces.IBaseRequestImp;
import com.xinhongdian.lib_base.utils.SPUtil;

import java.util.ArrayList;

/**
 * @ClassName VideoTeachingFrg
 * @Description 视频教程
 */
public class VideoTeachingFrg extends BaseFragment {

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.history_recy)
    RecyclerView hisRecyclerView;

    @BindView(R.id.data_recy)
    RecyclerView dataRecy;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;
    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    /**
     * Both lists are shared with their adapters, so they are changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<PlayDetailBean> hisPlayBeans = new ArrayList<>();
    private RecyclerAdapter<PlayDetailBean> hisPlayBeanRecyclerAdapter;
    private RecyclerAdapter<PlayBean.DataBean> playBeanRecyclerAdapter;
    private ArrayList<PlayBean.DataBean> playBeans = new ArrayList<>();
    /** Counts reloads, so answers to an earlier round are dropped. */
    private int round;

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
        initView();
    }

    private void initData() {
        // For example, a refresh makes round 3 and sends requests; a second refresh makes it 4 and
        // clears the lists. A late round-3 reply then sees 3 != 4 and is dropped instead of mixing
        // into the new lists.
        final int thisRound = round;
        // The saved value is JSON for HistoryRecordBean; the row is hidden when it is empty,
        // parses to null or holds no ids.
        String str = SPUtil.getString(mContext, "history", "history_key");
        if (!TextUtils.isEmpty(str)) {
            HistoryRecordBean historyRecordBean = new Gson().fromJson(str, HistoryRecordBean.class);
            if (historyRecordBean != null) {
                ArrayList<String> arrayList = historyRecordBean.getHistoryIdList();
                if (arrayList != null && arrayList.size() > 0) {
                    // The row becomes visible before any reply arrives, and each reply adds one
                    // item.
                    hisRecyclerView.setVisibility(View.VISIBLE);
                    for (String s : arrayList) {
                        // One request is sent per saved id, so n ids mean n requests.
                        api.playDetail(s, new IBaseRequestImp<PlayDetailBean>() {
                            @Override
                            public void onRequestSuccess(PlayDetailBean data) {
                                if (thisRound != round) return;
                                hisPlayBeans.add(data);
                                hisPlayBeanRecyclerAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } else {
                    hisRecyclerView.setVisibility(View.GONE);
                }
            } else {
                hisRecyclerView.setVisibility(View.GONE);
            }
        } else {
            hisRecyclerView.setVisibility(View.GONE);
        }

        // Pages 1 and 2 are requested, and each reply appends its whole page to playBeans.
        for (int j = 1; j <= 2; j++) {
            api.playList(j, new IBaseRequestImp<PlayBean>() {
                @Override
                public void onRequestSuccess(PlayBean data) {
                    if (thisRound != round) return;
                    playBeans.addAll(data.getData());
                    playBeanRecyclerAdapter.notifyDataSetChanged();
                }
            });
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Scrolls first and then calls autoRefresh, which runs the refresh listener, so the data
        // is reloaded on every resume.
        scrollview.scrollTo(0, 0);
        refresh.autoRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_video_teach_layout;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only scrolls back to the top when the fragment is shown again; reloading happens in
        // onResume, not here.
        if (!hidden) {
            scrollview.scrollTo(0, 0);
        }
    }

    private void initView() {

        hisPlayBeanRecyclerAdapter = new RecyclerAdapter<PlayDetailBean>(hisPlayBeans) {
            @Override
            protected void bindData(RecyclerViewHolder holder, PlayDetailBean data, int position) {
                ImageView imageView = holder.findViewById(R.id.video_img);
                holder.setText(R.id.name_tv, data.getName());
               // The pic path is relative and is joined to the site root.
               GlideUtils.loadRoundCenterImage(imageView, "https://www.studyapp.example/" + data.getPic());
            }

            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.adapter_video;
            }
        };
        RecyUtils.setRyLayoutManagerHor(hisRecyclerView, mContext);
        hisRecyclerView.setAdapter(hisPlayBeanRecyclerAdapter);
        hisPlayBeanRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The id is looked up by position in the same list the adapter shows, then passed
                // on as a String.
                VideoDetailActivity.startActivity(mContext, String.valueOf(hisPlayBeans.get(position).getId()));
            }
        });

        playBeanRecyclerAdapter = new RecyclerAdapter<PlayBean.DataBean>(playBeans) {
            @Override
            protected void bindData(RecyclerViewHolder holder, PlayBean.DataBean data, int position) {
                ImageView imageView = holder.findViewById(R.id.video_img);
                holder.setText(R.id.name_tv, data.getName());
                GlideUtils.loadRoundCenterImage(imageView, "https://www.studyapp.example/" + data.getPic());
            }

            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.data_video;
            }
        };
        RecyUtils.setRyLaSpanCount(dataRecy, mContext, 3);
        dataRecy.setAdapter(playBeanRecyclerAdapter);
        playBeanRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                VideoDetailActivity.startActivity(mContext, String.valueOf(playBeans.get(position).getId()));
            }
        });

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // round is incremented before clearing, so replies still in flight from the
                // previous load fail their round check and are ignored.
                round++;
                hisPlayBeans.clear();
                playBeans.clear();
                // Notifying right after clearing removes the old rows at once, before any new
                // reply arrives.
                hisPlayBeanRecyclerAdapter.notifyDataSetChanged();
                playBeanRecyclerAdapter.notifyDataSetChanged();
                initData();
                // finishRefresh is called immediately, without waiting for the requests started by
                // initData.
                refreshLayout.finishRefresh();
            }
        });
    }


    @OnClick({R.id.sel_click, R.id.history_click})
    public void onViewClicked(View view) {
        view.getId();
    }

    @Override
    public View getTitleView() {
        return null;
    }
}
