package com.telmeno.core.base.common;

import c3.s_2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import v6.EventBus;
import v6.Subscribe;
import v6.SubscriberMethod;
import v6.SubscriberMethodFinder;
import v6.Subscription;
import v6.ThreadMode;

public class EventBusUtil {
    @SuppressWarnings("unchecked")
    public static void register(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        Class<?> subscriberClass = subscriber.getClass();
        List<SubscriberMethod> subscriberMethods =
                (List<SubscriberMethod>) SubscriberMethodFinder.METHOD_CACHE.get(subscriberClass);
        if (subscriberMethods == null) {
            // take a find state from the pool of 4, or create a new one
            SubscriberMethodFinder.FindState findState;
            obtain:
            {
                synchronized (SubscriberMethodFinder.FIND_STATE_POOL) {
                    for (int i = 0; i < 4; i++) {
                        SubscriberMethodFinder.FindState pooled = SubscriberMethodFinder.FIND_STATE_POOL[i];
                        if (pooled != null) {
                            SubscriberMethodFinder.FIND_STATE_POOL[i] = null;
                            findState = pooled;
                            break obtain;
                        }
                    }
                }
                // All four pool slots were empty.
                findState = new SubscriberMethodFinder.FindState();
            }
            findState.clazz = subscriberClass;
            findState.skipSuperClasses = false;
            // collect @Subscribe methods of the class and its non-system super classes
            while (findState.clazz != null) {
                Method[] methods;
                try {
                    methods = findState.clazz.getDeclaredMethods();
                } catch (Throwable th) {
                    // getMethods already includes inherited public methods, so walking super
                    // classes would find them twice.
                    methods = findState.clazz.getMethods();
                    findState.skipSuperClasses = true;
                }
                for (Method method : methods) {
                    int modifiers = method.getModifiers();
                    // public, and neither abstract, static, bridge nor synthetic
                    if ((modifiers & 1) != 0 && (modifiers & 0x1448) == 0) {
                        Class<?>[] parameterTypes = method.getParameterTypes();
                        if (parameterTypes.length == 1) {
                            Subscribe subscribe = method.getAnnotation(Subscribe.class);
                            if (subscribe != null) {
                                Class<?> eventType = parameterTypes[0];
                                if (findState.checkAdd(eventType, method)) {
                                    ThreadMode threadMode = subscribe.threadMode();
                                    findState.subscriberMethods.add(new SubscriberMethod(method, eventType,
                                            threadMode, subscribe.priority(), subscribe.sticky()));
                                }
                            }
                        }
                    }
                }
                // Stops at the first java., javax. or android. super class; those are never
                // scanned.
                if (!findState.skipSuperClasses) {
                    findState.clazz = findState.clazz.getSuperclass();
                    String name = findState.clazz.getName();
                    if (!name.startsWith("java.") && !name.startsWith("javax.") && !name.startsWith("android.")) {
                        continue;
                    }
                }
                findState.clazz = null;
            }
            // Copied because the list inside findState is cleared below and reused by later
            // lookups.
            ArrayList<SubscriberMethod> found = new ArrayList<>(findState.subscriberMethods);
            subscriberMethods = found;
            // reset the find state and give it back to the pool
            findState.subscriberMethods.clear();
            findState.anyMethodByEventType.clear();
            findState.subscriberClassByMethodKey.clear();
            findState.methodKeyBuilder.setLength(0);
            findState.clazz = null;
            findState.skipSuperClasses = false;
            // If all four slots are taken, this find state is simply dropped.
            synchronized (SubscriberMethodFinder.FIND_STATE_POOL) {
                for (int i = 0; i < 4; i++) {
                    if (SubscriberMethodFinder.FIND_STATE_POOL[i] == null) {
                        SubscriberMethodFinder.FIND_STATE_POOL[i] = findState;
                        break;
                    }
                }
            }
            // Checked after the find state is pooled so the throw does not lose it; an empty
            // result is never cached, so a retry scans again.
            if (found.isEmpty()) {
                throw new s_2("Subscriber " + subscriberClass
                        + " and its super classes have no public methods with the @Subscribe annotation");
            }
            SubscriberMethodFinder.METHOD_CACHE.put(subscriberClass, subscriberMethods);
        }
        // unregister takes the same lock, so subscribe and remove never interleave on the bus
        // maps.
        synchronized (eventBus) {
            for (SubscriberMethod subscriberMethod : subscriberMethods) {
                eventBus.subscribe(subscriber, subscriberMethod);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static void unregister(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        synchronized (eventBus) {
            List<Class<?>> subscribedTypes = (List<Class<?>>) eventBus.typesBySubscriber.get(subscriber);
            if (subscribedTypes != null) {
                for (Class<?> eventType : subscribedTypes) {
                    List<Subscription> subscriptions =
                            (List<Subscription>) eventBus.subscriptionsByEventType.get(eventType);
                    if (subscriptions != null) {
                        int size = subscriptions.size();
                        // Index loop so matching entries can be removed in place; i and size step
                        // back after each removal.
                        for (int i = 0; i < size; i++) {
                            Subscription subscription = subscriptions.get(i);
                            if (subscription.subscriber == subscriber) {
                                // Marked inactive before removal, so anything still holding this
                                // Subscription can see it is no longer live.
                                subscription.active = false;
                                subscriptions.remove(i);
                                i--;
                                size--;
                            }
                        }
                    }
                }
                eventBus.typesBySubscriber.remove(subscriber);
            } else {
                // Unregistering an unknown subscriber only logs a warning.
                eventBus.logger.log(Level.WARNING,
                        "Subscriber to unregister was not registered before: " + String.valueOf(subscriber.getClass()));
            }
        }
    }

    public static void setEvent(int what) {
        // Posts a MessageEvent built from the code alone.
        EventBus.getDefault().post(new MessageEvent(what));
    }
}
