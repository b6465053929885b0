/*
 * Drives StateMachine.resume with two Jobs and a completion that records what it receives. It runs
 * once with both jobs pending and once with both already complete.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class StateMachineTest {
    /**
     * Every value the completion receives, in order.
     */
    private final List<Object> delivered = new ArrayList<>();

    // The caller's completion: records what the machine hands on.
    private final BaseContinuation completion = new BaseContinuation(null) {
        @Override
        public Object invokeSuspend(Object result) {
            delivered.add(result);
            return result;
        }
    };

    /**
     * resume reads only the two jobs, the holder and the completion, so the other arguments are
     * null or 0.
     */
    private Object resume(Job first, Job second, Holder holder) {
        return new StateMachine().resume(first, second, holder, null, null, null, null, null, 0, null, null, completion);
    }

    @Test
    void suspendsUntilBothJobsComplete() {
        Job first = new Job();
        Job second = new Job();
        Holder holder = new Holder();

        assertSame(BaseContinuation.SUSPENDED, resume(first, second, holder));
        first.complete("first");
        assertEquals("first", holder.value);
        // The machine has resumed on first and now waits on second, so nothing has reached
        // completion yet.
        assertEquals(List.of(), delivered);
        second.complete("second");
        assertEquals(List.of("second"), delivered);
    }

    @Test
    void returnsAtOnceWhenBothJobsAreComplete() {
        Job first = new Job();
        Job second = new Job();
        first.complete("first");
        second.complete("second");
        Holder holder = new Holder();

        assertEquals("second", resume(first, second, holder));
        assertEquals("first", holder.value);
        // With no suspension, resume returns the result directly and completion is never called.
        assertEquals(List.of(), delivered);
    }
}
