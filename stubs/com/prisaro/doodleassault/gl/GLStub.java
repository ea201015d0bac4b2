// A plain stand-in for the device's OpenGL ES renderer: a GL10/GL11 that draws nothing, answers 0, false or null, and hands out texture names.
package com.prisaro.doodleassault.gl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class GLStub implements InvocationHandler {
    private int lastTextureName = 0;

    /**
     * A new GL that also implements GL11; each one numbers its textures from 1.
     */
    public static GL10 create() {
        return (GL10) Proxy.newProxyInstance(GLStub.class.getClassLoader(),
                new Class<?>[] {GL10.class, GL11.class}, new GLStub());
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        // Only glGenTextures fills an output array; a real GL also fills those of queries like
        // glGetIntegerv.
        if (name.equals("glGenTextures")) {
            int n = (Integer) args[0];
            for (int i = 0; i < n; i++) {
                ((int[]) args[1])[(Integer) args[2] + i] = ++lastTextureName;
            }
            return null;
        }
        if (name.equals("equals")) {
            return proxy == args[0];
        }
        if (name.equals("hashCode")) {
            return System.identityHashCode(proxy);
        }
        if (name.equals("toString")) {
            return "GLStub";
        }
        Class<?> type = method.getReturnType();
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == float.class) {
            return 0f;
        }
        return null;
    }
}
