/*
 * Stand-in for the web engine's QUA2 header: the host app, the device and the channel.
 */
package util;

import android.content.Context;
import android.os.Build;

public class QuaUtil {
    public static String getQua2(Context context, String channel) {
        return "PR=TBS&PP=" + context.getPackageName()
                + "&PPVN=" + utils.TbsSimInfo.getAppVersionName(context)
                + "&MO=" + Build.MODEL
                + "&OS=" + Build.VERSION.RELEASE
                + "&API=" + Build.VERSION.SDK_INT
                + "&CHID=" + channel;
    }
}
