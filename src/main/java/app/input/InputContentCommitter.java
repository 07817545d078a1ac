/*
 * Turns content that an input method commits into a ContentInfoCompat and hands it to the view's
 * receive-content handling. On API 25 and later, when the read-URI grant flag is set, it first
 * requests URI permission and stores the framework content info in a copy of the extras. It then
 * wraps the content URI in a one-item clip, together with the link URI and those extras.
 */
package app.input;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;

public final class InputContentCommitter implements ContentCommitter {
    public final View view;

    public InputContentCommitter(View view) {
        this.view = view;
    }

    public final boolean commitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfo.impl.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo info = (InputContentInfo) inputContentInfo.impl.getInputContentInfo();
            if (opts == null) {
                opts = new Bundle();
            } else {
                // The bundle is copied so that adding the content info key leaves the caller's
                // extras unchanged.
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
        }
        ClipData clipData = new ClipData(inputContentInfo.impl.getDescription(), new ClipData.Item(inputContentInfo.impl.getContentUri()));
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);
        builder.setLinkUri(inputContentInfo.impl.getLinkUri());
        builder.setExtras(opts);
        // performReceiveContent returns the part the view did not consume, so null means the view
        // took everything.
        return ViewCompat.performReceiveContent(this.view, builder.build()) == null;
    }
}
