/*
 * Declares reset and handle(int block, Object state) for implementers.
 */
package unnamed;

public interface Handler {
    void reset();
    void handle(int block, Object state);
}
