/*
 * Wraps a Delegate and forwards to it, adding a health flag. The constructor rejects a null
 * delegate or listener through Preconditions. getHeaders copies the delegate's headers into a new
 * map seeded with HealthKeys.KEY set to true. wrapListener hands the delegate a
 * HealthListenerWrapper built around this object and the caller's listener.
 */
package unnamed;

import com.google.common.base.Preconditions;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public final class HealthCheckingDelegate extends ForwardingBase {
    public final Delegate delegate;
    public final HealthListener healthListener;

 public HealthCheckingDelegate(Delegate delegate, HealthListener healthListener) {
  Preconditions.checkNotNull(delegate, "delegate");
  this.delegate = delegate;
  Preconditions.checkNotNull(healthListener, "healthListener");
  this.healthListener = healthListener;
 }

 // The delegate's headers with the health key set; keys already present in the delegate do not override it.
 @Override
 public final Headers getHeaders() {
  Headers headers = this.delegate.getHeaders();
  Boolean healthy = true;
  // An identity map matches keys by reference, so a delegate key that is equal but not the same
  // object as HealthKeys.KEY is kept beside it; putting the true entry first is what makes the
  // delegate's own value for that exact key get skipped below.
  Map newMap = new IdentityHashMap(1);
  newMap.put(HealthKeys.KEY, healthy);
  Iterator entries = headers.map.entrySet().iterator();

  while(entries.hasNext()) {
   Entry entry = (Entry)entries.next();
   if (!newMap.containsKey(entry.getKey())) {
    newMap.put(entry.getKey(), entry.getValue());
   }
  }

  return new Headers(newMap);
 }

 @Override
 public final void wrapListener(HealthListener healthListener) {
  // The delegate only ever receives the wrapper, not the caller's listener directly.
  HealthListenerWrapper wrapper = new HealthListenerWrapper(0, this, healthListener);
  this.delegate.wrapListener(wrapper);
 }

    @Override
    public final Delegate getDelegate() {
        return this.delegate;
    }
}
