/*
 * Robolectric tests cover the course and video screens, video collection and history, the video
 * tab's pages, the share tab, and Api download and comments, all against the stub server started
 * in setUp. Answers arrive some time after the call that asks for them, so the tests poll with
 * until(), which moves the main looper's clock in 50 ms steps until a condition holds. row() uses
 * this to wait for a RecyclerView to bind a position. logIn registers a fresh mobile through Api
 * and stores the token that the screens read, and history and saved articles are seeded or read as
 * JSON through SPUtil.
 */
package com.fenleno.esystudy;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenleno.esystudy.activitys.ArticleDetailActivity;
import com.fenleno.esystudy.activitys.CourseActivity;
import com.fenleno.esystudy.activitys.VideoActivity;
import com.fenleno.esystudy.activitys.VideoDetailActivity;
import com.fenleno.esystudy.activitys.login.LoginActivity;
import com.fenleno.esystudy.beans.CommunityBean;
import com.fenleno.esystudy.beans.HistoryRecordBean;
import com.fenleno.esystudy.beans.SaveBean;
import com.fenleno.esystudy.fragments.ShareFragment;
import com.fenleno.esystudy.fragments.VideoTeachingFrg;
import com.fenleno.esystudy.net.Api;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xinhongdian.lib_base.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 7, 8, 9, 12 and Api.download / commentList / pushComment, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    /**
     * Set in setUp before each test; SPUtil values, Api instances and started activities all go
     * through it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        app = TestSupport.app();
    }

    /** Runs the looper with its clock moving (so lists lay out) until cond holds. */
    private static void until(BooleanSupplier cond) {
        // Each check follows 50 ms of clock time, giving delayed answers and layout passes room to
        // land. How long it keeps trying is decided by TestSupport.waitFor.
        TestSupport.waitFor(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return cond.getAsBoolean();
        });
    }

    private static View row(View root, int list, int pos) {
        RecyclerView rv = root.findViewById(list);
        // Waits until the row is bound, then looks the holder up again, because the lambda keeps
        // no result.
        until(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int count(View root, int list) {
        // Counts adapter items, not laid-out rows, so it can be non-zero before any row is bound.
        return ((RecyclerView) root.findViewById(list)).getAdapter().getItemCount();
    }

    private static <T> T start(Class<T> cls, Intent intent) {
        // The raw Class cast matches buildActivity's type bound; the cast back to T is unchecked.
        return (T) Robolectric.buildActivity((Class) cls, intent).setup().get();
    }

    private static View host(Fragment fragment) {
        // Each call builds its own host activity, so fragments within one test never share a
        // container. commitNow makes getView non-null on return.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /** Registers and logs in through Api, storing the token as LoginActivity does. */
    private void logIn(String mobile) {
        Api api = new Api(app);
        // One-element flags let the callbacks report back, since lambdas cannot assign locals.
        // Each step waits for its answer, because registering needs the sent code and logging in
        // needs the registered account; each test passes a different number.
        boolean[] done = {false, false};
        api.sendCode(mobile, 1, b -> done[0] = true);
        until(() -> done[0]);
        api.toRegister(mobile, TestSupport.smsCode(mobile), "pw123456", b -> done[1] = true);
        until(() -> done[1]);
        String[] token = {null};
        api.toLogin(mobile, "pw123456", b -> token[0] = b.getAccess_token());
        until(() -> token[0] != null);
        // Stored under the key the screens read, which makes them treat the user as logged in.
        SPUtil.save(app, "apptoken", "apptoken_key", token[0]);
    }

    private List<String> history() {
        // Gson returns null for a null string, so this throws unless a history entry has been
        // stored.
        return new Gson().fromJson(SPUtil.getString(app, "history", "history_key"), HistoryRecordBean.class).getHistoryIdList();
    }

    @Test
    public void courseRowPlaysItsEpisodeAndTappedEpisodeSwitches() {
        CourseActivity course = start(CourseActivity.class,
                new Intent(app, CourseActivity.class).putExtra("TYPE", "1"));
        // Row 2 of the type-1 course list starts VideoActivity, whose recorded intent is then
        // built for real.
        row(course.getWindow().getDecorView(), R.id.courseRecyclerView, 2).performClick();
        Intent intent = TestSupport.nextStarted();
        VideoActivity video = start(VideoActivity.class, intent);
        View root = video.getWindow().getDecorView();
        until(() -> count(root, R.id.play_recyclerview) == 5);
        assertEquals("Python基础入门", text(root, R.id.title_tv));
        assertEquals("精选Python基础入门系列教程，让你赢在起跑线", text(root, R.id.title_synopsis_tv));
        NiceVideoPlayer player = root.findViewById(R.id.nice_video_player);
        // Row 2 is the third episode, so the player starts on file _3 and row 2 is marked
        // selected; file names number episodes from 1.
        assertTrue(player.getUrl().endsWith("/files/304_3.mp4") && player.isPlaying());
        assertEquals("下载_安装_配置_第一行Python程序", text(row(root, R.id.play_recyclerview, 1), R.id.content_tv));
        assertEquals("第1集", text(row(root, R.id.play_recyclerview, 0), R.id.title_tv));
        assertTrue(row(root, R.id.play_recyclerview, 2).findViewById(R.id.title_tv).isSelected());

        // Tapping row 0 moves both the selection and the playing file to _1. The test polls the
        // selection rather than reading it at once.
        row(root, R.id.play_recyclerview, 0).performClick();
        until(() -> row(root, R.id.play_recyclerview, 0).findViewById(R.id.title_tv).isSelected());
        assertFalse(row(root, R.id.play_recyclerview, 2).findViewById(R.id.title_tv).isSelected());
        assertTrue(player.getUrl().endsWith("/files/304_1.mp4") && player.isPlaying());
    }

    @Test
    public void videoCollectBoxAsksLoginThenTogglesTheServerCollection() {
        // Opened with course 309 and episode 0 as extras.
        Intent intent = new Intent(app, VideoActivity.class).putExtra("broatcastId", "309").putExtra("urlId", "0");
        View root = start(VideoActivity.class, intent).getWindow().getDecorView();
        // Without a stored token, the box opens login instead of calling the server.
        root.findViewById(R.id.collect_cb).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

        logIn("13640000001");
        // After logIn the same box adds 309 to the server collection, and a freshly hosted
        // ShareFragment lists it as its single video.
        root.findViewById(R.id.collect_cb).performClick();
        until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        View share = host(new ShareFragment());
        until(() -> count(share, R.id.recyclerViewVideo) == 1);
        assertEquals("Python爬虫实战", text(row(share, R.id.recyclerViewVideo, 0), R.id.item_title));

        // A second tap removes the course from the server collection again.
        root.findViewById(R.id.collect_cb).performClick();
        until(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void videoDetailShowsCourseAndKeepsItsIdInHistoryOnce() {
        // On this page the collect box writes the course id into local history rather than to the
        // server.
        Intent intent = new Intent(app, VideoDetailActivity.class).putExtra("broatcastId", "305");
        View root = start(VideoDetailActivity.class, intent).getWindow().getDecorView();
        // The page is ready once the episode list has five rows.
        until(() -> count(root, R.id.recycler_view) == 5);
        assertEquals("Python进阶", text(root, R.id.title_tv));
        assertEquals("本课程主要介绍了Python的进阶教程,由浅入深,简单易学", text(root, R.id.synopsis_tv));
        assertEquals("try_except基本结构", text(row(root, R.id.recycler_view, 1), R.id.content_tv));

        root.findViewById(R.id.collect_cb).performClick();
        assertEquals(Collections.singletonList("305"), history());
        // Opened again, the box shows checked and the id is not added twice; unchecking removes it.
        View again = start(VideoDetailActivity.class, intent).getWindow().getDecorView();
        assertTrue(((android.widget.CheckBox) again.findViewById(R.id.collect_cb)).isChecked());
        assertEquals(Collections.singletonList("305"), history());
        again.findViewById(R.id.collect_cb).performClick();
        assertEquals(Collections.emptyList(), history());
    }

    @Test
    public void videoTabShowsHistoryAndTwoPagesOpensTappedItemAndReloadsOnPull() {
        // History is seeded with one id, in the JSON shape HistoryRecordBean reads.
        SPUtil.save(app, "history", "history_key", "{\"historyIdList\":[\"324\"]}");
        View root = host(new VideoTeachingFrg());
        // The data list reaches 12 only after both pages have arrived.
        until(() -> count(root, R.id.history_recy) == 1 && count(root, R.id.data_recy) == 12);
        assertEquals("Linux 基础教程", text(row(root, R.id.history_recy, 0), R.id.name_tv));
        row(root, R.id.history_recy, 0).performClick();
        // History rows open the detail page with their id under broatcastId.
        assertEquals("324", TestSupport.nextStarted().getStringExtra("broatcastId"));
        // Position 11 is the last of the 12 cells.
        View cell = row(root, R.id.data_recy, 11);
        cell.performClick();
        String id = TestSupport.nextStarted().getStringExtra("broatcastId");
        // Pages arrive in either order: the last cell is 311 (page 1) or 324 (page 2).
        assertEquals(text(cell, R.id.name_tv).equals("Linux 基础教程") ? "324" : "311", id);

        // With two ids stored, a pull to refresh must reload history to two rows while the data
        // list returns to 12.
        SPUtil.save(app, "history", "history_key", "{\"historyIdList\":[\"324\",\"304\"]}");
        ((SmartRefreshLayout) root.findViewById(R.id.refresh)).autoRefresh();
        until(() -> count(root, R.id.history_recy) == 2 && count(root, R.id.data_recy) == 12);
    }

    @Test
    public void shareListsServerCollectionsAndSavedArticlesAndOpensThem() {
        SPUtil.save(app, "save_location", "save_location_key",
                new Gson().toJson(Arrays.asList(new SaveBean("Python列表", "https://articles.example/1"))));
        host(new ShareFragment());
        // Hosted while logged out, the fragment only shows a toast.
        assertEquals("您还没有登录喔~", ShadowToast.getTextOfLatestToast());

        logIn("13640000002");
        Api api = new Api(app);
        boolean[] done = {false};
        // The collection is made through Api directly, so the share list must show 312.
        api.setCollect("312", b -> done[0] = true);
        until(() -> done[0]);
        ShareFragment share = new ShareFragment();
        View root = host(share);
        until(() -> count(root, R.id.recyclerViewVideo) == 1);
        View cell = row(root, R.id.recyclerViewVideo, 0);
        // Shown again: the list reloads, and a tap before the answer opens nothing.
        share.onHiddenChanged(false);
        cell.performClick();
        until(() -> count(root, R.id.recyclerViewVideo) == 1);
        // A null result means the tap during the reload started nothing.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        // Once the answer is in, the rebuilt row opens VideoActivity for the collected id.
        row(root, R.id.recyclerViewVideo, 0).performClick();
        Intent video = TestSupport.nextStarted();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("312", video.getStringExtra("broatcastId"));

        // The article button hides the video list and shows the saved articles; the video button
        // later restores the video list.
        root.findViewById(R.id.articleBt).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.recyclerViewVideo).getVisibility());
        View article = row(root, R.id.recyclerViewArticle, 0);
        assertEquals("Python列表", text(article, R.id.item_title));
        article.performClick();
        Intent open = TestSupport.nextStarted();
        assertEquals(ArticleDetailActivity.class.getName(), open.getComponent().getClassName());
        // Article rows open ArticleDetailActivity with the saved URL.
        assertEquals("https://articles.example/1", open.getStringExtra("URL"));
        root.findViewById(R.id.viodeBt).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.recyclerViewVideo).getVisibility());
    }

    @Test
    public void downloadWritesTheFileAndCommentsRoundTrip() throws Exception {
        File dir = new File(app.getCacheDir(), "videos");
        File[] got = {null};
        // Downloads into cache/videos as a.mp4; the callback receives the written File.
        new Api(app).download("https://www.api-host.example/files/304_1.mp4", dir.getPath(), "a.mp4", f -> got[0] = f);
        until(() -> got[0] != null);
        // The body served for this file contains the episode's title text, so the saved file is
        // read back as UTF-8 and searched for it.
        assertTrue(new String(Files.readAllBytes(got[0].toPath()), "UTF-8").contains("Python特性_版本问题_应用范围"));
        // The download also leaves a .nomedia file in the target folder.
        assertTrue(new File(dir, ".nomedia").exists());

        logIn("13640000003");
        Api api = new Api(app);
        boolean[] pushed = {false};
        api.pushComment("320", "讲得清楚", b -> pushed[0] = true);
        until(() -> pushed[0]);
        // A raw generic array holds the callback's result; creating it is unchecked.
        List<CommunityBean.DataBean>[] list = new List[1];
        api.commentList("320", 1, l -> list[0] = l);
        until(() -> list[0] != null);
        // The pushed comment comes first on page 1, and its nickname ends with the mobile's last
        // four digits, 0003.
        assertEquals("讲得清楚", list[0].get(0).getContent());
        assertEquals("用户0003", list[0].get(0).getNickname());
    }
}
