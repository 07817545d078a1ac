/*
 * Holds a process-wide lock on the file prefs.lock in the app's files directory. It also keeps a
 * list of emergency task ids in the "tbs_emergence" shared preferences as one string joined by
 * ";". acquireLock and releaseLock share the static prefsLock, which after acquireLock holds
 * either the new lock or null. Id reads and writes go through getPreferences, and addEmergenceId
 * reads the list, appends to it, rejoins it and stores it.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Arrays;

import com.tencent.smtt.utils.TbsLog;

public final class EmergencyManager {
    public static EmergencyManager instance;
    /**
     * Lock currently held by this process, or null; set by acquireLock and cleared by releaseLock.
     */
    public static PrefsLock prefsLock;

    // 尝试获取 prefs.lock 文件锁，成功时保存在 prefsLock 中，否则清空
    public static void acquireLock(Context context) {
        // A lock this process already holds is released first, so it is not lost below.
        releaseLock();
        FileOutputStream fos = null;
        FileLock fileLock = null;
        PrefsLock acquired = null;
        File file = new File(context.getFilesDir(), "prefs.lock");
        try {
                // Opening the stream creates the file if absent and truncates it.
                fos = new FileOutputStream(file);
                FileChannel channel = fos.getChannel();
                // tryLock does not wait: it returns null when another process holds the lock.
                fileLock = channel.tryLock();
                if (fileLock != null) {
                    TbsLog.d("EmergencyManager", "Created lock file: " + file.getAbsolutePath());
                    acquired = new PrefsLock(file, fos, fileLock);
                } else {
                    try {
                        fos.close();
                    } catch (IOException e2) {
                        TbsLog.e("EmergencyManager", "Failed to close: " + e2.getMessage());
                    }
                }
        } catch (Throwable e) {
            try {
                TbsLog.e("EmergencyManager", "Failed to try to acquire lock: " + file.getAbsolutePath() + " error: " + e.getMessage());
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e2) {
                    TbsLog.e("EmergencyManager", "Failed to close: " + e2.getMessage());
                }
            }
        }
        // Assigned on every path, so a failed attempt leaves prefsLock null.
        prefsLock = acquired;
    }

    // 释放锁
    public static void releaseLock() {
        PrefsLock lock = prefsLock;
        if (lock != null) {
            try {
                // An IOException from release, such as a failed delete, is ignored, and prefsLock
                // is still cleared.
                lock.release();
            } catch (IOException e) {
            }
            EmergencyManager.prefsLock = null;
        }
    }

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public static synchronized EmergencyManager getInstance() {
        if (instance == null) {
            instance = new EmergencyManager();
        }
        return EmergencyManager.instance;
    }


    // 读取应急的任务id
    public final ArrayList getEmergenceIds(Context context) {
        String list = this.getPreferences(context).getString("emergence_ids", "");
        ArrayList result = new ArrayList();
        // An empty stored value yields no ids. Trailing empty parts are dropped, so ";" yields none.
        // An id containing ";" comes back as several ids.
        String[] idArray = list.split(";");
        if (!list.isEmpty()){
            result.addAll(Arrays.asList(idArray));
        }
        return result;
    }

    // 添加应急的任务id
    public final void addEmergenceId(Context context, String id) {
        // The id is appended even if already present; stored "a;b" plus "c" becomes "a;b;c".
        ArrayList emergenceIds = getEmergenceIds(context);
        emergenceIds.add(id);
        SharedPreferences pref = getPreferences(context);
        int i = 0;
        SharedPreferences.Editor edit = pref.edit();
        StringBuilder builder = new StringBuilder();
        // Joins the ids with ";". Starting from an empty stored value, adding "x" stores "x".
        if(!emergenceIds.isEmpty()) {
            if(emergenceIds.size() > 1) {
                while(i < emergenceIds.size() - 1) {
                    builder.append(((String)emergenceIds.get(i)));
                    builder.append(";");
                    ++i;
                }
            }
            builder.append(((String)emergenceIds.get(emergenceIds.size() - 1)));
        }
        edit.putString("emergence_ids", builder.toString());
        // apply queues an asynchronous write; commit then writes synchronously, and its result is
        // not checked.
        edit.apply();
        edit.commit();
    }

    public final synchronized SharedPreferences getPreferences(Context context) {
        // MODE_MULTI_PROCESS makes this call reload the file when another process has changed it.
        return context.getSharedPreferences("tbs_emergence", Context.MODE_MULTI_PROCESS);
    }
}
