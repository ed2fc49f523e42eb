/*
 * Dialog whose getLayoutId returns null and whose initView sets up no views.
 */
package com.fenledor.mobile.dialog;

import android.view.View;

import com.fenledor.mobile.base.ZwBaseDialogFragment;

/**
 * description: 攻略
 */
public class ZwStrategyDialog extends ZwBaseDialogFragment {

    @Override
    public String getLayoutId() {
        return null;
    }

    @Override
    public void initView(View view) {

    }
}
