package app.input;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/**
 * The content an IME commits: its URI, description and link, with the permission request that
 * reading it needs.
 */
public final class InputContentInfoCompat {
    public final Api25Impl impl;

    public InputContentInfoCompat(Api25Impl impl) {
        this.impl = impl;
    }

    /**
     * Reads and grants through the platform's InputContentInfo (API 25 and later).
     */
    public static final class Api25Impl {
        public final InputContentInfo info;

        public Api25Impl(InputContentInfo info) {
            this.info = info;
        }

        public Uri getContentUri() {
            return info.getContentUri();
        }

        public ClipDescription getDescription() {
            return info.getDescription();
        }

        public Uri getLinkUri() {
            return info.getLinkUri();
        }

        public Object getInputContentInfo() {
            return info;
        }

        public void requestPermission() {
            info.requestPermission();
        }
    }
}
