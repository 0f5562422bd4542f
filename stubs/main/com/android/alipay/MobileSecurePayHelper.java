package com.android.alipay;

import android.content.Context;

/**
 * Stand-in for the Alipay secure payment plug-in, which can't be had here. It finds no plug-in and
 * every payment stays unpaid.
 */
public class MobileSecurePayHelper {

	public MobileSecurePayHelper(Context context) {
	}

	public boolean detectMobile_sp() {
		return false;
	}

	/** Pays the order of this number and price; the stand-in always answers unpaid. */
	public boolean pay(String ordersNo, String price) {
		// Ignores both arguments and always answers false, whatever the order.
		return false;
	}
}
