/*
 * Shows an agreement page in a web view inside a dialog fragment, with a back control that
 * dismisses it. initView wires the back button and enables JavaScript, automatic pop-up windows
 * and DOM storage. It then loads a page whose address is built from the subject in the SDK's init
 * data.
 */
package com.fenledor.mobile.dialog;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.utils.ZwUtils;

public class ZwAgreementDialog extends ZwBaseDialogFragment implements View.OnClickListener {


    private TextView fenledor_tv_back;
    private WebView fenledor_wv_agreement;

    @Override
    public void initView(View v) {
        fenledor_tv_back = v.findViewById(ZwUtils.addRInfo("id", "fenledor_agreement_back"));
        fenledor_tv_back.setOnClickListener(this);
        fenledor_wv_agreement = v.findViewById(ZwUtils.addRInfo("id", "fenledor_wv_agreement"));
        fenledor_wv_agreement.getSettings().setJavaScriptEnabled(true);
        fenledor_wv_agreement.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        fenledor_wv_agreement.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        fenledor_wv_agreement.getSettings().setDomStorageEnabled(true);
        // The subject is read from the SDK init data at this point, so that data must be available
        // before the dialog is shown.
        fenledor_wv_agreement.loadUrl("http://sdk.example/v1/game/agreement?" + ZwSDK.getInstance().getInitData().getData().getSubject() + ".html");

    }

    @Override
    public void onClick(View v) {
        if (v == fenledor_tv_back) {
            dismiss();
        }
    }

    public String getLayoutId() {
        return "fenledor_dialog_agreement";
    }
}
