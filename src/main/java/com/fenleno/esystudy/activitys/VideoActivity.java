/*
 * Plays one broadcast's video materials. The launching intent carries the broadcast id and the
 * zero-based index of the episode to start. initView sets up the player, the episode grid and the
 * collect checkbox, and initData then fetches the details, marks the chosen episode and starts
 * playback. The episode list is shared by the adapter, the item-click handler and the details
 * callback. Each selection pass leaves just one entry's play flag set, and the adapter highlights
 * that entry. The player is released whenever the activity stops.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.fenleno.esystudy.R;
import com.fenleno.esystudy.activitys.login.LoginActivity;
import com.fenleno.esystudy.beans.HistoryRecordBean;
import com.fenleno.esystudy.beans.PlayDetailBean;
import com.fenleno.esystudy.net.Api;
import com.fenleno.esystudy.utils.RecyUtils;
import com.fenleno.esystudy.utils.baserecycler.RecyclerAdapter;
import com.fenleno.esystudy.utils.baserecycler.RecyclerViewHolder;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xinhongdian.lib_base.funinterfaces.IBaseRequestImp;
import com.xinhongdian.lib_base.net.BaseBack;
import com.xinhongdian.lib_base.utils.SPUtil;
import com.xinhongdian.lib_base.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.nice_video_player)
    NiceVideoPlayer niceVideoPlayer;
    @BindView(R.id.title_synopsis_tv)
    TextView titleSynopsisTv;
    @BindView(R.id.synopsis_tv)
    TextView synopsisTv;

    @BindView(R.id.play_recyclerview)
    RecyclerView playRecyclerview;


    @BindView(R.id.collect_cb)
    CheckBox collectCb;


    /**
     * Backing list for playAdapter. It is filled in the details callback, so the grid stays empty
     * until the request succeeds.
     */
    private ArrayList<PlayDetailBean.MaterialsBean> videoTeachingBeans = new ArrayList<>();

    String broatcastId;
    String urlId;

    public static void startActivity(Context context, String broatcastId, String urlId) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("broatcastId", broatcastId);
        intent.putExtra("urlId", urlId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_video_layout;
    }

    @Override
    public View getTitleView() {
        return null;
    }

    private RecyclerAdapter playAdapter;

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // initView must run first: it reads broatcastId from the intent and creates the adapter
        // that initData's callback refreshes.
        initView();
        initData();
    }

    private void initData() {
        urlId = getIntent().getStringExtra("urlId");
        api.playDetail(broatcastId, new IBaseRequestImp<PlayDetailBean>() {
            @Override
            public void onRequestSuccess(PlayDetailBean bean) {
                titleTv.setText(bean.getName());
                titleSynopsisTv.setText(bean.getInfo());
                videoTeachingBeans.addAll(bean.getMaterials());
                for (int i = 0; i < videoTeachingBeans.size(); i++) {
                    videoTeachingBeans.get(i).setCheckPlay(false);
                    // Example: with three materials and urlId "1", entries 0 and 2 are cleared,
                    // entry 1 is flagged and its URL is played. urlId must parse as an integer
                    // inside the list, or Integer.valueOf or get throws.
                    if (i == Integer.valueOf(urlId)) {
                        videoTeachingBeans.get(Integer.valueOf(urlId)).setCheckPlay(true);
                    }
                }
                niceVideoPlayer.setUp(videoTeachingBeans.get(Integer.valueOf(urlId)).getUrl(), null);
                niceVideoPlayer.start();
                // Refreshing after the flags are set lets the grid highlight the episode now
                // playing.
                playAdapter.notifyDataSetChanged();
            }
        });
    }


    private void initView() {
        broatcastId = getIntent().getStringExtra("broatcastId");

        niceVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_IJK); // IjkPlayer or MediaPlayer
        TxVideoPlayerController controller = new TxVideoPlayerController(mContext);

        // A fixed length and a default cover image are given to the controller; its title is left
        // empty, and the name appears in titleTv.
        controller.setLenght(98000L);
        controller.setTitle(null);
        controller.setImage(R.drawable.def_img);
        niceVideoPlayer.setController(controller);
        String historyStr = SPUtil.getString(mContext, "history", "history_key");
        // Pre-checks the collect box when this broadcast's id appears in the stored JSON id list.
        // This happens before the listener is attached further down, so restoring the state sends
        // no collect request.
        if (!TextUtils.isEmpty(historyStr)) {
            Gson gson = new Gson();
            HistoryRecordBean historyRecordBean = gson.fromJson(historyStr, HistoryRecordBean.class);
            List<String> historyIdList = historyRecordBean.getHistoryIdList();
            for (String h : historyIdList) {
                if (broatcastId.equals(h)) {
                    collectCb.setChecked(true);
                }
            }
        }
        playAdapter = new RecyclerAdapter<PlayDetailBean.MaterialsBean>(videoTeachingBeans) {
            @Override
            protected void bindData(RecyclerViewHolder holder, PlayDetailBean.MaterialsBean videoTeachingBean, int index) {
                TextView titleTv = holder.findViewById(R.id.title_tv);
                LinearLayout selLl = holder.findViewById(R.id.sel_ll);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    selLl.setElevation(3f);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    selLl.setTranslationZ(3f);
                }
                // Episode labels are one-based, so index 0 shows as 第1集. The content text removes
                // every "sc" from the material name.
                titleTv.setText("第" + (index + 1) + "集");

                holder.setText(R.id.content_tv, videoTeachingBean.getName().replace("sc", ""));
                LinearLayout bgLl = holder.findViewById(R.id.bg_ll);
                // Selection is reset before the check because holders are reused. Without it, a
                // recycled row could keep another episode's highlight.
                titleTv.setSelected(false);
                if (videoTeachingBean.getCheckPlay()) {
                    titleTv.setSelected(true);
                    bgLl.setBackgroundResource(R.drawable.corners_storke_green_4);
                } else {
                    bgLl.setBackgroundResource(0);
                }
            }

            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.video_adapter;
            }
        };
        RecyUtils.setRyLaSpanCount(playRecyclerview, mContext, 3);
        playRecyclerview.setAdapter(playAdapter);

        playAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // The same single-selection pass as in initData: only the tapped position keeps
                // the flag.
                for (int i = 0; i < videoTeachingBeans.size(); i++) {
                    videoTeachingBeans.get(i).setCheckPlay(false);
                    if (i == pos) {
                        videoTeachingBeans.get(pos).setCheckPlay(true);
                    }
                }
                playAdapter.notifyDataSetChanged();
                // A playing player is released through the manager before the new URL is set up
                // and started.
                if (niceVideoPlayer.isPlaying()) {
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }

                niceVideoPlayer.setUp(videoTeachingBeans.get(pos).getUrl(), null);
                niceVideoPlayer.start();
            }
        });

        collectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A non-empty stored token counts as logged in; without one, login opens instead.
                // The same setCollect request goes out whether the box was checked or unchecked,
                // and the server's message is shown as a toast.
                String apptoken = SPUtil.getString(mContext, "apptoken", "apptoken_key");
                if (!TextUtils.isEmpty(apptoken)) {
                    Api api = new Api(mContext);
                    api.setCollect(broatcastId, new IBaseRequestImp<BaseBack>() {
                        @Override
                        public void onRequestSuccess(BaseBack baseBack) {
                            ToastUtil.showShort(mContext, baseBack.getMsg());
                        }
                    });
                } else {
                    LoginActivity.startActivity(mContext);
                }
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
        // Releases the active player each time the screen is stopped.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @OnClick({R.id.back_click, R.id.check_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_click:
                finish();
                break;
        }
    }
}
