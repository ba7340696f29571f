package unnamed;

/** Loaded resources, found by equals(key): Animation compares its name with the key. */
public final class Cache {

    private final ObjectList entries = new ObjectList();

    public final Object get(Object key) {
        for (int i = 0; i < entries.size; i++) {
            if (entries.items[i].equals(key)) return entries.items[i];
        }
        return null;
    }

    public final void add(Drawable d) {
        entries.add(d);
    }

    /** Releases and removes the expired entries; returns the bytes freed. */
    final int evict() {
        int freed = 0, kept = 0;
        for (int i = 0; i < entries.size; i++) {
            Drawable d = (Drawable)entries.items[i];
            if (d.isExpired()) {
                freed += d.getSize();
                d.release();
            } else entries.items[kept++] = d;
        }
        while (entries.size > kept) entries.items[--entries.size] = null;
        return freed;
    }

}
