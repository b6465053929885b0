package unnamed;

/**
 * A suspended computation that resumes when a value reaches accept, and hands its outcome on to
 * its completion.
 */
public abstract class BaseContinuation implements Callback {
    // What a suspended computation returns in place of a result.
    public static final Object SUSPENDED = new Object();

    public final BaseContinuation completion;

    public BaseContinuation(BaseContinuation completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);

    @Override
    public void accept(Object value) {
        Object outcome = invokeSuspend(value);
        if (outcome != SUSPENDED && completion != null) {
            completion.accept(outcome);
        }
    }
}
