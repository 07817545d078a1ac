/*
 * Passes calls through to a wrapped Spannable, with two exceptions. getSpans swaps each URLSpan
 * for a SafeUrlSpan, and getSpanStart and getSpanEnd map such a replacement back to its URLSpan.
 * This pairing lets link handling that first looks spans up and then asks for their positions keep
 * working, even though the replacements are never set on the text.
 */
package app.web;

import android.content.Context;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.View;

import com.branevan.auditapp.view.activity.WebActivity;

public final class UrlWrappingSpannable implements Spannable {
    public final Spannable spannable;

    /**
     * 包装原始的spannable
     */
    public UrlWrappingSpannable(Spannable spannable) {
        this.spannable = spannable;
    }

    @Override
    public final char charAt(int index) {
        return this.spannable.charAt(index);
    }

    @Override
    public final int getSpanEnd(Object obj) {
        return this.spannable.getSpanEnd(SafeUrlSpan.original(obj));
    }

    @Override
    public final int getSpanFlags(Object obj) {
        return this.spannable.getSpanFlags(obj);
    }

    @Override
    public final int getSpanStart(Object obj) {
        // The wrapped text does not know a SafeUrlSpan from getSpans, so the span is swapped for
        // its URLSpan before the text is asked. For example, a link over characters 4 to 10
        // reports start 4 for either object.
        return this.spannable.getSpanStart(SafeUrlSpan.original(obj));
    }

    // 将 URLSpan 替换为在 WebActivity 中打开链接的 SafeUrlSpan
    @Override
    public final <T> T[] getSpans(int start, int end, Class<T> cls) {
        Object[] spans = this.spannable.getSpans(start, end, cls);
        int length = spans.length;
        for (int index = 0; index < length; index++) {
            // A new SafeUrlSpan is made on every call, so two lookups of the same link return
            // different objects, and their positions still match through original.
            Object span = spans[index];
            if (span instanceof URLSpan) {
                // Storing the subclass here cannot fail: the slot held a URLSpan, so the array's
                // component type is URLSpan or a supertype of it, which also accepts SafeUrlSpan.
                spans[index] = new SafeUrlSpan((URLSpan) span);
            }
        }
        return (T[]) spans;
    }

    @Override
    public final int length() {
        return this.spannable.length();
    }

    @Override
    public final int nextSpanTransition(int start, int limit, Class cls) {
        return this.spannable.nextSpanTransition(start, limit, cls);
    }

    @Override
    public final void removeSpan(Object obj) {
        this.spannable.removeSpan(obj);
    }

    @Override
    public final void setSpan(Object obj, int start, int end, int flags) {
        this.spannable.setSpan(obj, start, end, flags);
    }

    @Override
    public final CharSequence subSequence(int start, int end) {
        return this.spannable.subSequence(start, end);
    }

    public static final class SafeUrlSpan extends URLSpan {
        /** The span in the text that this one stands for. */
        public final URLSpan urlSpan;

        public SafeUrlSpan(URLSpan urlSpan) {
            super(urlSpan.getURL());
            this.urlSpan = urlSpan;
        }

        /** The span as the text holds it, so a SafeUrlSpan has the start and end of its URLSpan. */
        static Object original(Object span) {
            return span instanceof SafeUrlSpan ? ((SafeUrlSpan) span).urlSpan : span;
        }

        @Override
        public final void onClick(View view) {
            Context context = view.getContext();
            String url = getURL();
            WebActivity.WebLauncher.open(context, url);
        }
    }
}
