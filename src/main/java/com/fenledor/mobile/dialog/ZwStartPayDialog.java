/*
 * Lets the user pick a payment channel for the current order and completes the payment through a
 * web page. initView reads the pay params and the order from ZwControlCenter, shows the
 * description and price, and lists the order's pay channels through PayAdapter; the back key is
 * consumed. A list click builds a payment URL and starts ZwWebPayActivity for a result. When that
 * activity returns, checkOrder asks PayImplApi for the order state, the outcome is reported
 * through ZwSDK.onResult, and the dialog is dismissed. The close button instead reports code 11
 * with a fixed text.
 */
package com.fenledor.mobile.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.activity.ZwWebPayActivity;
import com.fenledor.mobile.adapter.PayAdapter;
import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.PayImplApi;
import com.fenledor.mobile.net.bean.CheckOrderBean;
import com.fenledor.mobile.net.entity.ZwOrder;
import com.fenledor.mobile.platform.ZwControlCenter;
import com.fenledor.mobile.utils.ZwUtils;

/**
 * description:充值
 */

public class ZwStartPayDialog extends ZwBaseDialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener {


    private TextView desc;
    private TextView price;
    private ImageView close;
    /**
     * Order read from ZwControlCenter in initView; its pay_channel list backs both the adapter and
     * the click lookup, so list positions match.
     */
    private ZwOrder mZwOrder;
    private ListView mListView;
    private PayAdapter adapter;

    @Override
    public void initView(View view) {
        final ZwPayParams payParams = ZwControlCenter.getInstance().getPayParams();
        mListView = view.findViewById(ZwUtils.addRInfo("id", "fenledor_lv_pay"));
        desc = view.findViewById(ZwUtils.addRInfo("id", "fenledor_tv_desc"));
        price = view.findViewById(ZwUtils.addRInfo("id", "fenledor_tv_price"));
        close = view.findViewById(ZwUtils.addRInfo("id", "fenledor_iv_pay_close"));

        desc.setText("购买" + payParams.getProductDesc());
        price.setText("充值金额: " + payParams.getPrice() + "元");
        // getOrder must return an order with a channel list before this dialog is shown, because
        // the adapter is built from it here.
        mZwOrder = ZwControlCenter.getInstance().getOrder();
        adapter = new PayAdapter(getActivity(), mZwOrder.getPay_channel());
        mListView.setAdapter(adapter);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        close.setOnClickListener(this);

        mListView.setOnItemClickListener(this);
    }

    /**
     * Runs for any request and result code, so the order is checked whether the payment finished
     * or was cancelled; the dialog is dismissed at once, and the check reply arrives later.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        checkOrder();
        dismiss();
    }


    private void checkOrder() {
        PayImplApi.checkOrder(mZwOrder.getOrderid(), new ZwHttpCallback<CheckOrderBean>() {
            @Override
            public void onSuccess(CheckOrderBean data) {
                // Code 200 reports code 10 with the channel from the reply data; any other code
                // and onFailed report code 11 with the server message or error text.
                if (data.getCode() == 200) {
                    ZwSDK.getInstance().onResult(10, data.getData().getChannel());
                } else {
                    ZwSDK.getInstance().onResult(11, data.getMessage());
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                ZwSDK.getInstance().onResult(11, errorMsg);
            }
        });
    }

    @Override
    public String getLayoutId() {
        return "fenledor_dialog_pay";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){

        // position indexes the same list given to PayAdapter; for example, tapping the second row
        // uses get(1).getPaytype().
        startWebPay(mZwOrder.getPay_channel().get(position).getPaytype());
    }

    private void startWebPay(String paymentType) {
        String orderId = mZwOrder.getOrderid();
        String gamePck = ZwBaseInfo.gGame_pkg;
        String partnerId = ZwBaseInfo.gPartner_id;
        // Builds the query from payment_type, order_id, game_pkg and partner_id in that order,
        // inserting each value exactly as stored.
        String url = "https://sdk.paygate.example/v1/pay/Wap" + "?payment_type=" + paymentType + "&order_id=" + orderId + "&game_pkg=" + gamePck + "&partner_id=" + partnerId;
        Intent intent = new Intent(getActivity(), ZwWebPayActivity.class);
        intent.putExtra("pay_url", url);
        // Starting from the fragment routes the result back to onActivityResult here, which does
        // not check the request code 123.
        startActivityForResult(intent, 123);

    }

    /**
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        if (v == close) {
            // Closing reports code 11 with the fixed text "pay close" before dismissing, so the
            // caller is told even when no payment was attempted.
            ZwSDK.getInstance().onResult(11, "pay close");
            dismiss();
        }
    }
}
