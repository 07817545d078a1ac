/*
 * Keeps a lock file, its open stream and the FileLock together so that release can undo all three.
 */
package app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;

import com.tencent.smtt.utils.TbsLog;

public final class PrefsLock {

    public final File lockFile;

    public final FileOutputStream stream;

    public final FileLock lock;

    public PrefsLock(File lockFile, FileOutputStream stream, FileLock lock) {
        super();
        this.lockFile = lockFile;
        this.stream = stream;
        this.lock = lock;
    }

    /**
     * Releases the lock, closes the stream, then deletes the file; a failed delete throws
     * IOException after the lock and stream are already freed.
     */
    public final void release() throws IOException {
        TbsLog.d("EmergencyManager", "Deleting lock file: " + this.lockFile.getAbsolutePath());
        this.lock.release();
        this.stream.close();
        if(!this.lockFile.delete()) {
            throw new IOException("Failed to delete lock file: " + this.lockFile.getAbsolutePath());
        }
    }
}
