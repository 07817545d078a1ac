package callback;

/**
 * Hands one value to whoever asked for it.
 */
public interface Callback<T> {
    void call(T value);
}
