/*
 * Runs the SDK inside the app against a local HTTPS server process, started from
 * stubs/RewardsServer.java for each test. The process's first output line must announce that it is
 * listening, and each later line, a request line, goes into requests. Opening the app waits for
 * the SDK's threads, and AsyncTasks run inline, so showDeal's dialog exists after one idle of the
 * main looper. The dialog tests compare what it shows with the fields of stubs/deal.txt.
 */
package com.evdavex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavex.batterymagic.EvdaVexBattery;
import com.evdavex.batterymagic.Host;
import com.evdavex.batterymagic.HostRunner;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The rewards SDK as the app joins it, against the stand-in for its server. */
@RunWith(HostRunner.class)
public class EvdaVexSDKTest {

	private Process standIn;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	private String[] dealFields;

	@Before
	public void startTheStandIn() throws Exception {
		// Uses this JVM's java launcher to run the single source file. Errors are merged into the
		// same stream, so a startup failure becomes the first line and shows in the assertion
		// message.
		standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/RewardsServer.java").redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(standIn.getInputStream()));
		String first = out.readLine();
		assertTrue("stand-in did not start: " + first, first != null && first.contains("listening"));
		// Keeps draining the output so the server never blocks on a full pipe; a daemon thread, so
		// it does not hold the JVM open.
		Thread reader = new Thread(() -> out.lines().forEach(requests::add));
		reader.setDaemon(true);
		reader.start();
		// The file that the server answers with, so index i is field i of the deal line: 2 to 6
		// run from the app name to the second title, 8 is the unit count and 9 is the deal URL.
		dealFields = Files.readString(Path.of("stubs/deal.txt")).trim().split("\\|");
		// The SDK's AsyncTask runs at once, so that its dialog is up when the looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopTheStandIn() throws Exception {
		standIn.destroy();
		// Waiting lets the process release port 443 before the next test starts another.
		standIn.waitFor();
	}

	private static Activity openTheApp() throws Exception {
		return Host.joinThreadsStartedBy(() -> Robolectric.buildActivity(EvdaVexBattery.class).setup().get());
	}

	private EvdaVexDialog showDeal() throws Exception {
		EvdaVexSDK.showDeal(openTheApp());
		ShadowLooper.idleMainLooper();
		EvdaVexDialog dialog = (EvdaVexDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		List<String> texts = Host.texts(dialog.getWindow().getDecorView());
		// Fields 2 to 6 must appear as plain texts; the count, field 8, is shown only after the
		// "Units Left: " prefix.
		for (int i : new int[] {2, 3, 4, 5, 6}) {
			assertTrue(dealFields[i], texts.contains(dealFields[i]));
		}
		assertTrue(texts.contains("Units Left: " + dealFields[8]));
		return dialog;
	}

	private static BitmapDrawable banner(EvdaVexDialog dialog) {
		return (BitmapDrawable) Host.views(dialog.getWindow().getDecorView(), ImageView.class).get(0).getDrawable();
	}

	private static <T extends TextView> T view(EvdaVexDialog dialog, Class<T> type, String text) {
		for (T view : Host.views(dialog.getWindow().getDecorView(), type)) {
			if (view.getText().toString().equals(text)) {
				return view;
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " " + text);
	}

	private static int topMargin(EvdaVexDialog dialog, String text) {
		return ((FrameLayout.LayoutParams) view(dialog, TextView.class, text).getLayoutParams()).topMargin;
	}

	@Test
	public void openingTheAppTakesTheServersDealAndKeepsItOnError() throws Exception {
		openTheApp();
		// The app id in the request is the md5 of the package name, computed by the SDK's own
		// helper.
		String appId = EvdaVexSDK.md5(RuntimeEnvironment.getApplication().getPackageName());
		assertTrue(requests.toString(), requests.stream().anyMatch(
				line -> line.startsWith("GET /engage_android.php?uuid=na&v=2&appid=" + appId + "&k=") && line.contains("&actionid=0&actionidk=")));

		EvdaVexDealInfo deal = EvdaVexSDK.getDealInfo();
		// Joining both sides with | compares all ten fields in one assertion, so a failure shows
		// the whole line. The end time is checked apart because it changes with each request.
		assertEquals(String.join("|", dealFields), String.join("|", deal.getPoints(), deal.getThumbnailUrl(), deal.getAppName(), deal.getDesc(),
				deal.getTitle1(), deal.getOfferName(), deal.getTitle2(), deal.getUnitsLeftTag(), "" + deal.getNumberOfUnitsLeft(), deal.getDealUrl()));
		assertTrue(deal.shouldShowDeal());
		// The server ends the deal 3600 seconds after the request; the bound of 3500 allows for
		// the time the test has taken since.
		assertTrue(deal.getSecondsUntilDealEnds() > 3500);
		BufferedImage thumbnail = ImageIO.read(new File("stubs/thumbnail.png"));
		assertEquals(thumbnail.getWidth(), deal.getBitmap().getWidth());
		assertEquals(thumbnail.getHeight(), deal.getBitmap().getHeight());

		Host.joinThreadsStartedBy(() -> { EvdaVexSDK.registerEngagement(3); return null; });
		assertTrue(requests.toString(), requests.stream().anyMatch(line -> line.contains("&actionid=3&")));

		deal = EvdaVexSDK.getDealInfo();
		// With the server gone the next request fails, and getDealInfo must still return the very
		// same object.
		stopTheStandIn();
		Host.joinThreadsStartedBy(() -> { EvdaVexSDK.registerEngagement(1); return null; });
		assertSame(deal, EvdaVexSDK.getDealInfo());
	}

	@Test
	public void aReplyWithNoLengthIsReadToItsEnd() throws Exception {
		// 3000 characters sent over HTTP/1.0 with no Content-Length, so the body ends only when
		// the socket closes, and httpGet must read until then.
		String body = "0123456789".repeat(300);
		try (ServerSocket server = new ServerSocket(0)) {
			Thread reply = new Thread(() -> {
				try (Socket socket = server.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					// Reads the request headers up to the blank line before replying.
					while (!request.readLine().isEmpty()) {
					}
					socket.getOutputStream().write(("HTTP/1.0 200 OK\r\n\r\n" + body).getBytes());
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			});
			reply.start();
			assertEquals(body, EvdaVexSDK.httpGet("http://localhost:" + server.getLocalPort() + "/"));
			reply.join();
		}
	}

	@Test
	public void portraitDealCountsDownAndCloses() throws Exception {
		EvdaVexDialog dialog = showDeal();
		assertTrue(banner(dialog).getBitmap().getHeight() > banner(dialog).getBitmap().getWidth());
		// The offer and the second title stand 345 and 415 pixels down the 640-wide template, at any width.
		float scale = Host.views(dialog.getWindow().getDecorView(), ImageView.class).get(0).getLayoutParams().width / 640f;
		assertTrue(scale != 1);
		assertEquals((int) (345 * scale), topMargin(dialog, dealFields[5]));
		assertEquals((int) (415 * scale), topMargin(dialog, dealFields[6]));

		// One second after opening, an hour-long deal must show 00:59 and some seconds.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(Host.texts(dialog.getWindow().getDecorView()).stream().anyMatch(text -> text.matches("Time Left 00:59:\\d\\d")));
		// Two hours runs past the end, so the countdown must have switched to the unavailable
		// text.
		ShadowLooper.idleMainLooper(2, TimeUnit.HOURS);
		assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("Offer Unavailable!"));

		view(dialog, Button.class, "Close").performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeDealGoesToTheDealUrl() throws Exception {
		EvdaVexDialog dialog = showDeal();
		assertTrue(banner(dialog).getBitmap().getWidth() > banner(dialog).getBitmap().getHeight());

		view(dialog, Button.class, "Go").performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(dealFields[9], started.getDataString());
		assertFalse(dialog.isShowing());
		// Its countdown stops with it.
		ShadowLooper.idleMainLooper(2, TimeUnit.HOURS);
		assertFalse(Host.texts(dialog.getWindow().getDecorView()).contains("Offer Unavailable!"));
	}

	@Test
	public void aDealThatShouldNotShowOpensNothing() throws Exception {
		// A line of "0" gives shouldShowDeal false, so the task must leave no dialog at all.
		new AsyncDealDialogTask(openTheApp()).execute(EvdaVexDealInfo.makeDealInfo("0"));
		ShadowLooper.idleMainLooper();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
