/*
 * Stand-in for the web engine's file helper: the same free-space rule as util.FileUtil.
 */
package utils;

import android.content.Context;

public class TbsFileUtil {
    public static boolean hasEnoughSpace(Context context) {
        return util.FileUtil.hasEnoughSpace(context);
    }
}
