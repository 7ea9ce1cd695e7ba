/*
 * Checks the status-bar notification the app posts, driving the real activity under Robolectric
 * through Host. Each test opens the settings screen after a sticky battery broadcast of 64, so the
 * service that posts reads that level. Robolectric only records service starts, so every path that
 * starts UpdateService is followed by Host.runStartedServices before assertShowsLevel inspects
 * notification id 0.
 */
package com.evdavex.batterymagic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The battery notification that UpdateService posts. */
@RunWith(HostRunner.class)
public class BatteryNotificationTest {

	private EvdaVexBattery screen;

	@Before
	public void openTheScreenAtLevel64() {
		// Sent before setup so that the sticky intent is already in place when anything registers
		// for ACTION_BATTERY_CHANGED.
		Host.setBatteryLevel(64);
		screen = Robolectric.buildActivity(EvdaVexBattery.class).setup().get();
	}

	private static void assertShowsLevel(int level) {
		Notification notification = Host.notification(0);
		// Masking first lets other flags vary while both must be set: flags 0x22 masked with 0x22
		// passes, but 0x02 alone fails.
		assertEquals(Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR,
				notification.flags & (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR));
		assertEquals(R.drawable.car_battery_level_list, notification.icon);
		assertEquals(level, notification.iconLevel);
		assertEquals(R.layout.notification_view, notification.contentView.getLayoutId());
		assertEquals(Arrays.asList("Battery is at " + level + "%.", "Click to open Battery Magic settings"), Host.texts(notification));
	}

	private static void broadcast(String action) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
		// Delivers the broadcast to the enabled receivers, which only queue UpdateService; the
		// next line runs it.
		ShadowLooper.idleMainLooper();
		Host.runStartedServices();
	}

	@Test
	public void tickingUsePostsTheLevelWithItsFrame() {
		Host.click(screen, "check_use");
		Host.runStartedServices();
		assertShowsLevel(64);

		Drawable icon = screen.getDrawable(R.drawable.car_battery_level_list);
		// Setting the level picks a frame of the level-list drawable, and 64 must select the
		// cp_level_064 frame.
		icon.setLevel(64);
		assertEquals(R.drawable.cp_level_064, shadowOf(icon.getCurrent()).getCreatedFromResId());
	}

	@Test
	public void bootCompletedIsRelayedToThePost() {
		// Both receivers enabled, as the screen leaves them across a reboot.
		for (Class<?> receiver : new Class<?>[] {BatteryUpdateReceiever.class, BatteryBootReceiver.class}) {
			screen.getPackageManager().setComponentEnabledSetting(new ComponentName(screen, receiver),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		}
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertShowsLevel(64);
	}

	@Test
	public void aPowerEventPostsTheNewLevel() {
		Host.click(screen, "check_use");
		Host.runStartedServices();
		// Changing the sticky level after the first post shows that the power event triggers a
		// fresh read rather than reusing 64.
		Host.setBatteryLevel(30);
		broadcast(Intent.ACTION_POWER_DISCONNECTED);
		assertShowsLevel(30);
	}

	@Test
	public void tappingTheNotificationOpensTheSettings() throws Exception {
		Host.click(screen, "check_use");
		Host.runStartedServices();
		Host.notification(0).contentIntent.send();
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(EvdaVexBattery.class.getName(), started.getComponent().getClassName());
	}
}
