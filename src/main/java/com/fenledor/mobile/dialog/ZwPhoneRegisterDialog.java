/*
 * Registers an account with a phone number and a verification code: one button requests the code,
 * and the confirm button sends phone, code and password. onClick dispatches by view reference, and
 * both the get-code and confirm branches store the phone in mPhone, which getCode reads because it
 * takes no arguments. On a 200 reply, getCode starts a countdown on the button. register stores
 * the returned user in ZwBaseInfo.gUser, starts the float view service through ZwLoginControl,
 * dismisses the dialog and pops the back stack. Non-200 replies and failures are reported through
 * ZwSDK.onResult.
 */
package com.fenledor.mobile.dialog;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.entity.BaseResponse;
import com.fenledor.mobile.net.entity.UserBean;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.platform.ZwLoginControl;
import com.fenledor.mobile.utils.CodeCountDownUtils;
import com.fenledor.mobile.utils.ZwUtils;

/**
 * 手机号码注册
 */
public class ZwPhoneRegisterDialog extends ZwBaseDialogFragment implements View.OnClickListener {

    private TextView fenledor_tv_back;
    private ImageView fenledor_iv_determine;
    private ImageView fenledor_iv_register;
    private EditText fenledor_et_phoneNumber;
    private EditText fenledor_et_code;
    private EditText fenledor_et_password;
    private Button fenledor_btn_getCode;
    /**
     * Phone number from the last read of the input; onClick sets it before getCode or register
     * runs.
     */
    private String mPhone;
    /**
     * Trimmed password from the last confirm click.
     */
    private String mPassword;
    /**
     * Created on the first successful code request and reused afterwards, so later requests
     * restart the same countdown on the get-code button.
     */
    protected CodeCountDownUtils mCodeCountDown;
    private CheckBox fenledor_cb_checkBox;

    @Override
    public void initView(View view) {
        // 返回
        fenledor_tv_back = view.findViewById(ZwUtils.addRInfo
                ("id", "fenledor_phone_register_back"));
        fenledor_tv_back.setOnClickListener(this);
        // 手机号码
        fenledor_et_phoneNumber = view.findViewById(ZwUtils.addRInfo
                ("id", "fenledor_et_phone_name"));
        // 验证码
        fenledor_et_code = view.findViewById(ZwUtils.addRInfo
                ("id", "fenledor_et_phone_code"));

        // 密码
        fenledor_et_password = view.findViewById(ZwUtils.addRInfo
                ("id", "fenledor_et_phone_password"));
        // 获取验证码
        fenledor_btn_getCode = view.findViewById(ZwUtils.addRInfo
                ("id", "fenledor_btn_security"));
        fenledor_btn_getCode.setOnClickListener(this);
        // 确定
        fenledor_iv_determine = view.findViewById(ZwUtils.addRInfo
                ("id", "fenledor_iv_phone_register"));
        fenledor_iv_determine.setOnClickListener(this);

        // 转账号注册
        fenledor_iv_register = view.findViewById(
                ZwUtils.addRInfo("id", "fenledor_iv_zw_register"));
        fenledor_iv_register.setOnClickListener(this);

        // Switches only the password field between plain and masked text.
        fenledor_cb_checkBox = view.findViewById(ZwUtils.addRInfo("id", "fenledor_cb_password"));
        fenledor_cb_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    fenledor_et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    fenledor_et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
    }

    @Override
    public String getLayoutId() {
        return "fenledor_dialog_phone_register";
    }

    @Override
    public void onClick(View v) {
        if (v == fenledor_tv_back) {
            // dismissAllowingStateLoss closes the dialog without throwing if the activity state
            // has already been saved.
            dismissAllowingStateLoss();
        } else if (v == fenledor_iv_register) {
            // Switching to account registration adds the new dialog on top and records the
            // transaction on the back stack, so this dialog stays underneath and a later
            // back-stack pop removes the added one.
            final ZwUserRegisterDialog zwUserRegisterDialog = new ZwUserRegisterDialog();
            final FragmentTransaction fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
            fragmentTransaction.add(zwUserRegisterDialog, "ZwUserRegisterDialog");
            fragmentTransaction.addToBackStack(null);
            // commitAllowingStateLoss lets the commit go through even after the state is saved;
            // the change can then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        } else if (v == fenledor_iv_determine) {
            // Fields are checked one at a time in the order phone, code, password, and only the
            // first empty one is reported; for example, an empty code and an empty password show
            // just the code message.
            mPhone = fenledor_et_phoneNumber.getText().toString().trim();
            String code = fenledor_et_code.getText().toString().trim();
            mPassword = fenledor_et_password.getText().toString().trim();
            if (TextUtils.isEmpty(mPhone)) {
                ToastUtil.showShort(getActivity(), "手机号码不能为空");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showShort(getActivity(), "验证码不能为空");
                return;
            }
            if (TextUtils.isEmpty(mPassword)) {
                ToastUtil.showShort(getActivity(), "密码不能为空");
                return;
            }
            register(mPhone, code, mPassword);
        } else if (v == fenledor_btn_getCode) {
            // Only the phone is required to request a code; it is stored in mPhone for getCode to
            // read.
            mPhone = fenledor_et_phoneNumber.getText().toString().trim();
            if (TextUtils.isEmpty(mPhone)) {
                ToastUtil.showShort(getActivity(), "手机号码不能为空");
                return;
            }
            getCode();
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        ZWLoadingDialog.showDialogForLoading(getActivity());
        // The same fixed string is passed as the third argument of phoneRegister in register.
        LoginImplAPI.getCode(mPhone, "regphone", new ZwHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                ZWLoadingDialog.cancelDialogForLoading();
                if (data.getCode() == 200) {
                    if (mCodeCountDown == null) {
                        // 60 * 1000 ms in total with a 1000 ms step gives 60 one-second ticks on
                        // fenledor_btn_getCode.
                        mCodeCountDown = new CodeCountDownUtils(60 * 1000, 1000, fenledor_btn_getCode);
                    }
                    // start runs on every success, including when the countdown object already
                    // exists.
                    mCodeCountDown.start();
                    ToastUtil.showShort(getActivity(), data.getMessage());
                } else {
                    ToastUtil.showShort(getActivity(), data.getMessage());
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                ZWLoadingDialog.cancelDialogForLoading();
                ToastUtil.showShort(getActivity(), errorMsg);
            }
        });
    }

    /**
     * 注册
     */
    private void register(final String phone, String code, final String password) {
        ZWLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.phoneRegister(phone, code, "regphone", password, new ZwHttpCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean data) {
                // On code 200, the returned user is stored globally before the float view service
                // starts with the same phone and password used to register.
                if (data.getCode() == 200) {
                    ZwBaseInfo.gUser = data.getData();
                    ZwLoginControl.getInstance().startFloatViewService(
                            getActivity(), phone, password, false);
                    // dismiss runs before popBackStack, so this dialog closes and every entry on
                    // the back stack is popped as well.
                    dismiss();
                    popBackStack();
                } else {
                    ZWLoadingDialog.cancelDialogForLoading();
                    ToastUtil.showShort(getActivity(), data.getMsg());
                    // A non-200 reply reports two results to ZwSDK: first code 5 with the server
                    // message, then code 40 with a fixed text.
                    ZwSDK.getInstance().onResult(5, data.getMsg());
                    ZwSDK.getInstance().onResult(40, "register failed");
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                ZWLoadingDialog.cancelDialogForLoading();
                // A network failure reports only code 5 with the error text and shows no toast.
                ZwSDK.getInstance().onResult(5, errorMsg);
            }
        });
    }

    /**
     * Same loop as in the change-password dialog: it reads the entry count once and queues that
     * many pops.
     */
    private void popBackStack() {
        final FragmentManager fragmentManager = getActivity().getFragmentManager();
        final int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < backStackEntryCount; i++) {
            fragmentManager.popBackStack();
        }
    }
}
