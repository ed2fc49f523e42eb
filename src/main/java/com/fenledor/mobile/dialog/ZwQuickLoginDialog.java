/*
 * Shows the username and password held in ZwBaseInfo.gUser after a quick login, with buttons to
 * enter the game or bind a phone. initView cancels the loading dialog, fills the two text views
 * and reads the SDK init data. When save_msg_state is 1, it shows jietu_msg and, once layout has
 * completed, saves a screenshot through ScreenshotUtils; otherwise it shows jietu_msg only when
 * that text is non-empty. The back key is consumed, so the dialog closes through its buttons
 * rather than through back.
 */
package com.fenledor.mobile.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.utils.ScreenshotUtils;
import com.fenledor.mobile.utils.ZwUtils;

import java.io.IOException;

/**
 * description: 一键登录
 */
public class ZwQuickLoginDialog extends ZwBaseDialogFragment implements View.OnClickListener {
    private TextView fenledor_tv_userName;
    private TextView fenledor_tv_password;
    private ImageView fenledor_iv_binding_phone;
    private ImageView fenledor_iv_enter;
    private TextView fenledor_tv_msg;

    @Override
    public void initView(View view) {
        // 关闭加载的动画
        ZWLoadingDialog.cancelDialogForLoading();
        // 用户名
        fenledor_tv_userName = view.findViewById(ZwUtils.addRInfo("id", "fenledor_tv_quick_name"));
        // gUser must be set before this dialog is shown; the stored password is displayed as plain
        // text in the next view.
        fenledor_tv_userName.setText(ZwBaseInfo.gUser.getUsername());

        // 密码
        fenledor_tv_password = view.findViewById(ZwUtils.addRInfo("id", "fenledor_tv_quick_password"));
        fenledor_tv_password.setText(ZwBaseInfo.gUser.getPassword());
        // 一键截图的消息
        fenledor_tv_msg = view.findViewById(ZwUtils.addRInfo("id", "fenledor_tv_msg"));

        // 绑定手机号码
        fenledor_iv_binding_phone = view.findViewById(ZwUtils.addRInfo("id", "fenledor_iv_quick_bind_phone"));
        fenledor_iv_binding_phone.setOnClickListener(this);
        // 进入游戏
        fenledor_iv_enter = view.findViewById(ZwUtils.addRInfo("id", "fenledor_iv_quick_enter"));
        fenledor_iv_enter.setOnClickListener(this);

        // 如果保存截图消息
        if (ZwSDK.getInstance().getInitData().getData().getSave_msg_state() == 1) {
            // 一键截图提示消息
            fenledor_tv_msg.setText(ZwSDK.getInstance().getInitData().getData().getJietu_msg());
            // userName控件
            fenledor_tv_userName.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            try {
                                // 布局完成后保存截图
                                ScreenshotUtils.copytocustompicturelib((Activity) ZwBaseInfo.gContext);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The listener is removed after its first call, so the screenshot is
                            // taken once rather than on every later layout pass.
                            fenledor_tv_userName.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
        } else {
            // 如果不为空设置消息
            if (!TextUtils.isEmpty(ZwSDK.getInstance().getInitData().getData().getJietu_msg()))
                fenledor_tv_msg.setText(ZwSDK.getInstance().getInitData().getData().getJietu_msg());
        }

        // 屏蔽返回键
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for BACK consumes that key; other keys return false and go on to
                // default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    @Override
    public String getLayoutId() {
        return "fenledor_dialog_quick_login";
    }

    @Override
    public void onClick(View v) {
        if (v == fenledor_iv_enter) {
            dismiss();
        } else if (v == fenledor_iv_binding_phone) {
            // Only an open_bind value of 2 opens ZwBindPhoneDialog, which is shown before this
            // dialog is dismissed; any other value just closes this dialog.
            if (ZwBaseInfo.gUser.getOpen_bind() == 2) {
                final ZwBindPhoneDialog zwBindPhoneDialog = new ZwBindPhoneDialog();
                zwBindPhoneDialog.showAllowingStateLoss(getFragmentManager(), "ZwBindPhoneDialog");
                dismiss();
                // 点击手机绑定
            } else
                dismiss();
        }
    }
}
