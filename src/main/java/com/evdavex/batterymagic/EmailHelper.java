/*
 * Builds an ACTION_SEND intent with a fixed subject and invitation text, then starts it so the
 * user can send the invite from a mail app.
 */
package com.evdavex.batterymagic;

import android.content.Context;
import android.content.Intent;

public class EmailHelper 
{
	public static void sendEmailInvite(Context ctx)
	{
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Try out Battery Magic!");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "Check out 'Battery Magic' for Android! It shows your battery percentage remaining in the notification bar all the time. -> http://market.android.com/details?id=com.evdavex.batterymagic");
		// NEW_TASK is required when the context is not an activity, so callers may pass any
		// context.
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(emailIntent);		
	}
}
