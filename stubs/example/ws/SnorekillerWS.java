// Stand-in for the app's web service (http://ws.example/SnorekillerWS.asmx) and photo host
// (http://app.example/Upload/member_photos/), for runs and tests (not served): an HTTP server on
// 127.0.0.1 that the app reaches through Java's proxy settings (http.proxyHost=127.0.0.1,
// http.proxyPort=the port start() returns). It answers the SOAP 1.2 methods the app's screens
// call, each computed from what it was sent and what it stored; its error codes are ReErrorCode's
// 10001+ numbers.
package example.ws;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParserException;

public final class SnorekillerWS {
    static final String SERVICE_PATH = "/SnorekillerWS.asmx";
    static final String PHOTO_PATH = "/Upload/member_photos/";
    static final String PHOTO_URL = "http://app.example" + PHOTO_PATH;

    // ReErrorCode's numbers, by their meaning there
    private static final int ERR_ID = 10001;           // id out of range: no such member / wrong client key
    private static final int ERR_EMAIL = 10006;        // not a correct email
    private static final int ERR_NO_PARAMETER = 10008; // parameter must not be empty
    private static final int ERR_PHONE = 10017;        // phone number format
    private static final int ERR_CAPTCHA = 10020;      // wrong SMS verification code
    private static final int ERR_PASSWORD = 10022;     // password (format) not right
    private static final int ERR_USERNAME = 10024;     // user name not right: no such account
    private static final int ERR_NO_PHONE = 10031;     // no account has this phone number
    private static final int ERR_SERIAL = 10039;       // device serial (MAC) not bound
    private static final int ERR_ACTIVATED = 10041;    // account already exists

    // the keys and types of a sleep and of a snore detail, as the app sends and reads them
    private static final String[] SLEEP_STRINGS = {"sleep_id", "remark", "start_date", "end_date",
            "device_name"};
    private static final String[] SLEEP_INTS = {"in_bed_time", "sleep_time", "deep_sleep_time",
            "sleep_score", "wakeup_state", "source_type", "snore_duration", "snore_count",
            "snore_stop_count", "act_count", "turn_count", "breath_rate"};
    private static final String[] SLEEP_BOOLS = {"is_deleted", "qq_health"};
    private static final String[] DETAIL_STRINGS = {"sleep_id", "snore_detail_id", "record_date"};
    private static final String[] DETAIL_INTS = {"snore_duration", "snore_count", "snore_stop_count",
            "act_count", "turn_count", "breath_rate"};
    private static final String[] DETAIL_BOOLS = {"is_deleted"};
    /** The methods a member calls with its id and client key. */
    private static final List<String> MEMBER_METHODS = Arrays.asList("GetMemberInfo", "AddBindingDevice",
            "UnBindingDevice", "UploadPhoto", "SetMemberInfo", "Sync", "GetSleepDetailBySleepId");

    /** The version GetAppVersion offers; start() resets it to the app's own (versionCode 1, "1.0"). */
    public static volatile int versionCode;
    public static volatile String versionName;
    public static volatile String apkUrl;
    public static volatile String updateInfo;

    private static final class Member {
        final int id;
        final String clientKey = UUID.randomUUID().toString().replace("-", "");
        String password;
        /** The bound pillow's MAC as sent (no colons), "" when none. */
        String deviceMac = "";
        /** name, avatar, family_id, birthday, gender and what SetMemberInfo sent. */
        final JSONObject info = new JSONObject(true);
        final Map<String, JSONObject> sleeps = new LinkedHashMap<String, JSONObject>();
        /** When each sleep was stored, for Sync's "updated after the sent timestamp". */
        final Map<String, Long> sleepStamps = new HashMap<String, Long>();
        final Map<String, JSONObject> details = new LinkedHashMap<String, JSONObject>();
        final Map<String, byte[]> photos = new LinkedHashMap<String, byte[]>();

        Member(int id) {
            this.id = id;
        }
    }

    private static final Random random = new Random();
    private static HttpServer server;
    private static final Map<Integer, Member> members = new HashMap<Integer, Member>();
    /** Members by email or phone number. */
    private static final Map<String, Member> accounts = new HashMap<String, Member>();
    /** The SMS code issued to each phone and not used yet. */
    private static final Map<String, String> smsCodes = new HashMap<String, String>();
    private static int lastMemberId;
    private static int lastFamilyId;
    private static int lastPhotoId;
    private static long lastStamp;

    private SnorekillerWS() {
    }

    // ---- server ----

    /** Starts a fresh server (empty store, default version) on a free port and returns the port. */
    public static int start() throws IOException {
        stop();
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", SnorekillerWS::handle);
        synchronized (SnorekillerWS.class) {
            members.clear();
            accounts.clear();
            smsCodes.clear();
            lastMemberId = 1000;
            lastFamilyId = 0;
            lastPhotoId = 0;
            versionCode = 1;
            versionName = "1.0";
            apkUrl = "http://app.example/Upload/apk/snorekiller.apk";
            updateInfo = "";
            server = s;
        }
        s.start();
        return s.getAddress().getPort();
    }

    public static void stop() {
        HttpServer s;
        synchronized (SnorekillerWS.class) {
            s = server;
            server = null;
        }
        if (s != null) {
            s.stop(0);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            // through the proxy the request line holds the absolute URI; its path decides
            String path = ex.getRequestURI().getPath();
            if ("POST".equals(ex.getRequestMethod()) && SERVICE_PATH.equals(path)) {
                soap(ex);
            } else if ("GET".equals(ex.getRequestMethod()) && path.startsWith(PHOTO_PATH)) {
                byte[] photo = photo(path.substring(PHOTO_PATH.length()));
                if (photo != null) {
                    send(ex, 200, "image/jpeg", photo);
                } else {
                    send(ex, 404, "text/plain", ("no photo " + path).getBytes("UTF-8"));
                }
            } else {
                send(ex, 404, "text/plain", ("not found: " + path).getBytes("UTF-8"));
            }
        } finally {
            ex.close();
        }
    }

    private static void soap(HttpExchange ex) throws IOException {
        SoapWire.Request request;
        try {
            request = SoapWire.read(ex.getRequestBody());
        } catch (XmlPullParserException e) {
            send(ex, 400, SoapWire.CONTENT_TYPE,
                    SoapWire.fault("Sender", "not a SOAP 1.2 request: " + e.getMessage()));
            return;
        }
        String json;
        try {
            json = answer(request.method, request.params);
        } catch (RuntimeException e) {
            send(ex, 500, SoapWire.CONTENT_TYPE, SoapWire.fault("Receiver", e.toString()));
            return;
        }
        if (json == null) {
            send(ex, 400, SoapWire.CONTENT_TYPE,
                    SoapWire.fault("Sender", "unknown method " + request.method));
            return;
        }
        send(ex, 200, SoapWire.CONTENT_TYPE, SoapWire.response(request.namespace, request.method, json));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A stored photo by "memberId/file", or null. */
    private static synchronized byte[] photo(String rest) {
        String[] parts = rest.split("/");
        Member m = parts.length == 2 ? member(parts[0]) : null;
        return m == null ? null : m.photos.get(parts[1]);
    }

    // ---- the methods ----

    /** The JSON answer of a method, or null for a method it does not know. */
    private static synchronized String answer(String method, Map<String, String> p) {
        JSONObject d;
        switch (method) {
            case "Login":
                return login(p.get("username"), p.get("password"));
            case "LoginWithoutRegister":
                return loginWithoutRegister(p.get("phoneNumber"), p.get("verifyCode"));
            case "GetSMSVerifyCode":
                return getSmsVerifyCode(p.get("phoneNumber"));
            case "Register":
                d = JSON.parseObject(p.get("dataJson"));
                return register(d.getString("email"), d.getString("password"));
            case "ResetPasswordByEmail":
                return resetPasswordByEmail(p.get("email"));
            case "ChangePasswordForForgotPWD":
                return changePassword(p.get("phoneNumber"), p.get("verifyCode"), p.get("newPassword"));
            case "GetAppVersion":
                return getAppVersion();
            default:
                break;
        }
        if (!MEMBER_METHODS.contains(method)) {
            return null;
        }
        // the others act for a member, named by id and client key (in dataJson where there is one)
        d = JSON.parseObject(p.get("dataJson"));
        Member m = d != null ? member(d.getString("member_id"), d.getString("client_key"))
                : member(p.get("memberId"), p.get("clientKey"));
        if (m == null) {
            return error(ERR_ID, "member id or client key is incorrect");
        }
        switch (method) {
            case "GetMemberInfo":
                return getMemberInfo(m);
            case "AddBindingDevice":
                return addBindingDevice(m, JSON.parseObject(p.get("infoJson")).getString("device_mac"));
            case "UnBindingDevice":
                return unBindingDevice(m, JSON.parseObject(p.get("infoJson")).getString("device_mac"));
            case "UploadPhoto":
                return uploadPhoto(m, p.get("photoStream"));
            case "SetMemberInfo":
                return setMemberInfo(m, JSON.parseObject(p.get("infoJson")));
            case "Sync":
                return sync(m, JSON.parseObject(p.get("data")));
            default: // GetSleepDetailBySleepId
                return getSleepDetail(m, d.getString("sleep_id"));
        }
    }

    private static String login(String username, String password) {
        Member m = username == null ? null : accounts.get(username);
        if (m == null) {
            return error(ERR_USERNAME, "account does not exist");
        }
        if (m.password == null || !m.password.equals(password)) {
            return error(ERR_PASSWORD, "username or password is incorrect");
        }
        return ok(session(m));
    }

    private static String loginWithoutRegister(String phone, String code) {
        if (code == null || phone == null || !code.equals(smsCodes.get(phone))) {
            return error(ERR_CAPTCHA, "verification code is incorrect");
        }
        smsCodes.remove(phone);
        // a phone number without an account gets one
        Member m = accounts.get(phone);
        if (m == null) {
            m = newMember(phone, null, phone);
        }
        JSONObject data = session(m);
        data.put("device_mac", m.deviceMac);
        return ok(data);
    }

    private static String getSmsVerifyCode(String phone) {
        if (phone == null || !phone.matches("\\d{11}")) {
            return error(ERR_PHONE, "phone number format is incorrect");
        }
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return ok(null);
    }

    private static String register(String email, String password) {
        if (!isEmail(email)) {
            return error(ERR_EMAIL, "email format is incorrect");
        }
        if (password == null || password.isEmpty()) {
            return error(ERR_PASSWORD, "password format is incorrect");
        }
        if (accounts.containsKey(email)) {
            return error(ERR_ACTIVATED, "account already exists");
        }
        newMember(email, password, email.substring(0, email.indexOf('@')));
        return ok(null);
    }

    private static String resetPasswordByEmail(String email) {
        if (!isEmail(email)) {
            return error(ERR_EMAIL, "email format is incorrect");
        }
        if (!accounts.containsKey(email)) {
            return error(ERR_USERNAME, "account does not exist");
        }
        // the reset mail itself is not modelled
        return ok(null);
    }

    private static String changePassword(String phone, String code, String newPassword) {
        if (code == null || phone == null || !code.equals(smsCodes.get(phone))) {
            return error(ERR_CAPTCHA, "verification code is incorrect");
        }
        Member m = accounts.get(phone);
        if (m == null) {
            return error(ERR_NO_PHONE, "no account has this phone number");
        }
        if (newPassword == null || newPassword.isEmpty()) {
            return error(ERR_PASSWORD, "password format is incorrect");
        }
        smsCodes.remove(phone);
        m.password = newPassword;
        return ok(null);
    }

    private static String getAppVersion() {
        JSONObject data = new JSONObject(true);
        data.put("version_code", versionCode);
        data.put("version_name", versionName);
        data.put("apk_url", apkUrl);
        data.put("update_info", updateInfo);
        return ok(data);
    }

    private static String getMemberInfo(Member m) {
        JSONObject data = new JSONObject(true);
        data.put("id", m.id);
        data.put("info", m.info);
        return ok(data);
    }

    private static String addBindingDevice(Member m, String mac) {
        if (mac == null || mac.isEmpty()) {
            return error(ERR_NO_PARAMETER, "device_mac is empty");
        }
        m.deviceMac = mac;
        return ok(null);
    }

    private static String unBindingDevice(Member m, String mac) {
        if (m.deviceMac.isEmpty() || !m.deviceMac.equalsIgnoreCase(mac)) {
            return error(ERR_SERIAL, "this device is not bound");
        }
        m.deviceMac = "";
        return ok(null);
    }

    private static String uploadPhoto(Member m, String photoStream) {
        byte[] photo;
        try {
            // Android's Base64.DEFAULT breaks lines every 76 characters
            photo = Base64.getMimeDecoder().decode(photoStream == null ? "" : photoStream);
        } catch (IllegalArgumentException e) {
            photo = new byte[0];
        }
        if (photo.length == 0) {
            return error(ERR_NO_PARAMETER, "photoStream is empty or not Base64");
        }
        JSONObject data = new JSONObject(true);
        data.put("url", storePhoto(m, photo));
        return ok(data);
    }

    private static String setMemberInfo(Member m, JSONObject info) {
        for (Map.Entry<String, Object> e : info.entrySet()) {
            // GetMemberInfo answers gender as an int (the app sends text) and no key as null
            if ("gender".equals(e.getKey())) {
                m.info.put("gender", info.getIntValue("gender"));
            } else {
                m.info.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        return ok(null);
    }

    private static String sync(Member m, JSONObject data) {
        long since;
        try {
            since = Long.parseLong(data.getString("timestamp"));
        } catch (NumberFormatException e) {
            since = 0;
        }
        JSONArray sleeps = data.getJSONArray("sleep");
        for (int i = 0; sleeps != null && i < sleeps.size(); i++) {
            storeSleep(m, sleeps.getJSONObject(i));
        }
        JSONArray details = data.getJSONArray("snore_detail");
        for (int i = 0; details != null && i < details.size(); i++) {
            storeDetail(m, details.getJSONObject(i));
        }
        // the member's sleeps stored after the sent timestamp; deleted ones are not handed out
        JSONArray newer = new JSONArray();
        for (Map.Entry<String, JSONObject> e : m.sleeps.entrySet()) {
            if (m.sleepStamps.get(e.getKey()) > since && !e.getValue().getBooleanValue("is_deleted")) {
                newer.add(e.getValue());
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("timestamp", String.valueOf(Math.max(lastStamp, since)));
        answer.put("sleep", newer);
        return ok(answer);
    }

    private static String getSleepDetail(Member m, String sleepId) {
        JSONArray list = new JSONArray();
        for (JSONObject detail : m.details.values()) {
            if (detail.getString("sleep_id").equals(sleepId) && !detail.getBooleanValue("is_deleted")) {
                list.add(detail);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("sleep_snore", list);
        return ok(data);
    }

    // ---- store ----

    private static Member newMember(String account, String password, String name) {
        Member m = new Member(++lastMemberId);
        m.password = password;
        m.info.put("name", name);
        m.info.put("avatar", "");
        m.info.put("family_id", ++lastFamilyId);
        // a date: the app keeps it in its FamilyInfo row and sends it back with SetMemberInfo
        m.info.put("birthday", "1900-01-01");
        m.info.put("gender", 0);
        members.put(m.id, m);
        accounts.put(account, m);
        return m;
    }

    private static boolean isEmail(String s) {
        return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static Member member(String id) {
        try {
            return id == null ? null : members.get(Integer.valueOf(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The member with this id and client key, or null. */
    private static Member member(String id, String clientKey) {
        Member m = member(id);
        return m != null && m.clientKey.equals(clientKey) ? m : null;
    }

    private static void storeSleep(Member m, Map<String, ?> sleep) {
        JSONObject s = typed(sleep, SLEEP_STRINGS, SLEEP_INTS, SLEEP_BOOLS);
        String id = s.getString("sleep_id");
        m.sleeps.put(id, s);
        m.sleepStamps.put(id, stamp());
    }

    /** Stores a photo under a new file name and returns its url. */
    private static String storePhoto(Member m, byte[] photo) {
        String file = m.id + "_" + (++lastPhotoId) + ".jpg";
        m.photos.put(file, photo);
        return PHOTO_URL + m.id + "/" + file;
    }

    private static void storeDetail(Member m, Map<String, ?> detail) {
        JSONObject d = typed(detail, DETAIL_STRINGS, DETAIL_INTS, DETAIL_BOOLS);
        m.details.put(d.getString("snore_detail_id"), d);
    }

    /** A copy with exactly these keys and types; a missing string is "", a missing number 0. */
    private static JSONObject typed(Map<String, ?> src, String[] strings, String[] ints, String[] bools) {
        JSONObject in = (JSONObject) JSON.toJSON(src);
        JSONObject out = new JSONObject(true);
        for (String key : strings) {
            String value = in.getString(key);
            out.put(key, value == null ? "" : value);
        }
        for (String key : ints) {
            out.put(key, in.getIntValue(key));
        }
        for (String key : bools) {
            out.put(key, in.getBooleanValue(key));
        }
        return out;
    }

    /** A rising store time in milliseconds; the Sync timestamps are these. */
    private static long stamp() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return lastStamp;
    }

    private static JSONObject session(Member m) {
        JSONObject data = new JSONObject(true);
        data.put("id", m.id);
        data.put("clientKey", m.clientKey);
        return data;
    }

    private static String ok(Object data) {
        return reply(0, "ok", data);
    }

    private static String error(int code, String msg) {
        return reply(code, msg, null);
    }

    /** {ret, err_code, msg[, data]}: ret and err_code 0 on success, else ret 1 and the code. */
    private static String reply(int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("ret", code == 0 ? 0 : 1);
        o.put("err_code", code);
        o.put("msg", msg);
        if (data != null) {
            o.put("data", data);
        }
        return o.toJSONString();
    }

    // ---- for tests and runs ----

    /** The SMS code issued to this phone and not used yet, or null. */
    public static synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Adds a member who logs in with this email (or phone number) and password; returns its id. */
    public static synchronized int addMember(String account, String password, String name) {
        return newMember(account, password, name).id;
    }

    /** Issues a code to this phone as GetSMSVerifyCode does and returns it. */
    public static synchronized String sendSmsCode(String phone) {
        getSmsVerifyCode(phone);
        return smsCodes.get(phone);
    }

    /** Binds a device to the member as AddBindingDevice does (the MAC as sent, no colons). */
    public static synchronized void bindDevice(int memberId, String mac) {
        stored(memberId).deviceMac = mac;
    }

    /** Stores a photo as UploadPhoto does and makes it the avatar as SetMemberInfo does; returns its url. */
    public static synchronized String addPhoto(int memberId, byte[] jpeg) {
        Member m = stored(memberId);
        m.info.put("avatar", storePhoto(m, jpeg));
        return m.info.getString("avatar");
    }

    public static synchronized String clientKey(int memberId) {
        return stored(memberId).clientKey;
    }

    /** The MAC bound to the member as it was sent, "" when none. */
    public static synchronized String boundMac(int memberId) {
        return stored(memberId).deviceMac;
    }

    /** A copy of the member's profile (name, avatar, family_id, birthday, gender, ...). */
    public static synchronized JSONObject memberInfo(int memberId) {
        return (JSONObject) stored(memberId).info.clone();
    }

    /** Stores a sleep as if uploaded now (the Sync keys; missing ones become "" / 0 / false). */
    public static synchronized void addSleep(int memberId, Map<String, ?> sleep) {
        storeSleep(stored(memberId), sleep);
    }

    /** Stores a snore detail (the GetSleepDetailBySleepId keys). */
    public static synchronized void addDetail(int memberId, Map<String, ?> detail) {
        storeDetail(stored(memberId), detail);
    }

    /** Copies of the member's stored sleeps, deleted ones included, in the order first stored. */
    public static synchronized List<JSONObject> sleeps(int memberId) {
        return copies(stored(memberId).sleeps);
    }

    /** Copies of the member's stored snore details, deleted ones included. */
    public static synchronized List<JSONObject> details(int memberId) {
        return copies(stored(memberId).details);
    }

    /** The member's uploaded photos by file name (the last part of the url UploadPhoto answered). */
    public static synchronized Map<String, byte[]> photos(int memberId) {
        return new LinkedHashMap<String, byte[]>(stored(memberId).photos);
    }

    private static Member stored(int memberId) {
        Member m = members.get(memberId);
        if (m == null) {
            throw new IllegalArgumentException("no member " + memberId);
        }
        return m;
    }

    private static List<JSONObject> copies(Map<String, JSONObject> map) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject o : map.values()) {
            list.add((JSONObject) o.clone());
        }
        return list;
    }
}
