/*
 * Holds the billing state the screens share. init must run first, since every other method uses
 * the stored application context. Points come from Const through setDescriptive and, when the
 * server answers, are overlaid with services parsed from sendBilling's XML. openAlixView stores
 * the billing id that Orders reads back. Pay outcomes and button presses go through report, which
 * fetches a /count URL on a background task and only logs the answer.
 */
package com.meldatix.control;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Xml;

import com.meldatix.billing.AlixView;
import com.meldatix.billing.SingleDialog;
import com.meldatix.modle.Const;
import com.meldatix.modle.Debug;
import com.meldatix.object.Point;
import com.meldatix.object.Service;

import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The billing state and calls that the three screens share; the Application starts it with init. */
public class Control {

	public static final String TAG = "Control";

	public static String gameid = "1001", exchid = "1", imei;

	/** One entry per billing id: the point's id and its start type. */
	public static String[] pointid = { "001", "002", "003" };
	/**
	 * Both arrays are indexed by billing id and must match Const's tables in length, since
	 * setDescriptive walks pointid and reads every Const array at the same index.
	 */
	public static String[] point_type = { "SMS", "WAP", "THIRD" };

	public static List<Point> list_point;

	/** Set while a fetch of the points runs on a connected network. */
	public static boolean initData;

	/**
	 * The application context, so it outlives any activity; it is null until init, so calls made
	 * earlier throw NullPointerException.
	 */
	static Context context;
	static int billingId;

	public static void init(Context c) {
		context = c.getApplicationContext();
		imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	public static int getBillingId() {
		return billingId;
	}

	public static void openAlixView(int id) {
		billingId = id;
		// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. The id is
		// stored first because Orders reads it back through getBillingId.
		context.startActivity(new Intent(context, AlixView.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static boolean isNetwork() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showDialog(Context c, String title, String message, int id) {
		SingleDialog.setTitle(title);
		SingleDialog.setMessage(message);
		SingleDialog.setBillingId(id);
		// Resets the result to 0, so a caller that sets none leaves it at 0; Orders sets 1 or -1
		// after this call.
		SingleDialog.setBillingResult(0);
		c.startActivity(new Intent(c, SingleDialog.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** The billing server's XML of these points. */
	public static String sendBilling(String gameid, String[] pointid) {
		// Ids are joined with commas and not URL-encoded: the default ids give
		// "/points?gameid=1001&pointid=001,002,003".
		return httpGet(Const.url + "/points?gameid=" + gameid + "&pointid=" + TextUtils.join(",", pointid));
	}

	/** The server's answer, or null when it can't be reached. */
	public static String httpGet(String request) {
		try {
			// Blocking I/O on the calling thread, so callers run it from an AsyncTask. A malformed
			// URL is also an IOException and gives null.
			BufferedReader in = new BufferedReader(new InputStreamReader(new URL(request).openStream(), "UTF-8"));
			StringBuilder answer = new StringBuilder();
			for (String line; (line = in.readLine()) != null;) {
				answer.append(line);
			}
			in.close();
			return answer.toString();
		} catch (IOException e) {
			Debug.Log_e(TAG, "httpGet", request + " : " + e);
			return null;
		}
	}

	/** The services of the server's XML; none for null or bad XML. */
	public static List<Service> getBillingData(String xml) {
		List<Service> services = new ArrayList<Service>();
		if (xml == null) {
			return services;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getName().equals("service")) {
					Service service = new Service();
					service.pointId = parser.getAttributeValue(null, "pointid");
					service.startType = parser.getAttributeValue(null, "type");
					service.price = parser.getAttributeValue(null, "price");
					service.serviceId = parser.getAttributeValue(null, "serviceid");
					service.smsNum = parser.getAttributeValue(null, "smsnum");
					service.smsCommand = parser.getAttributeValue(null, "smscmd");
					services.add(service);
				}
			}
		} catch (Exception e) {
			Debug.Log_e(TAG, "getBillingData", "" + e);
			// A failure after some services were read drops them too, so truncated XML yields no
			// services rather than a partial list.
			services.clear();
		}
		return services;
	}

	public static List<Point> setDescriptive() {
		// Builds fresh Point objects on every call, so edits to an earlier list never carry over.
		List<Point> list = new ArrayList<Point>();
		for (int id = 0; id < pointid.length; id++) {
			Point point = new Point();
			point.setPointSubject(Const.text_subject[id]);
			point.setPointBody(Const.text_body[id]);
			point.setTelephone(Const.text_telephone);
			point.setPointStartType(point_type[id]);
			point.setPointId(pointid[id]);
			point.setPointDescribe(Const.text_point_describe[id]);
			point.setPointPrice(Const.text_point_price[id]);
			point.setPoint_serviceId(Const.text_point_serviceid[id]);
			point.setSms_paramNum(Const.text_sms_param_num[id]);
			point.setSms_paramContent(Const.text_sms_param_content[id]);
			point.setMoney(Const.text_money[id]);
			list.add(point);
		}
		return list;
	}

	/** The local points, each with the server's values laid over it where a service has its id. */
	public static List<Point> setDescriptive(List<Service> services) {
		List<Point> list = setDescriptive();
		for (Service service : services) {
			for (Point point : list) {
				// A matching point takes the server's type, price, service id and SMS fields, even
				// nulls. Subject, body, description and money stay local, unknown ids change
				// nothing, and for a repeated id the later service wins.
				if (point.getPointId().equals(service.pointId)) {
					point.setPointStartType(service.startType);
					point.setPointPrice(service.price);
					point.setPoint_serviceId(service.serviceId);
					point.setSms_paramNum(service.smsNum);
					point.setSms_paramContent(service.smsCommand);
				}
			}
		}
		return list;
	}

	public static String sendCountShow(String gameid, String exchid, String imei, String show) {
		return Const.url + "/count?gameid=" + gameid + "&exchid=" + exchid + "&imei=" + imei + "&show=" + show;
	}

	public static void openHttp(Context c, final int what, final String request) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// Runs the request off the main thread; the answer, or null on failure, is only
				// logged, labelled with what.
				Debug.Log_d(TAG, "openHttp", what + " : " + httpGet(request));
				return null;
			}
		}.execute();
	}

	public static void paySuccess(int id) {
		// The id indexes pointid, so paySuccess(0) reports "success_001"; an id outside 0..2
		// throws ArrayIndexOutOfBoundsException.
		report(1, "success_" + pointid[id]);
	}

	public static void payFailure(int id) {
		report(2, "failure_" + pointid[id]);
	}

	public static void payCancel(int id) {
		report(3, "cancel_" + pointid[id]);
	}

	public static void btnLeft(int viewId) {
		report(4, "view" + viewId + "_left");
	}

	/** Counts the press; on view 0 (激活游戏) it then opens AlixView for billing id 0. */
	public static void payBtnRight(int viewId) {
		report(5, "view" + viewId + "_right");
		if (viewId == 0) {
			openAlixView(0);
		}
	}

	private static void report(int what, String show) {
		// The code what reaches only openHttp's log line; the server receives just show.
		Debug.Log_e(TAG, "report", show);
		openHttp(context, what, sendCountShow(gameid, exchid, imei, show));
	}
}
