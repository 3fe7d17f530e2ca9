// A stand-in for the app's HTTP API backend: the in-memory data behind backend.ApiServer.
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Store {
	public static class User {
		public long uid;
		public String phone, pwd, token, nickname = "", pic;
		public int sex, income, face, pet, hair, food;
		public String height = "", weight = "";
		public double lon, lat;
		public long regTime;
		public boolean uploaded;
		public final Set<String> contacts = new LinkedHashSet<String>();
		public final Set<Long> follows = new LinkedHashSet<Long>();
		public final Map<Long, String> notes = new HashMap<Long, String>();
		public final Map<Long, Integer> sexOf = new HashMap<Long, Integer>();
		public final Map<Long, Forbid> forbids = new TreeMap<Long, Forbid>();

		/** secret is the id others use for this user (fid, push login id); it equals uid. */
		public long secret() { return uid; }
	}

	public static class Tag { public long from, to; public String name; public long time; }

	public static class Img { public String src; public int width, height; }

	public static class Comment {
		public int fid, mid;
		public long uid, time;
		public String msg;
		public final Set<Long> likes = new HashSet<Long>();
		public boolean deleted;
	}

	public static class Post {
		public String tid, msg = "", bg, address, themePrefix, newLabel;
		public long aid, time, seq;
		public int type = 1, themeId = -1;
		public final List<Img> img = new ArrayList<Img>();
		public final Set<Long> likes = new HashSet<Long>(), collects = new HashSet<Long>();
		public final List<Comment> comments = new ArrayList<Comment>();
		public boolean deleted;

		public Comment comment(int fid) {
			for (Comment c : comments) if (c.fid == fid && !c.deleted) return c;
			return null;
		}

		public int commentCount() {
			int n = 0;
			for (Comment c : comments) if (!c.deleted) n++;
			return n;
		}
	}

	public static class Notice {
		public long to, from, aid, time;
		public String tid, msg;
		public int type, fid, mid;
		public boolean read;
	}

	public static class Forbid {
		public long sessId, time;
		public String title, pic, reason;
		public int count;
	}

	public static class Report { public long uid, aid; public String tid, msg; public int type, fid; public long time; }

	static final class Code { String code; long expires; }

	final Map<Long, User> users = new LinkedHashMap<Long, User>();
	final Map<String, User> byPhone = new HashMap<String, User>();
	final List<Tag> tags = new ArrayList<Tag>();
	final Map<String, Post> posts = new LinkedHashMap<String, Post>();
	final List<Notice> notices = new ArrayList<Notice>();
	final List<Report> reports = new ArrayList<Report>();
	final List<String[]> feedback = new ArrayList<String[]>();
	final Map<String, Code> codes = new HashMap<String, Code>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final SecureRandom random = new SecureRandom();
	private long nextUid = 10001, nextSeq = 1;

	public static long now() { return System.currentTimeMillis() / 1000L; }

	public synchronized User user(long id) { return users.get(id); }

	public synchronized User userByPhone(String phone) { return phone == null ? null : byPhone.get(phone.trim()); }

	/** The SMS code last sent to a phone for a purpose ("reg" or "pwd"), for tests; null when none. */
	public synchronized String lastCode(String purpose, String phone) {
		Code c = codes.get(purpose + ":" + phone);
		return c == null ? null : c.code;
	}

	synchronized String newCode(String purpose, String phone) {
		Code c = new Code();
		c.code = String.valueOf(100000 + random.nextInt(900000));
		c.expires = System.currentTimeMillis() + 10 * 60 * 1000L;
		codes.put(purpose + ":" + phone, c);
		return c.code;
	}

	synchronized boolean takeCode(String purpose, String phone, String code) {
		Code c = codes.get(purpose + ":" + phone);
		if (c == null || code == null || !c.code.equals(code.trim()) || c.expires < System.currentTimeMillis()) return false;
		codes.remove(purpose + ":" + phone);
		return true;
	}

	synchronized User addUser(String phone, String pwd) {
		User u = new User();
		u.uid = nextUid++;
		u.phone = phone;
		u.pwd = pwd;
		u.pic = "head/" + (1 + (u.uid - 1) % 24) + ".png";
		u.regTime = now();
		users.put(u.uid, u);
		byPhone.put(phone, u);
		return u;
	}

	synchronized String newToken() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x));
		return sb.toString();
	}

	synchronized Post addPost(long aid) {
		Post p = new Post();
		p.seq = nextSeq++;
		p.tid = String.valueOf(100000 + p.seq);
		p.aid = aid;
		p.time = now();
		// (time, aid) is the feed's paging key, so one author's posts get distinct seconds.
		for (Post q : posts.values()) if (q.aid == aid && q.time >= p.time) p.time = q.time + 1;
		posts.put(p.tid, p);
		return p;
	}

	synchronized void notice(long to, long from, Post p, int type, int fid, int mid, String msg) {
		if (to == from || users.get(to) == null) return;
		Notice n = new Notice();
		n.to = to; n.from = from; n.aid = p.aid; n.tid = p.tid; n.type = type; n.fid = fid; n.mid = mid; n.msg = msg;
		n.time = now();
		notices.add(n);
	}

	/** Records that the owner shielded a chat session; the push server calls this when it gets a forbid. */
	public synchronized void forbid(long owner, long sessId, String title, String pic, String reason) {
		User u = users.get(owner);
		if (u == null) return;
		Forbid f = u.forbids.get(sessId);
		if (f == null) {
			f = new Forbid();
			f.sessId = sessId;
			u.forbids.put(sessId, f);
		}
		f.title = title; f.pic = pic; f.reason = reason; f.time = now(); f.count++;
	}

	public synchronized boolean unforbid(long owner, long sessId) {
		User u = users.get(owner);
		return u != null && u.forbids.remove(sessId) != null;
	}

	/** Is b in a's uploaded phone book. */
	boolean inContacts(User a, User b) { return a.contacts.contains(b.phone); }

	/** Ids of users in my phone book who share c as a friend (c in their book or they in c's book). */
	List<Long> common(User me, User c, boolean mutual) {
		List<Long> r = new ArrayList<Long>();
		for (String ph : me.contacts) {
			User x = byPhone.get(ph);
			if (x == null || x == me || x == c) continue;
			if (mutual ? c.contacts.contains(x.phone) : x.contacts.contains(c.phone)) r.add(x.uid);
		}
		return r;
	}

	/** 0 me, 1 in my phone book, 2 common friends, 3 a friend of someone in my book, 4 stranger. */
	int relation(User me, User c) {
		if (me == c) return 0;
		if (inContacts(me, c)) return 1;
		if (!common(me, c, true).isEmpty()) return 2;
		if (!common(me, c, false).isEmpty()) return 3;
		return 4;
	}

	List<Long> sameFriends(User me, User c) {
		if (me == c) return new ArrayList<Long>();
		List<Long> r = common(me, c, true);
		return r.isEmpty() ? common(me, c, false) : r;
	}

	/** Tags on a user, grouped by name with how many gave each, most given first. */
	List<Object[]> tagCounts(long to, long viewer) {
		Map<String, Object[]> m = new LinkedHashMap<String, Object[]>();
		for (Tag t : tags) {
			if (t.to != to) continue;
			Object[] e = m.get(t.name);
			if (e == null) m.put(t.name, e = new Object[] {t.name, 0, 0});
			e[1] = (Integer) e[1] + 1;
			if (t.from == viewer) e[2] = 1;
		}
		List<Object[]> r = new ArrayList<Object[]>(m.values());
		java.util.Collections.sort(r, (a, b) -> (Integer) b[1] - (Integer) a[1]);
		return r;
	}

	Tag tagBy(long from, long to) {
		for (Tag t : tags) if (t.from == from && t.to == to) return t;
		return null;
	}

	/** Distance in metres between two positions in degrees; 0 when either is unknown. */
	static double distance(User a, User b) {
		if (a == b || (a.lat == 0 && a.lon == 0) || (b.lat == 0 && b.lon == 0)) return 0;
		double la1 = Math.toRadians(a.lat), la2 = Math.toRadians(b.lat), dl = Math.toRadians(b.lon - a.lon);
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
		return Math.max(1, Math.round(2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)))));
	}
}
