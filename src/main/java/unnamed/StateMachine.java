package unnamed;

/**
 * The suspending function that ContinuationImpl resumes: it awaits firstArg, keeps its value in
 * holder, then awaits secondArg and returns its value.
 */
public final class StateMachine {

    public Object resume(Job firstArg, Job secondArg, Holder holder, Long delayMillis, Context context, Scope scope,
            Object seventhArg, Object eighthArg, int flags, Object tenthArg, Object eleventhArg,
            BaseContinuation completion) {
        ContinuationImpl continuation;
        // A set sign bit marks a continuation that is resuming this machine.
        if (completion instanceof ContinuationImpl && (((ContinuationImpl) completion).label & Integer.MIN_VALUE) != 0) {
            continuation = (ContinuationImpl) completion;
            continuation.label &= Integer.MAX_VALUE;
        } else {
            continuation = new ContinuationImpl(this, completion);
        }
        if (continuation.label == 2) {
            return continuation.result;
        }
        Object firstValue;
        if (continuation.label == 0) {
            continuation.secondArg = secondArg;
            continuation.holder = holder;
            continuation.label = 1;
            firstValue = firstArg.await(continuation);
            if (firstValue == BaseContinuation.SUSPENDED) {
                return BaseContinuation.SUSPENDED;
            }
        } else {
            secondArg = continuation.secondArg;
            holder = continuation.holder;
            firstValue = continuation.result;
        }
        holder.value = firstValue;
        continuation.label = 2;
        return secondArg.await(continuation);
    }
}
