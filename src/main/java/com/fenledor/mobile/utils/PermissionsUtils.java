/*
 * requestPermission stores the callback and asks only for the permissions not yet granted. When
 * none are missing, it reports pass at once. Otherwise the activity must forward its permission
 * result to onRequestPermissionsResult, which reports forbit if any grant is missing and pass if
 * all are granted.
 */
package com.fenledor.mobile.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions not yet granted and reports all granted or any refused.
 */
public class PermissionsUtils {
    /**
     * Only results carrying this code are handled; other permission requests from the activity are
     * ignored.
     */
    private static final int REQUEST_CODE = 100;
    private static PermissionsUtils instance;
    /**
     * One callback for the shared instance; a new request replaces the previous one.
     */
    private IPermissionsResult result;

    public static PermissionsUtils getInstance() {
        if (instance == null) {
            instance = new PermissionsUtils();
        }
        return instance;
    }

    public void requestPermission(Activity activity, String[] permissions, IPermissionsResult result) {
        this.result = result;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When everything is already granted, no system dialog appears and passPermissons runs
        // synchronously.
        if (missing.isEmpty()) {
            result.passPermissons();
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Ignored when the code differs, or when no request has ever stored a callback.
        if (requestCode != REQUEST_CODE || result == null) {
            return;
        }
        // An empty result array, as returned for an interrupted request, is treated as one denial,
        // so forbitPermissons runs.
        for (int grant : grantResults.length == 0 ? new int[]{PackageManager.PERMISSION_DENIED} : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                result.forbitPermissons();
                return;
            }
        }
        result.passPermissons();
    }

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }
}
