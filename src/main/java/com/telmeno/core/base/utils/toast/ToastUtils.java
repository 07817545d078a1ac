/*
 * Builds toasts through makeText, which hooks each new toast with Api25Toast only on API level 25.
 * It also keeps one shared toast for showSingleToast. That toast is created lazily on the UI
 * thread from the application context and gets new text before each show. Both showSingleToast
 * overloads share the instance, so the duration of whichever call creates it first applies from
 * then on.
 */
package com.telmeno.core.base.utils.toast;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.telmeno.core.base.utils.thread.ThreadUtils;

public class ToastUtils {
    /**
     * Set once by the first showSingleToast call and never cleared or replaced.
     */
    private static Toast sInstance;

    public static Toast makeText(Context context, int resId, int duration) {
        // getText keeps any styling from the string resource; an unknown resId throws
        // Resources.NotFoundException.
        return makeText(context, context.getResources().getText(resId), duration);
    }

    public static Toast makeText(Context context, CharSequence s, int duration) {
        Toast toast = Toast.makeText(context, s, duration);
        // Only API level 25 exactly (N_MR1) is hooked; for example, API 24 and API 26 toasts are
        // returned unchanged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            Api25Toast.hook(toast);
        }
        return toast;
    }


    /**
     * 使用全局唯一的 Toast 显示文本.
     */
    public static void showSingleToast(final Context context, final String value){
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if (null == sInstance) {
                    synchronized (ToastUtils.class) {
                        if (null == sInstance) {
                            // The application context keeps the long-lived shared toast from
                            // holding an activity; the empty text is replaced before each show.
                            sInstance = makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
                        }
                    }
                }
                // Each call overwrites the text of the same toast instead of creating a new one.
                sInstance.setText(value);
                sInstance.show();
            }
        }, false);
    }


    public static void showSingleToast(final Context context, final String value, final boolean longMsg){
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if (null == sInstance) {
                    synchronized (ToastUtils.class) {
                        if (null == sInstance) {
                            // longMsg matters only on this first creation; for example, if a long
                            // toast already exists, a later call with longMsg false still shows it
                            // as LENGTH_LONG.
                            sInstance = makeText(context.getApplicationContext(), "", longMsg ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                        }
                    }
                }
                sInstance.setText(value);
                sInstance.show();
            }
        }, false);
    }
}
