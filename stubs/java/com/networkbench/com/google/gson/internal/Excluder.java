// Stand-in for the monitoring agent's shaded copy of Gson's Excluder; the served Gson's default
// Excluder decides (static and transient fields, anonymous and local classes are left out).
package com.networkbench.com.google.gson.internal;

import java.lang.reflect.Field;

public final class Excluder {

    public boolean excludeClass(Class<?> clazz, boolean serialize) {
        return com.google.gson.internal.Excluder.DEFAULT.excludeClass(clazz, serialize);
    }

    public boolean excludeField(Field field, boolean serialize) {
        return com.google.gson.internal.Excluder.DEFAULT.excludeField(field, serialize);
    }
}
