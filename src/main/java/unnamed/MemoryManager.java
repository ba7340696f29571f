package unnamed;

/** Counts the bytes of loaded resources; above LIMIT the registered caches drop their expired entries. */
public final class MemoryManager {

    static final int LIMIT = 1 << 20;

    private static final ObjectList caches = new ObjectList(2);

    private static int used;

    public static void register(Cache cache) {
        caches.add(cache);
    }

    public static void allocate(int bytes) {
        used += bytes;
        for (int i = 0; used > LIMIT && i < caches.size; i++) used -= ((Cache)caches.items[i]).evict();
    }

}
