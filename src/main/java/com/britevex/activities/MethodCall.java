/*
 * Binds an object to one of its public no-argument methods by name, so that the method can be run
 * later through reflection. The constructor resolves the Method once, and call() invokes it on the
 * stored object. When the lookup fails, the exception is logged and method stays null, so call()
 * does nothing.
 */
package com.britevex.activities;

import com.britevex.utils.LocalObserver;
import com.britevex.utils.LogEx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodCall {
    Object parent = null;
    String methodName;
    Method method;

    public MethodCall(Object parent, String methodName){
        this.parent = parent;
        this.methodName = methodName;
        try {
            this.method = parent.getClass().getMethod(methodName);
        } catch (NullPointerException e) {
            LogEx.e(LocalObserver.class, e);
        } catch (SecurityException e) {
            LogEx.e(LocalObserver.class, e);
        } catch (NoSuchMethodException e) {
            LogEx.e(LocalObserver.class, e);
        }
    }

    public void call() {
        if(method!=null){
            try {
                // A null argument array is accepted for a method that takes no parameters.
                method.invoke(parent, (Object[]) null);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
}
