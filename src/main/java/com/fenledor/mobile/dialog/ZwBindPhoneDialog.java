/*
 * Binds a phone number to the current user in two steps: request a code for the number, then
 * submit the number and code through LoginImplAPI.bindingPhone. A successful code request starts a
 * 60 second countdown on the code button. Closing the dialog and binding successfully both go
 * through checkBindCard, which may open the ID card dialog next. The back key is consumed and
 * never closes this dialog.
 */
package com.fenledor.mobile.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.entity.BaseResponse;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.utils.CodeCountDownUtils;
import com.fenledor.mobile.utils.ZwUtils;

public class ZwBindPhoneDialog extends ZwBaseDialogFragment implements View.OnClickListener {

    private ImageView fenledor_iv_close;

    private EditText fenledor_et_phone;
    private EditText fenledor_et_code;
    private Button fenledor_btn_getCode;
    private Button fenledor_btn_bindPhone;
    private String mPhone;

    /**
     * Created on the first successful code request and reused afterwards, so later requests
     * restart the same countdown.
     */
    protected CodeCountDownUtils mCodeCountDown;

    @Override
    public void initView(View v) {
        fenledor_iv_close = v.findViewById(ZwUtils.addRInfo("id", "fenledor_iv_bind_phone_close"));
        fenledor_iv_close.setOnClickListener(this);
        fenledor_et_phone = v.findViewById(ZwUtils.addRInfo("id", "fenledor_et_bind_phone_name"));
        fenledor_et_code = v.findViewById(ZwUtils.addRInfo("id", "fenledor_et_bind_phone_code"));
        fenledor_btn_getCode = v.findViewById(ZwUtils.addRInfo("id", "fenledor_btn_bind_phone_security"));
        fenledor_btn_getCode.setOnClickListener(this);
        fenledor_btn_bindPhone = v.findViewById(ZwUtils.addRInfo("id", "fenledor_iv_bind_phone"));
        fenledor_btn_bindPhone.setOnClickListener(this);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed, so it never closes this dialog; other keys are passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == fenledor_iv_close) {
            checkBindCard();
        } else if (v == fenledor_btn_getCode) {
            // bindPhone reads the field again later, so the number that gets bound is whatever is
            // typed at bind time, not the number the code was requested for.
            mPhone = fenledor_et_phone.getText().toString().trim();
            if (TextUtils.isEmpty(mPhone)) {
                ToastUtil.showShort(getActivity(), "手机号码不能为空");
                return;
            }
            LoginImplAPI.getCode(mPhone, "bindphone", new ZwHttpCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse bean) {
                    ZWLoadingDialog.cancelDialogForLoading();
                    if (bean.getCode() == 200) {
                        if (mCodeCountDown == null) {
                            // 60000 ms in total with 1000 ms steps gives 60 one-second ticks on
                            // the code button.
                            mCodeCountDown = new CodeCountDownUtils(60000, 1000, fenledor_btn_getCode);
                        }
                        // 调用开始倒计时函数
                        mCodeCountDown.start();

                        // Both outcomes show the server message; only code 200 starts the
                        // countdown.
                        ToastUtil.showShort(getActivity(), bean.getMessage());
                    } else {
                        ToastUtil.showShort(getActivity(), bean.getMessage());
                    }
                }

                @Override
                public void onFailed(String message) {
                    ToastUtil.showShort(getActivity(), message);
                }
            });
        } else if (v == fenledor_btn_bindPhone) {
            mPhone = fenledor_et_phone.getText().toString().trim();
            String mCode = fenledor_et_code.getText().toString().trim();
            if (TextUtils.isEmpty(mPhone) || TextUtils.isEmpty(mCode)) {
                ToastUtil.showShort(getActivity(), "手机号码或者验证码不能为空");
                return;
            }
            bindPhone(mPhone, mCode);
        }

    }

    private void bindPhone(String phone, String mCode) {

        ZWLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.bindingPhone(ZwBaseInfo.gUser.getUser_id(), phone, mCode, new ZwHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse bean) {
                ZWLoadingDialog.cancelDialogForLoading();
                if (bean.getCode() == 200) {
                    ToastUtil.showShort(getActivity(), "绑定手机成功");
                    // checkBindCard may open the card dialog and already dismisses this one.
                    checkBindCard();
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

    private void checkBindCard() {
        // With no current user there is nothing to check, so the dialog just closes.
        if (ZwBaseInfo.gUser == null) {
            dismiss();
            return;
        }

        // The card dialog opens only when open_bind is 1 and is_idcard_check is 0; in every case
        // this dialog then closes.
        if (ZwBaseInfo.gUser.getOpen_bind() == 1) {
            if (ZwBaseInfo.gUser.getIs_idcard_check() == 0) {
                new ZwBindCardDialog().showAllowingStateLoss(getFragmentManager(), "BindCardDialog");
            }
            dismiss();
        } else {
            dismiss();
        }
    }

    public String getLayoutId() {
        return "fenledor_dialog_binding_phone";
    }
}
