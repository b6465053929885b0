/*
 * Wraps the given header map in a public field, keeping the same reference.
 */
package unnamed;

import java.util.Map;

public final class Headers {
    public final Map map;

    public Headers(Map map) {
        this.map = map;
    }
}
