/*
 * Shows a full-screen loading dialog with a message, inflated from layout and style resources
 * looked up by name. There are two variants. The static methods keep the last dialog in one shared
 * static field, so cancelDialogForLoading cancels only the most recent one. The instance methods
 * keep a dialog per object, so a caller must hold the same instance to cancel it.
 */
package com.fenledor.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenledor.mobile.utils.ZwUtils;

public class ZWLoadingDialog {
    /**
     * Shared by every caller of the static methods; showing again overwrites it without closing
     * the earlier dialog, after which that earlier dialog can no longer be cancelled through this
     * class.
     */
    private static Dialog mLoadingDialog;
    private Dialog mCustomLoadingDialog;

    public static Dialog showDialogForLoading(Activity activity, String msg, boolean cancelable) {
        View v = LayoutInflater.from(activity).inflate(ZwUtils.addRInfo("layout", "fenledor_dialog_loading"), null);
        TextView textView = v.findViewById(ZwUtils.addRInfo("id", "fenledor_tv_loadview_msg"));
        textView.setText(msg);
        mLoadingDialog = new Dialog(activity, ZwUtils.addRInfo("style", "fenledor_CustomDialog"));
        mLoadingDialog.setCancelable(cancelable);
        // Touches outside never close it; only the back key can, and only when cancelable is true.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(v, new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    public static Dialog showDialogForLoading(Activity activity) {
        View v = LayoutInflater.from(activity).inflate(ZwUtils.addRInfo("layout", "fenledor_dialog_loading"), null);
        TextView textView = v.findViewById(ZwUtils.addRInfo("id", "fenledor_tv_loadview_msg"));
        textView.setText("加载中...");
        mLoadingDialog = new Dialog(activity, ZwUtils.addRInfo("style", "fenledor_CustomDialog"));
        // This variant is always cancelable by the back key.
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(v, new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        mLoadingDialog.show();
        return mLoadingDialog;
    }


    public static void cancelDialogForLoading() {
        // Does nothing if no static dialog has been shown yet.
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
        }
    }

    /**
     * 显示等待窗口
     *
     * @param activity
     * @return Dialog
     */
    public Dialog showCustomDialogForLoading(Activity activity) {
        initCustomDiaLoading(activity, "加载中...");
        return mCustomLoadingDialog;
    }

    /**
     * 显示等待窗口
     *
     * @param activity
     * @param msg      提示信息
     * @return Dialog
     */
    public Dialog showCustomDialogForLoading(Activity activity, String msg) {
        initCustomDiaLoading(activity, msg);
        return mCustomLoadingDialog;
    }

    private void initCustomDiaLoading(Activity activity, String msg) {
        View v = LayoutInflater.from(activity).inflate(ZwUtils.addRInfo("layout", "fenledor_dialog_loading"), null);
        TextView textView = v.findViewById(ZwUtils.addRInfo("id", "fenledor_tv_loadview_msg"));
        textView.setText(msg);
        mCustomLoadingDialog = new Dialog(activity, ZwUtils.addRInfo("style", "fenledor_CustomDialog"));
        mCustomLoadingDialog.setCancelable(true);
        mCustomLoadingDialog.setCanceledOnTouchOutside(false);
        // Uses the normal application window type, so the dialog is shown in the activity's own
        // window stack.
        mCustomLoadingDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        mCustomLoadingDialog.setContentView(v, new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        mCustomLoadingDialog.show();
    }


    public void cancelCustomDialogForLoading() {
        // Cancels only the dialog created by this instance; the static one is left untouched.
        if (mCustomLoadingDialog != null) {
            mCustomLoadingDialog.cancel();
        }
    }
}
