package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Resources are read from the class path, as from a MIDlet's jar. */
public final class Lookup {

    public static DataInputStream open(String name) throws IOException {
        InputStream in = Lookup.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
        if (in == null) throw new IOException("no resource " + name);
        return new DataInputStream(in);
    }

}
