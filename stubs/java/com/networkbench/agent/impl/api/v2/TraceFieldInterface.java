// Stand-in for the performance-monitoring agent's interface of the same name: the classes it
// instruments implement it. Empty, as its implementers declare no methods for it.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
