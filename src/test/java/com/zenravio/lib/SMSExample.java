package com.zenravio.lib;

import android.app.Activity;
import android.telephony.SmsManager;

import javax.microedition.MidpRunner;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.MidpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * Example caller of com.zenravio.lib; run: mvn -B -q test -Dtest=SMSExample
 * Shop is a MIDlet; its descriptor, src/test/resources/midlet.jad, gives game, tariff ("2,4,6,10"
 * in base64) and edition. The billing screen is the stand-in stubs/com/a/a/a/b/a.java, which
 * answers unpaid.
 */
@RunWith(MidpRunner.class)
public class SMSExample {

	static class Shop extends MIDlet {
		final SMSLib lib = new SMSLib();

		void buy(int item, int action) {
			// init reads the tariff and the "sms" record; prices and the limit come from that
			// read.
			lib.init(this);
			System.out.println("price of item " + item + ": " + lib.getPrice(item) + ", limit reached: " + lib.isLimit());
			System.out.println(lib.prepay(item, action));
			System.out.println("paid: " + lib.pay() + ", record \"sms\": " + java.util.Arrays.toString(RecordHelper.loadRecord("sms")));
		}
	}

	@Test
	public void run() {
		// An Activity is registered before any record is saved or read.
		MidpUtil.register(Robolectric.buildActivity(Activity.class).get());
		// Record "sms" is seeded before init so init reads these values.
		RecordHelper.saveRecord(new int[] { 0, 20 }, "sms");
		new Shop().buy(3, 7);
		System.out.println("sent: " + new SMSSender().send(new String[] { "10086", "hello" }) + ", SmsManager got: "
				+ Shadows.shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}

}
