/*
 * Calls Control.init once at process start, before any activity, so Control's context and imei are
 * ready.
 */
package com.meldatix.flight;

import android.app.Application;

import com.meldatix.control.Control;

public class FlightApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Control.init(this);
	}
}
