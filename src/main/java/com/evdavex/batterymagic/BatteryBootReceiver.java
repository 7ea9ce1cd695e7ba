/*
 * Forwards whatever broadcast it receives to BatteryUpdateReceiever as an explicit broadcast. The
 * settings screen's boot box enables or disables this receiver through the package manager.
 */
package com.evdavex.batterymagic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryBootReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Intent broadcast = new Intent(context, BatteryUpdateReceiever.class);
		context.sendBroadcast(broadcast);
	}
}
