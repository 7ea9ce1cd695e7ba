/*
 * Reads the current battery level each time an intent is handled and shows it as an ongoing
 * status-bar notification. onHandleIntent runs on the IntentService worker thread and passes the
 * level to sendNotification. sendNotification builds the notification with a custom layout and
 * posts it under id 0, so each update replaces the previous one. The settings screen cancels that
 * same id when the feature is turned off. Tapping the notification opens the settings activity.
 */
package com.evdavex.batterymagic;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.widget.RemoteViews;

public class UpdateService extends IntentService {

	public UpdateService(String name) {
		super(name);
	}
	
	/**
	 * The system creates services through this no-argument constructor; the name only labels the
	 * worker thread.
	 */
	public UpdateService()
	{
		super("UpdateService");
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		
		// IntentService's onStart queues the intent for onHandleIntent, so this override changes
		// nothing.
		super.onStart(intent, startId);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) 
	{
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	    // Registering a null receiver returns the last sticky battery broadcast without
	    // registering anything, so nothing needs to be unregistered. The level is then read from
	    // EXTRA_LEVEL, with 0 as the default.
	    Intent batteryStatus = this.registerReceiver(null, ifilter);

	    // Determine the level for the battery
	    int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
	    
	    //Update Status Bar notification
	    sendNotification(this, level);
	}

	/**
	 * The level is used unchanged as both the icon level and the percent in the text; for example,
	 * 73 gives iconLevel 73 and the text "Battery is at 73%.".
	 */
	private void sendNotification(Context ctx, int level) 
	{
		  Intent notificationIntent = new Intent (ctx, EvdaVexBattery.class);
		  notificationIntent.putExtra("FORCE_RELOAD", true);
		  // Tapping the notification fires this intent, which opens the settings activity.
		  PendingIntent contentIntent = PendingIntent.getActivity(
		      ctx, 0, notificationIntent, 0);

		  String ns = Context.NOTIFICATION_SERVICE;
		  NotificationManager mNM = (NotificationManager) ctx.getSystemService(ns);
		  
		  int icon = R.drawable.car_battery_level_list; // icon from resources
		  CharSequence tickerText = null; // ticker-text
		  long when = System.currentTimeMillis();
		  
		  Notification notification = new Notification(icon, tickerText, when);
		  // If the icon drawable is a level list, this value picks which of its images is shown.
		  notification.iconLevel = level;
		  
		  // NO_CLEAR and ONGOING_EVENT keep the entry in the status bar until it is cancelled by
		  // id.
		  notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT | Notification.FLAG_FOREGROUND_SERVICE;
		  
		  CharSequence contentTitle = "Battery Magic in Use"; // message title
		  CharSequence contentText = "Battery is at "+level+"%."; // message text
		  
		  // This sets contentIntent as the tap action; the contentView it builds is replaced by
		  // the custom layout below, and contentIntent stays.
		  notification.setLatestEventInfo(ctx, contentTitle, contentText, contentIntent);
		  
		  RemoteViews remoteView = new RemoteViews(ctx.getPackageName(), R.layout.notification_view);
		  remoteView.setImageViewResource(R.id.image, R.drawable.battery_magic_icon_64);
		  remoteView.setTextViewText(R.id.title, contentText);
		  remoteView.setTextViewText(R.id.text, "Click to open Battery Magic settings");
		  
		  // The custom layout shows the app icon, the level text and a hint line, and it is posted
		  // under id 0, replacing any earlier battery notification.
		  notification.contentView = remoteView;
		  
		  // pass notification to notification framework
		  mNM.notify(0, notification);
		}
}
