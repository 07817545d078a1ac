package com.telmeno.core.base.net.imageLoader;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.telmeno.core.base.BaseApplicationProxy;
import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import n3.b_2;
import n3.c_2;
import n3.d_2;

/**
 * Sets up the image loader once and holds one shared display option, built when the class loads.
 */
public class ImageOptionUtils {
    private static final b_2 sDefaultOption;

    public ImageOptionUtils() {
    }

    /**
     * Builds a configuration and installs it only if none is installed yet. A later call logs a
     * warning and keeps the first configuration.
     */
    public static void initImageLoaderConfig(Context context) {
            // The null test is repeated under the class lock so that two threads racing here still
            // create only one c_2.
            if (c_2.b == null) {
                synchronized(c_2.class) {
                    if (c_2.b == null) {
                        c_2.b = new c_2();
                    }
                }
            }

            c_2 imageLoader = c_2.b;
            d_2.a_2 builder = new d_2.a_2(context);
            k3.b_2 diskCache = new k3.b_2(new File(BaseConstants.Path.IMAGE_CACHE_PATH), new l3.a_2() {
                @Override
                public String generate(String str) {
                    // A null or empty URL always maps to the single name "null.jpg", so all such
                    // entries share one cache file.
                    if (str != null && !TextUtils.isEmpty(str)) {
                        String lastPathSegment = Uri.parse(str).getLastPathSegment();
                        if (lastPathSegment != null) {
                            String extensionName = FileUtil.getExtensionName(lastPathSegment);
                            // The segment is appended only when getExtensionName returns something
                            // other than the segment itself. Otherwise, or when there is no last
                            // segment, the name ends in ".jpg".
                            if (extensionName != null && !extensionName.equals(lastPathSegment)) {
                                return super.generate(str) + "." + lastPathSegment;
                            }
                        }

                        return super.generate(str) + ".jpg";
                    } else {
                        return "null.jpg";
                    }
                }
            });
            if (builder.f != null) {
                r3.a_2.J(5, null, "diskCache() and diskCacheFileNameGenerator() calls overlap each other");
            }

            builder.e = diskCache;
            builder.g = new q3.a_2(context) {
                @Override
                public InputStream getStreamFromFile(String uri, Object extra) {
                    // A failed file read gives a null stream instead of throwing, so callers must
                    // handle null.
                    try {
                        return super.getStreamFromFile(uri, extra);
                    } catch (IOException e) {
                        return null;
                    }
                }
            };

            // fill in defaults for everything not set above
            if (builder.b == null) {
                builder.b = n3.a_2.a();
            }

            if (builder.c == null) {
                builder.c = n3.a_2.a();
            }

            // Defaults below fill only fields that are still null. Because e and g are set above,
            // their default branches never run in this method.
            if (builder.e == null) {
                if (builder.f == null) {
                    builder.f = new l3.a_2();
                }

                Context builderContext = builder.a;
                l3.a_2 fileNameGenerator = builder.f;
                File cacheDir = r3.a_2.y(builderContext, false);
                File imagesDir = new File(cacheDir, "uil-images");
                if (!imagesDir.exists()) {
                    imagesDir.mkdir();
                }

                File reserveCacheDir = r3.a_2.y(builderContext, true);
                builder.e = new k3.b_2(reserveCacheDir, fileNameGenerator);
            }

            if (builder.d == null) {
                Context builderContext = builder.a;
                ActivityManager activityManager = (ActivityManager) builderContext.getSystemService("activity");
                int memoryClass = activityManager.getMemoryClass();
                // 0x100000: the app's large heap flag
                boolean largeHeap = (builderContext.getApplicationInfo().flags & 0x100000) != 0;
                // The memory cache gets one eighth of the heap limit, in bytes. Example: a class
                // of 256 gives 256 * 1048576 / 8 = 33554432 bytes (32 MB).
                int memoryCacheSize = (largeHeap ? activityManager.getLargeMemoryClass() : memoryClass) * 1048576 / 8;
                builder.d = new m3.a_2(memoryCacheSize);
            }

            if (builder.g == null) {
                builder.g = new q3.a_2(builder.a);
            }

            if (builder.h == null) {
                builder.h = new p3.a_2();
            }

            if (builder.i == null) {
                b_2.a_2 optionsBuilder = new b_2.a_2();
                builder.i = new b_2(optionsBuilder);
            }

            d_2 configuration = new d_2(builder);
            // The check and the assignment share the instance lock, so only the first
            // configuration is installed.
            synchronized(imageLoader) {
                if (imageLoader.a == null) {
                    Object[] args = new Object[0];
                    if (r3.a_2.a) {
                        r3.a_2.J(3, null, "Initialize ImageLoader with configuration", args);
                    }

                    Collections.synchronizedMap(new HashMap<>());
                    new WeakHashMap<>();
                    new AtomicBoolean(false);
                    new AtomicBoolean(false);
                    new AtomicBoolean(false);
                    Executors.newCachedThreadPool(new n3.a_2.a_3(Thread.NORM_PRIORITY, "uil-pool-d-"));
                    imageLoader.a = configuration;
                } else {
                    r3.a_2.J(5, null, "Try to initialize ImageLoader which had already been initialized before. To re-init ImageLoader with new configuration call ImageLoader.destroy() at first.");
                }
            }

            FileUtil.hideMedia(BaseConstants.Path.IMAGE_CACHE_PATH);
    }

    /**
     * Every caller gets the same instance.
     */
    public static b_2 getDefaultOption() {
        return sDefaultOption;
    }

    private static boolean hadPermission() {
        return b0.a_2.a(BaseApplicationProxy.getContext(), "android.permission.READ_EXTERNAL_STORAGE") == 0 && b0.a_2.a(BaseApplicationProxy.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    static {
        b_2.a_2 optionsBuilder = new b_2.a_2();
        sDefaultOption = new b_2(optionsBuilder);
    }
}
