package javax.microedition.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;
import java.io.InputStream;

public class Manager {
	/** Port: plays the asset at path (leading "/" ignored); stream is not read (the game passes null). */
	public static Player createPlayer(InputStream stream, String path, Context context) throws IOException {
		MediaPlayer mp = new MediaPlayer();
		try (AssetFileDescriptor fd = context.getAssets().openFd(path.startsWith("/") ? path.substring(1) : path)) {
			mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
		} catch (IOException | RuntimeException e) {
			mp.release();
			throw e;
		}
		return new BasicPlayer(mp, context);
	}
}
