// Stand-in for the monitoring agent's shaded copy of Gson's Primitives; the served Gson answers.
package com.networkbench.com.google.gson.internal;

import java.lang.reflect.Type;

public final class Primitives {

    public static boolean isPrimitive(Type type) {
        return com.google.gson.internal.Primitives.isPrimitive(type);
    }
}
