package com.fenledor.mobile.utils;

/**
 * The phone maker's advertising ids, or their failure.
 */
public interface AppIdsUpdater {
    /**
     * Implementers must match these method names exactly as spelled.
     */
    void OnIdsAvalid(String oaid, String vaid, String aaid);

    void onFailed();
}
