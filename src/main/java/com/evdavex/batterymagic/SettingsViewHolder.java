/*
 * Keeps the title, description and check box views of one settings row together with the
 * SettingsInfo shown in that row.
 */
package com.evdavex.batterymagic;

import android.widget.CheckBox;
import android.widget.TextView;

public class SettingsViewHolder {

		TextView titleView;
		TextView descriptionView;
		CheckBox checkBox;
		SettingsInfo settingsInfo;
}
