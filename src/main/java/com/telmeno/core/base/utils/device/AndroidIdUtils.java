/*
 * Returns an Android id per package that persists in a text file on shared external storage, with
 * lines of the form package#_#id. The first result is cached in a volatile static field for the
 * rest of the process. On a cache miss the method reads the file; if no line matches, it takes the
 * id from Machine and appends a new line.
 */
package com.telmeno.core.base.utils.device;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class AndroidIdUtils {

    private static final String idSpliterator = "#_#";

    /**
     * Computed once, when the class loads, from the external storage root.
     */
    private final static String filePath = Environment.getExternalStorageDirectory().toString() +"/xmscenesdk/android_id.txt";

    private volatile static String sId;


    public static String getAndroidId(Context context, String packageName) {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check stops two threads from both reading the file and appending to it.
        if (sId == null){
            synchronized (AndroidIdUtils.class){
                if (sId == null){
                    File idFile = new File(filePath);
                    // A failed createNewFile is ignored. The reader below then throws, the
                    // exception is caught, and the id comes from Machine instead.
                    if (!idFile.exists()){
                        idFile.getParentFile().mkdirs();
                        try {
                            idFile.createNewFile();
                        } catch (IOException e) {
                        }
                    }
                    try(BufferedReader reader  =new BufferedReader(new FileReader(idFile));){
                        String line = null;
                        while ((line = reader.readLine()) != null){
                            // The package name must be followed by the separator, so "pkg" does not
                            // match lines written for "pkg.b". The last matching line wins.
                            if (line.startsWith(packageName + idSpliterator)) {
                                // split treats the separator as a regex, which is harmless because
                                // #_# has no special characters. A line such as pkg#_# splits to
                                // one element and is skipped.
                                String[] datas = line.split(idSpliterator);
                                if (datas.length >= 2) {
                                    sId = datas[1];
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Reached when no line matched or the file could not be read. The Machine id
                    // is kept in sId whether or not the append succeeds.
                    if (TextUtils.isEmpty(sId)) {
                        sId = Machine.getDeviceAndroidId(context);
                        try(BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(idFile,true)); ){
                            // The newline comes first so the entry starts on its own line even
                            // when the file does not end with one.
                            bufferedWriter.newLine();
                            bufferedWriter.write(packageName + idSpliterator + sId);
                            bufferedWriter.flush();
                        } catch (Exception e) {
                         }
                    }
                }
            }
        }
        return sId;
    }

}
