/*
 * Readable state value that can also be written with setValue.
 */
package flow;

public interface MutableStateFlow extends StateFlow, MutableFlow {
    @Override
    Object getValue();
    void setValue(Object value);
}
