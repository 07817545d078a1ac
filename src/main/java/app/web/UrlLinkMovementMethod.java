/*
 * Lets LinkMovementMethod handle touches on a wrapped view of the text buffer, so the link spans
 * it finds and clicks are the replacements that UrlWrappingSpannable supplies.
 */
package app.web;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 将文本中的链接交由 WebActivity 打开
 */
public final class UrlLinkMovementMethod extends LinkMovementMethod {
    public static final UrlLinkMovementMethod INSTANCE = new UrlLinkMovementMethod();

    @Override
    public final boolean onTouchEvent(TextView textView, Spannable buffer, MotionEvent event) {
        //通过UrlWrappingSpannable包装后再做处理
        return super.onTouchEvent(textView, new UrlWrappingSpannable(buffer), event);
    }
}
