package download.handler;

import android.webkit.WebResourceError;

/**
 * Wraps a WebResourceError; both getters read from the wrapped error.
 */
public final class WebResourceErrorInfo extends androidx.activity.result.d_2
{
    public final WebResourceError error;

    public WebResourceErrorInfo(WebResourceError error)
    {
        super();
        this.error = error;
    }

    public final CharSequence getDescription()
    {
        return this.error.getDescription();
    }

    public final int getErrorCode()
    {
        return this.error.getErrorCode();
    }
}
