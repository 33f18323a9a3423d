// Stand-in for the monitoring agent's shaded copy of Gson's ObjectConstructor.
package com.networkbench.com.google.gson.internal;

public interface ObjectConstructor<T> {
    T construct();
}
