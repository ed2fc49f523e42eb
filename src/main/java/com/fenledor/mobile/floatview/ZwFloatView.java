/*
 * Singleton that keeps at most one service button attached to an Activity's content. Showing first
 * removes any existing button, then adds a new one at the start edge, vertically centred; tapping
 * it opens ZwServiceDialog. onDestroyFloatView detaches the button and drops the reference.
 */
package com.fenledor.mobile.floatview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.fenledor.mobile.dialog.ZwServiceDialog;
import com.fenledor.mobile.utils.ZwUtils;

/**
 * The small button over the game while a user is signed in; it opens customer service.
 */
public class ZwFloatView {
    private static ZwFloatView instance;
    private Button floatButton;

    public static ZwFloatView getInstance() {
        if (instance == null) {
            instance = new ZwFloatView();
        }
        return instance;
    }

    public void showFloatView(final Activity activity) {
        // Removing first keeps repeated calls, even with a different Activity, from stacking
        // buttons.
        onDestroyFloatView();
        floatButton = new Button(activity);
        floatButton.setText("客服");
        floatButton.setTextColor(Color.WHITE);
        floatButton.setBackgroundResource(ZwUtils.addRInfo("drawable", "fenledor_btn_bg"));
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the fragment manager of the captured activity, so the dialog opens over the
                // activity the button was added to.
                new ZwServiceDialog().show(activity.getFragmentManager(), "ZwServiceDialog");
            }
        });
        activity.addContentView(floatButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void onDestroyFloatView() {
        // A button that was never attached, or was already removed, has no parent and is simply
        // dropped.
        if (floatButton != null && floatButton.getParent() != null) {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
        }
        floatButton = null;
    }
}
