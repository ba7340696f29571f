package unnamed;

/** A growable list of the ints an animation pushes: its tag codes and event records. */
public final class DrawQueue {

    public int[] items = new int[16];
    public int size;

    public final void push(int value) {
        if (size == items.length) {
            int[] grown = new int[size * 2];
            System.arraycopy(items, 0, grown, 0, size);
            items = grown;
        }
        items[size++] = value;
    }

}
