package com.fenledor.mobile.dialog.callback;

/**
 * The auto-login dialog's two ends: the user switches account, or its time runs out.
 */
public interface ZwSwiAccountCallBack {
    /**
     * Called instead of timeOutLogin when the user switches account.
     */
    void swiAccount();

    void timeOutLogin();
}
