package javax.microedition.io;

import android.telephony.SmsManager;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/** Port: only "sms://number" connections; their text messages go out through Android's SmsManager. */
public class Connector {
	private static final String SMS = "sms://";

	public static Connection open(String url) throws IOException {
		// Any other scheme fails here with an IOException.
		if (!url.startsWith(SMS)) {
			throw new IOException("unsupported connection: " + url);
		}
		return new SmsConnection(url);
	}

	private static class Text implements TextMessage {
		String address, text;

		@Override
		public void setAddress(String address) {
			this.address = address;
		}

		@Override
		public void setPayloadText(String text) {
			this.text = text;
		}
	}

	private static class SmsConnection implements MessageConnection {
		private final String url;

		SmsConnection(String url) {
			this.url = url;
		}

		@Override
		public Message newMessage(String type) {
			if (!TEXT_MESSAGE.equals(type)) {
				throw new IllegalArgumentException("unsupported message type: " + type);
			}
			Text t = new Text();
			t.address = url;
			return t;
		}

		@Override
		public void send(Message msg) {
			// A message not made by newMessage fails this cast with ClassCastException.
			Text t = (Text) msg;
			if (t.address == null || !t.address.startsWith(SMS)) {
				throw new IllegalArgumentException("not an sms:// address: " + t.address);
			}
			SmsManager.getDefault().sendTextMessage(t.address.substring(SMS.length()), null, t.text, null, null);
		}

		@Override
		public void close() {
		}
	}
}
