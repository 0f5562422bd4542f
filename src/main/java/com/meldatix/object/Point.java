/*
 * Mutable strings for one point, filled by Control.setDescriptive from Const and then partly
 * overwritten by server values. Nothing is checked, so an overlay can leave any of the type,
 * price, service id or SMS fields null. telephone alone is public and has no getter.
 */
package com.meldatix.object;

/** One billing point as AlixView shows and Orders pays it. */
public class Point {

	/**
	 * Prices and money are text, e.g. "4" and "0" for billing id 0. The start type is "SMS", "WAP"
	 * or "THIRD" locally, but can be any string the server sends.
	 */
	String pointStartType, pointId, pointSubject, pointBody, pointDescribe, pointPrice, point_serviceId,
			sms_paramNum, sms_paramContent, money;

	public String telephone;

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getPointStartType() {
		return pointStartType;
	}

	public void setPointStartType(String pointStartType) {
		this.pointStartType = pointStartType;
	}

	public String getPointId() {
		return pointId;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

	public String getPointSubject() {
		return pointSubject;
	}

	public void setPointSubject(String pointSubject) {
		this.pointSubject = pointSubject;
	}

	public String getPointBody() {
		return pointBody;
	}

	public void setPointBody(String pointBody) {
		this.pointBody = pointBody;
	}

	public String getPointDescribe() {
		return pointDescribe;
	}

	public void setPointDescribe(String pointDescribe) {
		this.pointDescribe = pointDescribe;
	}

	public String getPointPrice() {
		return pointPrice;
	}

	public void setPointPrice(String pointPrice) {
		this.pointPrice = pointPrice;
	}

	public String getPoint_serviceId() {
		return point_serviceId;
	}

	public void setPoint_serviceId(String point_serviceId) {
		this.point_serviceId = point_serviceId;
	}

	public String getSms_paramNum() {
		return sms_paramNum;
	}

	public void setSms_paramNum(String sms_paramNum) {
		this.sms_paramNum = sms_paramNum;
	}

	public String getSms_paramContent() {
		return sms_paramContent;
	}

	public void setSms_paramContent(String sms_paramContent) {
		this.sms_paramContent = sms_paramContent;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
