/*
 * Shows a payment page in a full-screen WebView loaded from the pay_url intent extra. Wallet URL
 * schemes are handed to the installed app instead of the page. Back closes the activity outright
 * rather than moving through the WebView's history.
 */
package com.fenledor.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.utils.ZwUtils;

/**
 * The pay page of the chosen channel; wallet links go to the wallet app. Closing it returns to
 * the pay dialog, which checks the order.
 */
public class ZwWebPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Both are enabled before loadUrl, so the page's scripts and local storage work from the
        // first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // weixin: links open the matching app when it is installed, otherwise a toast
                // shows. Either way, returning true stops the WebView from loading a scheme it
                // cannot handle.
                if (url.startsWith("weixin:")) {
                    if (ZwUtils.isWxInstall(ZwWebPayActivity.this)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } else {
                        ToastUtil.showShort(ZwWebPayActivity.this, "请安装微信后再尝试支付");
                    }
                    return true;
                }
                // The second prefix "alipay" also covers "alipays:", so any URL starting with
                // alipay lands here. If the app is not installed, nothing opens and no message
                // shows.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    if (ZwUtils.checkAliPayInstalled(ZwWebPayActivity.this)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    return true;
                }
                // Every other URL, including http and https, keeps loading in this WebView.
                return false;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("pay_url"));
    }

    @Override
    public void onBackPressed() {
        // Calls finish() directly, so the page's own back history is skipped.
        finish();
    }
}
