/*
 * Account registration dialog. The back link dismisses it. The register button trims both fields,
 * shows a toast if either is empty, then shows a loading dialog and posts the name and password to
 * the register endpoint, with a callback from ZwLoginControl.onUser.
 */
package com.fenledor.mobile.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.platform.ZwLoginControl;
import com.fenledor.mobile.utils.ZwUtils;

/**
 * description: 账号注册
 */
public class ZwUserRegisterDialog extends ZwBaseDialogFragment implements View.OnClickListener {

    private TextView fenledor_tv_back;
    private EditText fenledor_et_name;
    private EditText fenledor_et_password;
    private Button fenledor_btn_register;

    @Override
    public void initView(View view) {
        fenledor_tv_back = view.findViewById(ZwUtils.addRInfo("id", "fenledor_user_register_back"));
        fenledor_tv_back.setOnClickListener(this);
        fenledor_et_name = view.findViewById(ZwUtils.addRInfo("id", "fenledor_et_register_name"));
        fenledor_et_password = view.findViewById(ZwUtils.addRInfo("id", "fenledor_et_register_password"));
        fenledor_btn_register = view.findViewById(ZwUtils.addRInfo("id", "fenledor_btn_register"));
        fenledor_btn_register.setOnClickListener(this);
    }

    @Override
    public String getLayoutId() {
        return "fenledor_dialog_user_register";
    }

    @Override
    public void onClick(View v) {
        if (v == fenledor_tv_back) {
            // Dismisses allowing state loss, so the back link works even after the activity's
            // state has been saved.
            dismissAllowingStateLoss();
        } else if (v == fenledor_btn_register) {
            String name = fenledor_et_name.getText().toString().trim();
            String password = fenledor_et_password.getText().toString().trim();
            // Only emptiness is checked. No length or character rule is applied before sending.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
                ToastUtil.showShort(getActivity(), "账号或密码不能为空");
                return;
            }
            register(name, password);
        }
    }

    private void register(String name, String password) {
        ZWLoadingDialog.showDialogForLoading(getActivity());
        // The same name and password go to both the request and onUser, with false. Quick register
        // in the login dialog passes nulls and true instead.
        LoginImplAPI.register(name, password, ZwLoginControl.getInstance().onUser(getActivity(), name, password, false));
    }
}
