/*
 * Taps the preference rows through Host.click, then reads back the checkbox states and the enabled
 * state that the package manager holds for the two receivers. The checkboxes are expected to
 * mirror the receivers' component settings when the screen opens, so one test reopens the screen
 * after changing those settings directly. Ticking use should also start UpdateService and tick the
 * boot box. Unticking it reverses both and removes notification 0.
 */
package com.evdavex.batterymagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.CheckBoxPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The settings screen, driven by taps on its rows. */
@RunWith(HostRunner.class)
public class EvdaVexBatteryTest {

	private final PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();

	private static EvdaVexBattery open() {
		return Robolectric.buildActivity(EvdaVexBattery.class).setup().get();
	}

	private static boolean isChecked(EvdaVexBattery screen, String key) {
		return ((CheckBoxPreference) screen.findPreference(key)).isChecked();
	}

	private boolean isEnabled(Class<?> receiver) {
		// Only an explicit ENABLED counts. The DEFAULT state, which a component has until it is
		// set in code, reads as not enabled here whatever the manifest says.
		return packageManager.getComponentEnabledSetting(new ComponentName(RuntimeEnvironment.getApplication(), receiver))
				== PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
	}

	@Test
	public void checkboxesShowWhetherTheReceiversAreEnabled() {
		EvdaVexBattery screen = open();
		assertFalse(isChecked(screen, "check_use"));
		assertFalse(isChecked(screen, "check_onBoot"));

		for (Class<?> receiver : new Class<?>[] {BatteryUpdateReceiever.class, BatteryBootReceiver.class}) {
			packageManager.setComponentEnabledSetting(new ComponentName(RuntimeEnvironment.getApplication(), receiver),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		}
		// Reopened so that a new screen reads the changed component states; the first instance is
		// not checked again.
		screen = open();
		assertTrue(isChecked(screen, "check_use"));
		assertTrue(isChecked(screen, "check_onBoot"));
	}

	@Test
	public void tickingUseEnablesTheUpdatesStartsTheServiceAndTicksBoot() {
		EvdaVexBattery screen = open();
		Host.click(screen, "check_use");

		assertTrue(isEnabled(BatteryUpdateReceiever.class));
		// The start is only recorded, not run; getNextStartedService pops the earliest start that
		// the shadow application logged.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		assertTrue(isChecked(screen, "check_use"));
		assertTrue(isChecked(screen, "check_onBoot"));
		assertTrue(isEnabled(BatteryBootReceiver.class));
	}

	@Test
	public void untickingUseDisablesTheUpdatesUnticksBootAndClearsTheNotification() {
		Host.setBatteryLevel(50);
		EvdaVexBattery screen = open();
		Host.click(screen, "check_use");
		// Running the service first posts a notification. The null check after the second tap
		// therefore proves that unticking removes it, not that none was ever posted.
		Host.runStartedServices();
		Host.click(screen, "check_use");

		assertFalse(isEnabled(BatteryUpdateReceiever.class));
		assertFalse(isChecked(screen, "check_use"));
		assertFalse(isChecked(screen, "check_onBoot"));
		assertNull(Host.notification(0));
	}

	@Test
	public void bootCheckboxEnablesAndDisablesTheBootReceiver() {
		EvdaVexBattery screen = open();
		Host.click(screen, "check_onBoot");
		assertTrue(isEnabled(BatteryBootReceiver.class));
		Host.click(screen, "check_onBoot");
		assertFalse(isEnabled(BatteryBootReceiver.class));
	}

	@Test
	public void redeemOpensTheMarketPage() {
		Host.click(open(), "pref_gotoappredeem");
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=com.evdavex", started.getDataString());
	}

	@Test
	public void inviteSendsTheEmail() {
		Host.click(open(), "pref_sendinvite");
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, started.getAction());
		assertEquals("Try out Battery Magic!", started.getStringExtra(Intent.EXTRA_SUBJECT));
		// Only contains is checked, so the text may surround the link with any wording.
		assertTrue(started.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.evdavex.batterymagic"));
	}
}
