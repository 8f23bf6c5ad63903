/*
 * Single-method contract that maps one untyped object to another.
 */
package transport.event;

public interface Transformer {
    Object transform(Object obj);
}
