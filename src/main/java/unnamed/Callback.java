/*
 * Single-method interface that hands one Object value to accept.
 */
package unnamed;

public interface Callback {
    void accept(Object value);
}
