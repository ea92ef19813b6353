package com.fenleno.esystudy;

import android.app.Activity;
import android.content.Intent;

import com.fenleno.esystudy.activitys.GuidanceActivity;
import com.fenleno.esystudy.activitys.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the app as a device does (the Application, then the
 * manifest's launcher activity), follows each screen it opens until MainActivity shows, and
 * writes a PNG of each screen under target/screens. A person's part: granting the storage
 * permission at its prompt and tapping the guide's start button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.answerPermissions(screen, true);
        while (true) {
            System.out.println("Screen: " + screen.getClass().getSimpleName() + " -> "
                    + TestSupport.screenshot(screen, screen.getClass().getSimpleName()));
            if (screen instanceof MainActivity) return;
            if (screen instanceof GuidanceActivity) screen.findViewById(R.id.start_click).performClick();
            Intent next = TestSupport.nextStarted();
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
    }
}
