/*
 * Shows a welcome message with the saved account name while a short countdown runs, then dismisses
 * itself and reports a timeout login to the callback. The user can instead press the switch
 * button. That stops the countdown, turns off the stored auto-login preference and asks the
 * callback to switch accounts. A Timer thread posts ticks to a Handler, which does the counting
 * and the dismissal.
 */
package com.fenledor.mobile.dialog;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.dialog.callback.ZwSwiAccountCallBack;
import com.fenledor.mobile.utils.ZwUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ZwAutoLoginDialog extends ZwBaseDialogFragment implements View.OnClickListener {
    private ZwSwiAccountCallBack callBack;

    private TextView fenledor_tv_account_text;
    private Button fenledor_btn_switch_account;

    private String name;
    private Timer mTimer;
    private TimerTask mTask;
    /**
     * Remaining time in milliseconds, reduced by 1000 on each tick.
     */
    private long duration = 2000;


    public ZwAutoLoginDialog() {
    }

    public ZwAutoLoginDialog(ZwSwiAccountCallBack callBack, String name) {
        this.name = name;
        this.callBack = callBack;
    }

    @Override
    public void initView(View v) {
        fenledor_tv_account_text = v.findViewById(ZwUtils.addRInfo("id", "fenledor_tv_loading_text"));
        fenledor_tv_account_text.setText("欢迎归来 " + name + "登录中");
        fenledor_btn_switch_account = v.findViewById(ZwUtils.addRInfo("id", "fenledor_btn_swi_account"));
        fenledor_btn_switch_account.setVisibility(View.VISIBLE);
        fenledor_btn_switch_account.setOnClickListener(this);
        startTimer();
    }

    private void startTimer() {
        mTimer = new Timer();
        // 创建定时器调用的任务类
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        // Ticks start at once and repeat each second. With 2000 the value goes 1000, 0, then
        // -1000, so the timeout fires on the third tick, about two seconds after start.
        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * Created along with the fragment, so its messages run on the looper of the thread that
     * constructed it rather than on the Timer thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            duration = duration - 1000;
            if (duration < 0) {
                stopTimer();
                dismissAllowingStateLoss();
                callBack.timeOutLogin();
            }
        }
    };

    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    /**
     * Stopping the timer and clearing queued ticks here keeps a late tick from dismissing a
     * destroyed view or calling the callback.
     */
    @Override
    public void onDestroyView() {
        stopTimer();
        mHandler.removeMessages(1);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Landscape gets half the screen width and portrait 80 percent; the height is always the
        // full screen height.
        if (dm.widthPixels > dm.heightPixels) {
            Window window = getDialog().getWindow();
            window.setLayout((int) (dm.widthPixels * 0.5), dm.heightPixels);
        } else {
            Window window = getDialog().getWindow();
            window.setLayout((int) (dm.widthPixels * 0.8), dm.heightPixels);
        }
    }

    @Override
    public void onClick(View v) {
        stopTimer();
        ZwUtils.setSharePreferences(getActivity(), "fenledor_auto_login", false);
        callBack.swiAccount();
        dismiss();
    }

    public String getLayoutId() {
        return "fenledor_dialog_auto_login";
    }
}
