/*
 * An empty final class; StateMachine.resume accepts one as a parameter.
 */
package unnamed;

public final class Scope {
}
