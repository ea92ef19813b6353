/*
 * Robolectric tests drive the video tab's article lists and rotating pick, the article page's save
 * box, the mine tab's rows and the screens they open, the protocol, banner and newest layouts, and
 * the digest, member and location helpers. State passes between steps through SPUtil keys such as
 * apptoken, command, pay_status and save_location, so within a test the order of saves and clicks
 * decides each outcome. After a click, the helpers idle the main looper so posted work runs, then
 * read the started activity from the Application's shadow.
 */
package com.fenleno.esystudy;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenleno.esystudy.activitys.ArticleDetailActivity;
import com.fenleno.esystudy.activitys.FeedBackActivity;
import com.fenleno.esystudy.activitys.PayActivity;
import com.fenleno.esystudy.activitys.PayProtocolActivity;
import com.fenleno.esystudy.activitys.VersionActivity;
import com.fenleno.esystudy.activitys.login.LoginActivity;
import com.fenleno.esystudy.fragments.MineFragment;
import com.fenleno.esystudy.fragments.NewestFragment;
import com.fenleno.esystudy.fragments.RecomFragment;
import com.fenleno.esystudy.fragments.VideoFragment;
import com.fenleno.esystudy.managers.LocationManager;
import com.fenleno.esystudy.managers.MemberManager;
import com.fenleno.esystudy.net.MD5;
import com.xinhongdian.lib_base.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10, 11, 13 (rows), 18, 20 and the helpers of job 22. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesAndMineTest {
    /**
     * Reassigned in setUp before every test; started activities and SPUtil values are both read
     * through it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server is running before any screen is built, because screens such as the mine tab
        // send requests as soon as they appear.
        TestSupport.startServer();
        app = TestSupport.app();
    }

    /**
     * Idling first lets starts posted by a click handler reach the shadow. getNextStartedActivity
     * then removes and returns one recorded intent, or null when none was started, so a second
     * call does not see the same intent again.
     */
    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Without a measure and layout pass the RecyclerView binds no rows, and
     * findViewHolderForAdapterPosition returns null. An exact 1080-pixel width and a height of up
     * to 20000 give room for every row of these short lists. A position that still has no holder
     * throws NullPointerException, and the final idle runs whatever the row's click handler
     * posted.
     */
    private static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicking the radio button and idling lets the tab's fragment transaction commit. The first
     * fragment of the requested class found in the manager is returned, and a class that was never
     * added fails with an AssertionError rather than returning null.
     */
    private static Fragment tab(MainActivity main, int radio, Class<?> cls) {
        main.findViewById(radio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f;
        }
        throw new AssertionError(cls + " not shown");
    }

    /**
     * Throws ClassCastException when the id is not a TextView, and NullPointerException when root
     * has no view with that id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void videoTabListsArticlesByButtonAndTodayPicksAnyArticle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = tab(main, R.id.video_rb, VideoFragment.class).requireView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The counts (7 by default, 6 after the second button, 7 after the third) show that each
        // button swaps the list's data in place on the same adapter.
        assertEquals(7, list.getAdapter().getItemCount());
        page.findViewById(R.id.radioBt2).performClick();
        assertEquals(6, list.getAdapter().getItemCount());
        // Row 1 of the second set opens ArticleDetailActivity with that article's URL and NAME
        // extras.
        clickRow(list, 1);
        Intent article = next();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("https://mp.weixin.qq.com/s/Hh40VsTQooHN40q9PU09bA", article.getStringExtra("URL"));
        assertEquals("python爬虫Selenium库详细教程", article.getStringExtra("NAME"));
        page.findViewById(R.id.radioBt3).performClick();
        assertEquals(7, list.getAdapter().getItemCount());

        // Before any rotate click the pick shows a fixed first article, so imageView1 opens that
        // title.
        page.findViewById(R.id.imageView1).performClick();
        assertEquals("总结 90 条写 Python 程序的建议", next().getStringExtra("NAME"));
        Set<String> drawn = new HashSet<>();
        // If each rotate click drew evenly from 8 titles, the chance that 300 clicks miss one is
        // about 8 × (7/8)^300, near 3e-17. Seeing exactly 8 distinct titles therefore shows a pool
        // of 8.
        for (int i = 0; i < 300; i++) {
            page.findViewById(R.id.rotateClick).performClick();
            drawn.add(text(page, R.id.rotateTitle));
        }
        assertEquals(8, drawn.size());
        // After the rotations, imageView1 opens whichever title is currently shown, so the image
        // tap follows the displayed pick rather than the first one.
        page.findViewById(R.id.imageView1).performClick();
        assertEquals(text(page, R.id.rotateTitle), next().getStringExtra("NAME"));
    }

    @Test
    public void articleLoadsItsUrlAndSavesEachArticleOnceAfterLogin() {
        String url = "https://mp.weixin.qq.com/s/Ggpryh0aowxdlD1B6gn0zg";
        Intent intent = new Intent(app, ArticleDetailActivity.class).putExtra("URL", url).putExtra("NAME", "A");
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        // The shadow WebView records the last URL passed to loadUrl, which confirms the page
        // loaded its URL extra on creation.
        assertEquals(url, shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
        CheckBox save = detail.findViewById(R.id.saveCheck);
        save.performClick();
        // Without a stored token the box opens login, and the tap writes nothing to the save list.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("", SPUtil.getString(app, "save_location", "save_location_key"));

        // A token of just "t" is enough for the box to act as logged in.
        SPUtil.save(app, "apptoken", "apptoken_key", "t");
        // The logged-out tap left the box ticked, so this tap unticks it: nothing stays saved.
        save.performClick();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", SPUtil.getString(app, "save_location", "save_location_key"));
        // Tick, untick, tick: an article removed once is saved again.
        save.performClick();
        save.performClick();
        save.performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // A second article page, opened with its own URL and NAME, saves into the same stored
        // list.
        Intent other = new Intent(app, ArticleDetailActivity.class).putExtra("URL", "u2").putExtra("NAME", "B");
        ((CheckBox) Robolectric.buildActivity(ArticleDetailActivity.class, other).setup().get()
                .findViewById(R.id.saveCheck)).performClick();
        // The stored JSON array keeps insertion order and holds A once, even though A was ticked
        // twice, so saving again after a removal does not duplicate it.
        assertEquals("[{\"name\":\"A\",\"url\":\"" + url + "\"},{\"name\":\"B\",\"url\":\"u2\"}]",
                SPUtil.getString(app, "save_location", "save_location_key"));
    }

    @Test
    public void mineRowsRateVersionFeedbackClearCacheAndVip() throws Exception {
        SPUtil.save(app, "apptoken", "apptoken_key", "t");
        // With command "1" the mine list has five rows; setting it to "0" at the end of the test
        // leaves four.
        SPUtil.save(app, "command", "command_key", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = tab(main, R.id.mine_rb, MineFragment.class).requireView().findViewById(R.id.recyclerview);
        // The made-up token makes mineData answer 401: the session-expiry path opens login.
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertEquals(5, rows.getAdapter().getItemCount());

        // Row 0 opens the store page for the app's own package as a VIEW intent.
        clickRow(rows, 0);
        Intent rate = next();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.fenleno.esystudy", rate.getDataString());

        clickRow(rows, 1);
        // The recorded intent is fed to a real build of VersionActivity, so the page's layout and
        // back button are exercised, not only the start.
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class, next()).setup().get();
        assertEquals("版本信息", text(version.getWindow().getDecorView(), R.id.tv_nav_title));
        // The version name may sit inside any text in the window, so the whole view tree is
        // searched.
        assertTrue(containsText(version.getWindow().getDecorView(), BuildConfig.VERSION_NAME));
        version.findViewById(R.id.iv_nav_back).performClick();
        assertTrue(version.isFinishing());

        clickRow(rows, 2);
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, next()).setup().get();
        // With the box empty, the send button only shows a toast.
        feedback.findViewById(R.id.send_click).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("好用");
        feedback.findViewById(R.id.send_click).performClick();
        // The started intent carries the SEND intent under EXTRA_INTENT, the way
        // Intent.createChooser wraps it, and the typed feedback travels as EXTRA_TEXT.
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("好用", send.getStringExtra(Intent.EXTRA_TEXT));

        // The file sits in a subfolder, so an empty cache directory afterwards shows the clear
        // removes folders and their contents, not only top-level files.
        File nested = new File(app.getCacheDir(), "img/a.tmp");
        nested.getParentFile().mkdirs();
        assertTrue(nested.createNewFile());
        clickRow(rows, 3);
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());

        // With pay_status unset, row 4 opens PayActivity. Once pay_status is "1", the same row
        // only shows a toast.
        clickRow(rows, 4);
        assertEquals(PayActivity.class.getName(), next().getComponent().getClassName());
        SPUtil.save(app, "pay_status", "pay_status_key", "1");
        clickRow(rows, 4);
        assertEquals("您已经是会员了，请勿重复购买", ShadowToast.getTextOfLatestToast());

        SPUtil.save(app, "command", "command_key", "0");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The mine view is rebuilt after the change, so the row count reflects the new command
        // value.
        rows = TestSupport.recreateView(tab(main, R.id.mine_rb, MineFragment.class)).findViewById(R.id.recyclerview);
        assertEquals(4, rows.getAdapter().getItemCount());
    }

    /**
     * Depth-first search that returns on the first hit. Any TextView subclass counts, matching is
     * by substring, and a view that is neither a TextView nor a ViewGroup yields false.
     */
    private static boolean containsText(View view, String text) {
        if (view instanceof TextView) return ((TextView) view).getText().toString().contains(text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void staticPagesAndTheBannerShowTheirLayouts() {
        // The protocol activity is built with no extras; its title text must appear somewhere in
        // the window.
        View protocol = Robolectric.buildActivity(PayProtocolActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(containsText(protocol, "会员服务协议"));

        // A bare FragmentActivity hosts both fragments in android.R.id.content, and commitNow
        // makes requireView usable straight away.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecomFragment recom = new RecomFragment();
        NewestFragment newest = new NewestFragment();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, recom).add(android.R.id.content, newest).commitNow();
        ViewGroup banner = recom.requireView().findViewById(R.id.xbanner);
        // The banner holds three pages, each with a background set on its img view.
        assertEquals(3, banner.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertNotNull(((ImageView) banner.getChildAt(i).findViewById(R.id.img)).getBackground());
        }
        assertTrue(containsText(newest.requireView(), "新课程正在准备中"));
    }

    @Test
    public void digestsMemberAndLocation() {
        // These are the well-known MD5 and SHA-1 digests of "abc". They show that encode returns
        // lowercase hex for the named algorithm and that getMessageDigest gives the MD5 one.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.encode("abc", "MD5"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", MD5.encode("abc", "SHA-1"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMessageDigest("abc".getBytes()));

        // getMember stays non-null with no stored member, with an empty JSON object, and with text
        // that is not valid JSON.
        assertNotNull(MemberManager.getMember(app));
        SPUtil.save(app, "MEMBER", "MEMBER_KEY", "{}");
        assertNotNull(MemberManager.getMember(app));
        SPUtil.save(app, "MEMBER", "MEMBER_KEY", "[");
        assertNotNull(MemberManager.getMember(app));

        // Without the location permission AMap answers an error, which the manager shows.
        LocationManager location = new LocationManager(app);
        // A one-shot request with a listener that does nothing; the outcome is observed only
        // through the toast.
        location.setOnce(true);
        location.setiLocation(l -> {
        });
        location.start();
        // Each poll advances the main looper's clock by one second so delayed callbacks fire, and
        // polling ends once the failure toast is the latest.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return "获取位置失败".equals(ShadowToast.getTextOfLatestToast());
        });
        location.stop();
    }
}
