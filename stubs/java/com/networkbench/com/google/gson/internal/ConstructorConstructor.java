// Stand-in for the monitoring agent's shaded copy of Gson's ConstructorConstructor; the served
// Gson's ConstructorConstructor builds the objects.
package com.networkbench.com.google.gson.internal;

import com.google.gson.ReflectionAccessFilter;
import com.networkbench.com.google.gson.reflect.TypeToken;

import java.util.Collections;

/**
 * Unlike Gson's ConstructorConstructor, which takes its instance creators as a constructor
 * argument, this stub always builds with none registered.
 */
public final class ConstructorConstructor {
    private final com.google.gson.internal.ConstructorConstructor constructors =
            new com.google.gson.internal.ConstructorConstructor(
                    Collections.emptyMap(), true, Collections.<ReflectionAccessFilter>emptyList());

    @SuppressWarnings("unchecked")
    public <T> ObjectConstructor<T> get(TypeToken<T> type) {
        com.google.gson.internal.ObjectConstructor<T> constructor = constructors.get(
                (com.google.gson.reflect.TypeToken<T>) com.google.gson.reflect.TypeToken.get(type.getType()));
        return constructor::construct;
    }
}
