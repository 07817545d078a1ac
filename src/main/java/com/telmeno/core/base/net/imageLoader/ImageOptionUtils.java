/*
 * Sets up the process-wide Universal Image Loader instance and keeps one shared default
 * DisplayImageOptions. initImageLoaderConfig builds a configuration with three custom parts: a
 * disk cache under a fixed directory whose file names come from a StringHasher subclass, a
 * downloader that returns a null stream instead of throwing when a file cannot be read, and an LRU
 * memory cache sized from the app's memory class. The default options are built once in the static
 * initializer and handed out by getDefaultOption.
 */
package com.telmeno.core.base.net.imageLoader;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.telmeno.core.base.BaseApplicationProxy;
import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.utils.FileUtil;

import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import hashing.StringHasher;

public class ImageOptionUtils {
    /**
     * Built once at class load and returned as the same instance to every caller.
     */
    private static final DisplayImageOptions sDefaultOption;

    public ImageOptionUtils() {
    }

    public static void initImageLoaderConfig(Context context) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
            UnlimitedDiskCache diskCache = new UnlimitedDiskCache(new File(BaseConstants.Path.IMAGE_CACHE_PATH), null, new StringHasher() {
                @Override
                public String generate(String url) {
                    // A null or empty URL always maps to "null.jpg", so all such keys share a
                    // single cache file.
                    if (url != null && !TextUtils.isEmpty(url)) {
                        String lastPathSegment = Uri.parse(url).getLastPathSegment();
                        if (lastPathSegment != null) {
                            String extensionName = FileUtil.getExtensionName(lastPathSegment);
                            // Appends the whole last segment, not only its extension: for
                            // ".../cat.png" the name is the base name plus ".cat.png", provided
                            // the helper's result is non-null and differs from the segment; every
                            // other URL falls through to ".jpg".
                            if (extensionName != null && !extensionName.equals(lastPathSegment)) {
                                return super.generate(url) + "." + lastPathSegment;
                            }
                        }

                        return super.generate(url) + ".jpg";
                    } else {
                        return "null.jpg";
                    }
                }
            });
            // The builder warns itself when a file-name generator was set as well.
            builder.diskCache(diskCache);
            // Overrides local file reads so that an IOException becomes a null stream, leaving the
            // library to handle the missing stream rather than an exception.
            builder.imageDownloader(new BaseImageDownloader(context) {
                @Override
                public InputStream getStreamFromFile(String uri, Object extra) {
                    try {
                        return super.getStreamFromFile(uri, extra);
                    } catch (IOException e) {
                        return null;
                    }
                }
            });

            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int memoryClass = activityManager.getMemoryClass();
            // Uses the large memory class only when the manifest requests a large heap, because
            // only then can the app use that much memory.
            boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
            // One eighth of the class in bytes, e.g. a 256 MB class gives 256 * 1048576 / 8 =
            // 33554432 bytes (32 MB) of bitmap cache.
            int memoryCacheSize = (largeHeap ? activityManager.getLargeMemoryClass() : memoryClass) * 1048576 / 8;
            builder.memoryCache(new LruMemoryCache(memoryCacheSize));

            // build fills every field not set above with its default; init installs the
            // configuration only when none is installed yet, and otherwise logs a warning.
            ImageLoaderConfiguration configuration = builder.build();
            imageLoader.init(configuration);

            // Runs after init on the same directory that the disk cache writes into.
            FileUtil.hideMedia(BaseConstants.Path.IMAGE_CACHE_PATH);
    }

    public static DisplayImageOptions getDefaultOption() {
        return sDefaultOption;
    }

    /**
     * True only when both the read and the write external-storage permissions are granted; one
     * alone gives false.
     */
    private static boolean hadPermission() {
        return ContextCompat.checkSelfPermission(BaseApplicationProxy.getContext(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(BaseApplicationProxy.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    static {
        // No setters are called, so the options carry the library's defaults.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        sDefaultOption = optionsBuilder.build();
    }
}
