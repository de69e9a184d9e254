// Stand-in for the whiteboard's socket.io server (the host a lesson names in wb_host): keeps one
// room per lesson token, answers join.room and server.request from the room's state, records the
// board (pages, strokes, background, class state, chat) and relays every whiteboard event of
// request/socket/SocketEvent to the other members of the room. netty-socketio, socket.io v1 / EIO 3.
package com.lorrebex.stub.server;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SocketServer {

    /** Every event name of request/socket/SocketEvent.java; each is relayed to the rest of the room. */
    static final List<String> EVENTS = Arrays.asList(
            "update.roles", "play.video", "sync.response", "sync.request",
            "create.room", "join.room", "join.room.simple", "join.room.ret", "reset.canvas",
            "teacher.leave.room", "leave.room",
            "mousemove.draw", "clean.canvas", "undo.canvas", "redo.canvas", "load.pic",
            "resize.background", "rotate.background", "remove.background",
            "page.change", "page.remove", "page.new", "slide.change", "slide.new", "slide.remove",
            "slideinfoall", "chat.sync", "roominfo",
            "class.start", "class.pause", "class.resume", "class.stop", "class.sync",
            "set.stroke.tool", "set.stroke.color", "set.stroke.width", "chat",
            "manual.response", "conv.response", "server.request", "server.response",
            "mouseup.canvas", "mousedown.canvas", "m.move", "send.notice", "student.canvas.size",
            "backplay.play", "backplay.stop", "backplay.setrate", "backplay.page.change",
            "device.sync", "video.progress", "change.voice.channel");

    private static final ObjectMapper JSON = new ObjectMapper();

    private final SocketIOServer server;
    private final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private final Map<UUID, Member> members = new ConcurrentHashMap<>();

    /** One member of a room: who the client said it is when it joined. */
    static class Member {
        String room;
        String userType;
        String userName;
        String userId;
        Map<String, Object> stroke; // the stroke being drawn (mousedown .. mouseup)
    }

    /** The board of one lesson. */
    static class Room {
        final String name;
        final Map<String, Map<String, Object>> slides = new LinkedHashMap<>();
        String currentSlide;
        String currentPage;
        String channel = "agora";
        int canvasWidth = 1600;
        int canvasHeight = 900;
        int studentSeq;
        int teacherSeq;
        final Map<String, Object> classState = new LinkedHashMap<>();
        final List<Object> chats = new ArrayList<>();

        Room(String name) {
            this.name = name;
            classState.put("total_time", 0);
            classState.put("finish_time", 0);
            classState.put("state", "UNSTARTED");
            // A fresh room holds one blank whiteboard slide with one page.
            Map<String, Object> slide = new LinkedHashMap<>();
            slide.put("slideUID", "wb-" + name);
            slide.put("slideTitle", "白板");
            slide.put("slideIndex", 0);
            slide.put("slideOwner", "");
            slide.put("slideOwnerType", "teacher");
            slide.put("slideType", "whiteboard");
            List<Object> pages = new ArrayList<>();
            pages.add(newPage("page-" + name + "-0", "1", 0));
            slide.put("pages", pages);
            slides.put((String) slide.get("slideUID"), slide);
            currentSlide = (String) slide.get("slideUID");
            currentPage = "page-" + name + "-0";
        }
    }

    private SocketServer(SocketIOServer server) {
        this.server = server;
    }

    /**
     * Starts the server on 127.0.0.1:port. With a keystore path it serves TLS (https/wss), which
     * is what the app's SocketIO asks for ("https://" + host).
     */
    public static SocketServer start(int port, String keystorePath, String keystorePassword) throws IOException {
        return start("127.0.0.1", port, keystorePath, keystorePassword);
    }

    /** As above, on another loopback address (e.g. 127.0.0.2, to serve the socket host on 443 too). */
    public static SocketServer start(String bindHost, int port, String keystorePath, String keystorePassword) throws IOException {
        Configuration config = new Configuration();
        config.setHostname(bindHost);
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true); // the next run binds at once, whatever the last one left
        if (keystorePath != null) {
            InputStream in = new ByteArrayInputStream(Files.readAllBytes(Paths.get(keystorePath)));
            config.setKeyStore(in);
            config.setKeyStorePassword(keystorePassword);
            config.setKeyStoreFormat(keystorePath.endsWith(".p12") ? "PKCS12" : "JKS");
        }
        SocketServer s = new SocketServer(new SocketIOServer(config));
        s.listen();
        s.server.start();
        return s;
    }

    public static SocketServer start(int port) throws IOException {
        return start(port, null, null);
    }

    public void stop() {
        server.stop();
    }

    /** The room's state as the server would answer it (for tests and the launcher). */
    public Map<String, Object> roomState(String room) {
        Room r = rooms.get(room);
        return r == null ? null : joinRet(r, null);
    }

    private void listen() {
        for (final String event : EVENTS) {
            server.addEventListener(event, Object.class, (client, data, ack) -> {
                synchronized (SocketServer.this) {
                    onEvent(client, event, data, ack);
                }
            });
        }
        server.addDisconnectListener(client -> {
            synchronized (SocketServer.this) {
                leave(client);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object data) {
        if (data instanceof Map) {
            return (Map<String, Object>) data;
        }
        if (data instanceof String && ((String) data).trim().startsWith("{")) {
            try {
                return JSON.readValue((String) data, Map.class);
            } catch (IOException ignored) {
            }
        }
        return new LinkedHashMap<>();
    }

    private static String str(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    private static int num(Object o, int dflt) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return o == null ? dflt : (int) Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** The room an event is for: the payload's target.room / roomName, else the sender's room. */
    @SuppressWarnings("unchecked")
    private String roomOf(SocketIOClient client, Map<String, Object> m) {
        Object target = m.get("target");
        if (target instanceof String && ((String) target).startsWith("{")) {
            target = asMap(target);
        }
        if (target instanceof Map && ((Map<String, Object>) target).get("room") != null) {
            return str(((Map<String, Object>) target).get("room"));
        }
        if (m.get("roomName") != null) {
            return str(m.get("roomName"));
        }
        Member member = members.get(client.getSessionId());
        return member == null ? null : member.room;
    }

    private Room room(String name) {
        Room r = rooms.get(name);
        if (r == null) {
            r = new Room(name);
            rooms.put(name, r);
        }
        return r;
    }

    private void onEvent(SocketIOClient client, String event, Object data, AckRequest ack) {
        Map<String, Object> m = asMap(data);
        String roomName = roomOf(client, m);
        if (roomName == null || roomName.isEmpty()) {
            return;
        }
        Room r = room(roomName);
        Member me = members.get(client.getSessionId());
        switch (event) {
            case "create.room":
                if (ack.isAckRequested()) {
                    ack.sendAckData(joinRet(r, null));
                }
                return;
            case "join.room":
            case "join.room.simple":
                join(client, r, m, event, ack);
                return;
            case "leave.room":
                leave(client);
                return;
            case "server.request": {
                Map<String, Object> response = new LinkedHashMap<>();
                response.put("slides", new ArrayList<>(r.slides.values()));
                response.put("canvasWidth", r.canvasWidth);
                response.put("canvasHeight", r.canvasHeight);
                response.put("current_slide", r.currentSlide);
                response.put("current_page", r.currentPage);
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("response", response);
                client.sendEvent("server.response", out);
                if (ack.isAckRequested()) {
                    ack.sendAckData(out);
                }
                break;
            }
            case "mousedown.canvas":
            case "mousemove.draw":
            case "mouseup.canvas":
                if (me != null) {
                    draw(r, me, event, m);
                }
                break;
            case "clean.canvas":
            case "undo.canvas":
            case "redo.canvas": {
                Map<String, Object> page = page(r, str(m.get("slideUID")), str(m.get("pageUID")));
                if (page != null) {
                    Map<String, Object> style = new LinkedHashMap<>();
                    style.put("color", "");
                    style.put("width", 0);
                    style.put("tool", event);
                    Map<String, Object> h = new LinkedHashMap<>();
                    h.put("uid", m.get("uid"));
                    h.put("style", style);
                    addHistory(page, who(me, m), h);
                }
                break;
            }
            case "page.change":
                if (m.get("slideUID") != null) {
                    r.currentSlide = str(m.get("slideUID"));
                }
                if (m.get("newUID") != null) {
                    r.currentPage = str(m.get("newUID"));
                }
                break;
            case "slide.change":
                if (m.get("newUID") != null) {
                    r.currentSlide = str(m.get("newUID"));
                }
                break;
            case "page.new": {
                Map<String, Object> slide = r.slides.get(str(m.get("slideUID")));
                if (slide != null && m.get("pageUID") != null) {
                    pages(slide).add(newPage(str(m.get("pageUID")), str(m.get("pageTitle")), num(m.get("pageIndex"), pages(slide).size())));
                }
                break;
            }
            case "page.remove": {
                Map<String, Object> slide = r.slides.get(str(m.get("slideUID")));
                if (slide != null) {
                    pages(slide).removeIf(p -> String.valueOf(((Map<?, ?>) p).get("pageUID")).equals(str(m.get("pageUID"))));
                }
                break;
            }
            case "slide.new":
                if (m.get("slideUID") != null) {
                    Map<String, Object> slide = new LinkedHashMap<>(m);
                    slide.remove("target");
                    if (!(slide.get("pages") instanceof List)) {
                        slide.put("pages", new ArrayList<>());
                    }
                    r.slides.put(str(m.get("slideUID")), slide);
                }
                break;
            case "slide.remove":
                r.slides.remove(str(m.get("slideUID")));
                break;
            case "load.pic":
            case "resize.background":
            case "rotate.background":
            case "remove.background": {
                Map<String, Object> page = page(r, str(m.get("slideUID")), str(m.get("pageUID")));
                if (page != null) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> bg = page.get("bgImg") instanceof Map ? (Map<String, Object>) page.get("bgImg") : new LinkedHashMap<>();
                    if (event.equals("remove.background")) {
                        bg.put("src", "");
                    } else {
                        for (String k : new String[]{"src", "width", "height", "rotate", "x", "y", "type"}) {
                            if (m.containsKey(k)) {
                                bg.put(k, m.get(k));
                            }
                        }
                    }
                    page.put("bgImg", bg);
                }
                break;
            }
            case "class.start":
            case "class.resume":
                classState(r, m, "STARTED");
                break;
            case "class.pause":
                classState(r, m, "PAUSED");
                break;
            case "class.stop":
                classState(r, m, "STOPPED");
                break;
            case "class.sync":
                classState(r, m, null);
                break;
            case "chat":
                r.chats.add(data);
                break;
            case "change.voice.channel":
                if (m.get("channel") != null) {
                    r.channel = str(m.get("channel"));
                } else if (m.get("voiceChannel") != null) {
                    r.channel = str(m.get("voiceChannel"));
                }
                break;
            case "student.canvas.size":
                if (me != null && "teacher".equals(me.userType)) {
                    r.canvasWidth = num(m.get("width"), r.canvasWidth);
                    r.canvasHeight = num(m.get("height"), r.canvasHeight);
                }
                break;
            default:
                break;
        }
        server.getRoomOperations(roomName).sendEvent(event, client, data);
    }

    private void classState(Room r, Map<String, Object> m, String state) {
        Object src = m.get("class_state") instanceof Map ? m.get("class_state") : m;
        for (String k : new String[]{"total_time", "finish_time", "state"}) {
            Object v = ((Map<?, ?>) src).get(k);
            if (v != null) {
                r.classState.put(k, v);
            }
        }
        if (state != null) {
            r.classState.put("state", state);
        }
    }

    private static String who(Member me, Map<String, Object> m) {
        String type = m.get("userType") != null ? str(m.get("userType")) : me == null ? "student" : me.userType;
        return "teacher".equals(type) ? "teacher" : "student";
    }

    @SuppressWarnings("unchecked")
    private static List<Object> pages(Map<String, Object> slide) {
        return (List<Object>) slide.get("pages");
    }

    private static Map<String, Object> newPage(String uid, String title, int index) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageUID", uid);
        page.put("pageTitle", title == null ? String.valueOf(index + 1) : title);
        page.put("pageIndex", index);
        page.put("teacher", newPickle());
        page.put("student", newPickle());
        return page;
    }

    private static Map<String, Object> newPickle() {
        Map<String, Object> style = new LinkedHashMap<>();
        style.put("color", "#000000");
        style.put("width", 2);
        style.put("tool", "pen");
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("tPointer", 0);
        p.put("status", "wait");
        p.put("style", style);
        p.put("history", new ArrayList<>());
        return p;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> page(Room r, String slideUID, String pageUID) {
        Map<String, Object> slide = r.slides.get(slideUID == null ? r.currentSlide : slideUID);
        if (slide == null) {
            return null;
        }
        String uid = pageUID == null ? r.currentPage : pageUID;
        for (Object p : pages(slide)) {
            if (uid != null && uid.equalsIgnoreCase(str(((Map<String, Object>) p).get("pageUID")))) {
                return (Map<String, Object>) p;
            }
        }
        return null;
    }

    /** Adds one history entry (kept as a JSON string, the way PickleBean.history holds it). */
    @SuppressWarnings("unchecked")
    private static void addHistory(Map<String, Object> page, String role, Map<String, Object> entry) {
        Map<String, Object> pickle = (Map<String, Object>) page.get(role);
        if (pickle == null) {
            pickle = newPickle();
            page.put(role, pickle);
        }
        try {
            List<Object> history = (List<Object>) pickle.get("history");
            history.add(JSON.writeValueAsString(entry));
            pickle.put("tPointer", history.size());
        } catch (IOException ignored) {
        }
    }

    /** mousedown starts a stroke, mousemove adds points, mouseup closes it into the page's history. */
    @SuppressWarnings("unchecked")
    private void draw(Room r, Member me, String event, Map<String, Object> m) {
        List<Object> point = new ArrayList<>();
        point.add(num(m.get("x"), 0));
        point.add(num(m.get("y"), 0));
        if (event.equals("mousedown.canvas")) {
            me.stroke = new LinkedHashMap<>();
            me.stroke.put("uid", m.get("uid"));
            me.stroke.put("style", m.get("style"));
            me.stroke.put("points", new ArrayList<>());
            me.stroke.put("slideUID", m.get("slideUID"));
            me.stroke.put("pageUID", m.get("pageUID"));
        }
        if (me.stroke == null) {
            return;
        }
        ((List<Object>) me.stroke.get("points")).add(point);
        if (event.equals("mouseup.canvas")) {
            Map<String, Object> stroke = me.stroke;
            me.stroke = null;
            stroke.put("exdata", m.get("exdata"));
            Map<String, Object> page = page(r, str(stroke.remove("slideUID")), str(stroke.remove("pageUID")));
            if (page != null) {
                addHistory(page, who(me, m), stroke);
            }
        }
    }

    private void join(SocketIOClient client, Room r, Map<String, Object> m, String event, AckRequest ack) {
        leave(client);
        Member me = new Member();
        me.room = r.name;
        me.userType = m.get("userType") == null ? "student" : str(m.get("userType"));
        me.userName = str(m.get("userName"));
        me.userId = str(m.get("userId"));
        members.put(client.getSessionId(), me);
        client.joinRoom(r.name);
        if ("teacher".equals(me.userType)) {
            r.teacherSeq++;
        } else if ("student".equals(me.userType)) {
            r.studentSeq++;
        }
        Map<String, Object> ret = joinRet(r, me);
        if (ack.isAckRequested()) {
            ack.sendAckData(ret);
        }
        client.sendEvent("join.room.ret", ret);
        client.sendEvent("chat.sync", new ArrayList<>(r.chats));
        server.getRoomOperations(r.name).sendEvent(event, client, m);
        server.getRoomOperations(r.name).sendEvent("update.roles", roles(r));
    }

    private void leave(SocketIOClient client) {
        Member me = members.remove(client.getSessionId());
        if (me == null) {
            return;
        }
        client.leaveRoom(me.room);
        Room r = rooms.get(me.room);
        if (r == null) {
            return;
        }
        Map<String, Object> who = new LinkedHashMap<>();
        who.put("userType", me.userType);
        who.put("userName", me.userName);
        if ("teacher".equals(me.userType)) {
            server.getRoomOperations(r.name).sendEvent("teacher.leave.room", who);
        }
        server.getRoomOperations(r.name).sendEvent("update.roles", roles(r));
    }

    /** Members by role: each role is a list [userId, userName, ...] or null when nobody has it. */
    private Map<String, Object> roles(Room r) {
        Map<String, Object> roles = new LinkedHashMap<>();
        roles.put("teacher", null);
        roles.put("student", null);
        roles.put("auditor", null);
        for (Iterator<Member> it = members.values().iterator(); it.hasNext(); ) {
            Member mb = it.next();
            if (!r.name.equals(mb.room)) {
                continue;
            }
            String role = roles.containsKey(mb.userType) ? mb.userType : "auditor";
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) roles.get(role);
            if (list == null) {
                list = new ArrayList<>();
                roles.put(role, list);
            }
            list.add(mb.userId == null ? "" : mb.userId);
            list.add(mb.userName == null ? "" : mb.userName);
        }
        return roles;
    }

    private String nameOf(Room r, String type) {
        for (Member mb : members.values()) {
            if (r.name.equals(mb.room) && type.equals(mb.userType)) {
                return mb.userName == null ? "" : mb.userName;
            }
        }
        return "";
    }

    /** The room's state in the shape of the client's JoinRoomRet. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> joinRet(Room r, Member me) {
        Map<String, Object> ret = new LinkedHashMap<>();
        ret.put("status", true);
        ret.put("reason", "");
        ret.put("channel", r.channel);
        ret.put("voiceChannel", r.channel);
        ret.put("teacher", nameOf(r, "teacher"));
        ret.put("student", nameOf(r, "student"));
        ret.put("teacher_seq", r.teacherSeq);
        ret.put("student_seq", r.studentSeq);
        Map<String, Object> target = new LinkedHashMap<>();
        target.put("room", r.name);
        ret.put("target", target);
        List<Object> slideList = new ArrayList<>();
        for (Map<String, Object> s : r.slides.values()) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (String k : new String[]{"docUrl", "slideTitle", "slideIndex", "slideOwnerType", "slideUID", "slideOwner"}) {
                item.put(k, s.get(k));
            }
            slideList.add(item);
        }
        Map<String, Object> slides = new LinkedHashMap<>();
        slides.put("current_slide", r.currentSlide);
        slides.put("slide_list", slideList);
        ret.put("slides", slides);
        List<Object> pageList = new ArrayList<>();
        Map<String, Object> current = r.slides.get(r.currentSlide);
        if (current != null) {
            for (Object p : pages(current)) {
                Map<String, Object> item = new LinkedHashMap<>();
                for (String k : new String[]{"pageUID", "pageTitle", "pageIndex"}) {
                    item.put(k, ((Map<String, Object>) p).get(k));
                }
                pageList.add(item);
            }
        }
        Map<String, Object> pages = new LinkedHashMap<>();
        pages.put("current_page", r.currentPage);
        pages.put("page_list", pageList);
        ret.put("pages", pages);
        ret.put("class_state", new LinkedHashMap<>(r.classState));
        ret.put("slideUID", r.currentSlide);
        ret.put("pageUID", r.currentPage);
        return ret;
    }

    /** Runs the socket stand-in alone: port [keystore password]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9443;
        SocketServer s = start(port, args.length > 1 ? args[1] : null, args.length > 2 ? args[2] : "changeit");
        System.out.println("socket stand-in on 127.0.0.1:" + port + (args.length > 1 ? " (TLS)" : ""));
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
