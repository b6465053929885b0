package unnamed;

/**
 * Receives a health state, untyped, through accept.
 */
public interface HealthListener extends Callback {
}
