/*
 * Drives sign-in. sdkLogin picks the auto login dialog or the login dialog. login sends the
 * request and routes the reply through onUser. On success onUser stores the user in the static
 * ZwBaseInfo.gUser before calling startFloatViewService, which reads it. That method saves the
 * account and turns the auto-login flag on, which is what sdkLogin checks the next time. Failures
 * and non-200 codes take one shared path: the loading dialog is cancelled, a toast is shown and
 * the SDK is told with result 5.
 */
package com.fenledor.mobile.platform;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.text.TextUtils;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.dialog.ZWLoadingDialog;
import com.fenledor.mobile.dialog.ZwAutoLoginDialog;
import com.fenledor.mobile.dialog.ZwBindCardDialog;
import com.fenledor.mobile.dialog.ZwLoginDialog;
import com.fenledor.mobile.dialog.ZwQuickLoginDialog;
import com.fenledor.mobile.dialog.callback.ZwSwiAccountCallBack;
import com.fenledor.mobile.floatview.ZwFloatView;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.entity.UserBean;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.utils.ZwGetAccountUtil;
import com.fenledor.mobile.utils.ZwUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform's login: which screen opens, the account request, and what follows a login.
 */
public class ZwLoginControl {
    /**
     * Created on the first getInstance call and kept for the whole process.
     */
    private static ZwLoginControl instance;

    public static ZwLoginControl getInstance() {
        if (instance == null) {
            instance = new ZwLoginControl();
        }
        return instance;
    }

    /**
     * The saved account logs in again by itself while auto login is on; otherwise the login
     * dialog opens.
     */
    public void sdkLogin(final Activity activity) {
        final String name = ZwGetAccountUtil.getName(activity);
        // The auto-login flag reads false until startFloatViewService sets it, so a device that
        // has never signed in always gets the login dialog.
        if (TextUtils.isEmpty(name) || !ZwUtils.getStringKeyForBoolValue(activity, "fenledor_auto_login")) {
            showLoginDialog(activity);
            return;
        }
        // swiAccount drops to the normal login dialog, and timeOutLogin signs in with the saved
        // password. Both the name and the password come from ZwGetAccountUtil.
        new ZwAutoLoginDialog(new ZwSwiAccountCallBack() {
            @Override
            public void swiAccount() {
                showLoginDialog(activity);
            }

            @Override
            public void timeOutLogin() {
                login(activity, name, ZwGetAccountUtil.getPassword(activity));
            }
        }, name).showAllowingStateLoss(activity.getFragmentManager(), "ZwAutoLoginDialog");
    }

    private void showLoginDialog(Activity activity) {
        // Adding the dialog to the back stack lets onUser's popBackStack loop remove it.
        // Committing with state loss allowed keeps this from throwing after the activity has saved
        // its state.
        activity.getFragmentManager().beginTransaction().add(new ZwLoginDialog(), "ZwLoginDialog")
                .addToBackStack(null).commitAllowingStateLoss();
    }

    public void login(Activity activity, String name, String password) {
        // The loading dialog is closed in only two places: startFloatViewService and onFailed.
        ZWLoadingDialog.showDialogForLoading(activity);
        // quick is false, so the name and password typed here are the ones saved for auto login.
        LoginImplAPI.login(name, password, onUser(activity, name, password, false));
    }

    /**
     * Answers a login or register: the user is signed in and every login screen closes, or the
     * server's message is shown. A quick register signs in with the account the server made.
     */
    public ZwHttpCallback<UserBean> onUser(final Activity activity, final String name, final String password,
                                           final boolean quick) {
        return new ZwHttpCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean response) {
                // A non-200 code takes the same path as a failed request, showing the server's
                // message instead of a network error.
                if (response.getCode() != 200) {
                    onFailed(response.getMsg());
                    return;
                }
                // Must be set before startFloatViewService, because that method reads every field
                // it sends to the game from gUser.
                ZwBaseInfo.gUser = response.getData();
                // A quick register saves the username and password from the server's UserData,
                // while a normal login saves what was typed.
                startFloatViewService(activity, quick ? ZwBaseInfo.gUser.getUsername() : name,
                        quick ? ZwBaseInfo.gUser.getPassword() : password, quick);
                FragmentManager fragmentManager = activity.getFragmentManager();
                DialogFragment login = (DialogFragment) fragmentManager.findFragmentByTag("ZwLoginDialog");
                if (login != null) {
                    login.dismissAllowingStateLoss();
                }
                // The count is taken once at the start, and one pop is issued for each entry; for
                // example, two stacked screens give two pops.
                for (int i = fragmentManager.getBackStackEntryCount(); i > 0; i--) {
                    fragmentManager.popBackStack();
                }
            }

            @Override
            public void onFailed(String message) {
                ZWLoadingDialog.cancelDialogForLoading();
                ToastUtil.showShort(activity, message);
                // The SDK gets result 5 along with the same text shown in the toast.
                ZwSDK.getInstance().onResult(5, message);
            }
        };
    }

    /**
     * After any login or register: keeps the account for auto login, hands the user to the game,
     * shows the float button, then the new account's screen or the real-name binding.
     */
    public void startFloatViewService(Activity activity, String name, String password, boolean quick) {
        ZWLoadingDialog.cancelDialogForLoading();
        ZwGetAccountUtil.saveLoginInfo(activity, name, password);
        // This flag is what makes the next sdkLogin try the saved account without asking.
        ZwUtils.setSharePreferences(activity, "fenledor_auto_login", true);
        JSONObject json = new JSONObject();
        try {
            // If a put throws, the trace is printed and the fields added so far are still sent to
            // the game.
            json.put("uid", ZwBaseInfo.gUser.getUser_id());
            json.put("user_name", ZwBaseInfo.gUser.getUsername());
            json.put("access_token", ZwBaseInfo.gUser.getAccess_token());
            json.put("sdk_token", ZwBaseInfo.gUser.getSdk_token());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZwSDK.getInstance().onLoginResult(json.toString());
        ZwFloatView.getInstance().showFloatView(activity);
        // A quick register shows the new account screen instead of the card check. Otherwise the
        // binding dialog opens only when open_bind is 1 and is_idcard_check is 0.
        if (quick) {
            new ZwQuickLoginDialog().showAllowingStateLoss(activity.getFragmentManager(), "ZwQuickLoginDialog");
        } else if (ZwBaseInfo.gUser.getOpen_bind() == 1 && ZwBaseInfo.gUser.getIs_idcard_check() == 0) {
            new ZwBindCardDialog().showAllowingStateLoss(activity.getFragmentManager(), "ZwBindCardDialog");
        }
    }
}
