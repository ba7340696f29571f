/*
 * Base type of connections; its one method closes the connection and may throw IOException.
 */
package javax.microedition.io;

import java.io.IOException;

public interface Connection {
	void close() throws IOException;
}
