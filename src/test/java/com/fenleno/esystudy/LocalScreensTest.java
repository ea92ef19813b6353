/*
 * Robolectric tests cover screens that work without the server: the first-run policy dialog and
 * its links, main tab switching, back-to-exit, home entries and course lists. They also cover the
 * pay gate, which is driven by the SPUtil keys command and pay_status. Tests save those keys
 * before clicking, then assertOpens reads the next started intent and checks its target class and
 * extras. The click helpers idle the main looper so starts posted by listeners are recorded before
 * they are read.
 */
package com.fenleno.esystudy;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenleno.esystudy.activitys.CourseActivity;
import com.fenleno.esystudy.activitys.GuidanceActivity;
import com.fenleno.esystudy.activitys.PayActivity;
import com.fenleno.esystudy.activitys.PrivacyActivity;
import com.fenleno.esystudy.activitys.VideoActivity;
import com.fenleno.esystudy.activitys.login.LoginActivity;
import com.fenleno.esystudy.fragments.BaseFragment;
import com.fenleno.esystudy.fragments.HomeFragment;
import com.fenleno.esystudy.fragments.MineFragment;
import com.fenleno.esystudy.fragments.ShareFragment;
import com.fenleno.esystudy.fragments.VideoFragment;
import com.xinhongdian.lib_base.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3-6: policy dialog, main tabs, home entries and courses with the pay gate. */
@RunWith(RobolectricTestRunner.class)
public class LocalScreensTest {
    private Application app;

    @Before
    public void setUp() {
        // No server is started here; every screen under test is checked without network answers.
        app = TestSupport.app();
    }

    private Intent next() {
        // Idles so that posted starts are recorded, then removes and returns one started intent,
        // or null when none was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Extras come as key/value pairs and are compared through String.valueOf, so ("TYPE", "1")
     * passes whether TYPE was put as "1" or as 1. An odd number of extras throws
     * ArrayIndexOutOfBoundsException, and a missing start throws NullPointerException.
     */
    private void assertOpens(Class<?> cls, String... extras) {
        Intent intent = next();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], String.valueOf(intent.getExtras().get(extras[i])));
        }
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles so the click's posted work, such as a fragment commit or an activity start, runs
        // before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike the helper in the article tests, this one does not idle after clicking; callers rely
     * on assertOpens, whose next() idles first.
     */
    private static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Keeps only BaseFragment instances, in the order the manager lists them, so index 0 is the
     * first tab added.
     */
    private static List<Fragment> tabs(MainActivity main) {
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment) tabs.add(f);
        }
        return tabs;
    }

    @Test
    public void policyDialogShowsOnFirstRunUntilAgreedAndItsLinksOpenThePages() {
        // The guidance start button leads to MainActivity, and on this first run the policy dialog
        // appears.
        Robolectric.buildActivity(GuidanceActivity.class).setup().get().findViewById(R.id.start_click).performClick();
        Robolectric.buildActivity(MainActivity.class, next()).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        TextView content = dialog.findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        // The text must carry exactly two clickable spans, each covering a title in book-title
        // brackets.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] titles = {"用户协议", "隐私政策"};
        String[] pages = {"agreement.html", "policy.html"};
        for (int i = 0; i < 2; i++) {
            assertEquals("《" + titles[i] + "》",
                    text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // Each link is also coloured blue.
            assertEquals(1, text.getSpans(text.getSpanStart(links[i]), text.getSpanEnd(links[i]),
                    ForegroundColorSpan.class).length);
            // Clicking link i starts PrivacyActivity with type i: 0 for the agreement page and 1
            // for the policy page. Each loads its html file from assets and finishes on back.
            links[i].onClick(content);
            Intent intent = next();
            assertEquals(i, intent.getIntExtra("type", -1));
            PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.tv_nav_title)).getText().toString());
            assertEquals("file:///android_asset/" + pages[i],
                    shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
            page.findViewById(R.id.iv_nav_back).performClick();
            assertTrue(page.isFinishing());
        }

        // Declining only dismisses the dialog, so a new MainActivity shows the dialog again.
        dialog.findViewById(R.id.no_click).performClick();
        assertFalse(dialog.isShowing());
        Robolectric.buildActivity(MainActivity.class).setup();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok_click).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing stores "1" under one_key; the next MainActivity shows no new dialog, so the
        // latest dialog is still this one.
        assertEquals("1", SPUtil.getString(app, "one", "one_key"));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void tabsKeepOneFragmentEachMineNeedsLoginAndBackTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Built directly, with no guidance step, MainActivity shows no policy dialog.
        assertNull(ShadowDialog.getLatestDialog());
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.main_frg);
        assertTrue(home instanceof HomeFragment);
        int[] tabs = {R.id.video_rb, R.id.share_rb, R.id.home_rb, R.id.video_rb};
        Class<?>[] shown = {VideoFragment.class, ShareFragment.class, HomeFragment.class, VideoFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            // After each click only the tapped tab's fragment is visible.
            for (Fragment f : tabs(main)) assertEquals(f.getClass() == shown[i], f.isVisible());
        }
        // Revisiting the video tab reuses its fragment, so three tabs leave three fragments, with
        // home still first.
        assertEquals(3, tabs(main).size());
        assertSame(home, tabs(main).get(0));

        // Without a token the mine tab opens login, switches the radio back to home, and adds no
        // MineFragment.
        click(main, R.id.mine_rb);
        assertOpens(LoginActivity.class);
        assertTrue(((RadioButton) main.findViewById(R.id.home_rb)).isChecked());
        assertTrue(home.isVisible());
        for (Fragment f : tabs(main)) assertFalse(f instanceof MineFragment);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows a toast and keeps the activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Once 3.1 s have passed, the window has closed, so the next press counts as a first press
        // again. The press right after it, inside the window, finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeEntriesOpenCoursesAndVideosOrPayWhenTheGateIsShut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The four cards open CourseActivity with TYPE 1 to 4 in order.
        int[] cards = {R.id.item1Click, R.id.item2Click, R.id.item3Click, R.id.item4Click};
        for (int i = 0; i < cards.length; i++) {
            click(main, cards[i]);
            assertOpens(CourseActivity.class, "TYPE", String.valueOf(i + 1));
        }
        // Each featured card and its Ln counterpart open the same course id.
        int[] featured = {R.id.item5Click, R.id.item5LnClick, R.id.item6Click, R.id.item6LnClick,
                R.id.item7Click, R.id.item7LnClick};
        String[] featuredIds = {"312", "312", "313", "313", "321", "321"};
        String[] rowIds = {"325", "324", "320", "316"};
        RecyclerView rows = TestSupport.recreateView(main.getSupportFragmentManager()
                .findFragmentById(R.id.main_frg)).findViewById(R.id.recyclerView);
        assertEquals(4, rows.getAdapter().getItemCount());
        // command/pay pairs: only "1"/"0" shuts the gate.
        String[][] states = {{"0", "0"}, {"1", "1"}, {"1", "0"}};
        for (String[] state : states) {
            SPUtil.save(app, "command", "command_key", state[0]);
            SPUtil.save(app, "pay_status", "pay_status_key", state[1]);
            // For example, {"0","0"} and {"1","1"} open the video, while {"1","0"} sends every
            // entry to PayActivity.
            boolean pay = state[0].equals("1") && state[1].equals("0");
            for (int i = 0; i < featured.length; i++) {
                click(main, featured[i]);
                if (pay) assertOpens(PayActivity.class);
                else assertOpens(VideoActivity.class, "broatcastId", featuredIds[i], "urlId", "0");
            }
            for (int i = 0; i < rowIds.length; i++) {
                clickRow(rows, i);
                if (pay) assertOpens(PayActivity.class);
                else assertOpens(VideoActivity.class, "broatcastId", rowIds[i], "urlId", "0");
            }
        }
    }

    @Test
    public void courseListsFiveLessonsPerTypeAndTodayItemsWithTheSameGate() {
        String[] titles = {"入门精选", "进阶精选", "数据库精选", "实战精选"};
        String[] playIds = {"304", "305", "308", "309"};
        String[] todayIds = {"310", "311", "316"};
        for (int t = 0; t < 4; t++) {
            Intent intent = new Intent(app, CourseActivity.class).putExtra("TYPE", String.valueOf(t + 1));
            CourseActivity course = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
            assertEquals(titles[t], ((TextView) course.findViewById(R.id.titleTv2)).getText().toString());
            RecyclerView lessons = course.findViewById(R.id.courseRecyclerView);
            // Every type lists five lessons. The last row, position 4, opens the type's course
            // with urlId "4", so the row position is passed as the episode.
            assertEquals(5, lessons.getAdapter().getItemCount());
            clickRow(lessons, 4);
            assertOpens(VideoActivity.class, "broatcastId", playIds[t], "urlId", "4");
        }
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class,
                new Intent(app, CourseActivity.class).putExtra("TYPE", "2")).setup().get();
        // The type-2 course also shows three today items, each opening its own course at episode
        // 0.
        RecyclerView today = course.findViewById(R.id.topRecyclerView);
        for (int i = 0; i < 3; i++) {
            clickRow(today, i);
            assertOpens(VideoActivity.class, "broatcastId", todayIds[i], "urlId", "0");
        }
        // With command "1" and pay_status never stored, the gate treats the user as unpaid, so
        // both lists lead to PayActivity.
        SPUtil.save(app, "command", "command_key", "1");
        clickRow(today, 0);
        assertOpens(PayActivity.class);
        clickRow((RecyclerView) course.findViewById(R.id.courseRecyclerView), 1);
        assertOpens(PayActivity.class);

        // A TYPE outside 1 to 4 shows an empty lesson list and still closes through its back
        // button.
        CourseActivity unknown = Robolectric.buildActivity(CourseActivity.class,
                new Intent(app, CourseActivity.class).putExtra("TYPE", "5")).setup().get();
        assertEquals(0, ((RecyclerView) unknown.findViewById(R.id.courseRecyclerView)).getAdapter().getItemCount());
        unknown.findViewById(R.id.backClick).performClick();
        assertTrue(unknown.isFinishing());
    }
}
