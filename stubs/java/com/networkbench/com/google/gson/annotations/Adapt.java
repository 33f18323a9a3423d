// Stand-in for the monitoring agent's shaded copy of Gson's field annotation that names the
// TypeAdapter to use for a field.
package com.networkbench.com.google.gson.annotations;

import com.networkbench.com.google.gson.TypeAdapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Adapt {
    Class<? extends TypeAdapter<?>> value();
}
