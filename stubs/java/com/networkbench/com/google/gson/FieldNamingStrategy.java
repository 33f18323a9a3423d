// Stand-in for the monitoring agent's shaded copy of Gson's FieldNamingStrategy.
package com.networkbench.com.google.gson;

import java.lang.reflect.Field;

public interface FieldNamingStrategy {
    /** The JSON name of a field that has no SerializedName. */
    String translateName(Field f);
}
