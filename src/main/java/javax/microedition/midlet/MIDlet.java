package javax.microedition.midlet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Port: the application descriptor is a class-path resource, /midlet.jad unless the subclass
 * names another, of "Name: value" lines as in a JAD file (UTF-8). Without it every property is
 * undefined.
 */
public abstract class MIDlet {
	private final HashMap<String, String> properties = new HashMap<>();

	protected MIDlet() {
		this("/midlet.jad");
	}

	protected MIDlet(String descriptor) {
		InputStream in = MIDlet.class.getResourceAsStream(descriptor);
		if (in == null) {
			return;
		}
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line; (line = r.readLine()) != null;) {
				int colon = line.indexOf(':');
				if (colon > 0) {
					properties.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + descriptor, e);
		}
	}

	public final String getAppProperty(String key) {
		return properties.get(key);
	}
}
