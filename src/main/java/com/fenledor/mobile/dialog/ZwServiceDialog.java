/*
 * Customer-service dialog that only supplies its layout name; initView adds no listeners or data.
 */
package com.fenledor.mobile.dialog;

import android.view.View;

import com.fenledor.mobile.base.ZwBaseDialogFragment;

/**
 * description: 客服
 */
public class ZwServiceDialog extends ZwBaseDialogFragment {


    @Override
    public void initView(View view) {


    }

    @Override
    public String getLayoutId() {
        return "fenledor_dialog_customer_service";
    }
}
