/*
 * Stand-in for the vendor's data-usage query instruction service (a1.php?a=flowcmd): given the
 * province, operator and plan a card belongs to, it answers the operator's query code and the
 * number the code is sent to, as {"code": ..., "number": ...}; an operator it does not know gets
 * 404.
 */
package com.belvatro.stub.server;

import java.util.HashMap;
import java.util.Map;

public final class FlowEndpoints {

    /** Operator -> {query code, query number}. */
    public static final Map<String, String[]> QUERIES = new HashMap<>();

    static {
        QUERIES.put("\u4e2d\u56fd\u79fb\u52a8", new String[] { "CXLL", "10086" });
        QUERIES.put("\u4e2d\u56fd\u8054\u901a", new String[] { "CXLL", "10010" });
        QUERIES.put("\u4e2d\u56fd\u7535\u4fe1", new String[] { "108", "10001" });
    }

    private FlowEndpoints() {
    }

    public static void register(StubServer s) {
        s.onAction("flowcmd", r -> {
            String[] q = QUERIES.get(r.param("operator"));
            if (q == null) {
                return new StubServer.Reply(404, "text/plain", "unknown operator".getBytes("UTF-8"));
            }
            return StubServer.Reply.json("{\"code\":\"" + q[0] + "\",\"number\":\"" + q[1] + "\"}");
        });
    }
}
