package com.fenleno.esystudy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.robolectric.Shadows;
import com.fenleno.esystudy.managers.AppStatusManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Starts the stub API server (stubs/server) once per test JVM, points the app's host at it, and
 * waits for answers that arrive on the main looper.
 */
public final class TestSupport {
    private static String host;
    private static Process server;
    private static final StringBuilder console = new StringBuilder();

    private TestSupport() {
    }

    /**
     * This test's Application, with AppStatusManager (a static singleton that would keep an earlier
     * test's Application) bound to it and in the normal state the splash leaves it in.
     */
    public static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        AppStatusManager.mAppStatusManager = null;
        AppStatusManager.init(app);
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);
        return app;
    }

    /** Starts the server unless the api.host setting already names one, and returns the host. */
    public static synchronized String startServer() throws Exception {
        if (host == null && System.getProperty("api.host") != null) {
            host = System.getProperty("api.host");
        }
        if (host == null) {
            String source = System.getProperty("stub.server", "stubs/server/src/StubServer.java");
            File java = new File(System.getProperty("java.home"), "bin/java");
            server = new ProcessBuilder(java.getPath(), source, "0").redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = out.readLine()) != null && !line.startsWith("STUB SERVER LISTENING")) {
            }
            if (line == null) throw new IllegalStateException("stub server did not start");
            host = "http://127.0.0.1:" + line.substring(line.lastIndexOf(' ') + 1).trim();
            Thread reader = new Thread(() -> {
                try {
                    String l;
                    while ((l = out.readLine()) != null) {
                        synchronized (console) {
                            console.append(l).append('\n');
                        }
                    }
                } catch (Exception ignored) {
                }
            });
            reader.setDaemon(true);
            reader.start();
            Process started = server;
            Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        }
        System.setProperty("api.host", host);
        return host;
    }

    /** The last SMS code the server printed for this mobile, waiting for it to appear. */
    public static String smsCode(String mobile) {
        String prefix = "SMS code for " + mobile + ": ";
        String[] code = new String[1];
        waitFor(() -> {
            synchronized (console) {
                int at = console.lastIndexOf(prefix);
                if (at < 0) return false;
                code[0] = console.substring(at + prefix.length(), at + prefix.length() + 6);
                return true;
            }
        });
        return code[0];
    }

    /** Runs the main looper until the condition holds; network answers are posted there. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the next activity the app starts, letting the main looper's clock run on. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /** Waits for the activity's permission prompt and answers it as a person would. */
    public static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        waitFor(() -> shadow.getLastRequestedPermission() != null);
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The prompt is itself a started activity: take it off the queue.
        Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        if (grant) Shadows.shadowOf(activity.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode, asked, results);
    }

    /** Destroys and creates the fragment's view again on the same instance, as a pager does. */
    public static View recreateView(Fragment fragment) {
        fragment.requireFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.requireFragmentManager().beginTransaction().attach(fragment).commitNow();
        return fragment.requireView();
    }

    /** Draws the activity's window into a PNG under the build folder. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        root.jumpDrawablesToCurrentState();
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
