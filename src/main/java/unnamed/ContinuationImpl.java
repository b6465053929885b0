/*
 * Holds a result, an int label and typed slots for a StateMachine; invokeSuspend stores the
 * incoming result, sets the label's sign bit, then calls owner.resume with every argument null or
 * zero except this continuation.
 */
package unnamed;

public final class ContinuationImpl extends BaseContinuation {
    public final StateMachine owner;
    public Object result;
    public int label;
    
    public Job firstArg;
    public Job secondArg;
    public Holder holder;
    public Long delayMillis;

    public Context context;
    public Scope scope;
    public int flags;


    public ContinuationImpl(StateMachine owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return owner.resume(null, null, null, null, null, null, null, null, 0, null, null, this);
    }
}
