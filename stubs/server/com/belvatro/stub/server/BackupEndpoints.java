/*
 * Stand-in for the vendor's account and backup server (SyncManager.SERVER_URL): accounts (country
 * code + number) with the credentials they registered (param: the request signature libchecktrojan
 * makes of "username=..&password=..", compared as it comes), the SMS codes of password resets (sent
 * SMS are kept in sentSms, as an SMS gateway would deliver them) and one stored backup per account.
 * Every answer is JSON {"H_code": n, "H_data": "..."}: a=register (409 for a number already there),
 * login (404 unknown, 401 wrong password; H_data the number the codes come from), changepassword,
 * getcode, resetpassword (403 wrong code), syncrequest (the account found by param; H_data the URL of
 * its store, 401 when none matches) and syncdata at that URL (op put / info / get, the zip in Base64).
 * A changed password ends the account's session.
 */
package com.belvatro.stub.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BackupEndpoints {

    /** One account and what the server keeps for it. */
    public static final class Account {
        public String param;
        public String email;
        public String token;
        public String resetCode;
        public byte[] backup;
        public long stored;
    }

    /** account name -> account */
    public static final Map<String, Account> accounts = Collections.synchronizedMap(new LinkedHashMap<>());
    /** SMS the server sent: number and text */
    public static final List<String[]> sentSms = Collections.synchronizedList(new ArrayList<>());
    /** the number the server's SMS come from */
    public static final String SMS_PORT = "106900001234";
    /** how a reset code SMS begins (the app's SafeManagerService relays the four digits after it) */
    public static final String RESET_PREFIX = "安全卫士找回密码验证码";

    private static final SecureRandom RANDOM = new SecureRandom();

    private BackupEndpoints() {
    }

    static StubServer.Reply answer(int code, String data) {
        return StubServer.Reply.json("{\"H_code\":" + code + ",\"H_data\":\""
                + data.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
    }

    public static void register(StubServer s) {
        s.onAction("register", r -> {
            String user = r.param("username");
            String param = r.param("param");
            if (user == null || user.isEmpty() || param == null || param.isEmpty()) {
                return answer(400, "missing account");
            }
            synchronized (accounts) {
                if (accounts.containsKey(user)) {
                    return answer(409, "number taken");
                }
                Account a = new Account();
                a.param = param;
                a.email = r.param("email");
                accounts.put(user, a);
            }
            return answer(200, "");
        });
        s.onAction("login", r -> {
            Account a = accounts.get(r.param("username"));
            if (a == null) {
                return answer(404, "no account");
            }
            return a.param.equals(r.param("param")) ? answer(200, SMS_PORT) : answer(401, "wrong password");
        });
        s.onAction("changepassword", r -> {
            Account a = accounts.get(r.param("username"));
            if (a == null) {
                return answer(404, "no account");
            }
            synchronized (a) {
                if (!a.param.equals(r.param("param")) || r.param("newparam") == null) {
                    return answer(401, "wrong password");
                }
                a.param = r.param("newparam");
                a.token = null;
            }
            return answer(200, "");
        });
        s.onAction("getcode", r -> {
            String user = r.param("username");
            Account a = user == null ? null : accounts.get(user);
            if (a == null) {
                return answer(404, "no account");
            }
            a.resetCode = String.format("%04d", RANDOM.nextInt(10000));
            sentSms.add(new String[] { user, RESET_PREFIX + a.resetCode });
            return answer(200, "");
        });
        s.onAction("resetpassword", r -> {
            Account a = accounts.get(r.param("username"));
            if (a == null) {
                return answer(404, "no account");
            }
            synchronized (a) {
                if (a.resetCode == null || !a.resetCode.equals(r.param("code")) || r.param("newparam") == null) {
                    return answer(403, "wrong code");
                }
                a.param = r.param("newparam");
                a.resetCode = null;
                a.token = null;
            }
            return answer(200, "");
        });
        s.onAction("syncrequest", r -> {
            String param = r.param("param");
            synchronized (accounts) {
                for (Account a : accounts.values()) {
                    if (a.param.equals(param)) {
                        if (a.token == null) {
                            a.token = Long.toHexString(RANDOM.nextLong());
                        }
                        return answer(200, s.url() + "/p/sync.php?a=syncdata&token=" + a.token);
                    }
                }
            }
            return answer(401, "no such account");
        });
        s.onAction("syncdata", r -> {
            Account a = null;
            synchronized (accounts) {
                for (Account each : accounts.values()) {
                    if (each.token != null && each.token.equals(r.param("token"))) {
                        a = each;
                    }
                }
            }
            if (a == null) {
                return answer(401, "session ended");
            }
            String op = r.param("op");
            synchronized (a) {
                if ("put".equals(op)) {
                    a.backup = Base64.getDecoder().decode(r.param("data"));
                    a.stored = System.currentTimeMillis();
                    return answer(200, String.valueOf(a.backup.length));
                }
                if (a.backup == null) {
                    return answer(404, "no backup");
                }
                return "info".equals(op) ? answer(200, String.valueOf(a.stored))
                        : answer(200, Base64.getEncoder().encodeToString(a.backup));
            }
        });
    }
}
