/*
 * Robolectric tests that drive the billing screens against a local BillingServer and check both
 * the text shown and the count reports the server received. setUp makes AsyncTasks run inline, so
 * every request has finished when the click that caused it returns. It also resets Control's
 * static state, which otherwise lasts across tests. Started activities are taken from the
 * application's queue and built by started, which also checks their class. Prices tell the source:
 * the server's table gives 6, 3 and 12, Const gives 4, 2 and 10.
 */
package com.meldatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.meldatix.billing.AlixView;
import com.meldatix.billing.DoubleDialog;
import com.meldatix.billing.SingleDialog;
import com.meldatix.control.Control;
import com.meldatix.flight.R;
import com.meldatix.modle.Const;
import com.meldatix.object.Point;
import com.meldatix.server.BillingServer;

import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

@RunWith(RobolectricTestRunner.class)
public class FlightTest {

	Application app;
	BillingServer server;

	@Before
	public void setUp() throws IOException {
		// Background tasks run at once: each request is done when its call returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = RuntimeEnvironment.getApplication();
		// Port 0 lets the system pick a free port; port() reads it back for the URL.
		server = new BillingServer(0);
		Const.url = "http://localhost:" + server.port();
		Control.list_point = null;
		Control.initData = false;
		// Leaves billing id 0 as the default for tests that open screens without one. The start it
		// queues is dropped next, so started sees only the test's own.
		Control.openAlixView(0);
		shadowOf(app).clearNextStartedActivities();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Builds the activity that the code started last. */
	<T extends Activity> T started(Class<T> type) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	AlixView alixView(int billingId) {
		// Fills the points from Const, so the screen shows local prices without a fetch.
		Control.list_point = Control.setDescriptive();
		Control.openAlixView(billingId);
		return started(AlixView.class);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Checks the message of the result dialog that the code opened, then presses its OK. */
	void confirmResult(String message) {
		// Runs what was posted to the main looper, such as onPostExecute, before the dialog start
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		SingleDialog dialog = started(SingleDialog.class);
		assertEquals(message, text(dialog, R.id.dialog_message_text));
		dialog.findViewById(R.id.ok).performClick();
	}

	@Test
	public void launchLoadsThePointsFromTheServer() {
		// With no points loaded, AlixView finishes and, once the fetch is done, starts again, now
		// showing the server's price of 6.
		assertTrue(Robolectric.buildActivity(AlixView.class).setup().get().isFinishing());
		assertEquals("确认支付6元激活游戏", text(started(AlixView.class), R.id.key_ok));
	}

	@Test
	public void launchWithTheServerDownTakesTheLocalPoints() {
		// With the server gone, httpGet gives null, so no services overlay and Const's price of 4
		// shows.
		server.stop();
		Robolectric.buildActivity(AlixView.class).setup();
		assertEquals("确认支付4元激活游戏", text(started(AlixView.class), R.id.key_ok));
	}

	@Test
	public void launchDuringAFetchOrWithoutNetworkOnlyTellsSo() {
		// Marks a fetch as running. Billing id 0 from setUp is why both messages report
		// cancel_001.
		Control.initData = true;
		Robolectric.buildActivity(AlixView.class).setup();
		confirmResult("联网中，请稍后...");
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(AlixView.class).setup();
		confirmResult("请开启联网再试试吧...");
		assertNull(Control.list_point);
		assertEquals(List.of("cancel_001", "cancel_001"), server.counts);
	}

	@Test
	public void smsPointSendsItsCommandAndARefusedSendFails() {
		alixView(0).findViewById(R.id.key_ok).performClick();
		TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10660001", sms.getDestinationAddress());
		assertTrue(sms.getText().startsWith("FLY01"));
		confirmResult("支付成功");
		// An empty number makes sendTextMessage throw, so the same point now fails.
		Control.list_point.get(0).setSms_paramNum("");
		Control.openAlixView(0);
		started(AlixView.class).findViewById(R.id.key_ok).performClick();
		confirmResult("支付失败");
		assertEquals(List.of("success_001", "failure_001"), server.counts);
	}

	@Test
	public void wapOrderAnsweredUnpaidReportsFailure() {
		AlixView alix = alixView(1);
		assertEquals("确认支付2元购买200元宝", text(alix, R.id.key_ok));
		alix.findViewById(R.id.key_ok).performClick();
		// BillingServer answers every order "unpaid", so WAP never succeeds here.
		confirmResult("支付失败");
		assertEquals(List.of("failure_002"), server.counts);
	}

	@Test
	public void alipayStandInLeavesThePointUnpaid() {
		AlixView alix = alixView(2);
		assertEquals("确认支付10元购买1000元宝", text(alix, R.id.item_top_text));
		alix.findViewById(R.id.key_zfb).performClick();
		// The Alipay helper's pay answers false, so this point ends unpaid.
		confirmResult("支付失败");
		assertEquals(List.of("failure_003"), server.counts);
	}

	@Test
	public void closeOrBackReportsACancel() {
		alixView(0).findViewById(R.id.key_close).performClick();
		// The back key reports a cancel just as the close button does.
		alixView(1).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(List.of("cancel_001", "cancel_002"), server.counts);
	}

	@Test
	public void doubleDialogCountsAndItsRightButtonOpensActivation() {
		// Stores the points and billing id 1. The right button of view 0 then reopens AlixView for
		// id 0, hence the price of 4.
		alixView(1);
		DoubleDialog.setHttp(true);
		DoubleDialog.setViewId(0);
		Robolectric.buildActivity(DoubleDialog.class).setup().get().findViewById(R.id.btn_right).performClick();
		assertEquals("确认支付4元激活游戏", text(started(AlixView.class), R.id.key_ok));
		assertEquals(List.of("next", "view0_right"), server.counts);
		DoubleDialog.setViewId(1);
		assertEquals("领取奖励, 每日登陆游戏可免费领取500-1000金币.",
				text(Robolectric.buildActivity(DoubleDialog.class).setup().get(), R.id.dialog_message_text));
	}

	@Test
	public void resultWithoutBillingIdReportsNothing() {
		// Billing id -1 ties the dialog to no point, so pressing OK sends no count.
		Control.showDialog(app, "提示", "完成", -1);
		confirmResult("完成");
		assertEquals(List.of(), server.counts);
	}

	@Test
	public void badXmlGivesNoServicesAndAServiceOverridesOnlyItsPoint() {
		assertTrue(Control.getBillingData(null).isEmpty());
		// The parse fails after one service was read, and that service is dropped too.
		assertTrue(Control.getBillingData("<services><service pointid=\"002\"/><serv").isEmpty());
		List<Point> points = Control.setDescriptive(
				Control.getBillingData("<services><service pointid=\"002\" type=\"WAP\" price=\"3\"/></services>"));
		assertEquals("4", points.get(0).getPointPrice());
		assertEquals("3", points.get(1).getPointPrice());
	}
}
