/*
 * Stand-in for the vendor's number and content cloud used by harassment blocking: number labels
 * users report (numlabel) and the caller lookup built from them (numinfo), link verdicts
 * (urlcheck), SMS spam verdicts (smscheck), spam reports (smsreport) and the keyword filter list
 * (filterconf). The link and
 * SMS verdicts and the callers' area, name and channel come from lists this stand-in holds, which
 * tests may extend.
 */
package com.belvatro.stub.server;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class HarassEndpoints {

    /** number -> label -> how many reports */
    public static final Map<String, Map<String, Integer>> labels = Collections.synchronizedMap(new HashMap<>());
    /** callers the lookup knows: number -> area, name, channel */
    public static final Map<String, String[]> callers = Collections.synchronizedMap(new HashMap<>());
    /** links known to be malicious (prefix match) */
    public static final Set<String> maliciousLinks = Collections.synchronizedSet(new HashSet<>());
    /** words that make an SMS spam */
    public static final Set<String> spamWords = Collections.synchronizedSet(new HashSet<>());
    /** spam reports received: number and body */
    public static final java.util.List<String[]> reports = Collections.synchronizedList(new java.util.ArrayList<>());
    /** the keyword filter list handed out */
    public static final Set<String> filterWords = Collections.synchronizedSet(new HashSet<>());

    private HarassEndpoints() {
    }

    public static void register(StubServer s) {
        s.onAction("numlabel", r -> {
            String number = r.param("number");
            String label = r.param("label");
            if (number == null) {
                return new StubServer.Reply(400, "text/plain", new byte[0]);
            }
            synchronized (labels) {
                Map<String, Integer> counts = labels.computeIfAbsent(number, k -> new HashMap<>());
                if (label == null || label.isEmpty()) {
                    String old = r.param("old");
                    if (old != null && counts.containsKey(old)) {
                        counts.merge(old, -1, Integer::sum);
                        counts.remove(old, 0);
                    }
                } else {
                    counts.merge(label, 1, Integer::sum);
                }
            }
            return StubServer.Reply.text("ok");
        });
        s.onAction("numinfo", r -> {
            String number = r.param("number");
            String label = "";
            int count = 0;
            String[] caller = callers.getOrDefault(number, new String[] {"", "", ""});
            synchronized (labels) {
                Map<String, Integer> counts = labels.get(number);
                if (counts != null) {
                    for (Map.Entry<String, Integer> e : counts.entrySet()) {
                        if (e.getValue() > count) {
                            count = e.getValue();
                            label = e.getKey();
                        }
                    }
                }
            }
            return StubServer.Reply.json("{\"number\":\"" + number + "\",\"label\":\"" + label + "\",\"count\":\""
                    + (count > 0 ? count : "") + "\",\"area\":\"" + caller[0] + "\",\"name\":\"" + caller[1]
                    + "\",\"channel\":\"" + caller[2] + "\"}");
        });
        s.onAction("urlcheck", r -> {
            String url = r.param("url");
            boolean bad = false;
            synchronized (maliciousLinks) {
                for (String link : maliciousLinks) {
                    if (url != null && url.startsWith(link)) {
                        bad = true;
                    }
                }
            }
            return StubServer.Reply.text(bad ? "1" : "0");
        });
        s.onAction("smscheck", r -> {
            String body = r.param("body");
            boolean spam = false;
            synchronized (spamWords) {
                for (String w : spamWords) {
                    if (body != null && body.contains(w)) {
                        spam = true;
                    }
                }
            }
            return StubServer.Reply.text(spam ? "1" : "0");
        });
        s.onAction("smsreport", r -> {
            reports.add(new String[] {r.param("number"), r.param("body")});
            return StubServer.Reply.text("ok");
        });
        s.onAction("filterconf", r -> StubServer.Reply.text(String.join(",", filterWords)));
    }
}
