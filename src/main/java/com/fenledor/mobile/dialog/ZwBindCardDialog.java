/*
 * Collects a real name and an ID card number and submits them through LoginImplAPI.bindingCard for
 * the user held in ZwBaseInfo.gUser. On success it lifts the login restriction and updates the
 * user's age. For users under 18 it then restarts HandlerThreadUtils with gUser.getCheck_ts() when
 * the server turns on either the count or the night limit. The back key is consumed, and some
 * force_bind values hide the close button.
 */
package com.fenledor.mobile.dialog;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.entity.CardBean;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.utils.HandlerThreadUtils;
import com.fenledor.mobile.utils.ZwUtils;

public class ZwBindCardDialog extends ZwBaseDialogFragment implements View.OnClickListener {


    private ImageView fenledor_iv_card_close;
    private EditText fenledor_et_card_name;
    private EditText fenledor_et_card_number;
    private Button fenledor_btn_binding_card;

    @Override
    public void initView(View v) {
        fenledor_iv_card_close = v.findViewById(ZwUtils.addRInfo("id", "fenledor_iv_card_close"));
        // Values 1 and 3 hide the close button; any other value leaves it visible.
        if (ZwBaseInfo.gUser.getForce_bind() == 3 || ZwBaseInfo.gUser.getForce_bind() == 1) {
            fenledor_iv_card_close.setVisibility(View.GONE);
        }
        fenledor_iv_card_close.setOnClickListener(this);
        fenledor_et_card_name = v.findViewById(ZwUtils.addRInfo("id", "fenledor_et_card_name"));
        fenledor_et_card_number = v.findViewById(ZwUtils.addRInfo("id", "fenledor_et_card_number"));
        fenledor_btn_binding_card = v.findViewById(ZwUtils.addRInfo("id", "fenledor_iv_bind_card"));
        fenledor_btn_binding_card.setOnClickListener(this);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key consumes it, so back never closes this dialog;
                // other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == fenledor_iv_card_close) {
            // When login is restricted, closing without binding opens the login dialog before this
            // one is dismissed.
            if (ZwBaseInfo.restricted_login) {
                ZwLoginDialog loginDialog = new ZwLoginDialog();
                FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                transaction.add(loginDialog, "ZwLoginDialog");
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
            dismiss();
        } else if (v == fenledor_btn_binding_card) {

            String name = fenledor_et_card_name.getText().toString().trim();
            String number = fenledor_et_card_number.getText().toString().trim();
            // Both fields are trimmed first, so input of only spaces counts as empty and no
            // request is sent.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number)) {
                ToastUtil.showShort(getActivity(), "姓名或者身份证号码不能为空");
                return;
            }
            bindCard(name, number);
        }
    }

    private void bindCard(String name, String id_card) {
        ZWLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.bindingCard(ZwBaseInfo.gUser.getUser_id(), name, id_card, new ZwHttpCallback<CardBean>() {
            @Override
            public void onSuccess(CardBean bean) {
                ZWLoadingDialog.cancelDialogForLoading();
                if (bean.getCode() == 200) {
                    // 释放登录限制
                    ZwSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ZwBaseInfo.restricted_login = false;
                        }
                    });
                    // Pending callbacks of the shared handler thread are removed before a new run
                    // may be started below with the updated user data.
                    HandlerThreadUtils.getInstance().removeCallbacks();
                    ZwBaseInfo.gUser.setAge(bean.getData().getAge());
                    ToastUtil.showShort(getActivity(), "绑定身份证成功");
                    // A restart needs at least one of the two server switches set to 1 and an age
                    // below 18. For example, age 17 with count_open 1 restarts, while age 18 never
                    // does.
                    if ((bean.getData().getCount_open() == 1 || bean.getData().getNight_open_sign_out() == 1) && bean.getData().getAge() < 18) {
                        ZwBaseInfo.gUser.setMsg(bean.getData().getMsg());
                        ZwBaseInfo.gUser.setSign_out_msg(bean.getData().getSign_out_msg());
                        HandlerThreadUtils.getInstance().startThread(getActivity(), ZwBaseInfo.gUser.getCheck_ts());
                    }
                    dismiss();
                } else {
                    ToastUtil.showShort(getActivity(), bean.getMessage());
                }
            }

            @Override
            public void onFailed(String message) {
                ZWLoadingDialog.cancelDialogForLoading();
                ToastUtil.showShort(getActivity(), message);
            }
        });

    }


    public String getLayoutId() {
        return "fenledor_dialog_binding_card";
    }
}
