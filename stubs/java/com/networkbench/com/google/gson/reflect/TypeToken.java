// Stand-in for the monitoring agent's shaded copy of Gson's TypeToken; it holds the served Gson's.
package com.networkbench.com.google.gson.reflect;

import java.lang.reflect.Type;

/**
 * Two tokens for one type are not equal here, unlike Gson's.
 */
public final class TypeToken<T> {
    private final com.google.gson.reflect.TypeToken<T> token;

    private TypeToken(com.google.gson.reflect.TypeToken<T> token) {
        this.token = token;
    }

    public static TypeToken<?> get(Type type) {
        return new TypeToken<>(com.google.gson.reflect.TypeToken.get(type));
    }

    public Class<? super T> getRawType() {
        return token.getRawType();
    }

    public Type getType() {
        return token.getType();
    }
}
