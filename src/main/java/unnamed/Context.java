/*
 * An empty final class; StateMachine.resume takes one as a parameter.
 */
package unnamed;

public final class Context {
}
