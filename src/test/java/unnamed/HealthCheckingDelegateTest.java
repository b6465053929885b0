/*
 * Checks HealthCheckingDelegate against a fake delegate that serves its header map from a field
 * and records the listener it receives. The tests cover how headers are merged, how one reported
 * state reaches both listeners, and the messages of the null-argument exceptions.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class HealthCheckingDelegateTest {
    /**
     * Identity-keyed, so a second key named health stays a separate entry.
     */
    private final Map<HeaderKey, Object> delegateHeaders = new IdentityHashMap<>();
    private HealthListener givenToDelegate;

    // Reports one state to whatever listener it is given.
    private final Delegate delegate = new Delegate() {
        @Override
        public Headers getHeaders() {
            return new Headers(delegateHeaders);
        }

        @Override
        public void wrapListener(HealthListener healthListener) {
            givenToDelegate = healthListener;
            healthListener.accept("DEGRADED");
        }
    };

    @Test
    void headersCarryTheHealthKeyOverTheDelegatesOwn() {
        // Same name as HealthKeys.KEY but a different instance, so it must survive next to the key
        // the wrapper sets.
        HeaderKey sameName = new HeaderKey("health");
        HeaderKey other = new HeaderKey("region");
        delegateHeaders.put(HealthKeys.KEY, false);
        delegateHeaders.put(sameName, "kept");
        delegateHeaders.put(other, "eu");

        Map map = new HealthCheckingDelegate(delegate, value -> { }).getHeaders().map;

        assertEquals(3, map.size());
        // The delegate's false under HealthKeys.KEY is replaced by true, while the map keeps three
        // entries.
        assertEquals(true, map.get(HealthKeys.KEY));
        assertEquals("kept", map.get(sameName));
        assertEquals("eu", map.get(other));
    }

    @Test
    void aReportedStateReachesBothListeners() {
        List<Object> ownerStates = new ArrayList<>();
        List<Object> callerStates = new ArrayList<>();
        HealthListener callerListener = callerStates::add;

        new HealthCheckingDelegate(delegate, ownerStates::add).wrapListener(callerListener);

        assertEquals(List.of("DEGRADED"), ownerStates);
        assertEquals(List.of("DEGRADED"), callerStates);
        // The delegate receives a wrapper instead of the caller's listener, yet both lists got the
        // state.
        assertNotSame(callerListener, givenToDelegate);
    }

    @Test
    void nullArgumentsAreRejectedByName() {
        // Each NullPointerException's message must equal the name of the parameter that was null.
        assertEquals("delegate",
                assertThrows(NullPointerException.class, () -> new HealthCheckingDelegate(null, value -> { })).getMessage());
        assertEquals("healthListener",
                assertThrows(NullPointerException.class, () -> new HealthCheckingDelegate(delegate, null)).getMessage());
    }
}
