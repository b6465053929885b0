package unnamed;

/**
 * A header name. Keys are compared by identity, so there is no equals.
 */
public final class HeaderKey {
    public final String name;

    public HeaderKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
