/*
 * Checks how EvdaVexDealInfo.makeDealInfo parses a pipe-separated deal line. "0" gives a deal that
 * is not shown, ten fields plus a future end time give one that is, and a line cut short throws
 * NoSuchElementException.
 */
package com.evdavex.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdavex.batterymagic.HostRunner;

import java.util.NoSuchElementException;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The rules of a deal line. */
@RunWith(HostRunner.class)
public class EvdaVexDealInfoTest {

	private static final String FIELDS = "5|no-thumbnail|App|Desc|Title 1|Offer|Title 2|Units|3|http://deal.example/|";

	@Test
	public void onlyAnActiveDealThatHasNotEndedIsShown() {
		// In seconds, like the end time; a margin of 60 seconds on each side keeps both cases
		// clear of the time the test takes.
		long now = System.currentTimeMillis() / 1000;
		assertFalse(EvdaVexDealInfo.makeDealInfo("0").shouldShowDeal());
		assertTrue(EvdaVexDealInfo.makeDealInfo(FIELDS + (now + 60)).shouldShowDeal());
		assertFalse(EvdaVexDealInfo.makeDealInfo(FIELDS + (now - 60)).shouldShowDeal());
	}

	@Test(expected = NoSuchElementException.class)
	public void tooFewFieldsThrow() {
		EvdaVexDealInfo.makeDealInfo("5|no-thumbnail|App");
	}
}
