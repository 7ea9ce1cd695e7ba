/*
 * Holds one deal parsed from a pipe-delimited string and answers whether, and for how long, it
 * should be shown. Every setter is private, so makeDealInfo is the only place fields are filled;
 * it reads them in a fixed token order and then marks the deal active. The time and unit getters
 * report -1 for unset or non-positive values, and shouldShowDeal combines the active flag with the
 * remaining seconds.
 */
package com.evdavex.sdk;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.StringTokenizer;

public class EvdaVexDealInfo {
	private String clickUrl = "";
	private String unitsLeftTag = "";
	private String title2 = "";
	private String offerName = "";
	private String title1 = "";
	private String desc = "";
	private String appName = "";
	private String thumbnailUrl = "";
	private String points = "";
	/**
	 * An absolute end time in epoch seconds rather than a duration, because
	 * getSecondsUntilDealEnds subtracts the current epoch second from it; -1 means none was
	 * parsed.
	 */
	private int timeLeft = -1;
	private int unitsLeftCount = -1;
	private Bitmap bitmap;
	/**
	 * Set true only after every token has parsed, so a default instance is never shown.
	 */
	private boolean active = false;

	public static EvdaVexDealInfo makeDealInfo(String input) {
		EvdaVexDealInfo dealInfo;
		// An input of "0" yields empty strings, -1 numbers and an inactive deal; a null input
		// throws NullPointerException here.
		if (input.equalsIgnoreCase("0")) {
			dealInfo = new EvdaVexDealInfo();
		} else {
			dealInfo = new EvdaVexDealInfo();
			// StringTokenizer skips empty fields, so "a||b" gives two tokens and shifts every
			// later field. Fewer than eleven tokens throws NoSuchElementException, and a
			// non-integer count or time throws NumberFormatException.
			StringTokenizer strTok = new StringTokenizer(input, "|");
			dealInfo.setPoints(strTok.nextToken());
			dealInfo.setThumbnailUrl(strTok.nextToken());
			dealInfo.setAppName(strTok.nextToken());
			dealInfo.setDesc(strTok.nextToken());
			dealInfo.setTitle1(strTok.nextToken());
			dealInfo.setOfferName(strTok.nextToken());
			dealInfo.setTitle2(strTok.nextToken());
			dealInfo.setUnitsLeftTag(strTok.nextToken());
			dealInfo.setUnitsLeftCount( Integer.parseInt( strTok.nextToken() ));
			dealInfo.setDealUrl(strTok.nextToken());
			dealInfo.setTimeLeft( Integer.parseInt( strTok.nextToken() ));
			dealInfo.setBitmap( EvdaVexSDK.getBitmap( dealInfo.getThumbnailUrl()));
			
			dealInfo.active = true;
		}
		return (dealInfo);
	}

	public Bundle getRawBundle() {
		return null;
	}

	public long getSecondsUntilDealEnds() {
		// Example: timeLeft 1000 with the clock at 900 seconds gives 100. An end time already past
		// gives a negative value.
		return timeLeft > 0 ? (timeLeft - (long) (System.currentTimeMillis() / 1000l)) :  -1l ;
	}
	
	public long getTimeDealEndsInSeconds() {
		return timeLeft > 0 ? timeLeft :  -1l ;
	}

	public int getNumberOfUnitsLeft()  {
		// A count of zero also reports -1, the same as an unset count.
		return unitsLeftCount > 0 ? unitsLeftCount :  -1;
	}

	
	public boolean shouldShowDeal() {
		return active && (getSecondsUntilDealEnds() > 0);
	}
	

	public String getPoints() {
		return points;
	}

	private void setPoints(String points) {
		this.points = points;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	private void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getAppName() {
		return appName;
	}

	private void setAppName(String appName) {
		this.appName = appName;
	}

	public String getDesc() {
		return desc;
	}

	private void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTitle1() {
		return title1;
	}

	private void setTitle1(String title1) {
		this.title1 = title1;
	}

	public String getOfferName() {
		return offerName;
	}

	private void setOfferName(String offerName) {
		this.offerName = offerName;
	}

	public String getTitle2() {
		return title2;
	}

	private void setTitle2(String title2) {
		this.title2 = title2;
	}

	public String getUnitsLeftTag() {
		return unitsLeftTag;
	}

	private void setUnitsLeftTag(String unitsLeftTag) {
		this.unitsLeftTag = unitsLeftTag;
	}

	public String getDealUrl() {
		return clickUrl;
	}

	private void setDealUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	private void setUnitsLeftCount(int unitsLeftCount) {
		this.unitsLeftCount = unitsLeftCount;
	}

	private void setTimeLeft(int timeLeft) {
		this.timeLeft = timeLeft;
	}

	private void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

}
