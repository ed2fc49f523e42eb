package com.fenledor.zwh5sdk;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.fenledor.stubs.ZwStubServer;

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

    @Test
    public void start() throws Exception {
        ZwStubServer.start();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        android.webkit.WebView webView = null;
        for (int i = 0; i < 200 && webView == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            android.view.ViewGroup web = activity.findViewById(com.ttxyxyl.game.R.id.cl_add_web);
            webView = web.getChildCount() > 0 ? (android.webkit.WebView) web.getChildAt(0) : null;
        }
        System.out.println(webView == null ? "SDK init failed: the screen stays empty"
                : "WebView loads: " + shadowOf(webView).getLastLoadedUrl());
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
