/*
 * Handles one response for the recharge fragment, with the path chosen by the action code given at
 * construction. Codes 1 and 2 start a UnionPay or AliPay payment from an order the server created,
 * and 3 opens the card dialog. Code 12 maps an AliPay result to an SDK status, and 13 fills the
 * recharge screen and its payment-type list. Code 114 handles a card submission, and 113
 * re-queries an order until the server stops it or attempts run out. JSON errors are only printed,
 * so the screen stays as far as parsing got.
 */
package com.lw.recharge;

import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.lw.data.LWGameSDKStatusCode;
import com.lw.gameinfo.LWSaveDataInfo;
import com.lw.recharge.card.RechargeCardDialog;
import com.lw.util.DialogManager;
import com.unionpay.UPPayAssistEx;
import cn.lw.adapter.SdkUtils;
import cn.lw.recharge.alipay.AlipayKeys;
import cn.lw.recharge.alipay.PayResult;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RechargeResponseHandler implements Runnable {
    /**
     * Package-visible so that AliPayTask can report its result through the same fragment.
     */
    final RechargeFragment fragment;
    private final int action;
    private final String response;

     RechargeResponseHandler(RechargeFragment rechargefragment, int action, String response) {
        this.fragment = rechargefragment;
        this.action = action;
        this.response = response;
    }

    @Override
    public final void run() {
        switch(this.action) {
        case 1:
            try {
                // The outcome sits under data: result picks the path, message is shown on failure,
                // and info carries the payment reference.
                JSONObject data = (new JSONObject(this.response)).getJSONObject("data");
                String message = data.getString("message");
                boolean success = data.getBoolean("result");
                if(success) {
                    String tradeNo = data.getString("info");
                    // Starts UnionPay with the trade number from info; the returned code decides
                    // whether the install fallback below runs.
                    int startResult = UPPayAssistEx.startPay(this.fragment.getActivity(), null, null, tradeNo, "00");
                    // The payment could not be started: offer to install the UnionPay plugin
                    if(startResult == -1 || startResult == 2) {
                        UPPayAssistEx.installUPPayPlugin(this.fragment.getActivity());
                    }
                } else {
                    Toast.makeText(this.fragment.getActivity(), message, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return;
        case 2:
            try {
                JSONObject root = new JSONObject(this.response);
                String notifyUrl = root.getString("notify_url");
                // The keys, partner and seller are written to the static AlipayKeys before result
                // is checked, so a failed response replaces them too; partner and seller both come
                // from DEFAULT_PARTNER.
                AlipayKeys.rsaPublic = root.getString("PUBLIC");
                AlipayKeys.rsaPrivate = root.getString("PRIVATE");
                AlipayKeys.partner = root.getString("DEFAULT_PARTNER");
                AlipayKeys.seller = root.getString("DEFAULT_PARTNER");
                JSONObject data = root.getJSONObject("data");
                String message = data.getString("message");
                boolean success = data.getBoolean("result");
                if(success) {
                    if(RechargeHolder.instance == null) {
                        RechargeHolder.instance = new RechargeHolder();
                    }

                    JSONObject info = data.getJSONObject("info");
                    String orderId = info.getString("sysOrderID");
                    // amount is divided by 100, so 1999 gives "19.99" and 10000 gives "100.0".
                    String totalFee = String.valueOf(info.getInt("amount") / 100.0D);
                    String payName = info.getString("payName");
                    // Each value is quoted and joined with &, and only the two URLs are
                    // URL-encoded; this exact string is what gets signed, so changing field order
                    // or quoting changes the signature.
                    String orderInfo = "partner=\"" + AlipayKeys.partner + "\"&out_trade_no=\"" + orderId + "\"&subject=\"" + payName + "\"&body=\"" + payName + "\"&total_fee=\"" + totalFee + "\"&notify_url=\"" + URLEncoder.encode(notifyUrl) + "\"&service=\"mobile.securitypay.pay\"&_input_charset=\"UTF-8\"&return_url=\"" + URLEncoder.encode("http://m.alipay.com") + "\"&payment_type=\"1\"&seller_id=\"" + AlipayKeys.seller + "\"&it_b_pay=\"1m\"";
                    AliPay aliPay = new AliPay(this.fragment.getActivity(), null);
                    // The RSA signature over orderInfo is URL-encoded before sign and sign_type
                    // are appended to form the string handed to the SDK.
                    String sign = URLEncoder.encode(SdkUtils.signWithRsa(orderInfo, AlipayKeys.rsaPrivate));
                    String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
                    // The payment runs on its own thread, and AliPayTask reports its result back
                    // with action 12, which is handled below.
                    new Thread(new AliPayTask(this, aliPay, payInfo)).start();
                } else {
                    Toast.makeText(this.fragment.getActivity(), message, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return;
        case 3:
            RechargeCardDialog cardDialog = RechargeCardDialog.newInstance(SdkUtils.getResourceId("back", "string"));
            // loadCardData returns false only when the server result is false, after it has
            // already shown the message, so in that case nothing opens.
            if(cardDialog.loadCardData(this.response, this.fragment)) {
                FragmentTransaction transaction = this.fragment.getFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                cardDialog.show(transaction, "df");
            }

            return;
        case 12:
            // Any status other than success or cancel, including ones not recognized, is reported
            // as PAY_FAIL.
            int resultStatus = (new PayResult(this.response)).getResultStatus();
            if(resultStatus != LWGameSDKStatusCode.PAY_SUCCESS && resultStatus != LWGameSDKStatusCode.PAY_CANCEL) {
                resultStatus = LWGameSDKStatusCode.PAY_FAIL;
            }

            this.fragment.onPayResult(resultStatus);
            return;
        case 13:
            String userId;
            String gameName;
            try {
                int index = 0;
                JSONObject root = new JSONObject(this.response);
                // The account and game name are set before the result flag is checked, so they
                // show even when the payment-type list fails.
                userId = root.getString("userid");
                gameName = root.getString("gameName");
                this.fragment.accountText.setText(userId);
                int amount = LWSaveDataInfo.getInstance().getmLwPayInfo().getAmount();
                // A stored amount of zero or less falls back to 10000 and is saved, so the field
                // shows "100.0".
                if(amount <= 0) {
                    amount = 10000;
                    LWSaveDataInfo.getInstance().getmLwPayInfo().setAmount(10000);
                }

                this.fragment.amountEdit.setText(String.valueOf(amount / 100.0D));
                this.fragment.gameNameText.setText(gameName);
                JSONObject data = root.getJSONObject("data");
                boolean success = data.getBoolean("result");
                if(success) {
                    // Each server payment type updates every local item whose payType equals its
                    // id; types with no matching item are skipped, and unlisted items keep their
                    // old values.
                    JSONArray payTypes = data.getJSONArray("info");

                    while(true) {
                        int count = payTypes.length();
                        if(index >= count) {
                            // The list is redrawn once, after all items are merged.
                            this.fragment.payAdapter.notifyDataSetChanged();
                            break;
                        }

                        JSONObject payType = payTypes.getJSONObject(index);
                        String bak = payType.getString("bak");
                        int payTypeId = payType.getInt("id");
                        boolean open = payType.getBoolean("open");
                        String description = payType.getString("info");
                        int itemCount = this.fragment.payItems.size();

                        for(int i = 0; i < itemCount; ++i) {
                            HashMap item = (HashMap)this.fragment.payItems.get(i);
                            if(payTypeId == (Integer)item.get("payType")) {
                                item.put("bak", bak);
                                item.put("open", open);
                                item.put("payTypeDes", description);
                            }
                        }

                        ++index;
                    }
                } else {
                    Log.e("recharge", "request recharge ui data error");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                String errorMessage = e.getMessage();
                Log.e("rechargejsonException", "" + errorMessage);
            }

            return;
        case 113:
            // attempt is the counter before this increment; with the counter starting at 0,
            // responses 0 through 8 query again and the tenth response gives up.
            int attempt = this.fragment.counter++;

            try {
                JSONObject root = new JSONObject(this.response);
                JSONObject data = root.getJSONObject("data");
                String info = data.getString("info");
                boolean success = data.getBoolean("result");
                String message = data.getString("message");
                // isStop sits on the root, not inside data.
                boolean stopped = root.getBoolean("isStop");
                if(success) {
                    // newInstance returns the shared dialog when one exists, so a successful
                    // result closes the card dialog that is open.
                    RechargeCardDialog.newInstance(SdkUtils.getResourceId("back", "string")).dismiss();
                }

                // A stop and exhausted attempts both show the message and fall through to close
                // the loading dialog and report; only a re-query returns early, leaving the
                // loading dialog up.
                if(stopped) {
                    Toast.makeText(this.fragment.getActivity(), message, Toast.LENGTH_LONG).show();
                } else {
                    // Query again while attempts remain
                    if(attempt <= 8) {
                        RechargeFragment.queryOrder(this.fragment, info);
                        return;
                    } else {
                        Toast.makeText(this.fragment.getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                }

                DialogManager.getInstance().dismissDialog();
                // Success goes straight to the SDK result, while failure shows the result dialog
                // with the server message.
                if(success) {
                    this.fragment.onPayResult(LWGameSDKStatusCode.PAY_SUCCESS);
                } else {
                    RechargeFragment.showPayResultDialog(this.fragment, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return;
        case 114:
            try {
                JSONObject data = (new JSONObject(this.response)).getJSONObject("data");
                String info = data.getString("info");
                boolean success = data.getBoolean("result");
                if(success) {
                    // Shows loading, then queries the order named by info.
                    DialogManager.getInstance().showLoading(this.fragment.getActivity());
                    RechargeFragment.queryOrder(this.fragment, info);
                } else {
                    String message = data.getString("message");
                    Toast.makeText(this.fragment.getActivity(), message, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        // Action 114 falls through to this empty default, and unknown codes do nothing.
        default:
        }
    }
}
