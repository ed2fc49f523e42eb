package com.fenledor.zwh5sdk;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenledor.stubs.ZwStubServer;
import com.ttxyxyl.game.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would, under Robolectric against the stand-in server, and prints the
 * H5 page the WebView loads: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * The order must match the two grant results that permissionsAreAskedBeforeInit passes back.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Launches the app with its permissions granted and waits for its WebView; null when init failed. */
    static WebView launch() throws Exception {
        // Permissions are granted before the activity is created, so launch needs no permission
        // answer.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return web(Robolectric.setupActivity(MainActivity.class));
    }

    /**
     * This polls up to 200 × 25 ms = 5 s, idling the main looper so posted init callbacks run. An
     * empty container at the end gives null.
     */
    static WebView web(MainActivity activity) throws Exception {
        ViewGroup web = activity.findViewById(R.id.cl_add_web);
        for (int i = 0; i < 200 && web.getChildCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return web.getChildCount() == 0 ? null : (WebView) web.getChildAt(0);
    }

    @Test
    public void start() throws Exception {
        // This also points fenledor.sdk.url at the server before the app starts.
        ZwStubServer.start();
        WebView webView = launch();
        System.out.println(webView == null ? "SDK init failed: the screen stays empty"
                : "WebView loads: " + shadowOf(webView).getLastLoadedUrl());
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        // The process exit code is 1 on any failure, for use from exec:java.
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
