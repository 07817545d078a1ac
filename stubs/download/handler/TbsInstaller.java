/*
 * Stand-in for the web engine's core installer: a downloaded package is installed by copying it
 * into the install folder and recording its version; an install lock keeps two installs apart.
 */
package download.handler;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import util.FileUtil;
import util.TbsLog;

public class TbsInstaller {
    private static final TbsInstaller INSTANCE = new TbsInstaller();

    private FileOutputStream lockStream;
    private FileLock installLock;

    public static TbsInstaller getInstance() {
        return INSTANCE;
    }

    public static File getInstallDir(Context context) {
        File dir = new File(context.getFilesDir(), "tbs_core");
        dir.mkdirs();
        return dir;
    }

    /** The installed core version, read without the install lock; 0 when none is installed. */
    public static int getTbsCoreInstalledVerInNolock(Context context) {
        return TbsConfig.getInstance(context).preferences.getInt("tbs_core_installed_version", 0);
    }

    /** Moves a core left in the share folder by an earlier run into place; 0 when nothing was left. */
    public static int renameCoreFile(Context context) {
        File shared = new File(context.getFilesDir(), "tbs_core_share");
        if (!shared.isDirectory()) {
            return 0;
        }
        File target = getInstallDir(context);
        FileUtil.delete(target, false);
        return shared.renameTo(target) ? 0 : -1;
    }

    public int getLocalTbsVersion(Context context) {
        return getTbsCoreInstalledVerInNolock(context);
    }

    public int getLocalVersion(Context context) {
        return getTbsCoreInstalledVerInNolock(context);
    }

    public boolean isVersionInstalled(Context context, int version) {
        return version > 0 && getTbsCoreInstalledVerInNolock(context) == version;
    }

    /** Installs are blocked while the configuration says so (after repeated install failures). */
    public boolean isInstallBlocked(Context context) {
        return TbsConfig.getInstance(context).preferences.getBoolean("tbs_install_blocked", false);
    }

    public synchronized boolean tryInstallLock(Context context) {
        if (installLock != null) {
            return false;
        }
        lockStream = FileUtil.getLockFileStream(context, "tbs_install.lock", false);
        installLock = lockStream == null ? null : FileUtil.tryLock(lockStream);
        if (installLock == null) {
            FileUtil.freeFileLock(null, lockStream);
            lockStream = null;
            return false;
        }
        return true;
    }

    public synchronized void releaseInstallLock() {
        FileUtil.freeFileLock(installLock, lockStream);
        installLock = null;
        lockStream = null;
    }

    /** Makes sure the install folder exists before a check; the first run also clears a stale lock. */
    public void prepareCore(Context context, boolean firstRun) {
        getInstallDir(context);
        if (firstRun) {
            releaseInstallLock();
        }
    }

    /**
     * Installs a downloaded package, if one is waiting: it is copied into the install folder and
     * the downloaded version becomes the installed one. firstInstall only changes the log line.
     */
    public void continueInstall(Context context, boolean firstInstall) {
        File apk = new File(new File(context.getFilesDir(), "tbs_download"), "x5.tbs");
        if (!apk.isFile()) {
            TbsLog.info("TbsInstaller", "continueInstall: no package waiting");
            return;
        }
        if (!tryInstallLock(context)) {
            TbsLog.info("TbsInstaller", "continueInstall: another install is running");
            return;
        }
        try {
            Files.copy(apk.toPath(), new File(getInstallDir(context), "core.tbs").toPath(), StandardCopyOption.REPLACE_EXISTING);
            TbsConfig config = TbsConfig.getInstance(context);
            config.pendingValues.put("tbs_core_installed_version", config.preferences.getInt("tbs_download_version", 0));
            config.commit();
            TbsLog.info("TbsInstaller", (firstInstall ? "installed " : "reinstalled ") + apk);
        } catch (IOException e) {
            TbsLog.error("TbsInstaller", "install failed: " + e);
        } finally {
            releaseInstallLock();
        }
    }

    /** Records a core shared by another app: its version, package, path and whether it is usable. */
    public void recordSharedCore(Context context, String version, String packageName, String path, String usable) {
        TbsConfig config = TbsConfig.getInstance(context);
        config.pendingValues.put("shared_core_version", version);
        config.pendingValues.put("shared_core_package", packageName);
        config.pendingValues.put("shared_core_path", path);
        config.pendingValues.put("shared_core_usable", usable);
        config.commit();
    }
}
