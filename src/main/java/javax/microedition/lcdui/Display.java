package javax.microedition.lcdui;

import java.util.WeakHashMap;

import javax.microedition.midlet.MIDlet;

/** One per MIDlet; it only remembers which Displayable is current (nothing is shown on Android). */
public class Display {
	private static final WeakHashMap<MIDlet, Display> displays = new WeakHashMap<>();

	private Displayable current;

	private Display() {
	}

	public static synchronized Display getDisplay(MIDlet m) {
		return displays.computeIfAbsent(m, k -> new Display());
	}

	public Displayable getCurrent() {
		return current;
	}

	public void setCurrent(Displayable next) {
		current = next;
	}
}
