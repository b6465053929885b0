package unnamed;

import java.io.IOException;

/**
 * Thrown when bytes given to Utf8Codec.decode are not valid UTF-8.
 */
public final class MalformedInputException extends IOException {

    private MalformedInputException(String message) {
        super(message);
    }

    public static MalformedInputException create() {
        return new MalformedInputException("Input is not valid UTF-8");
    }
}
