/*
 * An InvocationHandler for java.lang.reflect.Proxy that forwards every call, with its arguments,
 * to the wrapped PrivacyPolicyBase and returns that result unchanged. Exceptions thrown by the
 * target arrive wrapped in InvocationTargetException.
 */
package com.dallatia.smartcam.c.policy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PolicyInvocationHandler implements InvocationHandler {
    private PrivacyPolicyBase policy;

    public PolicyInvocationHandler(PrivacyPolicyBase policy) {
        this.policy = policy;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws IllegalAccessException, InvocationTargetException {
        Object result = method.invoke(policy, args);
        return result;
    }
}
