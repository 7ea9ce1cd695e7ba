/*
 * Plain data for one settings row: title, description and three state flags.
 */
package com.evdavex.batterymagic;

public class SettingsInfo {

	
	boolean isActive;
	boolean hasRadioBtn;
	boolean activeAffectedByUse = false;
	
	public String title;
	
	public String description;
	
	
}
