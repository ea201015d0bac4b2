// A plain stand-in for the game's web service: an HTTP server on this machine that reads the form
// field "json" of each POST and answers from what it has been sent, kept in memory.
// Run: java -cp <classes>:<android-all jar> com.prisaro.doodleassault.server.GameServerStub PORT [VERSION APK NOTES]
package com.prisaro.doodleassault.server;

import com.prisaro.doodleassault.common.EventType;
import com.prisaro.doodleassault.common.GiftCodeStatus;
import com.prisaro.doodleassault.common.GiftCodeType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServerStub {
    private static final String BASE_PATH = "/service/";
    private static final String CODE_LETTERS = "ABCDEFGHJKMNPQRSTUVWXYZ23456789";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final HttpServer mServer;
    private final int mLatestVersion;
    private final String mApk;
    private final String mNotes;
    private final SecureRandom mRandom = new SecureRandom();

    private final Map<String, String> mTokens = new LinkedHashMap<String, String>(); // install id -> token
    private final Set<String> mEarned = new HashSet<String>(); // install id + event type
    private final Map<String, Code> mCodes = new HashMap<String, Code>();
    private final List<JSONObject> mFeedback = new ArrayList<JSONObject>();
    private final List<JSONObject> mEmails = new ArrayList<JSONObject>();

    private static class Code {
        String type;
        String issuer;
        int friendCount;
        long expiresAt;
        Set<String> redeemedBy = new HashSet<String>();
    }

    /** Starts on the given port (0 picks a free one); latestVersion 0 reports no update. */
    public GameServerStub(int port, int latestVersion, String apk, String notes) throws IOException {
        mLatestVersion = latestVersion;
        mApk = apk;
        mNotes = notes;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext(BASE_PATH, this::handle);
        mServer.start();
    }

    public GameServerStub(int port) throws IOException {
        this(port, 0, null, null);
    }

    /** The base URL the app is pointed at (system property doodleassault.server). */
    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + BASE_PATH;
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized List<JSONObject> getFeedback() {
        return new ArrayList<JSONObject>(mFeedback);
    }

    public synchronized List<JSONObject> getEmails() {
        return new ArrayList<JSONObject>(mEmails);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
        JSONObject reply;
        try {
            reply = answer(path, new JSONObject(formField(readBody(exchange.getRequestBody()), "json")));
        } catch (JSONException e) {
            reply = new JSONObject();
            try {
                reply.put("error", 1);
            } catch (JSONException ignored) {
            }
        }
        byte[] body = reply == null ? new byte[0] : reply.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized JSONObject answer(String path, JSONObject in) throws JSONException {
        JSONObject out = new JSONObject();
        if (path.equals("auth/facebook_login")) {
            mTokens.put(in.getString("install_id"), in.getString("access_token"));
        } else if (path.equals("check_facebook_friends")) {
            String token = in.getString("access_token");
            JSONArray friends = new JSONArray();
            for (Map.Entry<String, String> player : mTokens.entrySet()) {
                if (!player.getValue().equals(token)) {
                    JSONObject friend = new JSONObject();
                    friend.put("name", "Player " + player.getKey().substring(0, Math.min(8, player.getKey().length())));
                    friend.put("uid", player.getKey());
                    friends.put(friend);
                }
            }
            out.put("friend_count", friends.length());
            out.put("friends", friends);
        } else if (path.equals("check_code_earned")) {
            String event = in.getString("event_type");
            String installId = in.getString("install_id");
            boolean known = event.equals(EventType.FIRST_WEAPON_UPGRADE) || event.equals(EventType.BEAT_GAME_FIVE);
            if (known && mEarned.add(installId + "|" + event)) {
                Code code = new Code();
                code.issuer = installId;
                boolean first = event.equals(EventType.FIRST_WEAPON_UPGRADE);
                code.type = first ? GiftCodeType.FIVE_HUNDRED_COINS : GiftCodeType.THOUSAND_COINS;
                code.friendCount = first ? 5 : 3;
                int days = first ? 14 : 7;
                code.expiresAt = System.currentTimeMillis() + days * DAY_MS;
                String text = newCode();
                mCodes.put(text, code);
                out.put("eligible_status", 1);
                out.put("gift_code_type", code.type);
                out.put("code", text);
                out.put("friend_count", code.friendCount);
                out.put("expires_length", days);
            } else {
                out.put("eligible_status", 0);
            }
        } else if (path.equals("redeem_code")) {
            Code code = mCodes.get(in.getString("code"));
            String installId = in.getString("install_id");
            int status;
            if (code == null) {
                status = GiftCodeStatus.INVALID;
            } else if (code.issuer.equals(installId)) {
                status = GiftCodeStatus.OWN_CODE;
            } else if (code.redeemedBy.contains(installId)) {
                status = GiftCodeStatus.ALREADY_USED;
            } else if (code.redeemedBy.size() >= code.friendCount) {
                status = GiftCodeStatus.USED_UP;
            } else if (System.currentTimeMillis() > code.expiresAt) {
                status = GiftCodeStatus.EXPIRED;
            } else {
                status = GiftCodeStatus.VALID;
                code.redeemedBy.add(installId);
            }
            out.put("status", status);
            out.put("type", code == null ? GiftCodeType.NONE : code.type);
        } else if (path.equals("submit_feedback")) {
            mFeedback.add(in);
        } else if (path.equals("submit_email")) {
            mEmails.add(in);
        } else if (path.equals("get_updates")) {
            if (mLatestVersion > in.getInt("version")) {
                out.put("latestVersion", mLatestVersion);
                out.put("apk", mApk);
                out.put("notes", mNotes);
            }
            return out;
        } else {
            return null;
        }
        out.put("error", 0);
        return out;
    }

    private String newCode() {
        StringBuilder code;
        do {
            code = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                code.append(CODE_LETTERS.charAt(mRandom.nextInt(CODE_LETTERS.length())));
            }
        } while (mCodes.containsKey(code.toString()));
        return code.toString();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static String formField(String form, String name) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return "";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        GameServerStub server = args.length > 3
                ? new GameServerStub(port, Integer.parseInt(args[1]), args[2], args[3])
                : new GameServerStub(port);
        System.out.println("Game server stand-in at " + server.getUrl());
    }
}
