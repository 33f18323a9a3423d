// Stand-in for the monitoring agent's shaded copy of Gson's JsonToken: the served Gson's tokens.
package com.networkbench.com.google.gson.stream;

public enum JsonToken {
    BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT
}
