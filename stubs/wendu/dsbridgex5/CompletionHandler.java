/*
 * Stand-in for the DSBridge X5 library's CompletionHandler (not served by any registry): how an
 * asynchronous bridge method hands its result back to the page.
 */
package wendu.dsbridgex5;

public interface CompletionHandler<T> {
    void complete(T value);
}
