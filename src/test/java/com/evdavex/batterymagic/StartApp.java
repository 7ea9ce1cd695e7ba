/*
 * Runs the whole app from the command line; it asserts nothing and only prints. The manifest
 * decides which activity starts, through the launch intent. Creation is wrapped in
 * joinThreadsStartedBy so that the SDK's background fetch has finished before its deal is read.
 * Each event is followed by idling the main looper and running started services, so receivers and
 * UpdateService have acted before print reports the screen.
 */
package com.evdavex.batterymagic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import com.evdavex.sdk.EvdaVexDealInfo;
import com.evdavex.sdk.EvdaVexSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as Android does, Robolectric being Android here: the battery at -Dlevel (50
 * unless given), then the launcher activity that the package manager's launch intent names. Then
 * each of the comma-separated -Devents in turn, as a user or the device would: a preference key
 * taps that row, "level=N" changes the battery level, an action such as
 * android.intent.action.BOOT_COMPLETED is broadcast, "notification" taps notification 0, "deal"
 * shows the rewards SDK's deal. After each step it prints what the screen and the device show.
 *
 * Run: mvn test -Dtest=StartApp [-Dlevel=80] [-Devents=check_use,notification]
 */
@RunWith(HostRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
		// Integer.getInteger reads a system property; a missing or non-numeric -Dlevel gives 50.
		Host.setBatteryLevel(Integer.getInteger("level", 50));
		Intent launch = packageManager.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Cast to PreferenceActivity because print and Host.click read its list view; a launcher
		// activity of any other type throws ClassCastException here.
		PreferenceActivity screen = Host.joinThreadsStartedBy(
				() -> Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(PreferenceActivity.class), launch).setup().get());
		EvdaVexDealInfo deal = EvdaVexSDK.getDealInfo();
		System.out.println("rewards deal: " + (deal.shouldShowDeal() ? String.join(" | ", deal.getPoints(), deal.getAppName(), deal.getDesc(), deal.getTitle1(), deal.getOfferName(), deal.getTitle2(),
				deal.getUnitsLeftTag() + " " + deal.getNumberOfUnitsLeft(), deal.getDealUrl(), deal.getSecondsUntilDealEnds() + " s left",
				"thumbnail " + deal.getBitmap().getWidth() + "x" + deal.getBitmap().getHeight()) : "none"));
		print(screen);
		// With no -Devents the split yields one empty string, which the next check skips; doubled
		// commas are skipped the same way.
		for (String event : System.getProperty("events", "").split(",")) {
			if (event.isEmpty()) {
				continue;
			}
			System.out.println("> " + event);
			// Order matters: level=, notification and deal are matched before the dot test, and
			// anything else without a dot is taken as a preference key. So
			// android.intent.action.BOOT_COMPLETED is broadcast while check_onBoot is tapped, and
			// a misspelled key throws from Host.click.
			if (event.startsWith("level=")) {
				// substring(6) drops the six characters of "level=", so level=80 gives 80; a
				// non-number throws NumberFormatException.
				Host.setBatteryLevel(Integer.parseInt(event.substring(6)));
			} else if (event.equals("notification")) {
				// Throws NullPointerException if nothing is posted yet, so check_use must come
				// earlier in the events.
				Host.notification(0).contentIntent.send();
			} else if (event.equals("deal")) {
				// Runs the SDK's AsyncTask at once, so that its dialog is up when the looper idles.
				ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
				EvdaVexSDK.showDeal(screen);
				ShadowLooper.idleMainLooper();
				Dialog dialog = ShadowDialog.getLatestDialog();
				System.out.println("dialog: " + (dialog != null && dialog.isShowing() ? dialog.getClass().getSimpleName() + " " + Host.texts(dialog.getWindow().getDecorView()) : "none"));
			} else if (event.contains(".")) {
				// Only enabled receivers get it; the service starts they cause are run after the
				// branch.
				RuntimeEnvironment.getApplication().sendBroadcast(new Intent(event));
			} else {
				Host.click(screen, event);
			}
			ShadowLooper.idleMainLooper();
			Host.runStartedServices();
			print(screen);
		}
	}

	private static void print(PreferenceActivity screen) {
		System.out.println("screen " + screen.getTitle() + ":");
		ListView list = screen.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			Preference preference = (Preference) list.getItemAtPosition(i);
			System.out.println("  " + (preference instanceof CheckBoxPreference ? (((CheckBoxPreference) preference).isChecked() ? "[x] " : "[ ] ") : "")
					+ preference.getTitle());
		}
		PackageManager packageManager = screen.getPackageManager();
		for (Class<?> receiver : new Class<?>[] {BatteryUpdateReceiever.class, BatteryBootReceiver.class}) {
			// A receiver that was never set in code reports DEFAULT and prints as disabled,
			// whatever its manifest says.
			int state = packageManager.getComponentEnabledSetting(new ComponentName(screen, receiver));
			System.out.println(receiver.getSimpleName() + ": " + (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED ? "enabled" : "disabled"));
		}
		Notification notification = Host.notification(0);
		System.out.println("notification 0: " + (notification == null ? "none" : Host.texts(notification) + ", icon level " + notification.iconLevel
				+ ((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0 ? ", ongoing" : "") + ((notification.flags & Notification.FLAG_NO_CLEAR) != 0 ? ", no clear" : "")));
		Intent started;
		// Drains every activity start recorded since the last print, so each start is reported
		// once.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			System.out.println("started activity: " + started + (started.getExtras() != null ? " " + started.getExtras() : ""));
		}
	}
}
