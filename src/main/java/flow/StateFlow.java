package flow;

/**
 * A SharedFlow that also exposes a current value.
 */
public interface StateFlow extends SharedFlow {
    Object getValue();
}
