package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An effect is an image (a resource named like the effect) holding a row of square frames, each
 * as wide as the image is high, with its origin at the frame's top left corner. A mode is a
 * number of quarter turns clockwise (bits 0-1) plus 4 for a mirror in x done first:
 * 0 none, 2 both axes flipped, 4 x flipped, 6 y flipped.
 */
public final class EffectPlayer {

    private static final Hashtable loaded = new Hashtable();

    /** Mode to MIDP transform (Sprite.TRANS_*). */
    private static final int[] TRANSFORMS = { 0, 5, 3, 6, 2, 7, 1, 4 };

    private final Image image;

    private EffectPlayer(Image image) {
        this.image = image;
    }

    public static EffectPlayer get(String name) {
        EffectPlayer ep = (EffectPlayer)loaded.get(name);
        if (ep == null) {
            try {
                loaded.put(name, ep = new EffectPlayer(Image.createImage(Lookup.open(name))));
            } catch (IOException e) {
                throw new GameException(2, "Don't load effect " + name);
            }
        }
        return ep;
    }

    /** Folds the nested modes stack[1..stack[0]], outermost first, and then mod into one mode. */
    public static int resolveMode(int[] stack, int mod) {
        int mode = mod;
        for (int i = stack[0]; i > 0; i--) {
            int outer = stack[i];
            mode = (outer ^ mode) & 4 | ((outer & 4) != 0 ? outer - mode : outer + mode) & 3;
        }
        return mode;
    }

    public final void draw(Graphics g, int frame, int x, int y, int mode) {
        int size = image.getHeight();
        int u = ((mode & 4) != 0 ? -size : size), v = size;
        for (int r = mode & 3; r > 0; r--) {
            int t = u;
            u = -v;
            v = t;
        }
        g.drawRegion(image, frame * size, 0, size, size, TRANSFORMS[mode & 7], x + Math.min(u, 0), y + Math.min(v, 0), Graphics.TOP | Graphics.LEFT);
    }

}
