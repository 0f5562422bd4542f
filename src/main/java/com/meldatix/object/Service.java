/*
 * Bare record of one <service> element's attributes; an attribute missing from the XML stays null.
 */
package com.meldatix.object;

/** One service of the billing server's answer, laid over the point with the same id. */
public class Service {

	public String pointId, startType, price, serviceId, smsNum, smsCommand;
}
