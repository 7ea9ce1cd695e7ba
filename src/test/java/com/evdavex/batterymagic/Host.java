/*
 * Static helpers that do, inside Robolectric, what the device and the user would otherwise do for
 * the app. setBatteryLevel leaves a sticky battery intent, click finds a row by preference key and
 * taps it, and runStartedServices drains the queue of recorded service starts. The notification
 * and texts helpers read back what was posted. Robolectric does not run started services by
 * itself, so callers follow any action that may start one with runStartedServices.
 */
package com.evdavex.batterymagic;

import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The parts that Android and the device play for the app, which Robolectric leaves to its caller:
 * the battery's sticky broadcast, a tap on a screen row, running the services that were started.
 * Shared by StartApp and the tests.
 */
public final class Host {

	public static void setBatteryLevel(int level) {
		// Sticky, so it replaces the previous level, and any later registerReceiver with a null
		// receiver returns it at once.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(
				new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
	}

	/** Taps the row of the preference with this key in the screen's list. */
	public static void click(PreferenceActivity screen, String key) {
		ListView list = screen.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// Every list item is cast to Preference; a non-Preference adapter item would throw
			// ClassCastException.
			if (key.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
				list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
				// Idling runs the work the click posted, such as change listeners, before the
				// caller inspects the result.
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new IllegalArgumentException("no row " + key);
	}

	/** Runs each started service's intent, as Android would. */
	public static void runStartedServices() {
		Intent service;
		// Loops until the queue is empty, so services started while another runs are handled in
		// the same call.
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				// Only IntentService subclasses are supported; asSubclass throws
				// ClassCastException for any other service.
				Class<? extends IntentService> type = Class.forName(service.getComponent().getClassName()).asSubclass(IntentService.class);
				// Mirrors one start of an IntentService: onCreate, onHandleIntent with this
				// intent, then onDestroy.
				Robolectric.buildIntentService(type, service).create().handleIntent().destroy();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static Notification notification(int id) {
		Context app = RuntimeEnvironment.getApplication();
		// Null when no notification with this id is posted, which the unticking test relies on.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/** The texts of a notification's content view as the status bar shows them. */
	public static List<String> texts(Notification notification) {
		Context app = RuntimeEnvironment.getApplication();
		// apply inflates the RemoteViews into a real view tree under a throwaway parent, so the
		// texts are those the layout renders.
		return texts(notification.contentView.apply(app, new FrameLayout(app)));
	}

	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		for (TextView textView : views(view, TextView.class)) {
			texts.add(textView.getText().toString());
		}
		return texts;
	}

	/** The views of this type in the tree under view, in drawing order. */
	public static <T extends View> List<T> views(View view, Class<T> type) {
		List<T> views = new ArrayList<>();
		// A matching view is taken without searching inside it; otherwise children are visited
		// depth-first in index order.
		if (type.isInstance(view)) {
			views.add(type.cast(view));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				views.addAll(views(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return views;
	}

	/**
	 * Calls action, then waits for the plain threads that it started (Java's default name
	 * "Thread-N"), such as the SDK's engagement; Android's own threads have names of their own.
	 */
	public static <T> T joinThreadsStartedBy(Callable<T> action) throws Exception {
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		T result = action.call();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && thread.getName().matches("Thread-\\d+")) {
				// At most 10 seconds per thread, so a hung request delays the caller rather than
				// blocking it forever.
				thread.join(10000);
			}
		}
		return result;
	}
}
