package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The data-usage query by SMS: sends the query code to the operator's number and, while a reply
 * is awaited, reads the operator's answer for the used and the remaining data (in KB), which it
 * stores (flow_query_used / flow_query_left, "_sim2" for the second card) before telling the
 * data-usage screens to refresh.
 */
public class DataPolicy {
    /** A reply to the first card's (or the second card's) query is awaited. */
    public static volatile boolean sWaitingReply, sWaitingSecondReply;
    private static final long REPLY_WAIT = 10 * 60 * 1000L;
    private static long askedAt, askedSecondAt;

    private final Context context;
    private boolean secondSim;
    private boolean started;

    public DataPolicy(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setSecondSim(boolean second) { secondSim = second; }

    public void start() { started = true; }

    /** No more replies are awaited for this card. */
    public void release() {
        started = false;
        if (secondSim) sWaitingSecondReply = false;
        else sWaitingReply = false;
    }

    public boolean sendQuery(String number, String code) { return sendQueryOnSim(number, code, secondSim ? 1 : 0); }

    public boolean sendQueryOnSim(String number, String code, int simId) {
        if (number == null || number.length() == 0 || code == null || code.length() == 0) return false;
        // Sent from the card asked about (0 the first, any other the second), whose operator answers it.
        boolean sent;
        try {
            SimSmsSender.managerFor(context, simId == 0 ? 0 : 1).sendTextMessage(number, null, code, null, null);
            sent = true;
        } catch (RuntimeException e) {
            sent = false;
        }
        if (sent) {
            if (simId == 0) {
                sWaitingReply = true;
                askedAt = System.currentTimeMillis();
            } else {
                sWaitingSecondReply = true;
                askedSecondAt = System.currentTimeMillis();
            }
        }
        return sent;
    }

    private static final Pattern AMOUNT = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*(GB|G|MB|M|KB|K)", Pattern.CASE_INSENSITIVE);

    /** KB of the first amount after one of the words, or -1. */
    static long amountAfter(String body, String... words) {
        for (String w : words) {
            int i = body.indexOf(w);
            if (i < 0) continue;
            Matcher m = AMOUNT.matcher(body);
            if (m.find(i)) {
                double v = Double.parseDouble(m.group(1));
                String u = m.group(2).toUpperCase();
                return (long) (u.startsWith("G") ? v * 1024 * 1024 : u.startsWith("M") ? v * 1024 : v);
            }
        }
        return -1;
    }

    private static boolean store(Context c, String body, String suffix) {
        long used = amountAfter(body, "\u5df2\u7528", "\u5df2\u4f7f\u7528", "\u4f7f\u7528");
        long left = amountAfter(body, "\u5269\u4f59", "\u53ef\u7528");
        if (used < 0 && left < 0) return false;
        if (used >= 0) PrefStore.put(c, "flow_query_used" + suffix, used);
        if (left >= 0) PrefStore.put(c, "flow_query_left" + suffix, left);
        PrefStore.put(c, "flow_query_reply_time" + suffix, System.currentTimeMillis());
        c.sendBroadcast(new Intent("com.belvatro.safe.flow.refresh").setPackage(c.getPackageName()));
        return true;
    }

    /** The operator's reply to the first card's query; the wait ends once an amount was read or after ten minutes. */
    public static boolean handleReply(Context c, String number, String body) {
        boolean stored = store(c, body, "");
        if (stored || System.currentTimeMillis() - askedAt > REPLY_WAIT) sWaitingReply = false;
        return stored;
    }

    /** The operator's reply to the second card's query. */
    public static boolean handleSecondReply(Context c, String number, String body, int slot) {
        boolean stored = store(c, body, "_sim2");
        if (stored || System.currentTimeMillis() - askedSecondAt > REPLY_WAIT) sWaitingSecondReply = false;
        return stored;
    }
}
