// A stand-in for the app's push server, which can't be had: a plain ServerSocket with a thread per
// connection speaking the protocol of com.solmera.who.socket, routing chat between the users of a Store.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Frame: 4-byte little-endian int32 body length, then a UTF-8 JSON body {"id":n,"prase":{...}}.
 * From the client: 258 login {"qwUserID":uid,"phonetype":0}; 257 heartbeat (not answered); 514 chat
 * {"bRoomType":0,"bType":1 text|2 picture,"dwIndex":"localId","qwRoomID":peer uid,"strText":"..."}; 515 forbid
 * {"qwForbidUser":peer uid,"bType":0|1}, 0 shields and 1 unshields (PacketBuilder sends forbid ? 0 : 1).
 * To the client:
 *   {"id":259,"prase":{"qwUserID":uid}}                  login ok (then the messages kept while it was away)
 *   {"id":258,"prase":{"cRes":1}}                        login refused: no such user
 *   {"id":260,"prase":{"qwUserID":uid}}                  to the older connection when the user logs in elsewhere
 *   {"id":514,"prase":{"dwIndex":localId}}               ack of a 514, localId as a number
 *   {"id":515,"prase":{"qwForbidUser":peer,"bType":b}}   ack of a 515
 *   {"id":516,"prase":{"bRoomType":0,"bType":1|2,"qwRoomID":sender uid (the receiver's session id),"qwSendUser":sender uid,
 *     "dwIndex":server message number,"dwTime":unix seconds,"strText":"as sent"}}   incoming message
 * A 516 for a user who is offline is kept until that user logs in. Messages from a user the receiver shielded (its
 * Store forbids, which user/forbid/del also clears) are acked but dropped. The server never closes a connection
 * before stop(): a refused or kicked one is just no longer served, since a closed socket makes the client reconnect.
 */
public class PushServer {
	private final Store store;
	private final Map<Long, Conn> online = new HashMap<Long, Conn>();
	private final Map<Long, List<JsonObject>> kept = new HashMap<Long, List<JsonObject>>();
	private final Map<String, String> lastText = new HashMap<String, String>();
	private final Set<Conn> conns = new HashSet<Conn>();
	private ServerSocket server;
	private Thread acceptThread;
	private long nextIndex = 1;
	private volatile boolean hung;

	public PushServer(Store store) { this.store = store; }

	public synchronized void start(int port) throws IOException {
		final ServerSocket ss = server = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new java.net.InetSocketAddress(port));
		Thread t = acceptThread = new Thread(() -> {
			try {
				while (true) {
					Conn c = new Conn(ss.accept());
					synchronized (this) {
						// accepted while stop() ran: close it, or it keeps the port
						if (server != ss) { c.socket.close(); break; }
						conns.add(c);
					}
					new Thread(c::run, "push-conn").start();
				}
			} catch (IOException e) {
				// closed by stop()
			}
		}, "push-accept");
		t.setDaemon(true);
		t.start();
	}

	public int getPort() { return server.getLocalPort(); }

	/** While hung the server keeps its connections but drops every packet unanswered, like a server that stopped responding. */
	public void setHung(boolean hung) { this.hung = hung; }

	public void stop() {
		synchronized (this) {
			if (server == null) return;
			try { server.close(); } catch (IOException e) { }
			for (Conn c : conns) try { c.socket.close(); } catch (IOException e) { }
			server = null;
			conns.clear();
			online.clear();
		}
		// the port is free only once the accept thread has left accept()
		try { acceptThread.join(); } catch (InterruptedException e) { }
	}

	static JsonObject packet(int id, Object... kv) {
		JsonObject p = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			p.add((String) kv[i], v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.add("prase", p);
		return o;
	}

	final class Conn {
		final Socket socket;
		volatile long uid;

		Conn(Socket socket) { this.socket = socket; }

		void run() {
			try {
				DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				byte[] h = new byte[4];
				while (true) {
					in.readFully(h);
					int len = (h[0] & 0xff) | (h[1] & 0xff) << 8 | (h[2] & 0xff) << 16 | (h[3] & 0xff) << 24;
					if (len < 0 || len > 1 << 20) break;
					byte[] body = new byte[len];
					in.readFully(body);
					try {
						handle(this, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
					} catch (RuntimeException e) {
						System.out.println("[push] bad packet from " + uid + ": " + e);
					}
				}
			} catch (IOException e) {
				// connection gone
			} finally {
				synchronized (PushServer.this) {
					conns.remove(this);
					online.remove(uid, this);
				}
				try { socket.close(); } catch (IOException e) { }
			}
		}

		synchronized boolean send(JsonObject o) {
			try {
				byte[] b = o.toString().getBytes(StandardCharsets.UTF_8);
				OutputStream out = socket.getOutputStream();
				out.write(new byte[] {(byte) b.length, (byte) (b.length >> 8), (byte) (b.length >> 16), (byte) (b.length >> 24)});
				out.write(b);
				out.flush();
				return true;
			} catch (IOException e) {
				return false;
			}
		}
	}

	void handle(Conn c, JsonObject msg) {
		if (hung) return;
		int id = msg.get("id").getAsInt();
		JsonObject p = msg.has("prase") ? msg.getAsJsonObject("prase") : new JsonObject();
		if (id == 258) login(c, p.get("qwUserID").getAsLong());
		else if (c.uid == 0) return;
		else if (id == 514) chat(c, p);
		else if (id == 515) forbid(c, p);
	}

	void login(Conn c, long uid) {
		if (store.user(uid) == null) {
			c.send(packet(258, "cRes", 1));
			return;
		}
		c.send(packet(259, "qwUserID", uid));
		Conn old;
		List<JsonObject> queued;
		synchronized (this) {
			if (c.uid != 0 && c.uid != uid) online.remove(c.uid, c);
			c.uid = uid;
			old = online.put(uid, c);
			queued = kept.remove(uid);
		}
		if (old != null && old != c) {
			old.uid = 0;
			old.send(packet(260, "qwUserID", uid));
		}
		if (queued != null) for (JsonObject m : queued) deliver(uid, m);
	}

	void deliver(long to, JsonObject m) {
		Conn c;
		synchronized (this) { c = online.get(to); }
		if (c != null && c.send(m)) return;
		synchronized (this) {
			List<JsonObject> l = kept.get(to);
			if (l == null) kept.put(to, l = new ArrayList<JsonObject>());
			l.add(m);
		}
	}

	void chat(Conn c, JsonObject p) {
		long to = p.get("qwRoomID").getAsLong();
		String index = p.get("dwIndex").getAsString();
		int type = p.has("bType") ? p.get("bType").getAsInt() : 1;
		String text = p.has("strText") ? p.get("strText").getAsString() : "";
		c.send(packet(514, "dwIndex", index.matches("-?\\d+") ? (Object) Long.parseLong(index) : index));
		Store.User u = store.user(to);
		if (u == null) return;
		boolean shielded;
		synchronized (store) { shielded = u.forbids.containsKey(c.uid); }
		long n;
		synchronized (this) {
			if (type == 1) lastText.put(to + ":" + c.uid, text);
			n = nextIndex++;
		}
		if (!shielded) deliver(to, packet(516, "bRoomType", 0, "bType", type, "qwRoomID", c.uid, "qwSendUser", c.uid,
				"dwIndex", n, "dwTime", Store.now(), "strText", text));
	}

	void forbid(Conn c, JsonObject p) {
		long peer = p.get("qwForbidUser").getAsLong();
		int b = p.get("bType").getAsInt();
		if (b == 0) {
			Store.User me = store.user(c.uid), u = store.user(peer);
			String note, reason;
			synchronized (store) { note = me.notes.get(peer); }
			synchronized (this) { reason = lastText.get(c.uid + ":" + peer); }
			store.forbid(c.uid, peer, note != null && !note.isEmpty() ? note : u == null ? "" : u.nickname,
					u == null ? "" : u.pic, reason == null ? "" : reason);
		} else {
			store.unforbid(c.uid, peer);
		}
		c.send(packet(515, "qwForbidUser", peer, "bType", b));
	}
}
