package unnamed;

/**
 * Thrown when Utf8Codec.encode meets a surrogate that is not part of a pair.
 */
public final class UnpairedSurrogateException extends IllegalArgumentException {

    public UnpairedSurrogateException(int index, int length) {
        super("Unpaired surrogate at index " + index + " of " + length);
    }
}
