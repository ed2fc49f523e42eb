package com.fenledor.mobile.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.entity.UserBean;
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
            dismissAllowingStateLoss();
        } else if (v == fenledor_btn_register) {
            String name = fenledor_et_name.getText().toString().trim();
            String password = fenledor_et_password.getText().toString().trim();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
                ToastUtil.showShort(getActivity(), "账号或密码不能为空");
                return;
            }
            register(name, password);
        }
    }

    private void register(final String name, final String password) {
        final Activity activity = getActivity();
        ZWLoadingDialog.showDialogForLoading(activity);
        LoginImplAPI.register(name, password, new ZwHttpCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean data) {
                if (data.getCode() == 200) {
                    ZwBaseInfo.gUser = data.getData();
                    ZwLoginControl.getInstance().startFloatViewService(activity, name, password, false);
                    dismiss();
                    // 退回到最初的界面
                    FragmentManager fragmentManager = activity.getFragmentManager();
                    for (int i = fragmentManager.getBackStackEntryCount(); i > 0; i--) {
                        fragmentManager.popBackStack();
                    }
                } else {
                    ZWLoadingDialog.cancelDialogForLoading();
                    ToastUtil.showShort(activity, data.getMsg());
                    ZwSDK.getInstance().onResult(5, data.getMsg());
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                ZWLoadingDialog.cancelDialogForLoading();
                ZwSDK.getInstance().onResult(5, errorMsg);
            }
        });
    }
}
