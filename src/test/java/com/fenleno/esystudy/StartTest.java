/*
 * Runs SplashActivity and GuidanceActivity under Robolectric against the stub server that
 * TestSupport starts, and checks which activity each screen opens next. Each test builds an
 * activity with setup() and then reads the intent it started through TestSupport.nextStarted(),
 * which keeps running the main looper until the countdown and the server's answer have been
 * handled. setUp grants storage permissions before each test. Whatever the first splash stores in
 * the test's Application is still there when a second splash is built in the same test, and that
 * is how the later-run path is reached.
 */
package com.fenleno.esystudy;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.fenleno.esystudy.activitys.GuidanceActivity;
import com.fenleno.esystudy.activitys.SplashActivity;
import com.fenleno.esystudy.managers.AppStatusManager;
import com.fenleno.esystudy.utils.ServerJudge;
import com.xinhongdian.lib_base.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1 (splash: switch answer, countdown, first or later run) and job 2 (guidance). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // startServer starts the process only once per JVM and sets api.host, so the splash's
        // switch request reaches the stub before any activity is built.
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Because both permissions are granted up front, the first test's splash goes on without a
        // prompt; the denial test takes write access away again.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void firstRunShowsGuidanceThenLaterRunsGoStraightToMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Fails with an AssertionError if no activity is started within 15 seconds of looper time
        // steps of 500 ms each.
        Intent next = TestSupport.nextStarted();
        assertEquals(GuidanceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The server's switch answer is stored; with mi_status "0" and no newer version no ad shows.
        assertEquals("0", ServerJudge.INSTANCE.getComStatus(app));
        assertEquals("2", ServerJudge.INSTANCE.getVersion(app));
        assertEquals(View.GONE, splash.findViewById(R.id.splash_container).getVisibility());

        // This splash sees what the first one stored, so it skips guidance.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void storagePromptDeniedOpensSettingsGrantedGoesOn() {
        // Only write is denied, and read stays granted from setUp; that is enough for the splash
        // to ask.
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits for the request, removes the prompt's own intent from the queue, then replies
        // DENIED for every permission asked.
        TestSupport.answerPermissions(splash, false);
        Intent next = TestSupport.nextStarted();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("请允许权限", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // A fresh splash asks again; granting makes answerPermissions also grant in the shadow
        // app, and the flow continues as on a first run.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.answerPermissions(splash, true);
        assertEquals(GuidanceActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void guidanceArmsThePolicyDialogAndOpensMain() {
        // Guidance is built here without the splash, which would otherwise leave the status
        // normal.
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);
        GuidanceActivity guidance = Robolectric.buildActivity(GuidanceActivity.class).setup().get();
        // Creating the guidance screen alone stores "0" under one_key in the "one" preferences.
        assertEquals("0", SPUtil.getString(app, "one", "one_key"));
        guidance.findViewById(R.id.start_click).performClick();
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(guidance.isFinishing());
    }
}
