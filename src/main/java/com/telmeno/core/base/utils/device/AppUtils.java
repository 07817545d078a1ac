/*
 * Static Android helpers around PackageManager and intents. They query installed packages, icons,
 * labels and versions, resolve the current process name through several fallbacks, and launch
 * install, store, browser, camera, settings and dialer screens. Every launch path that builds its
 * own intent adds FLAG_ACTIVITY_NEW_TASK, so any Context, not only an Activity, can start it.
 * Several of them go through startActivitySafely, which turns a failed start into false. Most
 * lookups by package name catch exceptions and return 0, an empty string or null instead of
 * throwing. The user install time is cached in a static field after the first successful read.
 */
package com.telmeno.core.base.utils.device;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.telmeno.core.base.utils.log.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppUtils {

    /**
     * 0 means not read yet, so getUserInstallTime keeps asking PackageManager until a read
     * succeeds.
     */
    private static long sInstallTime = 0;

    /**
     * 创建APK安装的intent<br>
     * 在创建intent时，已经设置了<br>
     * intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
     */
    public static Intent createInstallIntent(Context context,File file){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 如果在Activity之外启动Activity，必须设置FLAG_ACTIVITY_NEW_TASK Flag
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With a null context, or a path that is not an existing regular file, the intent is
        // returned with no data or type set.
        if (context != null) {
            if (file.exists() && file.isFile()) {
                // 适配Android 7.0 Uri.fromFile()方法访问私有文件异常FileUriExposedException
                Uri apkFileUri = null;
                // FileProvider is used only when the app targets API 24 or later and the device
                // also runs API 24 or later. The authority is the package name plus
                // .sceneadsdk.fileProvider; getUriForFile throws IllegalArgumentException unless
                // the manifest declares a provider with that authority and a path covering the
                // file.
                if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    apkFileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".sceneadsdk.fileProvider", file);
                } else {
                    apkFileUri = Uri.fromFile(file);
                }
                // 给目标应用一个临时授权
                intent.setDataAndType(apkFileUri, "application/vnd.android.package-archive");
            }
        }
        return intent;
    }

    /**
     * 跳转到相机
     */
    public static void gotoCamera(Context context) {
        //首先判断是否拥有相机权限，如果没有权限，会直接闪退。
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED){
            // Runs only when CAMERA is granted; there is no resolve check, so a device without a
            // capture activity makes startActivity throw to the caller.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Without the permission, only an Activity can show the request dialog, and any other
            // context returns silently. Request code 0 comes back in the Activity's
            // onRequestPermissionsResult; this method does not open the camera after a grant.
            if (context instanceof Activity) {
                // 请求相机权限
                Activity activity = (Activity) context;
                String[] permissions = {Manifest.permission.CAMERA};
                // Refuses null or empty permissions with an IllegalArgumentException.
                ActivityCompat.requestPermissions(activity, permissions, 0);
            }
        }

    }

    /**
     * 跳转到Google Play评价页面
     */
    public static void gotoMarketRate(Context context) {
        // Tries the market: scheme first, then the web store page, and returns silently if neither
        // resolves to an activity. gotoGooglePlay follows the same steps for any package name.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 判断有没有特定应用(Google Play)可以接受市场Intent
        if(intent.resolveActivity(context.getPackageManager()) == null) {
            // 没有市场类应用，则跳转到浏览器
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 浏览器类应用不存在，也没办法
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return;
            }
        }
        startActivitySafely(context, intent);
    }

    /**
     * 获取所有的非系统app
     */
    public static List<String> getAllInstallPackage(Context context){
        // A null context gives null rather than an empty list, so callers must handle both.
        if(context ==null){
            return  null;
        }
        PackageManager pm = context.getPackageManager();
        List<String> packages= new ArrayList<String>();
        // On Android 11 and later the list covers only packages visible to this app under
        // package-visibility rules.
        List<PackageInfo> packs = pm.getInstalledPackages(0);
        for(PackageInfo packInfo:packs) {
            // Updated system apps still carry FLAG_SYSTEM, so they are left out as well.
            if((packInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0){
                //非System包
                packages.add(packInfo.packageName);
            }
        }
        return packages;
    }

    /**
     * get local app icon by ApplicationInfo
     */
    public static Drawable getAppIcon(Context context, ApplicationInfo info) {
        Drawable icon = null;
        if (context != null && info != null) {
            PackageManager pm = context.getPackageManager();
            // Unlike the package-name overload, this one catches neither exceptions nor
            // OutOfMemoryError.
            icon = info.loadIcon(pm);
        }
        return icon;
    }

    /**
     * get app icon by packageName
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        if (context == null || packageName == null)
            return null;
        Drawable icon = null;

        // An unknown package throws NameNotFoundException, which is caught below, so the result
        // stays null.
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            icon = info.loadIcon(pm);
        } catch (Exception e) {
            e.printStackTrace();
        }catch (OutOfMemoryError e){
            //捕获图片太大的内存溢出
        }
        return icon;
    }


    public static int getAppIconRes(Context context, String packageName){
        if (context == null || packageName == null)
            return 0;
        int iconRes =0;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // This is a resource id inside the other app's package, not a drawable, and only that
            // package's Resources can resolve it. 0 means the app has no icon or the lookup
            // failed.
            iconRes =info.icon;

        } catch (Exception e) {
            e.printStackTrace();
        }catch (OutOfMemoryError e){
            //捕获图片太大的内存溢出
        }
        return iconRes;
    }

    /**
     * get app name by ApplicationInfo
     */
    public static String getAppName(Context context, ApplicationInfo info) {
        // Returns an empty string, not null, when the context, the info or the label is null.
        String name = "";
        if (context != null && info != null) {
            PackageManager pm = context.getPackageManager();
            CharSequence appName = info.loadLabel(pm);
            if (appName != null) {
                name = appName.toString();
            }
        }
        return name;
    }

    /**
     * get app name by packageName
     */
    public static String getAppName(Context context, String packageName) {
        // A null context throws NullPointerException inside the try; it is caught, and the result
        // is an empty string.
        String name = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            name = pm.getApplicationLabel(info).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * get app version code
     */
    public static int getAppVersionCode(Context context, String packageName) {
        int code = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(packageName, 0);
            // versionCode is the int form, deprecated since API 28 in favor of getLongVersionCode;
            // 0 means the lookup failed.
            code = pinfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * get app version name
     */
    public static String getAppVersionName(Context context, String packageName) {
        String name = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(packageName, 0);
            // versionName can itself be null for a package that declares none, so the result is
            // not always a string.
            name = pinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * get activity icon by componentName
     */
    public static Drawable getComponentIcon(Context context, ComponentName componentName) {
        if (context == null || componentName == null) {
            return null;
        }
        Drawable icon = null;
        try {
            PackageManager pm = context.getPackageManager();
            // A component that does not exist throws NameNotFoundException; it is caught here and
            // the result is null.
            icon = pm.getActivityIcon(componentName);
        } catch (Exception e) {
            e.printStackTrace();
        }catch (OutOfMemoryError e){
            //捕获图片太大的内存溢出
        }
        return icon;
    }

    /**
     * 获取本App的进程名称<br>
     * 1.使用Application进程名称<br>
     * 2.通过/proc/pid/cmdline获取<br>
     * 3.ActivityManager.getRunningAppProcessInfo()获取<br>
     * 4.ActivityThread.currentProcessName()获取<br>
     */
    public static String getCurProcessName(Context context) {
        // The pid is needed by the /proc and ActivityManager fallbacks below.
        int pid = android.os.Process.myPid();

        // 1.使用Application进程名称
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // API 28 and later expose the name directly, with no file read or system service
            // needed.
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        }

        // 2.通过/proc/pid/cmdline获取
        try {
            File cmdlineFile = new File("/proc/" + pid + "/cmdline");
            BufferedReader reader = new BufferedReader(new FileReader(cmdlineFile));
            // cmdline holds the name followed by NUL bytes; readLine keeps them and trim strips
            // them, since trim removes characters up to U+0020. An empty file makes readLine
            // return null, and the NullPointerException falls through to the next step.
            String processName = reader.readLine().trim();
            reader.close();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 3.ActivityManager.getRunningAppProcessInfo()获取
        ActivityManager am = (ActivityManager)context.getSystemService(Activity.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null, and only then is ActivityThread tried. A
        // non-null list without this pid ends the search with null.
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
            return null;
        }

        // 4.ActivityThread.currentProcessName()获取
        return getCurrentProcessNameByActivityThread();
    }

    /**
     * Calls the hidden static ActivityThread.currentProcessName by reflection; any Throwable, or a
     * non-String result, yields null.
     */
    public static String getCurrentProcessNameByActivityThread() {
        String processName = null;
        try {
            // Passing false loads the class without forcing its static initialization.
            final Method declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader())
                    .getDeclaredMethod("currentProcessName", (Class<?>[]) new Class[0]);
            declaredMethod.setAccessible(true);
            final Object invoke = declaredMethod.invoke(null);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {
        }
        return processName;
    }

    /**
     * returns the intent of the specified app
     * 
     * @param packagename the package name of the app
     */
    public static Intent getIntentForPkgname(String packagename, Context context) {
        Intent intent = null;
        if (packagename == null || context == null) {
            return intent;
        }

        PackageManager pManager = context.getPackageManager();
        // Unlike most lookups here, there is no try: the launch intent is null when the package is
        // unknown or has no launcher activity.
        intent = pManager.getLaunchIntentForPackage(packagename);
        return intent;
    }
    
    /**
     * 获得SD卡路径
     * 未插sd卡或sd卡未挂载 都会返回null
     */
    public static String getSdcardDir() {
        String sdcardDir = null;
        // Only MEDIA_MOUNTED counts; read-only media is a different state and returns null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            sdcardDir = Environment.getExternalStorageDirectory().toString();
        }
        return sdcardDir;
    }


    /**
     * 获取app被用户安装的时间
     */
    public static long getUserInstallTime(Context context){
        // A successful read is cached for the process. A failure leaves 0, so the next call asks
        // PackageManager again.
        if(sInstallTime != 0){
            return sInstallTime;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            long firstInstallTime = info.firstInstallTime;
            long lastInstallTime = info.lastUpdateTime;
            LogUtils.logd("xiaoming", "firstInstallTime="+firstInstallTime+","+lastInstallTime);
            // firstInstallTime is kept across updates; lastUpdateTime is only logged.
            sInstallTime =firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sInstallTime;
    }


    /** 只检查是否有安装包 */
    public static boolean isActivity(Context context, ComponentName component) {
        // Resolves the explicit component, so a non-empty result means an activity with exactly
        // that name exists in a package this app can see.
        if (context == null || component == null) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent();
            intent.setComponent(component);
            List<ResolveInfo> installedInfos = pm.queryIntentActivities(intent, 0);
            return installedInfos != null && !installedInfos.isEmpty();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * check app is installed by packageName
     */
    public static boolean isAppInstall(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }

        boolean installed = false;
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageInfo throws for an unknown package, so a null packageInfo means the
            // package is not installed or not visible to this app.
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }

        if (packageInfo != null) {
            installed = true;
        }
        return installed;
    }

    /** 是否安装了支付宝*/
    public static boolean isInstallAlipay(Context context) {
        //支付宝
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        // Checks whether any activity handles the custom-scheme Uri rather than a package name, so
        // any app that registers that scheme counts.
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName!=null;
    }

    /**
     * 启动应用
     */
    public static boolean launchApp(Context context,String packageName){
        boolean result = false;
        try {
            // Any exception from the lookup or the start, such as ActivityNotFoundException, makes
            // the method return false.
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(launchIntentForPackage);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean gotoInstall(Context context,File file){
        // Starts the intent from the application context, which works because createInstallIntent
        // already sets FLAG_ACTIVITY_NEW_TASK. The caller's context is still the one passed to
        // FileProvider.
        return startActivitySafely(context.getApplicationContext(),createInstallIntent(context, file));
    }

    public static boolean gotoBrowser(Context context,String url){
        if (url == null){
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean canHandleIntent = false;
        try {
            // There is no resolve check first: a URL that no app handles raises
            // ActivityNotFoundException, which is caught, and the method returns false.
            context.startActivity(intent);
            canHandleIntent = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return canHandleIntent;
    }

    public static void gotoGooglePlay(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 判断有没有特定应用(Google Play)可以接受市场Intent
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            // 没有市场类应用，则跳转到浏览器
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 浏览器类应用不存在，也没办法
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return;
            }
        }
        startActivitySafely(context, intent);
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        boolean startSucess = false;
        try {
            // Catches exceptions such as ActivityNotFoundException or SecurityException. The
            // result tells only whether startActivity returned normally, not whether the target
            // screen appeared.
            context.startActivity(intent);
            startSucess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return startSucess;
    }

    public static void gotoUsageSetting(Context context) {
        // Opens the usage-access settings screen; a device without that screen fails quietly
        // through startActivitySafely.
        Intent i = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, i);
    }

    /**
     * 跳转电话
     */
    public static void gotoPhoneCall(Context context) {
        // ACTION_DIAL needs no CALL_PHONE permission and opens the dialer with no number. Unlike
        // the methods that use startActivitySafely, a missing dialer lets
        // ActivityNotFoundException reach the caller.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
