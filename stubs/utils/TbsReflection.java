/*
 * Stand-in for the web engine's reflection helper: calls a public no-argument method by name.
 */
package utils;

import java.lang.reflect.Method;

public class TbsReflection {
    /** The method's result, or null when the object has no such method or it throws. */
    public static Object invoke(String methodName, Object target) {
        if (target == null) {
            return null;
        }
        try {
            Method method = target.getClass().getMethod(methodName);
            return method.invoke(target);
        } catch (Exception e) {
            return null;
        }
    }
}
