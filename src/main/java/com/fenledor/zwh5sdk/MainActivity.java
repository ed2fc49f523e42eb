/*
 * Hosts a full-screen H5 game page inside a WebView and connects it to the platform SDK. onCreate
 * builds the WebView first, then starts SDK initialization, either at once on old API levels or
 * after runtime permissions are granted. The SDK's init callback attaches the WebView to the
 * layout and calls loginJS, which builds a signed, URL-encoded set of game and device fields and
 * loads the game page with it. While the page runs, the WebViewClient sends weixin and alipay
 * scheme links to external apps and reloads every other link itself with a Referer header. Back
 * press asks before exiting, and onDestroy detaches and destroys the WebView.
 */
package com.fenledor.zwh5sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.reyun.tracking.sdk.Tracking;
import com.ttxyxyl.game.R;
import com.fenledor.game.sdk.ZwSDKTools;
import com.fenledor.game.sdk.verify.ZwToken;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.platform.ZwConnectSDK;
import com.fenledor.mobile.platform.ZwInitListener;
import com.fenledor.mobile.platform.ZwPlatform;
import com.fenledor.mobile.utils.DeviceUtil;
import com.fenledor.mobile.utils.Md5Utils;
import com.fenledor.mobile.utils.PermissionsUtils;
import com.fenledor.mobile.utils.ZwUtils;
import com.fenledor.zwh5sdk.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity {
    /**
     * Asked for at runtime on Android 6.0 and later; if the user refuses, the process exits at
     * once.
     */
    String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private WebView mWebView;
    private LinearLayout addWeb;
    /**
     * Both install checks run once in initView, so an app installed while this activity is alive
     * is not seen until it is recreated.
     */
    private boolean isWeixin;
    private boolean isAliPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        initView();
        // Runtime permissions are skipped only when both the app's target SDK and the device are
        // below M; for example, a target of 22 on an API 28 device still takes the request branch.
        if (ZwConnectSDK.getInstance().getTargetSdkVersion(this) < Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initSDK();
        } else {
            // PermissionsUtils learns the user's answer only through the forwarding in
            // onRequestPermissionsResult, which then calls one of these two callbacks.
            PermissionsUtils.getInstance().requestPermission(this, permissions, new PermissionsUtils.IPermissionsResult() {
                @Override
                public void passPermissons() {
                    Log.d("fenledor", "permission is through");
                    initSDK();
                }

                @Override
                public void forbitPermissons() {
                    Log.d("fenledor", "permission is not through");
                    System.exit(0);
                }
            });
        }
        Tracking.getDeviceId();
    }

    private void initView() {
        addWeb = findViewById(R.id.cl_add_web);
        // Created in code rather than inflated, and added to the container only after SDK init
        // succeeds.
        mWebView = new WebView(this);
        WebSettings mWebSettings = mWebView.getSettings();

        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setUseWideViewPort(false);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setSaveFormData(true);
        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setAppCacheEnabled(true);

        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        // ON_DEMAND is the plugin state in effect, because it is set after ON.
        mWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // The LOAD_DEFAULT call further down replaces this mode.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 根据cache-control决定是否从网络上取数据。

        mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        isWeixin = ZwUtils.isWxInstall(this);
        isAliPay = ZwUtils.checkAliPayInstalled(this);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("PAY拦截", "url: " + url);
                if (url.startsWith("weixin:")) {
                    if (isWeixin) {
                        Intent weixinintent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // This class does not override onActivityResult, so request code 123 gets
                        // no handling here.
                        startActivityForResult(weixinintent, 123);
                    } else {
                        ToastUtil.showShort(MainActivity.this, "请安装微信后再尝试支付");
                    }
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        if (isAliPay) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    // Every in-page navigation routed through here carries this Referer header.
                    extraHeaders.put("Referer", "http://referer.example");
                    view.loadUrl(url, extraHeaders);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops the load; the page is not shown.
                handler.cancel();
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("onPageFinished", "url: " + url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0以上开启混合模式
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    private void initSDK() {
        // 初始化sdk
        ZwPlatform.getInstance().init(this, new ZwInitListener() {
            @Override
            public void onInitResult(int code, String msg) {
                Log.d("fenledor", "init code " + code + "msg: " + msg);
                // Only code 1 counts as success; any other code leaves the WebView unattached and
                // no page loaded.
                if (code == 1) {
                    addWeb.addView(mWebView);
                    // Layout params are set after addView, because a WebView created in code has
                    // none until a parent assigns them.
                    mWebView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                    mWebView.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
                    loginJS();
                }
            }

            @Override
            public void onExitSDK(int i, String s) {

            }

            @Override
            public void onLoginResult(int code, ZwToken zwToken) {

            }

            @Override
            public void onPayResult(int i, String s) {

            }

            @Override
            public void onLogout() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never steps through WebView history; it always opens the exit dialog.
        exitGame();
    }

    private void exitGame() {
        AlertDialog.Builder ibuilder = new AlertDialog.Builder(MainActivity.this);
        ibuilder.setTitle("确定退出游戏吗？");
        ibuilder.setCancelable(true);
        // Continue only dismisses the dialog.
        ibuilder.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        ibuilder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.finish();
                // The process ends right after finish is requested.
                System.exit(0);
            }
        });
        ibuilder.show();
    }

    private void loginJS() {
        // Every field must be in the map before the sign is computed below, or it is left out of
        // the signature.
        Map<String, String> toMap = new HashMap<>();
        toMap.put("uuid", DeviceUtil.getCachedDeviceId(this));
        toMap.put("game_id", ZwBaseInfo.gGame_id);
        toMap.put("game_pkg", ZwBaseInfo.gGame_pkg);
        toMap.put("partner_id", ZwBaseInfo.gPartner_id);
        // ad_mark is always present, as an empty string when the properties file or the key is
        // missing.
        Map<String, String> assetPropConfig = ZwSDKTools.getAssetPropConfig(MainActivity.this, "market_channel.properties");
        if (assetPropConfig != null) {
            if (assetPropConfig.containsKey("ad_mark")) {
                toMap.put("ad_mark", assetPropConfig.get("ad_mark"));
            } else {
                toMap.put("ad_mark", "");
            }
        } else {
            toMap.put("ad_mark", "");
        }
        toMap.put("android_id", DeviceUtil.getImei2(this));

        toMap.put("udid", DeviceUtil.getUniquePsuedoID());
        toMap.put("meid", DeviceUtil.getMeid(this));
        toMap.put("phone_brand", DeviceUtil.getBrand());
        toMap.put("mac", DeviceUtil.getMacAddress(this));
        toMap.put("network_type", DeviceUtil.NetworkType(this));
        toMap.put("os_version", DeviceUtil.getSystemVersion());
        toMap.put("sdk_version", "1.6.0");
        toMap.put("game_version", ZwUtils.getGameVersionCode(this));
        toMap.put("platform_id", "0");
        // Unix time in whole seconds, for example 1700000000123 ms gives "1700000000".
        toMap.put("time", String.valueOf((System.currentTimeMillis() / 1000)));
        toMap.put("ish5", "1"); // 是否玩h5游戏
        toMap.put("keep_login", "1");
        toMap.put("pcdatacheck", "1");

        // Added last so the signature covers all the fields above, but not itself.
        toMap.put("sign", Md5Utils.sign(toMap));

        // If encoding fails, json stays null and the concatenation below appends the text "null".
        String json = null;
        try {
            json = Utils.urlParamsFormat(toMap, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.d("fenledor", "json: " + json);
        // Loaded by the app itself, so this request skips shouldOverrideUrlLoading and carries no
        // added Referer.
        mWebView.loadUrl("https://sdk.example/v3/app/redpacket?" + json);
        Log.d("fenledor", "url：https://sdk.example/v3/app/redpacket?"  + json);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Needed so the pass or forbid callback given in onCreate is invoked.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before destroy, and must not be used after that
        // call.
        addWeb.removeAllViews();
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }
}
