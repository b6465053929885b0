/*
 * A mutable one-field box where StateMachine stores the first awaited value.
 */
package unnamed;

public final class Holder {
    public Object value;
}
