/*
 * Wraps a platform WebResourceError in the SDK's error type, answering its description and error
 * code by delegation to the wrapped object.
 */
package download.handler;

import android.webkit.WebResourceError;

public final class WebResourceErrorInfo extends com.tencent.smtt.export.external.interfaces.WebResourceError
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
