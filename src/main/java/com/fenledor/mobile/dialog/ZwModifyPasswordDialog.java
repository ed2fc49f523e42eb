/*
 * Shows a change-password form with account, current password, new password and confirmation
 * fields, each password field paired with a checkbox that switches it between masked and plain
 * text. initView looks up every view through ZwUtils.addRInfo and registers this class as the
 * click and checked-change listener, so onClick and onCheckedChanged tell the sources apart by
 * comparing view references. On confirm, onClick checks that all four trimmed fields are non-empty
 * and passes them to modifyPassword. modifyPassword shows a loading dialog and calls
 * LoginImplAPI.modifyPassword; on a 200 code it stores the new credentials, opens ZwLoginDialog
 * and pops every back-stack entry.
 */
package com.fenledor.mobile.dialog;

import android.app.FragmentManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.entity.BaseResponse;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.utils.ZwGetAccountUtil;
import com.fenledor.mobile.utils.ZwUtils;

/**
 * description:修改密码
 */
public class ZwModifyPasswordDialog extends ZwBaseDialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Confirm button; a click runs the empty-field check and, if it passes, the change request.
     */
    private ImageView fenledor_iv_modify_confirm;

    private TextView fenledor_tv_back;
    private EditText fenledor_et_account;

    /**
     * Confirmation field; its value is sent unchanged alongside the new password, and onClick only
     * checks that it is non-empty.
     */
    private EditText fenledor_et_CPassword;

    private EditText fenledor_et_NPassword;

    private EditText fenledor_et_password;

    /**
     * Switches the current-password field between plain and masked text; mNPasswordCheckBox and
     * mCPasswordCheckBox do the same for the new and confirmation fields.
     */
    private CheckBox mPasswordCheckBox;

    private CheckBox mNPasswordCheckBox;

    private CheckBox mCPasswordCheckBox;

    /**
     * Each id is looked up from a type and name pair through ZwUtils.addRInfo, so these names must
     * match the layout named by getLayoutId.
     */
    @Override
    public void initView(View view) {
        // 返回
        fenledor_tv_back = view.findViewById(ZwUtils.addRInfo("id", "fenledor_modify_back"));
        fenledor_tv_back.setOnClickListener(this);
        // 账号
        fenledor_et_account = view.findViewById(ZwUtils.addRInfo("id", "fenledor_modify_name"));
        // 密码
        fenledor_et_password = view.findViewById(ZwUtils.addRInfo("id", "fenledor_modify_password"));
        // 新的密码
        fenledor_et_NPassword = view.findViewById(ZwUtils.addRInfo("id", "fenledor_modify_npassword"));
        // 确认密码
        fenledor_et_CPassword = view.findViewById(ZwUtils.addRInfo("id", "fenledor_modify_cpassword"));
        // 确认
        fenledor_iv_modify_confirm = view.findViewById(ZwUtils.addRInfo("id", "fenledor_iv_modify_confirm"));
        fenledor_iv_modify_confirm.setOnClickListener(this);

        mPasswordCheckBox = view.findViewById(ZwUtils.addRInfo("id", "fenledor_cb_modify_password"));
        mPasswordCheckBox.setOnCheckedChangeListener(this);

        // This id uses a different prefix from its two sibling checkboxes, and the layout must
        // define that exact name.
        mNPasswordCheckBox = view.findViewById(ZwUtils.addRInfo("id", "zongwancb_modify_password2"));
        mNPasswordCheckBox.setOnCheckedChangeListener(this);

        mCPasswordCheckBox = view.findViewById(ZwUtils.addRInfo("id", "fenledor_cb_modify_password3"));
        mCPasswordCheckBox.setOnCheckedChangeListener(this);

    }

    /**
     * Returns the layout as a name string, matching the name-based id lookups in initView.
     */
    @Override
    public String getLayoutId() {
        return "fenledor_dialog_modify_password";
    }

    @Override
    public void onClick(View v) {
        // One listener instance serves both the back text and the confirm image, so the source is
        // found by reference comparison.
        if (v == fenledor_tv_back) {
            dismiss();
        } else if (v == fenledor_iv_modify_confirm) {
            // Each value is trimmed, so input made only of spaces counts as empty; for example, "
            // " becomes "" and fails the check below.
            final String account = fenledor_et_account.getText().toString().trim();
            final String password = fenledor_et_password.getText().toString().trim();
            final String newPassword = fenledor_et_NPassword.getText().toString().trim();
            final String confirmPassword = fenledor_et_CPassword.getText().toString().trim();
            // All four fields must be non-empty; if any is empty, one combined message is shown
            // and no request is sent.
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmPassword)) {
                modifyPassword(account, password, newPassword, confirmPassword);
            } else {
                ToastUtil.showShort(getActivity(), "账号或密码不能为空");
            }
        }
    }

    /**
     * 监听我的密码
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When checked, the field shows plain text through HideReturnsTransformationMethod; when
        // unchecked, it is masked through PasswordTransformationMethod. Each box affects only its
        // own field.
        if (buttonView == mPasswordCheckBox) {
// 如果是选中状态
            if (isChecked)
                fenledor_et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            else
                fenledor_et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else if (buttonView == mNPasswordCheckBox) {
            if (isChecked)
                fenledor_et_NPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            else
                fenledor_et_NPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else if (buttonView == mCPasswordCheckBox) {
            if (isChecked)
                fenledor_et_CPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            else
                fenledor_et_CPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * 修改密码
     */
    private void modifyPassword(final String account, final String password, final String npassword, final String confirmPassword) {
        // The loading dialog is shown before the request and cancelled first in both callbacks, so
        // it closes whichever way the call ends.
        ZWLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.modifyPassword(account, password, npassword, confirmPassword, new ZwHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                ZWLoadingDialog.cancelDialogForLoading();
                // Only code 200 counts as success; any other code shows the server message and
                // leaves this dialog open for another try.
                if (data.getCode() == 200) {
                    // Saves the account with the new password, so the stored login info matches
                    // the changed credentials.
                    ZwGetAccountUtil.saveLoginInfo(getActivity(), account, npassword);
                    // A new login dialog is shown before the back stack is cleared below.
                    new ZwLoginDialog().show(getActivity().getFragmentManager(), "ZwLoginDialog");
                    ToastUtil.showShort(getActivity(), data.getMessage());
                    popBackStack();
                } else {
                    ToastUtil.showShort(getActivity(), data.getMessage());
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                ZWLoadingDialog.cancelDialogForLoading();
                // On a network-level failure, only the error text is shown and no credentials are
                // saved.
                ToastUtil.showShort(getActivity(), errorMsg);
            }
        });
    }

    /**
     * 退回到最初的界面
     */
    private void popBackStack() {
        // Reads the count once and calls popBackStack that many times; each call is queued by the
        // FragmentManager, so a count of 3 queues three pops and removes every entry present at
        // that moment.
        final FragmentManager fragmentManager = getActivity().getFragmentManager();
        final int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < backStackEntryCount; i++) {
            fragmentManager.popBackStack();
        }
    }
}
