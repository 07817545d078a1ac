package download.handler;

/**
 * Hears how an HttpClient request ended: the response code and body, or the failure.
 */
public interface RequestCallback
{
    void onResponse(int code, String body);

    void onFailure(Exception e);
}
