/*
 * Pays a point at construction. The type picks an immediate SMS send, a WAP order fetched in the
 * background, or a synchronous Alipay call. Each ends in showResult, which opens the result dialog
 * for the current billing id. A type matching none of the three shows nothing.
 */
package com.meldatix.object;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.SmsManager;

import com.android.alipay.MobileSecurePayHelper;
import com.meldatix.billing.SingleDialog;
import com.meldatix.control.Control;
import com.meldatix.modle.Const;

/** Pays a point by its type ("SMS", "WAP" or "THIRD_ZFB") and shows the outcome in SingleDialog. */
public class Orders {

	Context context;

	public Orders(Context context, Point point, String gameid, String exchid, String imei, String ordersNo,
			String type) {
		this.context = context;
		if (type.equals("SMS")) {
			try {
				// An empty number makes this throw. Success means only that the message was handed
				// to SmsManager, since no sent or delivery intents are given.
				SmsManager.getDefault().sendTextMessage(point.getSms_paramNum(), null,
						point.getSms_paramContent() + ordersNo, null, null);
				showResult(true);
			} catch (RuntimeException e) {
				showResult(false);
			}
		} else if (type.equals("WAP")) {
			final String request = Const.url + "/order?gameid=" + gameid + "&exchid=" + exchid + "&imei=" + imei
					+ "&orderno=" + ordersNo + "&serviceid=" + point.getPoint_serviceId() + "&price="
					+ point.getPointPrice();
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					return Control.httpGet(request);
				}

				@Override
				protected void onPostExecute(String answer) {
					// Only the exact answer "paid" succeeds; null from an unreachable server
					// fails.
					showResult("paid".equals(answer));
				}
			}.execute();
		} else if (type.equals("THIRD_ZFB")) {
			showResult(new MobileSecurePayHelper(context).pay(ordersNo, point.getPointPrice()));
		}
	}

	private void showResult(boolean paid) {
		Control.showDialog(context, "提示", paid ? "支付成功" : "支付失败", Control.getBillingId());
		SingleDialog.setBillingResult(paid ? 1 : -1);
	}
}
