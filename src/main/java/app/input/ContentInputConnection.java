/*
 * Wraps an InputConnection so that content an input method commits goes first to an
 * InputContentCommitter, and reaches the wrapped connection only when that committer declines it.
 */
package app.input;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentInputConnection extends InputConnectionWrapper {
    public final ContentCommitter committer;

    public ContentInputConnection(InputConnection inputConnection, InputContentCommitter inputContentCommitter) {
        super(inputConnection, false);
        this.committer = inputContentCommitter;
    }

    @Override
    public final boolean commitContent(InputContentInfo info, int flags, Bundle opts) {
        ContentCommitter committer = this.committer;
        // The compat wrapper is built only for a non-null info on API 25 or later, and in every
        // other case the committer receives null.
        InputContentInfoCompat inputContentInfoCompat = info == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 ? null : new InputContentInfoCompat(new InputContentInfoCompat.Api25Impl(info));
        if (((InputContentCommitter) committer).commitContent(inputContentInfoCompat, flags, opts)) {
            return true;
        }
        return super.commitContent(info, flags, opts);
    }
}
