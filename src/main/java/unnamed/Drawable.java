package unnamed;

/** A loaded resource whose bytes are accounted and which a Cache may drop once it has expired. */
public interface Drawable {

    int getSize();

    boolean isExpired();

    void release();

}
