/*
 * A source that returns a value of type V from getValue.
 */
package values;

public interface ValueSource<V> {
    V getValue();
}
