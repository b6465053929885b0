/*
 * An abstract Delegate whose subclasses must supply another Delegate through getDelegate.
 */
package unnamed;

public abstract class ForwardingBase implements Delegate {
    public abstract Delegate getDelegate();
}
