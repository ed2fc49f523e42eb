package com.fenledor.mobile.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Keeps the SMS code button disabled, showing the seconds left, until a new code may be asked.
 */
public class CodeCountDownUtils extends CountDownTimer {
    private final Button button;

    public CodeCountDownUtils(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Disabled on every tick, so restarting mid-countdown keeps the button locked.
        button.setEnabled(false);
        // Whole seconds, rounded down: 59,400 ms left shows 59.
        button.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        // Enabled again only here. cancel() does not call onFinish, so it leaves the button
        // disabled.
        button.setEnabled(true);
        button.setText("获取验证码");
    }
}
