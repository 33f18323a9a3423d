// Stand-in for the monitoring agent's shaded copy of Gson's TypeAdapterFactory.
package com.networkbench.com.google.gson;

import com.networkbench.com.google.gson.reflect.TypeToken;

public interface TypeAdapterFactory {
    /** An adapter for the type, or null if this factory does not handle it. */
    <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
