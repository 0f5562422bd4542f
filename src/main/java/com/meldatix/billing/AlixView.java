/*
 * Shows the confirmation screen for one billing point and starts its order when the user agrees.
 * onCreate needs the shared point list in Control.list_point: if it is missing, the screen closes
 * at once and either shows a dialog or starts getPointListTask. That task stores the list and
 * calls Control.openAlixView again. Once the list exists, the point for the current billing id is
 * looked up in it, or built from the Const tables. setView then picks the carrier layout for SMS
 * or WAP points and the third-party layout for any other type. One click listener serves both
 * layouts and creates an Orders of the matching kind.
 */
package com.meldatix.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.alipay.MobileSecurePayHelper;
import com.meldatix.control.Control;
import com.meldatix.flight.R;
import com.meldatix.modle.Const;
import com.meldatix.modle.Debug;
import com.meldatix.modle.Tools;
import com.meldatix.object.Orders;
import com.meldatix.object.Point;
import com.meldatix.object.Service;

import java.util.List;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class AlixView extends Activity {

	public static final String TAG = "AlixView";

	TextView subject_text, body_text, mode_text, phone_text, item_top_text;

	Point point;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Debug.Log_e(TAG, "onCreate", "启动---------------------");
		// With no list, every branch ends in finish(), so this screen never stays open waiting for
		// the fetch.
		if (Control.list_point == null) {
			if (!Control.isNetwork()) {
				Control.showDialog(this, "提示", "请开启联网再试试吧...", Control.getBillingId());
			} else {
				// The fetch task sets Control.initData when it starts on a connected network. A
				// launch during that fetch shows a wait message instead of starting a second
				// request.
				if (Control.initData) {
					Control.showDialog(this, "提示", "联网中，请稍后...", Control.getBillingId());
				} else {
					new getPointListTask().execute();
				}
			}
			finish();
		} else {
			// Control.pointid maps the billing id to a point id, and that id is then matched in
			// the fetched list.
			point = getDescriptive(Control.pointid[Control.getBillingId()], Control.list_point);
			if (point == null) {
				// The fallback covers a point id that the server list lacks, so the screen can
				// still be shown from the built-in tables.
				point = getPoint(Control.getBillingId());
				setView();
			} else {
				setView();
			}
		}
	}

	// Fetches and parses the point list on a background thread. It reads and writes only static
	// Control state, so it does not depend on the finished activity.
	class getPointListTask extends AsyncTask<String, Void, List<Point>> {

		@Override
		protected List<Point> doInBackground(String... params) {
			if (Control.isNetwork()) {
				Control.initData = true;
			}
			String xmlData = Control.sendBilling(Control.gameid, Control.pointid);
			List<Service> service = Control.getBillingData(xmlData);

			List<Point> list;
			// A null or empty service list falls back to the no-argument setDescriptive, so the
			// task still returns a list to store.
			if (service != null && service.size() > 0) {
				list = Control.setDescriptive(service);
			} else {
				list = Control.setDescriptive();
			}

			Debug.Log_d(TAG, "run", "list = " + list);

			for (int i = 0; i < list.size(); i++) {
				Debug.Log_d(TAG, "run", "计费方式：" + list.get(i).getPointStartType() + " , 计费点Id：" + list.get(i).getPointId()
						+ " , 计费点名称：" + list.get(i).getPointSubject() + " , 计费点介绍：" + list.get(i).getPointBody()
						+ " , 计费代码描述：" + list.get(i).getPointDescribe() + " , 计费点价格：" + list.get(i).getPointPrice()
						+ " , ServicId：" + list.get(i).getPoint_serviceId() + " , 计费短信通道：" + list.get(i).getSms_paramNum()
						+ " , 计费短信指令：" + list.get(i).getSms_paramContent() + " , 客服电话：" + list.get(i).telephone);
			}

			return list;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(List<Point> result) {
			// Storing the list before the call to Control.openAlixView means a later onCreate
			// skips the fetch and builds the view from the list.
			Control.list_point = result;
			Debug.Log_e(TAG, "onPostExecute", "Control.list_point = " + Control.list_point);
			Control.openAlixView(Control.getBillingId());
		}

	}

	private void setView() {
		// The start type must be non-null here. Only the exact strings "SMS" and "WAP" select the
		// carrier layout; every other value takes the third-party path.
		if (point.getPointStartType().equals("SMS") || point.getPointStartType().equals("WAP")) {
			setCmccView(point);
		} else {
			// detectMobile_sp runs before the third-party layout is set.
			MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(this);
			mspHelper.detectMobile_sp();
			setThirdView(point);
		}
	}

	private void setThirdView(Point point) {
		setContentView(R.layout.other_view);
		item_top_text = findViewById(R.id.item_top_text);
		Button key_cancel = findViewById(R.id.key_close);
		Button key_zfb = findViewById(R.id.key_zfb);

		Debug.Log_v(TAG, "onCreate", "第三方支付：" + Control.getBillingId());

		item_top_text.setText("确认支付" + point.getPointPrice() + "元购买" + point.getMoney() + "元宝");

		key_cancel.setOnClickListener(handler);
		key_zfb.setOnClickListener(handler);
	}

	// Shared by both layouts. key_ok exists only in the carrier layout, and key_zfb only in the
	// third-party one, so each case sees points of the matching kind.
	View.OnClickListener handler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.key_ok:
				if (point.getPointStartType().equals("SMS")) {
					new Orders(AlixView.this, point, Control.gameid, Control.exchid, Control.imei,
							Tools.getOrdersNo(Control.imei), "SMS");
				} else if (point.getPointStartType().equals("WAP")) {
					new Orders(AlixView.this, point, Control.gameid, Control.exchid, Control.imei,
							Tools.getOrdersNo(Control.imei), "WAP");
				}
				finish();
				break;
			// Closing reports a cancel for the current billing id, the same as the back key.
			case R.id.key_close:
				finish();
				Control.payCancel(Control.getBillingId());
				break;
			case R.id.key_zfb:
				new Orders(AlixView.this, point, Control.gameid, Control.exchid, Control.imei,
						Tools.getOrdersNo(Control.imei), "THIRD_ZFB");
				finish();
				break;
			}
		}
	};

	private void setCmccView(Point point) {

		setContentView(R.layout.alix_view);

		subject_text = findViewById(R.id.subject_text);
		body_text = findViewById(R.id.body_text);
		mode_text = findViewById(R.id.mode_text);
		phone_text = findViewById(R.id.phone_text);

		Button btn_ok = findViewById(R.id.key_ok);
		Button btn_cancel = findViewById(R.id.key_close);

		Debug.Log_v(TAG, "onCreate", "移动支付：" + Control.getBillingId());

		subject_text.setText(point.getPointSubject());

		if (point.getPointStartType().equals("SMS")) {
			// Each "@" in the body becomes a line break, so "A@B" shows as two lines after the
			// prefix.
			body_text.setText("发送短信" + point.getPointBody().replace("@", "\n"));
		} else if (point.getPointStartType().equals("WAP")) {
			body_text.setText("连接移动网络" + point.getPointBody().replace("@", "\n"));
		}

		// The activation point, Control.pointid[0], names its subject on the button instead of an
		// amount of 元宝.
		if (point.getPointId().equals(Control.pointid[0])) {
			btn_ok.setText("确认支付" + point.getPointPrice() + "元" + point.getPointSubject());
		} else {
			btn_ok.setText("确认支付" + point.getPointPrice() + "元购买" + point.getMoney() + "元宝");
		}

		mode_text.setText(point.getPointDescribe());
		phone_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		phone_text.setTextColor(Color.GREEN);
		phone_text.setText(point.telephone);

		btn_ok.setOnClickListener(handler);
		btn_cancel.setOnClickListener(handler);
	}

	// Builds a point from the parallel Const and Control arrays at index id. The id must be in
	// range for every one of those arrays.
	private Point getPoint(int id) {

		Point point = new Point();

		point.setPointSubject(Const.text_subject[id]);
		point.setPointBody(Const.text_body[id]);
		point.setTelephone(Const.text_telephone);
		point.setPointStartType(Control.point_type[id]);
		point.setPointId(Control.pointid[id]);
		point.setPointDescribe(Const.text_point_describe[id]);
		point.setPointPrice(Const.text_point_price[id]);
		point.setPoint_serviceId(Const.text_point_serviceid[id]);
		point.setSms_paramNum(Const.text_sms_param_num[id]);
		point.setSms_paramContent(Const.text_sms_param_content[id]);
		point.setMoney(Const.text_money[id]);

		return point;
	}

	/**
	 * 获取相对应的计费点
	 * 
	 * @param pointid
	 * @param list
	 */
	public Point getDescriptive(String pointid, List<Point> list) {
		// Linear search that returns the first point whose id equals pointid, or null when none
		// match. Each point in the list needs a non-null id.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getPointId().equals(pointid)) {
				return list.get(i);
			}
		}
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The cancel is reported first. The default back handling, which closes the activity,
			// then runs as usual.
			Control.payCancel(Control.getBillingId());
		}
		return super.onKeyDown(keyCode, event);
	}

}
