/*
 * Builds a process-wide registry of module services. A static table maps each service interface's
 * canonical name to an implementation class name. init loads each class by reflection, falls back
 * to a nested EmptyService inside the interface when loading fails, calls init on the instance,
 * and stores it under the interface name. getService looks instances up by the interface's
 * canonical name, so it returns null for every service until init has run.
 */
package com.telmeno.core.base.services;

import android.app.Application;

import com.telmeno.core.base.services.base.IModuleService;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块间通信服务类，屏蔽各个模块在不同的依赖下通信方式的不同实现
 */
public class ModuleService {

    /**
     * Maps interface canonical name to implementation class name; it is filled in the static block
     * and only read afterwards.
     */
    private static final Map<String,String> sServiceNameMap;
    /**
     * Filled by init; the map being non-empty is what init treats as already initialized.
     */
    private static final Map<String,IModuleService> sModuleServiceMap;

    static {
        sServiceNameMap = new HashMap<>();
        sServiceNameMap.put(IModuleSceneAdService.class.getCanonicalName(),
                "com.telmeno.core.adcore.core.SceneAdModuleService");
        sServiceNameMap.put(ISdkConfigService.class.getCanonicalName(),
                "com.telmeno.core.adcore.config.SdkConfigService");
        sServiceNameMap.put(IUserService.class.getCanonicalName(),
                "com.telmeno.core.common.UserService");
        sServiceNameMap.put(ISupportService.class.getCanonicalName(),
                "com.telmeno.core.support.SupportService");
        sServiceNameMap.put(IWeChatService.class.getCanonicalName(),
                "com.telmeno.core.support.commonsdk.wxapi.WeChatService");
        sServiceNameMap.put(IAliSdkService.class.getCanonicalName(),
                "com.telmeno.core.support.commonsdk.aliapi.AliSdkService");
        sServiceNameMap.put(IInnerBuyService.class.getCanonicalName(),
                "com.telmeno.core.support.functions.innerbuy.InnerBuyService");

        sModuleServiceMap = new HashMap<>();
    }


    /**
     * Appends $EmptyService to the interface's canonical name, which is the binary name
     * Class.forName needs for a class nested in that interface. Any failure becomes an
     * IllegalStateException that leaves init. Services stored before that point keep the map
     * non-empty, so a later init call returns at once.
     */
    private static IModuleService tryGenerateDefaultImplement(String interfaceName) {
        String defaultImplement = interfaceName + "$EmptyService";
        try {
            Object instance = Class.forName(defaultImplement).newInstance();
            return (IModuleService) instance;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("加载默认服务出现异常："
                    + defaultImplement + "," + interfaceName
                    + ", 详情： " + e.getMessage());
        }
    }


    @SuppressWarnings("unchecked")
    public static <T extends IModuleService> T getService(Class<T> clazz) {
        // The cast is unchecked and erased here. If the mapping points at a class that does not
        // implement clazz, the ClassCastException appears at the caller's assignment, not in this
        // method.
        return (T) sModuleServiceMap.get(clazz.getCanonicalName());
    }


    public static void init(Application application) {
        // A repeated call keeps the instances already created and does not call init on them a
        // second time.
        if (!sModuleServiceMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : sServiceNameMap.entrySet()){
            String interfaceName = entry.getKey();
            String className = entry.getValue();
            IModuleService moduleService;
            try {
                Object service = Class.forName(className).newInstance();
                moduleService = (IModuleService) service;
            } catch (Exception e) {
                // A missing class, a failed construction or a failed cast is only logged here; the
                // fallback decides whether the loop can go on.
                LogUtils.logw(null, "未找到服务：" + className + ", 尝试加载默认实现");
                moduleService = tryGenerateDefaultImplement(interfaceName);
            }
            // Each instance receives the Application before getService can return it.
            moduleService.init(application);
            sModuleServiceMap.put(interfaceName, moduleService);
        }
    }



}
