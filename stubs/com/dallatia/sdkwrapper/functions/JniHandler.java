/*
 * Stand-in for the native camera SDK (the JNI library behind JniHandler). It talks to no camera and
 * decodes or draws nothing. The cameras it can reach (id, user, password, type, channel count, model
 * abilities, recordings, parameter defaults) are read from one JSON file: stubs/cameras.json, or the
 * file named by the system property "jnihandler.cameras". Sessions, parameters, PTZ and talk state,
 * snapshots, local recordings and playback positions are kept in memory and computed from the calls;
 * callbacks fire on a worker thread, as the native SDK's do. Handles are > 0, codes are ResultCode ints
 * (0 success, -1 fail, -3 bad JSON, -5 session not found, -8 file not found, -9 file access error).
 */
package com.dallatia.sdkwrapper.functions;

import android.graphics.Bitmap;

import com.dallatia.sdkwrapper.callback.ByteArrayListener;
import com.dallatia.sdkwrapper.callback.DualStringListener;
import com.dallatia.sdkwrapper.callback.ErrorListener;
import com.dallatia.sdkwrapper.callback.IndexedStringListener;
import com.dallatia.sdkwrapper.callback.MessageListener;
import com.dallatia.sdkwrapper.callback.ProgressListener;
import com.dallatia.sdkwrapper.callback.ResultListener;
import com.dallatia.sdkwrapper.callback.StatusListener;
import com.dallatia.sdkwrapper.callback.StringHandler;
import com.dallatia.sdkwrapper.callback.StringListener;
import com.dallatia.sdkwrapper.callback.TextListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Simulates the camera SDK. Per-camera state lives in Cam objects, which cams() loads lazily from
 * the JSON data file, and every open handle lives in the sessions map. A login session from
 * rs_create_device gets its camera only after rs_device_login's delayed credential check. media()
 * then builds preview, talk, search and playback sessions from that login's camera, and logout
 * closes the sessions whose parent is that handle. Parameter calls read and merge JSON in
 * cam.params, while react() and report() push the resulting messages to the camera's login
 * sessions. Callbacks run later on the single WORKER thread, and several of them check alive() so
 * that they are skipped once their session is closed.
 */
public final class JniHandler {

    /** System property naming another camera data file. */
    public static final String DATA_PROPERTY = "jnihandler.cameras";
    /** The address a camera in AP mode has on its own hotspot. */
    private static final String HOTSPOT = "192.168.0.10";

    private static final int LOGIN = 0, PREVIEW = 1, REMOTE = 2, LOCAL = 3, SEARCH = 4, TALK = 5, THUMBS = 6, LOCAL_THUMBS = 7;
    /** Index = ModelEnums.DeviceType value. */
    private static final List<String> TYPES = Arrays.asList("DVR", "MVR", "INTEL", "NVR", "IPC", "", "MDVR");

    private static final ScheduledExecutorService WORKER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "JniHandler-callbacks");
        t.setDaemon(true);
        return t;
    });
    private static final Map<Long, Session> sessions = new ConcurrentHashMap<>();
    private static final AtomicLong lastHandle = new AtomicLong();
    private static JSONObject data;
    private static Map<String, Cam> cams;
    private static File logFile;
    private static long logMax;

    private JniHandler() {
    }

    private static final class Cam {
        final JSONObject conf;
        final List<Rec> recs = new ArrayList<>();
        final Map<String, String[]> reports = new LinkedHashMap<>();
        final JSONObject ptz = new JSONObject();
        JSONObject params;
        String user, password, firmware;
        long siren;
        /** RSPush: the alarm filter subscribed with each access token. */
        final Map<String, Object> pushFilters = new HashMap<>();
        /** On its own hotspot (conf "apMode") until it is given a Wi-Fi network: reached at HOTSPOT only. */
        boolean ap;

        Cam(JSONObject conf) {
            this.conf = conf;
        }
    }

    private static final class Rec {
        int index, ch, type;
        long begin, end;
    }

    private static final class Session {
        final int kind;
        final long parent;
        long handle;
        Cam cam;
        int ch;
        Object cb;
        JSONObject req;
        String stream = "", file, recFile;
        boolean sound, gmt, ended;
        long recBegin, begin = Long.MIN_VALUE, end = Long.MAX_VALUE, base, wall;
        double speed = 1;
        ScheduledFuture<?> tick;

        Session(int kind, long parent) {
            this.kind = kind;
            this.parent = parent;
        }

        long pos() {
            return Math.max(begin, Math.min(end, base + (long) ((System.currentTimeMillis() - wall) * speed)));
        }

        void rebase(long position, double newSpeed) {
            base = position;
            wall = System.currentTimeMillis();
            speed = newSpeed;
        }

        String key() {
            return cam != null ? cam.conf.optString("id") + ":" + ch : String.valueOf(file);
        }
    }

    // ---- start-up, logging, p2p --------------------------------------------------------------

    public static String getSdkVersion() {
        return data().optString("sdkVersion", "stand-in");
    }

    public static synchronized int rs_init_log_ex(String json, Object listener) {
        JSONObject req = json(json);
        File dir = new File(req.optString("directory", "."));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return -9;
        }
        logFile = new File(dir, "sdk.log");
        logMax = req.optLong("max size", 2097152);
        log("log started, sdk " + getSdkVersion() + ", " + cams().size() + " camera(s)");
        return 0;
    }

    public static int rs_init_p2p_resource_manual(String json) {
        log("p2p init " + json);
        return 0;
    }

    public static int rs_destroy_p2p_resource_enter_background() {
        log("p2p released");
        return 0;
    }

    public static int rs_check_p2p_status(String json, Object listener) {
        return reach(json(json).optString("p2p id")) != null ? 0 : -1;
    }

    /**
     * The camera's lens, not an SDK call: a camera in AP mode shown a Wi-Fi QR code
     * ({"T":"WIFI","D":{"S":ssid,"P":password,"M":security}}) joins that network. Returns whether it did.
     */
    public static synchronized boolean showToCamera(String id, String qrText) {
        Cam cam = cams().get(id);
        JSONObject wifi = json(qrText).optJSONObject("D");
        if (cam == null || !cam.ap || !"WIFI".equals(json(qrText).optString("T")) || wifi == null || wifi.optString("S").isEmpty()) {
            return false;
        }
        cam.ap = false;
        log("camera " + id + " joined " + wifi.optString("S"));
        return true;
    }

    public static int rs_reset_connection(long handle) {
        Session s = sessions.get(handle);
        if (s == null) {
            return -5;
        }
        Cam cam = s.cam;
        if (cam != null) {
            log("reset connection " + cam.conf.optString("id"));
            later(0, () -> status(s, mode(cam)));
        }
        return 0;
    }

    // ---- device session ----------------------------------------------------------------------

    public static long rs_create_device() {
        return open(new Session(LOGIN, 0));
    }

    /** Checks id, user and password against the data file; the outcome arrives on the listener. */
    public static int rs_device_login(long handle, String json, DualStringListener listener) {
        Session s = sessions.get(handle);
        if (s == null) {
            return -5;
        }
        JSONObject req = json(json);
        Cam cam = reach(req.optString("ip or id"));
        s.cb = listener;
        later(0, () -> status(s, "connecting"));
        if (cam == null) {
            return 0; // unreachable: the device never answers
        }
        later(300, () -> {
            List<String[]> messages;
            synchronized (JniHandler.class) {
                if (s.cb != listener || !sessions.containsKey(handle)) {
                    return;
                }
                if (!cam.user.equals(req.optString("user")) || !cam.password.equals(req.optString("password"))) {
                    messages = null;
                } else {
                    s.cam = cam;
                    messages = connectReports(cam);
                }
            }
            log("login " + req.optString("ip or id") + ": " + (messages == null ? "user or password error" : "success"));
            if (messages == null) {
                status(s, "user or password error");
                return;
            }
            status(s, mode(cam));
            status(s, "success");
            for (String[] m : messages) {
                detail(s, m[0], m[1]);
            }
        });
        return 0;
    }

    public static synchronized String rs_get_login_rsp(long handle) {
        Session s = sessions.get(handle);
        return s == null || s.cam == null ? null : loginReply(s.cam).toString();
    }

    public static int rs_device_logout(long handle) {
        Session s = sessions.get(handle);
        if (s == null) {
            return -5;
        }
        for (Session c : sessions.values()) {
            if (c.parent == handle) {
                Object cb = c.cb;
                if (c.kind == TALK) {
                    later(0, () -> send(cb, st("talk close")));
                }
                close(c.handle);
            }
        }
        s.cam = null;
        s.cb = null;
        return 0;
    }

    public static int rs_destroy_device(long handle) {
        return close(handle);
    }

    // ---- parameters --------------------------------------------------------------------------

    /** 429: {"msgType":"getX","data":..} answered from the camera's parameters; 813: e-mail setup. */
    public static synchronized String rs_query_param(long handle, String json) {
        Cam cam = cam(handle);
        JSONObject req = json(json);
        if (cam == null) {
            return "err";
        }
        if (req.optInt("message") == 813) {
            Object email = cam.params.opt("Email");
            return email == null ? "err" : email.toString();
        }
        JSONObject d = json(req.optString("data"));
        if (req.optInt("message") == 429 && "RSPush".equals(d.optString("msgType"))) {
            return push(cam, d.optJSONObject("data"));
        }
        return req.optInt("message") == 429 ? get(cam, d) : "err";
    }

    /**
     * RSPush {"SubType":Token|Query|Subscribe|Unsubscribe,..}: the camera's side of push. It registers
     * the phone's token, subscribes and unsubscribes it at the push server (the push host as
     * com.dallatia.common.util.HostMap maps it: the stand-in standin.push.PushServer); "err" when
     * the server cannot be reached or refuses. Query answers the filter subscribed with the given
     * Token (null without one) and the defaults of params.RSPush.Default.
     */
    private static String push(Cam cam, JSONObject d) {
        d = d == null ? new JSONObject() : d;
        String sub = d.optString("SubType"), token = d.optString("Token");
        JSONObject mobile = d.optJSONObject("Mobile");
        if ("Query".equals(sub)) {
            JSONObject defaults = cam.params.optJSONObject("RSPush");
            return obj("msgType", "RSPush", "data", obj("Filter", cam.pushFilters.get(token),
                    "Default", defaults == null ? null : defaults.opt("Default"))).toString();
        }
        String server = com.dallatia.common.util.HostMap.get("push.pushcloud.example");
        if (server == null || !Arrays.asList("Token", "Subscribe", "Unsubscribe").contains(sub)) {
            return "err";
        }
        String at = mobile != null ? mobile.optString("Token") : token;
        JSONObject body = "Token".equals(sub) ? obj("DeviceID", cam.conf.optString("mac"), "MobileToken", token)
                : obj("DeviceID", cam.conf.optString("mac"), "AccessToken", at, "Mobile", mobile, "Filter", d.opt("Filter"));
        JSONObject reply;
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL((server.endsWith("/") ? server : server + "/")
                    + "api/Device/" + ("Token".equals(sub) ? "Register" : sub)).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.toString().getBytes("UTF-8"));
            if (c.getResponseCode() != 200) {
                log("push server refused " + sub + ": " + c.getResponseCode());
                return "err";
            }
            reply = json(new String(c.getInputStream().readAllBytes(), "UTF-8"));
        } catch (IOException e) {
            log("push server unreachable: " + e);
            return "err";
        }
        if ("Token".equals(sub)) {
            return obj("msgType", "RSPush", "data", obj("AccessToken", reply.optString("AccessToken"))).toString();
        }
        if ("Subscribe".equals(sub)) {
            cam.pushFilters.put(at, d.opt("Filter"));
        } else {
            cam.pushFilters.remove(at);
        }
        return obj("msgType", "RSPush", "data", obj("SubType", sub)).toString();
    }

    /** 429: stores {"msgType":"setX","data":..} for later queries; 505 credentials; 521 defaults; 813 e-mail. */
    public static synchronized int rs_set_param(long handle, String header, String payload) {
        Cam cam = cam(handle);
        if (cam == null) {
            return -5;
        }
        JSONObject hdr = json(header);
        switch (hdr.optInt("message")) {
            case 429:
                return set(cam, json(payload));
            case 505:
                JSONObject p = hdr.optInt("type") == 801 ? json(payload) : null;
                if (p != null) {
                    cam.user = p.optString("UserName", cam.user);
                }
                cam.password = p == null ? payload : p.optString("Password", cam.password);
                log("credentials changed on " + cam.conf.optString("id"));
                return 0;
            case 521:
                cam.params = defaults(cam);
                cam.reports.clear();
                return 0;
            case 813:
                put(cam.params, "Email", json(payload));
                return 0;
            default:
                return -1;
        }
    }

    public static synchronized int rs_start_async_set_json(long handle, String json, StringListener listener) {
        Cam cam = cam(handle);
        if (cam == null) {
            return -5;
        }
        int code = set(cam, json(json));
        String reply = code == 0 ? json : obj("result", "failed", "reason", "parse json error").toString();
        later(0, () -> send(listener, reply));
        return code;
    }

    /** The reply arrives through the listener, then null to end. */
    public static synchronized int rs_start_async_query_json(long handle, String json, Object listener) {
        Cam cam = cam(handle);
        if (cam == null) {
            return -5;
        }
        String reply = get(cam, json(json));
        later(0, () -> {
            send(listener, reply);
            send(listener, null);
        });
        return 0;
    }

    /** 309 formats the disks named by HddBitmap (RECInfo.Hdd); 421 is accepted. Reports {"State":1} then {"State":0}. */
    public static synchronized int rs_remote_test(long handle, int message, String param, IndexedStringListener listener) {
        Cam cam = cam(handle);
        if (cam == null) {
            return -5;
        }
        if (message != 309 && message != 421) {
            return -1;
        }
        JSONObject rec = cam.params.optJSONObject("RECInfo");
        JSONArray hdds = rec == null ? null : rec.optJSONArray("Hdd");
        int mask = json(param).optInt("HddBitmap");
        for (int i = 0; message == 309 && hdds != null && i < hdds.length(); i++) {
            JSONObject hdd = hdds.optJSONObject(i);
            if (hdd != null && (mask >> hdd.optInt("HddNo") & 1) == 1) {
                put(put(hdd, "HddState", 2), "HddFreeSize", hdd.optInt("HddTotalSize"));
            }
        }
        later(0, () -> listener.onIndexedMessage(message, obj("State", 1).toString()));
        later(1000, () -> listener.onIndexedMessage(message, obj("State", 0).toString()));
        return 0;
    }

    /** 361 upgrades the firmware to the camera's "latestFirmware", reporting progress and the reboot. */
    public static synchronized int rs_send_simple_command(long handle, int command, int arg, String data) {
        Cam cam = cam(handle);
        if (cam == null) {
            return -5;
        }
        String latest = cam.conf.optString("latestFirmware", cam.firmware);
        if (command != 361 || latest.equals(cam.firmware)) {
            return -1;
        }
        for (int p = 0; p <= 100; p += 25) {
            report(cam, null, "MsgFtpUpgradeAlarm", obj("status", 1, "pos", p), 200 + p * 20L);
        }
        report(cam, null, "MsgFtpUpgradeAlarm", obj("status", 2, "pos", 100), 2500);
        later(4000, () -> {
            synchronized (JniHandler.class) {
                cam.firmware = latest;
                JSONObject basic = cam.params.optJSONObject("BasicInfo");
                if (basic != null) {
                    put(basic, "FirmwareVersion", latest);
                }
                report(cam, null, "MsgAlarmJsonInfo", firmwareReport(cam), 0);
                for (Session s : sessions.values()) {
                    if (s.kind == LOGIN && s.cam == cam) {
                        later(0, () -> status(s, "success"));
                    }
                }
            }
        });
        return 0;
    }

    /** Normal moves change the channel's pan/tilt while running; presets store and recall a position. */
    public static synchronized int rs_ptz_control(long handle, String json) {
        Cam cam = cam(handle);
        if (cam == null) {
            return -5;
        }
        JSONObject req = json(json);
        String op = req.optString("operation");
        JSONObject p = cam.ptz.optJSONObject("ch" + req.optInt("channel"));
        if (p == null) {
            put(cam.ptz, "ch" + req.optInt("channel"), p = obj("x", 0, "y", 0));
        }
        long now = System.currentTimeMillis();
        if ("preset".equals(req.optString("ptz type"))) {
            String key = "preset" + req.optInt("index");
            JSONArray at = p.optJSONArray(key);
            if ("set".equals(op)) {
                put(p, key, new JSONArray().put(p.optLong("x")).put(p.optLong("y")));
            } else if (!"call".equals(op) || (at == null && req.optInt("index") != 0)) {
                return -1;
            } else {
                put(put(p, "x", at == null ? 0 : at.optLong(0)), "y", at == null ? 0 : at.optLong(1));
            }
            return 0;
        }
        String moving = p.optString("moving");
        long steps = (now - p.optLong("since", now)) * p.optInt("speed") / 100;
        put(p, "x", p.optLong("x") + ("right".equals(moving) ? steps : "left".equals(moving) ? -steps : 0));
        put(p, "y", p.optLong("y") + ("up".equals(moving) ? steps : "down".equals(moving) ? -steps : 0));
        put(put(put(p, "moving", "start".equals(req.optString("flag")) ? op : ""), "since", now), "speed", req.optInt("speed", 1));
        return 0;
    }

    // ---- live preview, talk, sound, snapshot, recording --------------------------------------

    public static long rs_start_preview(long handle, String json, ResultListener listener) {
        JSONObject req = json(json);
        Session s = media(PREVIEW, handle, req.optInt("channel"), listener);
        if (s == null) {
            return -5;
        }
        s.stream = req.optString("stream type", "main stream");
        s.rebase(System.currentTimeMillis(), 1);
        boolean online = state(s.cam, s.ch) != 0;
        later(0, () -> {
            fire(s, "start open stream");
            fire(s, online ? "open stream success" : "open stream failed");
            if (online) {
                fire(s, "network frame arrieved");
            }
        });
        return s.handle;
    }

    public static int rs_stop_preview(long session) {
        return close(session);
    }

    public static int rs_switch_stream_type(long session, String json) {
        Session s = sessions.get(session);
        String stream = json(json).optString("stream type");
        if (s == null) {
            return -5;
        }
        if (data().optJSONObject("streams") == null || !data().optJSONObject("streams").has(stream)) {
            return -1;
        }
        s.stream = stream;
        return 0;
    }

    /** {"frame rate","bit rate"} of the session's stream type, from the data file's "streams". */
    public static String rs_get_net_stream_info(long session) {
        Session s = sessions.get(session);
        JSONObject streams = data().optJSONObject("streams");
        return s == null || streams == null || streams.optJSONObject(s.stream) == null ? null : streams.optJSONObject(s.stream).toString();
    }

    public static long rs_start_talk_to_channel(long handle, String json, Object listener) {
        JSONObject req = json(json);
        Session s = media(TALK, handle, req.optInt("channel"), listener);
        if (s == null) {
            return -5;
        }
        synchronized (JniHandler.class) {
            if (loginReply(s.cam).optInt("TalkMode") == 0) {
                close(s.handle);
                return -1;
            }
        }
        for (Session other : sessions.values()) {
            if (other != s && other.kind == TALK && other.cam == s.cam && other.ch == s.ch) {
                later(200, () -> fire(s, "talk busy")); // the camera answers after a round trip
                break;
            }
        }
        return s.handle;
    }

    public static int rs_stop_talk(long talkHandle) {
        return close(talkHandle);
    }

    public static int rs_open_sound(long session) {
        return sound(session, true);
    }

    public static int rs_close_sound(long session) {
        return sound(session, false);
    }

    /** Writes a placeholder frame for the session's current picture to "picture name". */
    public static int rs_capture_picture(long session, String json) {
        Session s = sessions.get(session);
        if (s == null) {
            return -5;
        }
        return write(json(json).optString("picture name"), jpeg(320, 180, s.key(), s.pos())) ? 0 : -9;
    }

    /** Writes the cover picture and a recording file spanning the session's time from now until rs_stop_record. */
    public static int rs_start_record(long session, String json) {
        Session s = sessions.get(session);
        JSONObject req = json(json);
        if (s == null) {
            return -5;
        }
        if (s.recFile != null) {
            return -1;
        }
        s.recBegin = s.pos();
        if (!write(req.optString("picture name"), jpeg(320, 180, s.key(), s.recBegin)) || !writeRecording(req.optString("file name"), s.recBegin, s.recBegin, s.key())) {
            return -9;
        }
        s.recFile = req.optString("file name");
        return 0;
    }

    public static int rs_stop_record(long session) {
        Session s = sessions.get(session);
        if (s == null) {
            return -5;
        }
        if (s.recFile == null) {
            return -1;
        }
        boolean written = writeRecording(s.recFile, s.recBegin, s.pos(), s.key());
        s.recFile = null;
        return written ? 0 : -9;
    }

    public static void rs_android_surface_destroy_user_param(long userParam) {
        // Nothing is rendered, so a surface holds no native resource.
    }

    // ---- record search and remote playback ---------------------------------------------------

    /** Each matching recording goes to StatusListener.onError, newest first, then "Day serach over". */
    public static long rs_search_record_by_day(long handle, String json, Object listener) {
        JSONObject req = json(json);
        Session s = media(SEARCH, handle, req.optInt("channel"), listener);
        if (s == null) {
            return -5;
        }
        List<Rec> found = records(s.cam, s.ch, req.optInt("record type", -1),
                time(req.optString("begin time"), false, Long.MIN_VALUE), time(req.optString("end time"), false, Long.MAX_VALUE));
        int count = req.optInt("count");
        List<Rec> page = count > 0 && found.size() > count ? found.subList(0, count) : found;
        later(0, () -> {
            for (Rec r : page) {
                if (alive(s)) {
                    ((StatusListener) listener).onError(rec(r).toString());
                }
            }
            if (alive(s)) {
                ((StatusListener) listener).onError("Day serach over");
            }
        });
        return s.handle;
    }

    /** Each day of "time" ("YYYY-M") with a matching recording goes to onStatus({"day":d}), then "Month serach over". */
    public static long rs_search_record_by_month(long handle, String json, Object listener) {
        JSONObject req = json(json);
        Session s = media(SEARCH, handle, req.optInt("channel"), listener);
        if (s == null) {
            return -5;
        }
        String[] month = req.optString("time").split("-");
        TreeSet<Integer> days = new TreeSet<>();
        Calendar c = Calendar.getInstance();
        for (Rec r : records(s.cam, s.ch, req.optInt("record type", -1), Long.MIN_VALUE, Long.MAX_VALUE)) {
            for (long t : new long[]{r.begin, r.end}) {
                c.setTimeInMillis(t);
                if (month.length == 2 && (c.get(Calendar.YEAR) + "").equals(month[0]) && (c.get(Calendar.MONTH) + 1 + "").equals(month[1])) {
                    days.add(c.get(Calendar.DAY_OF_MONTH));
                }
            }
        }
        later(0, () -> {
            for (int d : days) {
                if (alive(s)) {
                    ((StatusListener) listener).onStatus(obj("day", String.valueOf(d)).toString());
                }
            }
            if (alive(s)) {
                ((StatusListener) listener).onStatus("Month serach over");
            }
        });
        return s.handle;
    }

    public static int rs_stop_search_record(long searchHandle) {
        return close(searchHandle);
    }

    /** Plays from "begin time" (moved to the first matching recording) towards "end time"; "record no data" if none. */
    public static long rs_start_remote_playback(long handle, String json, Object listener) {
        JSONObject req = json(json);
        Session s = media(REMOTE, handle, req.optInt("channel"), listener);
        if (s == null) {
            return -5;
        }
        s.stream = req.optString("stream type", "main stream");
        long from = time(req.optString("begin time"), false, System.currentTimeMillis());
        s.end = time(req.optString("end time"), false, Long.MAX_VALUE);
        Rec first = null;
        for (Rec r : records(s.cam, s.ch, req.optInt("record type", -1), from, s.end)) {
            first = r; // newest first, so the last one is the earliest
        }
        s.rebase(first == null ? from : Math.max(from, first.begin), 1);
        boolean found = first != null;
        later(0, () -> {
            if (!found) {
                fire(s, "record no data");
                return;
            }
            fire(s, "start open stream");
            fire(s, "open stream success");
            fire(s, "network frame arrieved");
        });
        return s.handle;
    }

    public static int rs_stop_playback(long session) {
        return close(session);
    }

    /** "yyyy-MM-dd HH:mm:ss": camera time for remote playback, GMT for local files. */
    public static String rs_get_current_time(long session) {
        Session s = sessions.get(session);
        return s == null ? null : format(s.gmt).format(new Date(s.pos()));
    }

    public static long rs_get_current_time_millisecond(long session) {
        Session s = sessions.get(session);
        return s == null ? 0 : s.pos();
    }

    public static int rs_seek_by_time(long session, String time) {
        Session s = sessions.get(session);
        if (s == null) {
            return -5;
        }
        long t = time(time, s.gmt, Long.MIN_VALUE);
        if (t == Long.MIN_VALUE) {
            return -3;
        }
        s.rebase(Math.max(s.begin, Math.min(s.end, t)), s.speed);
        s.ended = false;
        if (s.kind == REMOTE) {
            // A remote playback opens its stream again at the new time, as at the start.
            later(0, () -> {
                fire(s, "start open stream");
                fire(s, "open stream success");
                fire(s, "network frame arrieved");
            });
        }
        return 0;
    }

    /** "normal", "pause", "single frame" (one 40 ms step, then paused), "N times slower|faster". */
    public static int rs_set_play_mode(long session, String json) {
        Session s = sessions.get(session);
        if (s == null) {
            return -5;
        }
        String mode = json(json).optString("operation type");
        String[] w = mode.split(" ");
        if ("normal".equals(mode) || "pause".equals(mode) || "single frame".equals(mode)) {
            s.rebase(s.pos() + ("single frame".equals(mode) ? 40 : 0), "normal".equals(mode) ? 1 : 0);
        } else if (w.length == 3 && "times".equals(w[1]) && w[0].matches("\\d+") && ("slower".equals(w[2]) || "faster".equals(w[2]))) {
            int n = Integer.parseInt(w[0]);
            s.rebase(s.pos(), "faster".equals(w[2]) ? n : 1.0 / n);
        } else {
            return -3;
        }
        return 0;
    }

    /** Each index names a recording; its thumbnail is written to "file directory" and reported, then "Thumbnail serach over". */
    public static long rs_start_playback_thumbnails_index(long handle, String json, ErrorListener listener) {
        JSONObject req = json(json);
        Session s = media(THUMBS, handle, req.optInt("channel"), listener);
        if (s == null) {
            return -5;
        }
        JSONArray indexes = req.optJSONArray("index");
        later(0, () -> {
            for (int i = 0; indexes != null && i < indexes.length(); i++) {
                for (Rec r : s.cam.recs) {
                    String f = new File(req.optString("file directory"), "thumb_" + s.cam.conf.optString("id") + "_" + r.index + ".jpeg").getPath();
                    if (r.index == indexes.optLong(i) && alive(s) && write(f, jpeg(160, 90, s.key(), r.begin))) {
                        listener.onFailure(obj("callback type", "thumbnail search", "file name", f, "detail info", new JSONArray().put(rec(r))).toString());
                    }
                }
            }
            if (alive(s)) {
                listener.onFailure("Thumbnail serach over");
            }
        });
        return s.handle;
    }

    public static int rs_stop_playback_thumbnails(long session) {
        return close(session) == 0 ? 1 : -5;
    }

    // ---- local files -------------------------------------------------------------------------

    /** Plays a file written by rs_start_record; "file play end" is sent when the position reaches its end. */
    public static long rs_start_local_playback(String json, MessageListener listener) {
        Session s = new Session(LOCAL, 0);
        s.file = json(json).optString("file name");
        long[] range = fileTime(s.file);
        if (range == null) {
            return -8;
        }
        s.cb = listener;
        s.gmt = true;
        s.begin = range[0];
        s.end = range[1];
        s.rebase(s.begin, 1);
        open(s);
        s.tick = WORKER.scheduleAtFixedRate(() -> {
            if (!s.ended && s.pos() >= s.end && alive(s)) {
                s.ended = true;
                send(s.cb, st("file play end"));
            }
        }, 200, 200, TimeUnit.MILLISECONDS);
        return s.handle;
    }

    public static String rs_get_file_time(String filePath) {
        long[] range = fileTime(filePath);
        return range == null ? "" : obj("begin time millisecond", range[0], "end time millisecond", range[1]).toString();
    }

    public static long rs_start_local_playback_thumbnails(String json, Object listener) {
        Session s = new Session(LOCAL_THUMBS, 0);
        s.req = json(json);
        s.file = s.req.optString("file name");
        long[] range = fileTime(s.file);
        if (range == null) {
            return -8;
        }
        s.cb = listener;
        s.begin = range[0];
        s.end = range[1];
        return open(s);
    }

    /** Sends the frame at timeMs (within the file) to the ByteArrayListener. */
    public static int rs_input_local_playback_time(long session, long timeMs) {
        Session s = sessions.get(session);
        if (s == null || s.kind != LOCAL_THUMBS) {
            return -5;
        }
        if (timeMs < s.begin || timeMs > s.end) {
            return -1;
        }
        later(0, () -> {
            if (alive(s)) {
                ((ByteArrayListener) s.cb).onBytes(jpeg(s.req.optInt("width", 100), s.req.optInt("height", 100), s.key(), timeMs));
            }
        });
        return 0;
    }

    public static int rs_stop_local_playback_thumbnails(long session) {
        return close(session);
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static synchronized JSONObject data() {
        if (data == null) {
            String path = System.getProperty(DATA_PROPERTY, "stubs/cameras.json");
            byte[] bytes = read(new File(path));
            data = json(bytes == null ? null : new String(bytes, java.nio.charset.StandardCharsets.UTF_8));
        }
        return data;
    }

    /**
     * The camera at an address: by its id once it is on a network, at HOTSPOT while in AP mode and
     * the phone is on its hotspot ("CARD_" and its id, as the app names it).
     */
    private static synchronized Cam reach(String address) {
        for (Cam cam : cams().values()) {
            if (cam.ap ? HOTSPOT.equals(address) && ("CARD_" + cam.conf.optString("id")).equals(phoneWifi())
                    : cam.conf.optString("id").equals(address)) {
                return cam;
            }
        }
        return null;
    }

    /** The name of the Wi-Fi network the phone is on, without quotes. */
    private static String phoneWifi() {
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) com.blankj.utilcode.util.Utils.getApp()
                .getSystemService(android.content.Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getSSID().replace("\"", "");
    }

    private static synchronized Map<String, Cam> cams() {
        if (cams != null) {
            return cams;
        }
        cams = new HashMap<>();
        JSONArray list = data().optJSONArray("cameras");
        for (int i = 0; list != null && i < list.length(); i++) {
            Cam cam = new Cam(list.optJSONObject(i));
            cam.user = cam.conf.optString("user");
            cam.password = cam.conf.optString("password");
            cam.firmware = cam.conf.optString("firmware");
            cam.ap = cam.conf.optBoolean("apMode");
            cam.params = defaults(cam);
            JSONArray recs = cam.conf.optJSONArray("recordings");
            for (int j = 0; recs != null && j < recs.length(); j++) {
                JSONObject r = recs.optJSONObject(j);
                Object day = r.opt("day");
                String d = day instanceof Number
                        ? format(false).format(new Date(System.currentTimeMillis() + ((Number) day).longValue() * 86400000L)).substring(0, 10)
                        : String.valueOf(day);
                String[] span = r.optString("time").split(" - ");
                Rec rec = new Rec();
                rec.index = j + 1;
                rec.ch = r.optInt("channel");
                rec.type = r.optInt("type", 1);
                rec.begin = time(d + " " + span[0].trim(), false, 0);
                rec.end = time(d + " " + (span.length > 1 ? span[1].trim() : span[0].trim()), false, rec.begin);
                rec.end += rec.end < rec.begin ? 86400000L : 0;
                cam.recs.add(rec);
            }
            cams.put(cam.conf.optString("id"), cam);
        }
        return cams;
    }

    /** The data file's "params", overridden by the camera's own, with the camera's name and firmware. */
    private static JSONObject defaults(Cam cam) {
        JSONObject params = json(String.valueOf(merge(data().optJSONObject("params"), cam.conf.optJSONObject("params"))));
        JSONObject basic = params.optJSONObject("BasicInfo");
        if (basic != null) {
            put(put(basic, "DeviceName", cam.conf.optString("name")), "FirmwareVersion", cam.firmware);
        }
        return params;
    }

    private static JSONObject loginReply(Cam cam) {
        int n = cam.conf.optInt("channels", 1);
        JSONArray previewEx = new JSONArray();
        for (int first = 32; first < n; first += 32) {
            previewEx.put(mask(n - first));
        }
        JSONObject basic = cam.params.optJSONObject("BasicInfo");
        // RemoteDevice reads the type from bits 40 to 43 of HighType.
        JSONObject computed = obj("HighType", (long) Math.max(0, TYPES.indexOf(cam.conf.optString("type", "DVR"))) << 40,
                "DeviceName", basic != null ? basic.optString("DeviceName") : cam.conf.optString("name"),
                "ChannelNum", n, "AnalogChNum", n, "p2pId", cam.conf.optString("id"), "MacAddr", cam.conf.optString("mac"),
                "UserPreview", 1, "PreviewChannel", mask(n), "PreviewChannel_EX", previewEx,
                "UserPlayBack", 1, "PlayBackChannel", mask(n), "PlayBackChannel_EX", previewEx);
        return (JSONObject) merge(merge(computed, data().optJSONObject("login")), cam.conf.optJSONObject("login"));
    }

    private static long mask(int channels) {
        return channels >= 32 ? 0xFFFFFFFFL : (1L << channels) - 1;
    }

    /** Channel states, device status, firmware, audio list and the last state reports, sent after "success". */
    private static List<String[]> connectReports(Cam cam) {
        List<String[]> out = new ArrayList<>();
        JSONArray channels = new JSONArray();
        long abilities = cam.conf.optLong("abilities", 7);
        for (int c = 0; c < cam.conf.optInt("channels", 1); c++) {
            int state = state(cam, c);
            channels.put(obj("CurChnState", state, "VLossState", state == 0 ? 1 : 0, "Abilities", abilities, "AbilitiesEx", 0, "ProtocolType", 0, "chnName_EX", ""));
            out.add(new String[]{"MsgDevStatReport", obj("Channel", c, "Status", state, "ProtocolType", 0, "Abilities", abilities, "AbilitiesEx", 0).toString()});
        }
        out.add(0, new String[]{"MsgRemoteCHStatusReq", channels.toString()});
        out.add(new String[]{"MsgAlarmJsonInfo", firmwareReport(cam).toString()});
        if (cam.params.has("AudioList")) {
            out.add(new String[]{"MsgAlarmJsonInfo", obj("msgType", "getAudioList", "data", cam.params.opt("AudioList")).toString()});
        }
        out.addAll(cam.reports.values());
        return out;
    }

    private static JSONObject firmwareReport(Cam cam) {
        return obj("msgType", "HttpFirmwareVesion", "data", obj("OldVersion", cam.firmware, "OldVersionEX", "",
                "NewVersion", cam.conf.optString("latestFirmware", cam.firmware), "NewVersionEX", ""));
    }

    private static String mode(Cam cam) {
        return cam.conf.optString("id").matches("[0-9.]+") ? "lan mode" : "p2p mode";
    }

    /** CurChnState of a channel: 2 online (the default), 6 online with audio, 0 offline. */
    private static int state(Cam cam, int ch) {
        JSONArray states = cam.conf.optJSONArray("channelState");
        return ch < 0 || ch >= cam.conf.optInt("channels", 1) ? 0 : states == null ? 2 : states.optInt(ch, 2);
    }

    /** The stored value for "getX" (schedules keyed by scheduleType too), wrapped as {"msgType","data"}, or "err". */
    private static String get(Cam cam, JSONObject req) {
        Object value = cam.params.opt(key(req));
        if (value == null) {
            value = cam.params.opt(name(req.optString("msgType")));
        }
        if (value == null) {
            return "err";
        }
        if (value instanceof JSONObject && ((JSONObject) value).has("DataTime")) {
            JSONObject v = (JSONObject) value;
            JSONArray zones = v.optJSONArray("TimeZoneRange");
            SimpleDateFormat f = format(false);
            if (zones != null && !zones.optString(v.optInt("selectTimeZone")).isEmpty()) {
                f.setTimeZone(TimeZone.getTimeZone(zones.optString(v.optInt("selectTimeZone"))));
            }
            put(v, "DataTime", f.format(new Date(System.currentTimeMillis() + v.optInt("DST") * 3600000L)));
        }
        return obj("msgType", req.optString("msgType"), "data", value).toString();
    }

    private static int set(Cam cam, JSONObject req) {
        String type = req.optString("msgType");
        Object value = req.opt("data");
        if (type.isEmpty() || value == null) {
            return -3;
        }
        int code = react(cam, name(type), value);
        if (code == 0) {
            Object old = cam.params.opt(key(req));
            put(cam.params, key(req), merge(old != null ? old : cam.params.opt(name(type)), value));
        }
        return code;
    }

    /** What the camera does and reports when a parameter is set. */
    private static int react(Cam cam, String name, Object value) {
        JSONObject data = value instanceof JSONObject ? (JSONObject) value : new JSONObject();
        JSONObject list = cam.params.optJSONObject("AudioList");
        JSONArray items = list == null ? null : list.optJSONArray("ListInfo");
        switch (name) {
            case "PrivacyMode":
            case "TraceMode":
                JSONArray infos = opt(data, "channelInfo") instanceof JSONArray ? (JSONArray) opt(data, "channelInfo") : new JSONArray();
                for (int i = 0; i < infos.length(); i++) {
                    Object ch = opt(infos.optJSONObject(i), "channel");
                    report(cam, "Is" + name + ch, "MsgAlarmJsonInfo", obj("msgType", "Is" + name,
                            "data", obj("Channel", ch, name, opt(infos.optJSONObject(i), name))), 0);
                }
                return 0;
            case "PresetName":
                report(cam, name, "MsgAlarmJsonInfo", obj("msgType", name, "data", data), 0);
                return 0;
            case "WiFiInfo":
                // The camera joins the named network: it becomes the one in use in getWifiList.
                JSONObject wifi = cam.params.optJSONObject("WifiList");
                JSONArray nets = wifi == null ? null : wifi.optJSONArray("Wifi");
                for (int i = 0; nets != null && i < nets.length(); i++) {
                    put(nets.optJSONObject(i), "Used", nets.optJSONObject(i).optString("Ssid").equals(data.optString("Ssid")) ? 1 : 0);
                }
                cam.ap = false; // leaves its hotspot for the network it was given
                log("camera " + cam.conf.optString("id") + " joined " + data.optString("Ssid"));
                return 0;
            case "CameraBaseInfo":
                put(cam.params.optJSONObject("BasicInfo"), "DeviceName", data.optString("CameraName"));
                cam.password = data.optString("CameraPassword", cam.password);
                return 0;
            case "BasicInfo":
                if (!data.optString("DeviceName").isEmpty()) {
                    report(cam, null, "MsgDevNameChange", obj("Name", data.optString("DeviceName")), 0);
                }
                return 0;
            case "AlarmAudio":
                String sub = data.optString("SubType");
                boolean siren = Arrays.asList("Alarm-Siren", "Police-Siren", "Dog-Barking").contains(sub);
                long run = ++cam.siren;
                report(cam, null, "MsgAlarmJsonInfo", obj("msgType", "setAlarmAudio", "data", obj("SubType", siren ? sub : "AlarmAudioEnd")), 0);
                if (siren) {
                    later(data.optInt("PlayTime", 30) * 1000L, () -> {
                        synchronized (JniHandler.class) {
                            if (cam.siren == run) {
                                report(cam, null, "MsgAlarmJsonInfo", obj("msgType", "setAlarmAudio", "data", obj("SubType", "AlarmAudioEnd")), 0);
                            }
                        }
                    });
                }
                return 0;
            case "UserAudio":
            case "LullabyAudio":
                if (items == null) {
                    return -1;
                }
                JSONObject audio = opt(data, "audio") instanceof JSONObject ? (JSONObject) opt(data, "audio") : data;
                int id = opt(audio, "id") instanceof Number ? ((Number) opt(audio, "id")).intValue() : 0;
                String operation = String.valueOf(opt(audio, "operation"));
                int maxId = 0;
                for (int i = items.length() - 1; i >= 0; i--) {
                    JSONObject item = items.optJSONObject(i);
                    maxId = Math.max(maxId, item.optInt("id"));
                    if ("LullabyAudio".equals(name)) {
                        put(item, "buse", id != 0 && item.optInt("id") == id ? 1 : 0);
                    } else if (item.optInt("id") == id && item.optInt("attribute") == 1 && "delete".equals(operation)) {
                        items.remove(i);
                    } else if (item.optInt("id") == id && item.optInt("attribute") == 1 && "changename".equals(operation)) {
                        put(item, "name", opt(audio, "name"));
                    }
                }
                if ("LullabyAudio".equals(name)) {
                    put(list, "isPlayAudio", opt(audio, "audioAction") instanceof Number ? opt(audio, "audioAction") : 0);
                } else if ("add".equals(operation)) {
                    if (list.optInt("isListfull") == 1) {
                        return -1;
                    }
                    items.put(obj("id", maxId + 1, "name", opt(audio, "name"), "attribute", 1, "buse", 0));
                }
                put(list, "isListfull", items.length() >= cam.conf.optInt("audioSlots", 5) ? 1 : 0);
                report(cam, null, "MsgAlarmJsonInfo", obj("msgType", "getAudioList", "data", list), 0);
                return 0;
            default:
                return 0;
        }
    }

    private static String name(String msgType) {
        return msgType.matches("(get|set)[A-Z].*") ? msgType.substring(3) : msgType;
    }

    private static String key(JSONObject req) {
        JSONObject d = req.optJSONObject("data");
        String scheduleType = d == null ? "" : d.optString("scheduleType");
        return name(req.optString("msgType")) + (scheduleType.isEmpty() ? "" : ":" + scheduleType);
    }

    /** Recordings of a channel whose type matches (-1 = all) and which overlap [from, to], newest first. */
    private static List<Rec> records(Cam cam, int ch, int type, long from, long to) {
        List<Rec> out = new ArrayList<>();
        for (Rec r : cam.recs) {
            if (r.ch == ch && (type == -1 || (r.type & type) != 0) && r.end >= from && r.begin <= to) {
                out.add(r);
            }
        }
        Collections.sort(out, (a, b) -> Long.compare(b.begin, a.begin));
        return out;
    }

    private static JSONObject rec(Rec r) {
        String b = format(false).format(new Date(r.begin)), e = format(false).format(new Date(r.end));
        return obj("index", r.index, "channel", r.ch, "type", r.type, "time", b + " - " + e, "begin time", b, "end time", e);
    }

    /** Sends a report to every login of the camera; with a key it is also kept and replayed at the next login. */
    private static void report(Cam cam, String key, String type, Object payload, long delayMs) {
        String p = String.valueOf(payload);
        if (key != null) {
            cam.reports.put(key, new String[]{type, p});
        }
        for (Session s : sessions.values()) {
            if (s.kind == LOGIN && s.cam == cam) {
                later(delayMs, () -> detail(s, type, p));
            }
        }
    }

    private static void detail(Session s, String type, String payload) {
        Object cb = s.cb;
        if (cb instanceof DualStringListener) {
            ((DualStringListener) cb).onSuccessDetail(type, payload);
        }
    }

    private static void status(Session s, String status) {
        Object cb = s.cb;
        if (cb instanceof DualStringListener) {
            ((DualStringListener) cb).onSuccess(st(status));
        }
    }

    private static void fire(Session s, String status) {
        if (alive(s)) {
            send(s.cb, st(status));
        }
    }

    private static void send(Object cb, String value) {
        if (cb instanceof ResultListener) {
            ((ResultListener) cb).onValue(value);
        } else if (cb instanceof StringHandler) {
            ((StringHandler) cb).onCallback(value);
        } else if (cb instanceof MessageListener) {
            ((MessageListener) cb).onText(value);
        } else if (cb instanceof ProgressListener) {
            ((ProgressListener) cb).onProgress(value);
        } else if (cb instanceof StringListener) {
            ((StringListener) cb).onMessage(value);
        } else if (cb instanceof TextListener) {
            ((TextListener) cb).onNotify(value);
        } else if (cb instanceof ErrorListener) {
            ((ErrorListener) cb).onFailure(value);
        }
    }

    private static String st(String status) {
        return obj("status", status).toString();
    }

    private static void later(long delayMs, Runnable task) {
        WORKER.schedule(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    private static long open(Session s) {
        s.handle = lastHandle.incrementAndGet();
        sessions.put(s.handle, s);
        return s.handle;
    }

    private static Session media(int kind, long loginHandle, int ch, Object cb) {
        Session login = sessions.get(loginHandle);
        if (login == null || login.cam == null) {
            return null;
        }
        Session s = new Session(kind, loginHandle);
        s.cam = login.cam;
        s.ch = ch;
        s.cb = cb;
        open(s);
        return s;
    }

    private static int close(long handle) {
        Session s = sessions.remove(handle);
        if (s == null) {
            return -5;
        }
        if (s.recFile != null) {
            writeRecording(s.recFile, s.recBegin, s.pos(), s.key());
        }
        if (s.tick != null) {
            s.tick.cancel(false);
        }
        return 0;
    }

    private static boolean alive(Session s) {
        return sessions.get(s.handle) == s;
    }

    private static Cam cam(long loginHandle) {
        Session s = sessions.get(loginHandle);
        return s == null ? null : s.cam;
    }

    private static int sound(long session, boolean on) {
        Session s = sessions.get(session);
        if (s == null) {
            return -5;
        }
        s.sound = on;
        return 0;
    }

    /** A solid-colour JPEG frame; the colour follows the source (camera:channel or file) and the minute shown. */
    private static byte[] jpeg(int width, int height, String source, long time) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF000000 | ((source.hashCode() + (int) (time / 60000) * 0x0A0A0A) & 0xFFFFFF));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    /** A recording file is a small JSON text: its time span and source. */
    private static boolean writeRecording(String path, long begin, long end, String source) {
        return write(path, obj("begin time millisecond", begin, "end time millisecond", end, "source", source)
                .toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static long[] fileTime(String path) {
        byte[] bytes = path == null ? null : read(new File(path));
        JSONObject o = json(bytes == null ? null : new String(bytes, java.nio.charset.StandardCharsets.UTF_8));
        return o.has("begin time millisecond") ? new long[]{o.optLong("begin time millisecond"), o.optLong("end time millisecond")} : null;
    }

    private static boolean write(String path, byte[] bytes) {
        File file = new File(path);
        if (path.isEmpty() || (file.getParentFile() != null && !file.getParentFile().isDirectory() && !file.getParentFile().mkdirs())) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] read(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    private static synchronized void log(String line) {
        if (logFile != null && logFile.length() < logMax) {
            try (FileOutputStream out = new FileOutputStream(logFile, true)) {
                out.write((format(false).format(new Date()) + " " + line + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the log is best effort, like the native one
            }
        }
    }

    private static SimpleDateFormat format(boolean gmt) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setLenient(false);
        if (gmt) {
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return f;
    }

    /** Parses "yyyy-MM-dd HH:mm:ss"; anything else (e.g. "0000-00-00 00:00:00") gives the fallback. */
    private static long time(String s, boolean gmt, long fallback) {
        try {
            return s == null ? fallback : format(gmt).parse(s).getTime();
        } catch (ParseException e) {
            return fallback;
        }
    }

    private static JSONObject json(String s) {
        try {
            return s == null ? new JSONObject() : new JSONObject(s);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A copy of base with the keys of over put on top; over itself when either is not an object. */
    private static Object merge(Object base, Object over) {
        if (!(base instanceof JSONObject) || !(over instanceof JSONObject)) {
            return over != null ? over : base;
        }
        JSONObject out = json(base.toString());
        for (Iterator<String> keys = ((JSONObject) over).keys(); keys.hasNext(); ) {
            String k = keys.next();
            put(out, k, ((JSONObject) over).opt(k));
        }
        return out;
    }

    /** Key lookup ignoring case, for beans that spell "channel" or "Channel". */
    private static Object opt(JSONObject o, String key) {
        for (Iterator<String> keys = o == null ? null : o.keys(); keys != null && keys.hasNext(); ) {
            String k = keys.next();
            if (k.equalsIgnoreCase(key)) {
                return o.opt(k);
            }
        }
        return null;
    }
}
