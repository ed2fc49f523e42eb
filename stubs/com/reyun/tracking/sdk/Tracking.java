/*
 * Stand-in for the ad tracking service's SDK (not available here). It was never started with an
 * app key, so it knows no device id.
 */
package com.reyun.tracking.sdk;

public class Tracking {

    public static String getDeviceId() {
        return null;
    }
}
