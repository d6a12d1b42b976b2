/*
 * A source that returns a value of type V from getValue.
 */
package supplier;

public interface BaseSupplier<V> {
    V getValue();
}
