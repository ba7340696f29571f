package unnamed;

/** Drawing order: negative, zero or positive as this comes before, with or after obj. */
public interface Ordered {

    int compareTo(Object obj);

}
