/*
 * Relays every broadcast this receiver is delivered to UpdateService, starting it with a new
 * explicit intent. The received intent's action and extras are dropped, so any reading of the
 * battery happens in the service.
 */
package com.evdavex.batterymagic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Enabled and disabled by the use checkbox; every broadcast it gets starts UpdateService, which
 * reads the battery level and posts the notification.
 */
public class BatteryUpdateReceiever extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Intent service = new Intent(context, UpdateService.class);
		context.startService(service);
	}
}
