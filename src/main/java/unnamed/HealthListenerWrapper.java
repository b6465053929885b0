package unnamed;

/**
 * What HealthCheckingDelegate hands its delegate in place of the caller's listener: a state goes
 * first to the owner's listener, then to the caller's.
 */
public final class HealthListenerWrapper implements HealthListener {
    public final int kind;
    public final HealthCheckingDelegate owner;
    public final HealthListener healthListener;

    public HealthListenerWrapper(int kind, HealthCheckingDelegate owner, HealthListener healthListener) {
        this.kind = kind;
        this.owner = owner;
        this.healthListener = healthListener;
    }

    @Override
    public void accept(Object value) {
        owner.healthListener.accept(value);
        healthListener.accept(value);
    }
}
