/*
 * Generates identifiers: an MD5 session id that mixes the device Android id with a random UUID and
 * two clocks, and a random nine-digit int.
 */
package com.telmeno.core.base.utils;

import android.app.Application;
import android.os.SystemClock;

import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.base.utils.device.Md5Utils;

import java.util.Random;
import java.util.UUID;

public final class SceneUtil {
    public static String newSessionId(){
        String sdkDeviceIdHash = "";
        // If the scene-ad service is not registered yet, or the lookup throws, the hash input
        // simply lacks the device id.
        try {
            Application mainApplication = ModuleService.getService(IModuleSceneAdService.class).getApplication();
            sdkDeviceIdHash = Machine.getDeviceAndroidId(mainApplication);
        } catch (Exception e){

        }
        return Md5Utils.MD5Encode(
                sdkDeviceIdHash
                        + UUID.randomUUID().toString()
                        + System.currentTimeMillis()
                        + SystemClock.elapsedRealtimeNanos());
    }

    public static int newRandomIdInt() {
        // nextInt(899999999) yields 0 to 899999998, so the result spans 100000000 to 999999998 and
        // always has nine digits.
        return new Random(System.nanoTime()).nextInt(899999999) + 100000000;
    }

}
