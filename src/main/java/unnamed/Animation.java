/*
 * Loads animation data into cached Animation objects and renders it. Each sequence holds layers of
 * keyed tracks, and each key places this animation's sequence, a sub-animation or an effect at a
 * position. Drawing, tag collection and event collection all pick the active key of each track for
 * a frame number, then recurse into the referenced sequences with a shifted frame number.
 * Instances come only from getAnimation, which reuses cached objects and stamps their last access
 * time. The static argStack, offsets and rectBuffer are shared by every instance and every
 * recursion level.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public final class Animation implements Drawable {

    /**
     * Registered with MemoryManager in the static block below. getAnimation adds a new instance
     * here on the first request for a name.
     */
    private static Cache cache;

    public static Animation getAnimation(String name) {
        Animation a;
        if ((a = (Animation)cache.get(name)) == null) cache.add(a = new Animation(name));
        // Stamped on every request, whether or not the cache already held the animation.
        a.lastAccess = Clock.now();
        return a;
    }

    private String name;

    private int size;

    public int getSize() {
        return size;
    }

    /**
     * Lets other code add its own byte estimate to an animation's size and returns the new total.
     */
    static int addSize(Animation animation, int bytes) {
        return animation.size += bytes;
    }

    static {
        MemoryManager.register(cache = new Cache());
    }

    public static ObjectList translations = new ObjectList();

    public static DrawQueue drawQueue = new DrawQueue();

    private int lastAccess;

    /**
     * Compares the stored name with obj, so an Animation equals the String of its name and never
     * another Animation.
     */
    public final boolean equals(Object obj) {
        return name.equals(obj);
    }

    public final boolean isExpired() {
    	// True once Clock.now() has moved past the value stamped by the last getAnimation call for
    	// this name.
    	return (lastAccess < Clock.now());
    }

    private Animation(String name) {
        try {
            DataInputStream dis = Lookup.open(name);
            // A leading int above 120 stops loading; the catch below turns the exception into a
            // GameException.
            if (dis.readInt() > 120) throw new RuntimeException();
            subNames = new String[dis.readShort()];
            for (int i = 0; i < subNames.length; i++) {
                subNames[i] = dis.readUTF();
                // Each sub-animation name is estimated at 44 bytes plus two per character, so a
                // 7-character name adds 44 + 14 = 58. The same amount is reported to
                // MemoryManager.
                int bytes = 44 + (subNames[i].length() << 1);
                size += bytes;
                MemoryManager.allocate(bytes);
            }
            effectNames = new String[dis.readShort()];
            for (int i = 0; i < effectNames.length; i++) effectNames[i] = dis.readUTF();
            sequences = new Sequence[dis.readShort()];
            for (int i = 0; i < sequences.length; i++) sequences[i] = new Sequence(this, dis);
            this.name = name;
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new GameException(1, "Don't load animation " + name);
        }
    }

    /**
     * Collects the tags of sequence id at frame arg, children first. Each key whose identifier is
     * 0 or negative recurses into this animation or into subNames[-identifier - 1]; then this
     * sequence's own tags for the frame are pushed.
     */
    public final void pushTags(DrawQueue queue, int id, int arg) {
        for (int layerIndex = 0; layerIndex < sequences[id].tracks.length; layerIndex++) {
            for (int i = sequences[id].tracks[layerIndex].length - 1; i >= 0; i--) {
                int length = sequences[id].tracks[layerIndex][i].length;
                // Looping sequences wrap the frame and others clamp it. With track length 10 and
                // arg 23, looping gives 3 and non-looping gives 9.
                int frameIndex = (sequences[id].looping && length > 1 ? arg % length : Math.min(arg, length - 1));
                int vIndex = sequences[id].tracks[layerIndex][i].findKey(frameIndex);
                if (vIndex >= 0) {
                    short start = sequences[id].tracks[layerIndex][i].data[vIndex + 0x00];
                    short identifier = sequences[id].tracks[layerIndex][i].data[vIndex + 0x01];
                    short index = sequences[id].tracks[layerIndex][i].data[vIndex + 0x02];
                    // A negative index marks an empty key, which is skipped.
                    if (index >= 0) {
                        short offset = sequences[id].tracks[layerIndex][i].data[vIndex + 0x06];
                        // Positive identifiers name effects, which have no tags. The child's frame
                        // is the local frame minus the key start plus the key offset, so looping
                        // frame 3, start 2 and offset 5 give child frame 6.
                        if (identifier <= 0) {
                            ((identifier == 0x00 ? this : getAnimation(subNames[-identifier - 1]))).pushTags(queue, index, (sequences[id].looping && length > 1 ? frameIndex : arg) - start + offset);
                        }
                    }
                }
            }
        }
        // Each tag entry is a header followed by values: the header's frame sits above bit 6 and
        // its value count in the low 6 bits. The scan stops at the first later frame, so entries
        // must be in ascending frame order. For example, header (5 << 6) | 2 = 322 means frame 5
        // with two values.
        for (int i = 0; i < sequences[id].tags.length; ) {
            int t = sequences[id].tags[i] >>> 0x06;
            int as = sequences[id].tags[i] & 0x3F;
            if (t > arg) break;
            if (t == arg) {
                for (int j = 0; j < as; j++) queue.push(sequences[id].tags[i + j + 0x01]);
                break;
            }
            i += 1 + as;
        }
    }

    public final void pushEvents(DrawQueue queue, int id, int arg) {
        for (int layerIndex = 0; layerIndex < sequences[id].tracks.length; layerIndex++) {
            for (int i = sequences[id].tracks[layerIndex].length - 1; i >= 0; i--) {
                int length = sequences[id].tracks[layerIndex][i].length;
                int frameIndex = (sequences[id].looping && length > 1 ? arg % length : Math.min(arg, length - 1));
                int vIndex = sequences[id].tracks[layerIndex][i].findKey(frameIndex);
                if (vIndex >= 0) {
                    short start = sequences[id].tracks[layerIndex][i].data[vIndex + 0x00];
                    short identifier = sequences[id].tracks[layerIndex][i].data[vIndex + 0x01];
                    short index = sequences[id].tracks[layerIndex][i].data[vIndex + 0x02];
                    if (index >= 0) {
                        short offset = sequences[id].tracks[layerIndex][i].data[vIndex + 0x06];
                        if (identifier <= 0) {
                            ((identifier == 0x00 ? this : getAnimation(subNames[-identifier - 1]))).pushEvents(queue, index, (sequences[id].looping && length > 1 ? frameIndex : arg) - start + offset);
                        }
                    }
                }
            }
        }
        for (int i = 0; i < sequences[id].events.length; ) {
            // Event headers keep the frame above bit 10 and a count in the low 6 bits, and each
            // event spans five values. Header (4 << 10) | 2 = 4098 pushes ten values at frame 4.
            int t = sequences[id].events[i] >>> 0x0A;
            int es = sequences[id].events[i] & 0x3F;
            if (t > arg) break;
            if (t == arg) {
                for (int j = 0; j < es * 0x05; j++) queue.push(sequences[id].events[i + j + 0x01]);
                break;
            }
            i += 1 + es * 0x05;
        }
    }

    /**
     * Drops the parsed arrays and the size estimate; any later draw or lookup on this instance
     * reaches null arrays.
     */
    public final void release() {
        effectNames = null;
        subNames = null;
        sequences = null;
        size = 0;
    }

    private String[] subNames;
    private String[] effectNames;

    private Sequence[] sequences;

    /**
     * Written only by drawLayers and shared by all instances and recursion levels. A mode outside
     * the switch therefore reuses whatever offset was set last, possibly by another key.
     */
    private static int offsetX;
    private static int offsetY;

    /**
     * getRect returns this same array every time, so callers must copy it before the next getRect
     * call on any animation.
     */
    private static int[] rectBuffer = new int[4];

    /**
     * Slot 0 holds the stack depth, and slots 1..depth hold the direction and the modifiers of
     * enclosing keys. Ten slots allow nine nested entries before an array index exception.
     */
    private static int[] argStack = new int[10];

    /**
     * Handles sequence id, or every sequence when id is -1. It visits every key regardless of
     * frame, stepping 9 shorts per key. It recurses into referenced sequences and sub-animations
     * and fetches each referenced effect through EffectPlayer.get, with names mapped through
     * params.
     */
    public final void triggerEffects(int id, ObjectList params) {
        for (int i = 0; i < sequences.length; i++) {
            if (id != i && id != -1) continue;
            for (int layerIndex = 0; layerIndex < sequences[i].tracks.length; layerIndex++) {
                for (int j = 0; j < sequences[i].tracks[layerIndex].length; j++) {
                    for (int k = 0; k < sequences[i].tracks[layerIndex][j].data.length; k += 0x09) {
                        short identifier = sequences[i].tracks[layerIndex][j].data[k + 0x01];
                        short index = sequences[i].tracks[layerIndex][j].data[k + 0x02];
                        if (index >= 0) {
                            if (identifier <= 0) {
                                if (identifier == 0x00) {
                                    this.triggerEffects(index, params);
                                } else {
                                    getAnimation(translate(subNames[-identifier - 1], params)).triggerEffects(index, params);
                                }
                            } else {
                                EffectPlayer.get(translate(effectNames[identifier - 1], params));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * params holds key/value pairs at even/odd positions. The first key whose hashCode equals the
     * name's hashCode supplies the replacement, so the pair ("a.ae", "b.ae") turns "a.ae" into
     * "b.ae".
     */
    private static String translate(String name, ObjectList params) {
        if (params != null && params.size > 0) {
            for (int i = 0; i < params.size; i += 2) {
                if (name.hashCode() == ((String)params.items[i]).hashCode()) return (String)params.items[i + 1];
            }
        }
        return name;
    }

    /**
     * Draws one sequence; childId limits drawing to one layer, or -1 draws all. Tracks in each
     * layer are drawn from last to first.
     */
    private void drawLayers(Graphics g, int id, int childId, int arg, int x, int y, int direction, ObjectList params) {
        for (int layerIndex = 0; layerIndex < sequences[id].tracks.length; layerIndex++) {
            if (childId != -1 && layerIndex != childId) continue;
            for (int i = sequences[id].tracks[layerIndex].length - 1; i >= 0; i--) {
                int length = sequences[id].tracks[layerIndex][i].length;
                int frameIndex = (sequences[id].looping && length > 1 ? arg % length : Math.min(arg, length - 1));
                int vIndex = sequences[id].tracks[layerIndex][i].findKey(frameIndex);
                if (vIndex >= 0) {
                    // Each key holds, in order: start frame, identifier, index, x, y, modifier,
                    // offset, x increment and y increment.
                    short start = sequences[id].tracks[layerIndex][i].data[vIndex + 0x00];
                    // time counts frames since the key started, in FixedMath's fixed-point form,
                    // so the increments below move the position linearly with it.
                    int time = FixedMath.toFixed(frameIndex - start);
                    short identifier = sequences[id].tracks[layerIndex][i].data[vIndex + 0x01];
                    short index = sequences[id].tracks[layerIndex][i].data[vIndex + 0x02];
                    if (index >= 0) {
                        int posX = sequences[id].tracks[layerIndex][i].data[vIndex + 0x03];
                        int posY = sequences[id].tracks[layerIndex][i].data[vIndex + 0x04];
                        short mod = sequences[id].tracks[layerIndex][i].data[vIndex + 0x05];
                        short offset = sequences[id].tracks[layerIndex][i].data[vIndex + 0x06];
                        short incX = sequences[id].tracks[layerIndex][i].data[vIndex + 0x07];
                        short incY = sequences[id].tracks[layerIndex][i].data[vIndex + 0x08];
                        if (incX != 0) {
                            posX += FixedMath.floorToInt(FixedMath.multiply(incX << 6, time));
                        }
                        if (incY != 0) {
                            posY += FixedMath.floorToInt(FixedMath.multiply(incY << 6, time));
                        }
                        // other modes keep the previous offset
                        int translateMode = EffectPlayer.resolveMode(argStack, 0);
                        // The mode comes from the stacked direction and modifiers: 2 mirrors both
                        // axes, 4 mirrors only x and 6 mirrors only y.
                        switch (translateMode) {
                            case 0: {
                                offsetX = posX; offsetY = posY; break;
                            }
                            case 2: {
                                offsetX = -posX; offsetY = -posY; break;
                            }
                            case 4: {
                                offsetX = -posX; offsetY = posY; break;
                            }
                            case 6: {
                                offsetX = posX; offsetY = -posY; break;
                            }
                        }
                        if (identifier <= 0) {
                            Animation a = (identifier == 0x00 ? this : getAnimation(translate(subNames[-identifier - 1], params)));
                            int layerArg = (sequences[id].looping && length > 1 ? frameIndex : arg);
                            // A non-zero modifier is pushed for the child's whole subtree and
                            // popped afterwards, so nested keys resolve their mode against every
                            // enclosing modifier.
                            if (mod != 0) {
                                argStack[++argStack[0]] = mod;
                                a.drawLayers(g, index, -1, layerArg - start + offset, x + offsetX, y + offsetY, direction, params);
                                argStack[0]--;
                            } else {
                                a.drawLayers(g, index, -1, layerArg - start + offset, x + offsetX, y + offsetY, direction, params);
                            }
                        } else {
                            // Effects use the stacked entries plus this key's own modifier, which
                            // is passed to resolveMode but not pushed.
                            int effectMode = EffectPlayer.resolveMode(argStack, mod);
                            EffectPlayer ep = EffectPlayer.get(translate(effectNames[identifier - 1], params));
                            ep.draw(g, index, x + offsetX, y + offsetY, effectMode);
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets the modifier stack for each top-level draw and pushes a non-zero direction as its
     * first entry, so a draw never inherits stack state from an earlier one.
     */
    public final void draw(Graphics g, int id, int childId, int arg, int x, int y, int direction, ObjectList params) {
        argStack[0] = 0;
        if (direction != 0) argStack[++argStack[0]] = direction;
        drawLayers(g, id, childId, arg, x, y, direction, params);
    }

    /**
     * Counts sequences; AnimationPlayer treats each sequence as a selectable frame.
     */
    public final int getFrameCount() {
        return sequences.length;
    }

    public final boolean isLooping(int i) {
        return sequences[i].looping;
    }

    public final int getDuration(int i) {
        return sequences[i].duration;
    }

    public final int[] getRect(int id) {
        rectBuffer[0x00] = sequences[id].rect[0x00];
        rectBuffer[0x01] = sequences[id].rect[0x01];
        rectBuffer[0x02] = sequences[id].rect[0x02];
        rectBuffer[0x03] = sequences[id].rect[0x03];
        return rectBuffer;
    }

}
