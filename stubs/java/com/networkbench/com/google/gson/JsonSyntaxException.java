// Stand-in for the monitoring agent's shaded copy of Gson's JsonSyntaxException.
package com.networkbench.com.google.gson;

public class JsonSyntaxException extends RuntimeException {

    public JsonSyntaxException(Throwable cause) {
        super(cause);
    }
}
