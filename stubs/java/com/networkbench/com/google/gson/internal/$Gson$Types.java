// Stand-in for the monitoring agent's shaded copy of Gson's $Gson$Types; the served Gson resolves.
package com.networkbench.com.google.gson.internal;

import java.lang.reflect.Type;

public final class $Gson$Types {

    /** Resolves type variables in toResolve as seen from context, whose raw type is contextRawType. */
    public static Type resolve(Type context, Class<?> contextRawType, Type toResolve) {
        return com.google.gson.internal.$Gson$Types.resolve(context, contextRawType, toResolve);
    }
}
