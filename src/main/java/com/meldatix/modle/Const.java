/*
 * Static tables that Control.setDescriptive reads by billing id; each array needs at least as many
 * entries as Control.pointid.
 */
package com.meldatix.modle;

/**
 * The local billing tables, each indexed by billing id: 0 activates the game by SMS, 1 buys 元宝 by
 * WAP, 2 buys 元宝 by Alipay. They serve when the billing server gives no points.
 */
public class Const {

	/** The billing server. */
	public static String url = "http://localhost:8080";

	public static final String[] text_subject = { "激活游戏", "购买元宝", "购买元宝" };
	public static final String[] text_body = { "1条, 4元@激活游戏", "2元@200元宝", "10元@1000元宝" };
	public static final String[] text_point_describe = { "由中国移动代收", "由中国移动代收", "由支付宝代收" };
	public static final String[] text_point_price = { "4", "2", "10" };
	public static final String[] text_point_serviceid = { "S001", "S002", "S003" };
	/**
	 * Empty for the WAP and Alipay points, which send no SMS.
	 */
	public static final String[] text_sms_param_num = { "10660001", "", "" };
	public static final String[] text_sms_param_content = { "FLY01", "", "" };
	public static final String[] text_money = { "0", "200", "1000" };
	public static final String text_telephone = "客服电话：400-000-0000";
}
