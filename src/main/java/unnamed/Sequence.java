package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One sequence of an .ae animation, read in this order: boolean looping, short duration,
 * rect (4 shorts x, y, width, height), tracks (short layer count, then per layer a short track
 * count and the tracks), tags and events (each a short count, then the ints). A track is its
 * short length in frames and its data, a short count and the shorts.
 */
public final class Sequence {

    /** Keys of 9 shorts, in order of start: start, identifier, index, posX, posY, mod, offset, incX, incY. */
    public static final class Track {

        public int length;
        public short[] data;

        Track(DataInputStream dis) throws IOException {
            length = dis.readShort();
            data = new short[dis.readShort()];
            for (int i = 0; i < data.length; i++) data[i] = dis.readShort();
        }

        /** The offset in data of the last key that starts at or before frame, or -1. */
        public final int findKey(int frame) {
            int found = -1;
            for (int k = 0; k < data.length && data[k] <= frame; k += 9) found = k;
            return found;
        }

    }

    public boolean looping;
    public int duration;
    public short[] rect = new short[4];
    public Track[][] tracks;
    public int[] tags;
    public int[] events;

    public Sequence(Animation owner, DataInputStream dis) throws IOException {
        looping = dis.readBoolean();
        duration = dis.readShort();
        for (int i = 0; i < rect.length; i++) rect[i] = dis.readShort();
        int bytes = 0;
        tracks = new Track[dis.readShort()][];
        for (int i = 0; i < tracks.length; i++) {
            tracks[i] = new Track[dis.readShort()];
            for (int j = 0; j < tracks[i].length; j++) bytes += (tracks[i][j] = new Track(dis)).data.length << 1;
        }
        tags = readInts(dis);
        events = readInts(dis);
        bytes += (tags.length + events.length) << 2;
        Animation.addSize(owner, bytes);
        MemoryManager.allocate(bytes);
    }

    private static int[] readInts(DataInputStream dis) throws IOException {
        int[] a = new int[dis.readShort()];
        for (int i = 0; i < a.length; i++) a[i] = dis.readInt();
        return a;
    }

}
