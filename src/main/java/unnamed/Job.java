package unnamed;

/**
 * A value that arrives later.
 */
public final class Job {
    private boolean completed;
    private Object value;
    private Callback waiter;

    // Returns the value if it has arrived; else keeps waiter, to call when it does.
    public Object await(Callback waiter) {
        if (completed) {
            return value;
        }
        this.waiter = waiter;
        return BaseContinuation.SUSPENDED;
    }

    public void complete(Object value) {
        this.value = value;
        completed = true;
        if (waiter != null) {
            waiter.accept(value);
        }
    }
}
