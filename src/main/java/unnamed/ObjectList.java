package unnamed;

/** A growable array of objects; the elements are items[0] to items[size - 1]. */
public final class ObjectList {

    public Object[] items;
    public int size;

    public ObjectList() {
        this(8);
    }

    public ObjectList(int capacity) {
        items = new Object[capacity];
    }

    public final void add(Object o) {
        if (size == items.length) {
            Object[] grown = new Object[size * 2 + 1];
            System.arraycopy(items, 0, grown, 0, size);
            items = grown;
        }
        items[size++] = o;
    }

}
