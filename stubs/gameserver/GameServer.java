// Stand-in for the wolfkill game server that com.eltalin.xys.socket.SocketClient talks to (TCP, one JSON object a
// line, each request {"action":..., fields..., "sign":...}; each answer {"action","code","msg","data":{...}} as the
// beans under module/wolfkill/bean and home/EnterRoomDetail read it). A plain-socket server on 127.0.0.1 and a free
// port: it greets each connection ("connect", on which the client logs in), keeps the rooms and their seats from the requests (login, room.create, room.enter, room.reEnter,
// room.activeEnter, room.ready, room.start, room.kickGamer, room.quit) and passes a test's own pushes to a player.
// The game itself (roles, nights, votes) is not rebuilt. Player names and avatars come from the backend stand-in's users.
package gameserver;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GameServer {

    /** Seats of a room (6 to 12 players play). */
    private static final int SEATS = 12;
    /** Roles a player may buy when the game starts: id, price. */
    private static final int[][] SHOP_ROLES = {{3, 30}, {4, 20}};

    private final ServerSocket socket;
    private BackendServer backend;
    private final List<Conn> conns = new ArrayList<Conn>();
    private final Map<Integer, Room> rooms = new LinkedHashMap<Integer, Room>();
    private final List<String> received = new ArrayList<String>();
    private int nextRoomId = 1001;

    private static final class Room {
        final int id;
        final Conn[] seats = new Conn[SEATS + 1];
        final int[] ready = new int[SEATS + 1];
        boolean started;

        Room(int id) {
            this.id = id;
        }
    }

    private final class Conn {
        final Socket s;
        final Writer out;
        int uid = -1;
        Room room;
        int seat;

        Conn(Socket s) throws IOException {
            this.s = s;
            this.out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
        }

        void send(JsonObject frame) {
            try {
                synchronized (out) {
                    out.write(frame + "\n");
                    out.flush();
                }
            } catch (IOException e) {
                // the client went away; its reader ends the connection
            }
        }
    }

    private GameServer(ServerSocket socket, BackendServer backend) {
        this.socket = socket;
        this.backend = backend;
    }

    /** Starts the server on a free port of 127.0.0.1; players' names come from the backend's store. */
    public static GameServer start(BackendServer backend) throws IOException {
        final GameServer server = new GameServer(new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")), backend);
        Thread accept = new Thread(() -> {
            while (!server.socket.isClosed()) {
                try {
                    final Conn c = server.new Conn(server.socket.accept());
                    synchronized (server) {
                        server.conns.add(c);
                    }
                    Thread t = new Thread(() -> server.serve(c), "gameserver-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "gameserver-accept");
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    /** The backend whose users name the players (a test's fresh one; the app stays connected to this server). */
    public synchronized void useBackend(BackendServer backend) {
        this.backend = backend;
    }

    /** The number of the room made last. */
    public synchronized int lastRoomId() {
        return nextRoomId - 1;
    }

    public String getHost() {
        return "127.0.0.1";
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        synchronized (this) {
            for (Conn c : conns) {
                try {
                    c.s.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The requests received so far (pings left out), as the lines the client sent. */
    public synchronized List<String> received() {
        return new ArrayList<String>(received);
    }

    /** Whether user uid is logged in on a connection. */
    public synchronized boolean loggedIn(int uid) {
        return conn(uid) != null;
    }

    /** The seats of a room taken by the users, as uid per seat number (0 = free); null when no such room. */
    public synchronized int[] seats(int roomId) {
        Room r = rooms.get(roomId);
        if (r == null) {
            return null;
        }
        int[] uids = new int[SEATS + 1];
        for (int i = 1; i <= SEATS; i++) {
            uids[i] = r.seats[i] == null ? 0 : r.seats[i].uid;
        }
        return uids;
    }

    /** A test's own push: sends the frame {action, code 200, msg "", data} to user uid (data an object or, as the vote lists, an array). */
    public synchronized void push(int uid, String action, JsonElement data) {
        conn(uid).send(frame(action, 200, "", data));
    }

    private Conn conn(int uid) {
        for (Conn c : conns) {
            if (c.uid == uid && !c.s.isClosed()) {
                return c;
            }
        }
        return null;
    }

    private void serve(Conn c) {
        c.send(frame("connect", 200, "", new JsonObject())); // the client logs in on this greeting
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                JsonObject req = new JsonParser().parse(line).getAsJsonObject();
                synchronized (this) {
                    if (!"ping".equals(str(req, "action"))) {
                        received.add(line);
                    }
                    handle(c, req);
                }
            }
        } catch (Exception e) {
            // connection closed or a line that is not JSON: drop the connection
        }
        synchronized (this) {
            if (c.room == null || !c.room.started) { // in a game the seat stays for the reconnect
                leave(c);
            }
            conns.remove(c);
        }
        try {
            c.s.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void handle(Conn c, JsonObject req) {
        String action = str(req, "action");
        switch (action) {
            case "login":
                c.uid = req.get("uid").getAsInt();
                c.send(frame("login", 200, "", one("uid", c.uid)));
                for (Room each : rooms.values()) {
                    if (each.started && c.room != each && seatedBefore(each, c.uid)) {
                        c.send(frame("reconnection", 200, "", one("roomid", each.id)));
                    }
                }
                break;
            case "room.create":
                Room created = new Room(nextRoomId++);
                rooms.put(created.id, created);
                c.send(frame(action, 200, "", one("roomId", created.id)));
                break;
            case "room.enter":
                enter(c, req.get("roomId").getAsInt());
                break;
            case "room.reEnter":
            case "room.activeEnter":
                Room r = rooms.get(req.get("roomId").getAsInt());
                if (r == null || (action.equals("room.reEnter") && c.room != r && !seatedBefore(r, c.uid))) {
                    c.send(frame(action, 203, "该房间不存在", new JsonObject()));
                } else {
                    if (action.equals("room.reEnter")) {
                        rebind(r, c);
                    }
                    c.send(roomFrame(action, r, null));
                }
                break;
            case "room.ready":
                if (c.room != null) {
                    c.room.ready[c.seat] = req.get("type").getAsInt();
                    JsonObject d = one("seat", c.seat);
                    d.addProperty("readyType", c.room.ready[c.seat]);
                    toRoom(c.room, frame(action, 200, "", d));
                }
                break;
            case "room.start":
                start(c);
                break;
            case "room.kickGamer":
                Room kr = c.room;
                int seat = req.get("seat").getAsInt();
                if (kr != null && isMain(kr, c) && kr.seats[seat] != null && kr.seats[seat] != c) {
                    Conn kicked = kr.seats[seat];
                    kicked.send(frame(action, 200, "", one("seat", seat)));
                    leave(kicked);
                }
                break;
            case "room.quit":
                leave(c);
                c.send(frame(action, 200, "", new JsonObject()));
                break;
            default:
                // the game's moves (vote.poll, room.speak, room.userTalk, ...) are only recorded
                break;
        }
    }

    private void enter(Conn c, int roomId) {
        Room r = rooms.get(roomId);
        if (roomId == 0) { // quick game: the first room not started with a free seat, or a new one
            for (Room each : rooms.values()) {
                if (!each.started && freeSeat(each) > 0) {
                    r = each;
                    break;
                }
            }
            if (r == null) {
                r = new Room(nextRoomId++);
                rooms.put(r.id, r);
            }
        }
        if (r == null) {
            c.send(frame("room.enter", 203, "该房间不存在", new JsonObject()));
            return;
        }
        if (r.started || (c.room != r && freeSeat(r) == 0)) {
            c.send(frame("room.enter", 204, r.started ? "游戏已开始" : "房间已满", new JsonObject()));
            return;
        }
        if (c.room != r) {
            leave(c);
            c.room = r;
            c.seat = freeSeat(r);
            r.seats[c.seat] = c;
            r.ready[c.seat] = 0;
        }
        c.send(roomFrame("room.enter", r, null));
        for (Conn other : r.seats) {
            if (other != null && other != c) {
                other.send(roomFrame("room.userEnter", r, c));
            }
        }
    }

    private void start(Conn c) {
        Room r = c.room;
        if (r == null || !isMain(r, c)) {
            return;
        }
        int players = 0;
        int ready = 0;
        for (int i = 1; i <= SEATS; i++) {
            if (r.seats[i] != null) {
                players++;
                if (r.ready[i] == 1 || r.seats[i] == c) {
                    ready++;
                }
            }
        }
        if (players < 6 || ready < players) {
            c.send(frame("room.start", 201, players < 6 ? "至少6人才能开始" : "还有玩家未准备", new JsonObject()));
            return;
        }
        r.started = true;
        JsonArray list = new JsonArray();
        for (int[] role : SHOP_ROLES) {
            JsonObject o = one("roleId", role[0]);
            o.addProperty("price", role[1]);
            o.addProperty("roleIcon", backend.getBaseUrl() + "/files/role" + role[0] + ".png");
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        toRoom(r, frame("room.start", 200, "", d));
    }

    /** Takes c out of its room: the others get room.userQuit, and room.roomMainQuit when the owner left. */
    private void leave(Conn c) {
        Room r = c.room;
        if (r == null) {
            return;
        }
        boolean wasMain = isMain(r, c);
        r.seats[c.seat] = null;
        r.ready[c.seat] = 0;
        toRoom(r, frame("room.userQuit", 200, "", one("seat", c.seat)));
        c.room = null;
        c.seat = 0;
        if (wasMain) {
            for (int i = 1; i <= SEATS; i++) {
                if (r.seats[i] != null) {
                    toRoom(r, frame("room.roomMainQuit", 200, "", one("seat", i)));
                    return;
                }
            }
            rooms.remove(r.id);
        }
    }

    /** The owner is the player in the lowest taken seat: the first in, and after him the next. */
    private static boolean isMain(Room r, Conn c) {
        for (int i = 1; i <= SEATS; i++) {
            if (r.seats[i] != null) {
                return r.seats[i] == c;
            }
        }
        return false;
    }

    private static int freeSeat(Room r) {
        for (int i = 1; i <= SEATS; i++) {
            if (r.seats[i] == null) {
                return i;
            }
        }
        return 0;
    }

    /** A user who lost the connection keeps his seat (held by the old, closed connection). */
    private static boolean seatedBefore(Room r, int uid) {
        for (int i = 1; i <= SEATS; i++) {
            if (r.seats[i] != null && r.seats[i].uid == uid) {
                return true;
            }
        }
        return false;
    }

    private static void rebind(Room r, Conn c) {
        for (int i = 1; i <= SEATS; i++) {
            if (r.seats[i] != null && r.seats[i].uid == c.uid) {
                r.seats[i] = c;
                c.room = r;
                c.seat = i;
            }
        }
    }

    private static void toRoom(Room r, JsonObject frame) {
        for (Conn c : r.seats) {
            if (c != null) {
                c.send(frame);
            }
        }
    }

    /** {action, data:{roomId, list}}: all players, or only the one given. */
    private JsonObject roomFrame(String action, Room r, Conn only) {
        JsonArray list = new JsonArray();
        for (int i = 1; i <= SEATS; i++) {
            Conn p = r.seats[i];
            if (p != null && (only == null || p == only)) {
                list.add(player(r, p, i));
            }
        }
        JsonObject d = one("roomId", r.id);
        d.add("list", list);
        return frame(action, 200, "", d);
    }

    private JsonObject player(Room r, Conn p, int seat) {
        JsonObject user = backend.store().find("users", "uid", String.valueOf(p.uid));
        JsonObject o = one("uid", p.uid);
        o.addProperty("seat", seat);
        o.addProperty("nickname", user == null ? String.valueOf(p.uid) : str(user, "username"));
        String avatar = user == null ? "" : str(user, "avatar");
        o.addProperty("avatar", avatar.startsWith("/files/") ? backend.getBaseUrl() + avatar : avatar);
        o.addProperty("isMain", isMain(r, p) ? 1 : 0);
        o.addProperty("isready", r.ready[seat]);
        o.addProperty("isdie", 0);
        o.addProperty("roleID", -1);
        return o;
    }

    private static JsonObject frame(String action, int code, String msg, JsonElement data) {
        JsonObject f = new JsonObject();
        f.addProperty("action", action);
        f.addProperty("code", code);
        f.addProperty("msg", msg);
        f.add("data", data);
        return f;
    }

    private static JsonObject one(String key, int value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
