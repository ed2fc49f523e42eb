/*
 * Account sign-in dialog. initView looks up each view by resource name and routes all five
 * clickable views to one onClick, which matches the clicked view by reference. The login button
 * requires both trimmed fields to be non-empty and passes them to ZwLoginControl. The three links
 * stack further dialogs over this one. Quick register shows a loading dialog and asks the server
 * for a new account, with results going to the callback from ZwLoginControl.onUser.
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
 * description: 账号登录
 */
public class ZwLoginDialog extends ZwBaseDialogFragment implements View.OnClickListener {

    private EditText fenledor_et_name;
    private EditText fenledor_et_password;
    private Button fenledor_btn_login;
    private TextView fenledor_tv_phone_register;
    private TextView fenledor_tv_quick_register;
    private TextView fenledor_tv_modify_password;
    private TextView fenledor_tv_agreement;

    @Override
    public void initView(View view) {
        fenledor_et_name = view.findViewById(ZwUtils.addRInfo("id", "fenledor_et_login_name"));
        fenledor_et_password = view.findViewById(ZwUtils.addRInfo("id", "fenledor_et_login_password"));
        // The id is resolved by name. If the layout lacks it, findViewById returns null and the
        // setOnClickListener call that follows throws.
        fenledor_btn_login = view.findViewById(ZwUtils.addRInfo("id", "fenledor_btn_login"));
        fenledor_btn_login.setOnClickListener(this);
        fenledor_tv_phone_register = view.findViewById(ZwUtils.addRInfo("id", "fenledor_tv_phone_register"));
        fenledor_tv_phone_register.setOnClickListener(this);
        fenledor_tv_quick_register = view.findViewById(ZwUtils.addRInfo("id", "fenledor_tv_quick_register"));
        fenledor_tv_quick_register.setOnClickListener(this);
        fenledor_tv_modify_password = view.findViewById(ZwUtils.addRInfo("id", "fenledor_tv_modify_password"));
        fenledor_tv_modify_password.setOnClickListener(this);
        fenledor_tv_agreement = view.findViewById(ZwUtils.addRInfo("id", "fenledor_tv_agreement"));
        fenledor_tv_agreement.setOnClickListener(this);
    }

    @Override
    public String getLayoutId() {
        return "fenledor_dialog_login";
    }

    @Override
    public void onClick(View v) {
        if (v == fenledor_btn_login) {
            // Both fields are trimmed, so surrounding spaces are never sent and a value of only
            // spaces counts as empty.
            String name = fenledor_et_name.getText().toString().trim();
            String password = fenledor_et_password.getText().toString().trim();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
                ToastUtil.showShort(getActivity(), "账号或密码不能为空");
                return;
            }
            // Sign-in is handed off. This dialog neither closes nor shows progress on this path.
            ZwLoginControl.getInstance().login(getActivity(), name, password);
        } else if (v == fenledor_tv_phone_register) {
            open(new ZwPhoneRegisterDialog(), "ZwPhoneRegisterDialog");
        } else if (v == fenledor_tv_modify_password) {
            open(new ZwModifyPasswordDialog(), "ZwModifyPasswordDialog");
        } else if (v == fenledor_tv_agreement) {
            open(new ZwAgreementDialog(), "ZwAgreementDialog");
        } else if (v == fenledor_tv_quick_register) {
            quickRegister();
        }
    }

    private void open(ZwBaseDialogFragment dialog, String tag) {
        // Unlike showAllowingStateLoss, this records a back stack entry. Back removes the new
        // dialog first and leaves this one showing.
        getActivity().getFragmentManager().beginTransaction().add(dialog, tag)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * 一键注册
     */
    private void quickRegister() {
        // The loading dialog opens before the request, and nothing in this class closes it.
        ZWLoadingDialog.showDialogForLoading(getActivity());
        // onUser gets a null name, a null password and true. Account registration passes the typed
        // values and false instead. The empty map means only the common fields and signature are
        // sent.
        LoginImplAPI.quickRegister(ZwLoginControl.getInstance().onUser(getActivity(), null, null, true));
    }
}
