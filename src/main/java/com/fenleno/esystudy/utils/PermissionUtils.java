/*
 * Runtime-permission helper built on static state that init() sets: the application context used
 * for checks and the settings screen, and a weakly held activity used for prompts. A call chain
 * permission(...).callback(...).request() either answers at once or adds a headless
 * PermissionFragment, and the fragment's result hands control back to answer(). answer() decides
 * by checking every permission again rather than reading the grant array. init() must run before
 * any other call, because isGranted, request and openAppSettings all read the static fields.
 */
package com.fenleno.esystudy.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * Permission checks against the context given to init(). request() shows the system prompt
 * through the activity given to init() and answers onGranted or onDenied once the user has
 * chosen; on denial the caller sends the user to the app settings (openAppSettings).
 */
public class PermissionUtils {
    private static Context context;
    /**
     * Weak so the helper does not keep a closed activity alive; when it has been collected,
     * request() answers without prompting.
     */
    private static WeakReference<FragmentActivity> host;
    private final String[] permissions;
    /**
     * Must be set before request(), because both answer paths call it without a null check.
     */
    private SimpleCallback callback;

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    private PermissionUtils(String... permissions) {
        this.permissions = permissions;
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        // Only a FragmentActivity can host the prompt; any other context stores a null referent,
        // so every later request answers straight from the current grants.
        host = new WeakReference<>(ctx instanceof FragmentActivity ? (FragmentActivity) ctx : null);
    }

    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            // Returns false at the first permission not granted; with no permissions given, the
            // loop is skipped and the result is true.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(SimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        FragmentActivity activity = host.get();
        // If everything is already granted, there is no live host, or the host is finishing, no
        // prompt is shown and the callback fires synchronously.
        if (isGranted(permissions) || activity == null || activity.isFinishing()) {
            answer();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.request = this;
        // commitNow attaches the fragment immediately, so requestPermissions on the next line runs
        // on an added fragment.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
        // Request code 1 is fixed; onRequestPermissionsResult ignores the code, the permissions
        // and the results it receives.
        fragment.requestPermissions(permissions, 1);
    }

    private void answer() {
        // A fresh check decides the outcome, so a set that is only partly granted, for example one
        // of two, counts as denied.
        if (isGranted(permissions)) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    /** Headless fragment that receives the prompt's answer. */
    public static class PermissionFragment extends Fragment {
        private PermissionUtils request;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The fragment removes itself before answering, so each prompt leaves no fragment
            // behind.
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (request != null) {
                request.answer();
            }
        }
    }

    public static void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
