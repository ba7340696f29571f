/*
 * Runs SMSLib, RecordHelper and SMSSender against a Robolectric activity. The saved "sms" record
 * and the descriptor's tariff drive prices and the limit flag, a malformed descriptor makes init
 * throw, and sending goes to the shadowed SmsManager.
 */
package com.zenravio.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.SmsManager;

import javax.microedition.MidpRunner;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.MidpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSmsManager;

/** The MIDlet's descriptor is src/test/resources/midlet.jad: tariff "2,4,6,10" in base64. */
@RunWith(MidpRunner.class)
public class SMSLibTest {

	static class Game extends MIDlet {
	}

	/**
	 * Uses a descriptor whose tariff does not decode, so readDecodedProperty yields null.
	 */
	static class Malformed extends MIDlet {
		Malformed() {
			super("/com/zenravio/lib/malformed.jad");
		}
	}

	@Before
	public void register() {
		// Registered before each test because record stores live in this activity's files
		// directory.
		MidpUtil.register(Robolectric.buildActivity(Activity.class).get());
	}

	@Test
	public void initReadsPricesAndRecordAndPayIsRefused() {
		RecordHelper.saveRecord(new int[] { 3, 998 }, "sms");
		SMSLib lib = new SMSLib();
		lib.init(new Game());
		assertEquals(4, lib.getPrice(2));
		assertEquals(2, lib.getPrice(0));
		// A second value of 998 is under the limit, and saving 999 afterwards reaches it.
		assertEquals(false, lib.isLimit());
		assertEquals("仅需10元", lib.prepay(4, 7));
		assertEquals(false, lib.pay());
		// A refused pay leaves the record exactly as it was saved.
		assertArrayEquals(new int[] { 3, 998 }, RecordHelper.loadRecord("sms"));
		RecordHelper.saveRecord(new int[] { 3, 999 }, "sms");
		// init rereads the record, so the new value only shows after calling it again.
		lib.init(new Game());
		assertEquals(true, lib.isLimit());
	}

	@Test(expected = RuntimeException.class)
	public void malformedTariffFailsInit() {
		new SMSLib().init(new Malformed());
	}

	@Test
	public void readsRecordsAndDecodedProperties() {
		assertEquals(null, RecordHelper.loadRecord("none"));
		assertEquals("2,4,6,10", RecordHelper.readDecodedProperty(new Game(), "tariff"));
		assertEquals(null, RecordHelper.readDecodedProperty(new Malformed(), "tariff"));
	}

	@Test
	public void sendsTextMessage() {
		assertEquals(true, new SMSSender().send(new String[] { "10086", "hello" }));
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10086", sent.getDestinationAddress());
		assertEquals("hello", sent.getText());
		// An address in URL form is refused, and send returns false.
		assertEquals(false, new SMSSender().send(new String[] { "http://example.com", "hello" }));
	}

}
