/*
 * Merges BaseSupplier and ValueSource into one generic getValue type.
 */
package supplier;

public interface ValueSupplier<V> extends BaseSupplier<V>, values.ValueSource<V> {
    V getValue();
}
