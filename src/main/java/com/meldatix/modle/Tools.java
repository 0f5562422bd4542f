/*
 * Makes order numbers: 17 digits of local time to the millisecond, then the imei, so two numbers
 * made in one millisecond collide.
 */
package com.meldatix.modle;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Tools {

	/** A new order number: the time to the millisecond, then the imei. */
	public static String getOrdersNo(String imei) {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + imei;
	}
}
