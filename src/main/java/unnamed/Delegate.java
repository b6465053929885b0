package unnamed;

/**
 * What HealthCheckingDelegate wraps; the library's caller implements it.
 */
public interface Delegate {
    Headers getHeaders();

    void wrapListener(HealthListener healthListener);
}
