package unnamed;

/** The engine's time in whole seconds; a cached resource not used within the current second has expired. */
public final class Clock {

    public static int now() {
        return (int)(System.nanoTime() / 1000000000L);
    }

}
