package unnamed;

import java.util.logging.Logger;

/**
 * Reports, as a warning, a character that Utf8Codec.encode had no room to write in mode 0.
 */
public final class WriteFailures {
    private static final Logger LOGGER = Logger.getLogger(WriteFailures.class.getName());

    public static void report(char c, int index) {
        LOGGER.warning("Failed writing " + c + " at index " + index);
    }
}
