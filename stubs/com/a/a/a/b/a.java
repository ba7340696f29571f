// Stand-in for com.a.a.a.b.a, the obfuscated billing screen of China Mobile's J2ME payment SDK,
// which com.zenravio.lib.PaymentSession shows; the SDK is not available. It answers at once:
// not paid, so SMSLib.pay() returns false and nothing is spent.
package com.a.a.a.b;

import com.zenravio.lib.RecordHelper;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class a extends Displayable {
	public a(MIDlet midlet, Displayable back, String cpId, String gameId, String actionId, String eqpId,
			int fee, String operDesc, String operName, String servicePhone) {
	}

	/** Registers the result callback, which is answered straight away. */
	public void a(RecordHelper callback) {
		callback.setResult(false);
	}
}
