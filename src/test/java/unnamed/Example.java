/*
 * Runs the codec, the health-checking delegate and the state machine the way a caller would,
 * printing each result. For the default mode and mode 1 it decodes and encodes one text, then
 * shows a malformed pair being rejected. It then wraps a delegate that reports one state to any
 * listener it gets. Last, it drives StateMachine by completing two jobs in turn.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Uses the library as a caller would. Run it with the command in README.md.
 */
public final class Example {

    public static void main(String[] args) throws Exception {
        String text = "caf\u00e9 \u20ac \ud83d\ude00";
        for (int mode : new int[] {CodecDefaults.defaultMode, 1}) {
            Utf8Codec codec = new Utf8Codec(mode);
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            // The output is exactly the UTF-8 length, here 3 + 2 + 1 + 3 + 1 + 4 = 14 bytes, so
            // encoding fills it with no spare room.
            byte[] out = new byte[bytes.length];
            System.out.println("mode " + mode + ": decoded " + codec.decode(bytes, 0, bytes.length)
                    + ", encoded up to index " + codec.encode(text, out, 0, out.length));
            try {
                // C0 80 is an overlong two-byte form, which the test suite expects decode to
                // reject in both modes.
                codec.decode(new byte[] {(byte) 0xC0, (byte) 0x80}, 0, 2);
            } catch (MalformedInputException e) {
                System.out.println("mode " + mode + ": C0 80 -> " + e.getMessage());
            }
        }

        Delegate service = new Delegate() {
            @Override
            public Headers getHeaders() {
                // An identity map, because HeaderKey has no equals and keys match only as the same
                // instance.
                Map map = new IdentityHashMap();
                map.put(new HeaderKey("region"), "eu-west");
                return new Headers(map);
            }

            @Override
            public void wrapListener(HealthListener healthListener) {
                healthListener.accept("SERVING");
            }
        };
        HealthCheckingDelegate checked = new HealthCheckingDelegate(service, state -> System.out.println("wrapper's listener got " + state));
        System.out.println("headers: " + checked.getHeaders().map);
        checked.wrapListener(state -> System.out.println("caller's listener got " + state));

        Job first = new Job();
        Job second = new Job();
        Holder holder = new Holder();
        BaseContinuation completion = new BaseContinuation(null) {
            @Override
            public Object invokeSuspend(Object result) {
                System.out.println("completion got " + result);
                return result;
            }
        };
        // This returns SUSPENDED because first has no value yet. Completing first stores its value
        // in holder and parks on second. Completing second reaches completion.
        Object outcome = new StateMachine().resume(first, second, holder, null, null, null, null, null, 0, null, null, completion);
        System.out.println("resume suspended: " + (outcome == BaseContinuation.SUSPENDED));
        first.complete("first value");
        System.out.println("holder: " + holder.value);
        second.complete("second value");
    }
}
