package unnamed;

/** A fatal engine error with its code. */
public class GameException extends RuntimeException {

    public final int code;

    public GameException(int code, String message) {
        super(message);
        this.code = code;
    }

}
