/*
 * Part of the stand-in for the app's own backend server (the one that
 * config.ServerConfig.NetWorkRequestUrls points at), which can't be had. Store holds the whole
 * state in memory and the rules that change it: accounts and sessions, goods and their rounds, buys
 * and lucky codes, the draw, wins and their delivery, addresses, red envelopes, recharges and
 * orders (trades), share posts, stored images.
 *
 * reset() seeds it from the data file (system property kaixin.seed, default stubs/server/seed.json):
 * drawDelayMs, version, advertise, banners (a link without a scheme is a page of this server's),
 * pages (its web pages by name: title, text), welcomeBonuses, users, goods (id, name, title,
 * description, limitCount, gallery = number of gallery pictures), buys ([goodsId, userId, count,
 * minutes ago], replayed oldest first into each goods' selling round, so rounds sell out, draw and
 * open the next one as they do live) and shares (a post by the winner of goods/qishu).
 * The caller holds the lock (synchronized on the Store) around every use.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Store {

	static final long CODE_BASE = 10000000L;
	static final long DAY = 86400000L;

	static class User {
		long id, balance;
		String mobile, password, name, head, openKey, ip, area;
	}

	static class Goods {
		long id;
		String name, title, description;
		int limit, gallery;
		Round current;
		List<Round> rounds = new ArrayList<Round>();
	}

	/** A round ("activity"): its codes, who holds them, and once sold out the computed draw. */
	static class Round {
		long id, finishDate, openDate, totalHms, yushu, result;
		int qishu;
		Goods goods;
		List<Long> unsold = new ArrayList<Long>();
		Map<Long, Buy> holders = new HashMap<Long, Buy>();
		List<Buy> buys = new ArrayList<Buy>();
		List<Buy> lastBuys;
		Buy luckyBuy;
		boolean drawn;

		int sold() {
			return goods.limit - unsold.size();
		}
	}

	static class Buy {
		Round round;
		User user;
		int count;
		long time;
		String ip, area;
		List<Long> codes = new ArrayList<Long>();
	}

	/** A won round; id = the round id (the app's luckyId). Status 1 address to confirm, 3 shipped, 4 received, 6 share posted. */
	static class Win {
		long id;
		Round round;
		User user;
		int status = 1;
		Map<String, Object> delivery, ship;
		List<Map<String, Object>> deals = new ArrayList<Map<String, Object>>();
	}

	static class Address {
		long id, userId;
		String name, mobile, area, address;
	}

	static class Bonus {
		long id, userId, receiveDate, beginDate, expireDate;
		int amount, balance, minBuy, type;
		boolean used;
	}

	/** A recharge or an order waiting for (or done with) its payment. */
	static class Trade {
		String id, cid, ip, area;
		User user;
		long rechargeId, fee, balancePart, time;
		boolean order, paid, failed;
		Map<Long, Integer> cart;
		Bonus bonus;
	}

	static class Share {
		Round round;
		User user;
		String details;
		List<String> imgs = new ArrayList<String>();
		long time;
	}

	final Map<Long, User> users = new LinkedHashMap<Long, User>();
	final Map<Long, Goods> goods = new LinkedHashMap<Long, Goods>();
	final Map<Long, Round> rounds = new LinkedHashMap<Long, Round>();
	final List<Buy> buys = new ArrayList<Buy>();
	final Map<Long, Win> wins = new LinkedHashMap<Long, Win>();
	final Map<Long, Address> addresses = new LinkedHashMap<Long, Address>();
	final List<Bonus> bonuses = new ArrayList<Bonus>();
	final Map<String, Trade> trades = new LinkedHashMap<String, Trade>();
	final Map<Long, Share> shares = new LinkedHashMap<Long, Share>();
	final Map<String, Object[]> sessions = new HashMap<String, Object[]>();
	final Map<String, String> checkCodes = new HashMap<String, String>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	final SecureRandom secure = new SecureRandom();
	JsonObject seed;
	long drawDelay, seq, lastBuyTime;
	Random random;

	void reset() throws IOException {
		users.clear(); goods.clear(); rounds.clear(); buys.clear(); wins.clear(); addresses.clear();
		bonuses.clear(); trades.clear(); shares.clear(); sessions.clear(); checkCodes.clear(); uploads.clear();
		seq = 0;
		lastBuyTime = 0;
		random = new Random(20260101L);
		InputStreamReader in = new InputStreamReader(new FileInputStream(
				System.getProperty("kaixin.seed", "stubs/server/seed.json")), StandardCharsets.UTF_8);
		try {
			seed = JsonParser.parseReader(in).getAsJsonObject();
		} finally {
			in.close();
		}
		drawDelay = Long.getLong("kaixin.drawDelayMs", seed.get("drawDelayMs").getAsLong());
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			User u = new User();
			u.id = o.get("id").getAsLong();
			u.mobile = o.get("mobile").getAsString();
			u.password = o.get("password").getAsString();
			u.name = o.get("name").getAsString();
			u.head = "u" + u.id + ".png";
			u.ip = o.get("ip").getAsString();
			u.area = o.get("area").getAsString();
			users.put(u.id, u);
		}
		for (JsonElement e : seed.getAsJsonArray("goods")) {
			JsonObject o = e.getAsJsonObject();
			Goods g = new Goods();
			g.id = o.get("id").getAsLong();
			g.name = o.get("name").getAsString();
			g.title = o.get("title").getAsString();
			g.description = o.get("description").getAsString();
			g.limit = o.get("limitCount").getAsInt();
			g.gallery = o.get("gallery").getAsInt();
			goods.put(g.id, g);
			openRound(g);
		}
		long start = System.currentTimeMillis();
		List<JsonArray> seedBuys = new ArrayList<JsonArray>();
		for (JsonElement e : seed.getAsJsonArray("buys")) seedBuys.add(e.getAsJsonArray());
		Collections.sort(seedBuys, (a, b) -> Long.compare(b.get(3).getAsLong(), a.get(3).getAsLong()));
		for (JsonArray a : seedBuys) {
			User u = users.get(a.get(1).getAsLong());
			buy(u, Collections.singletonMap(goods.get(a.get(0).getAsLong()).current.id, a.get(2).getAsInt()),
					start - a.get(3).getAsLong() * 60000, u.ip, u.area);
		}
		tick();
		for (JsonElement e : seed.getAsJsonArray("shares")) {
			JsonObject o = e.getAsJsonObject();
			Round r = goods.get(o.get("goods").getAsLong()).rounds.get(o.get("qishu").getAsInt() - 1);
			Win w = wins.get(r.id);
			if (w == null) continue;
			Share s = new Share();
			s.round = r;
			s.user = w.user;
			s.details = o.get("details").getAsString();
			s.time = start - o.get("ago").getAsLong() * 60000;
			for (int i = 1; i <= o.get("images").getAsInt(); i++) s.imgs.add("s" + r.id + "-" + i + ".png");
			shares.put(r.id, s);
			w.status = 6;
		}
	}

	Round openRound(Goods g) {
		Round r = new Round();
		r.goods = g;
		r.qishu = g.rounds.size() + 1;
		r.id = g.id * 1000 + r.qishu;
		for (long c = 1; c <= g.limit; c++) r.unsold.add(CODE_BASE + c);
		g.rounds.add(r);
		g.current = r;
		rounds.put(r.id, r);
		return r;
	}

	/** Hands out random unsold codes for each cart line (round id, count), then computes the draw of each round it sold out. */
	void buy(User u, Map<Long, Integer> cart, long time, String ip, String area) {
		time = Math.max(time, lastBuyTime);
		lastBuyTime = time;
		List<Round> soldOut = new ArrayList<Round>();
		for (Map.Entry<Long, Integer> line : cart.entrySet()) {
			Round r = rounds.get(line.getKey());
			Buy b = new Buy();
			b.round = r;
			b.user = u;
			b.count = line.getValue();
			b.time = time;
			b.ip = ip;
			b.area = area;
			for (int i = 0; i < b.count; i++) {
				Long code = r.unsold.remove(random.nextInt(r.unsold.size()));
				b.codes.add(code);
				r.holders.put(code, b);
			}
			r.buys.add(b);
			buys.add(b);
			if (r.unsold.isEmpty()) {
				soldOut.add(r);
				openRound(r.goods);
			}
		}
		for (Round r : soldOut) settle(r, time);
	}

	/**
	 * The lucky number: the last 50 buys (of any round) at or before finishDate, each buy time as
	 * HHmmssSSS, summed; the sum modulo the round's code count, plus 10000001, is the winning code.
	 */
	void settle(Round r, long finish) {
		r.finishDate = finish;
		r.openDate = finish + drawDelay;
		r.lastBuys = new ArrayList<Buy>(buys.subList(Math.max(0, buys.size() - 50), buys.size()));
		for (Buy b : r.lastBuys) r.totalHms += hms(b.time);
		r.yushu = r.totalHms % r.goods.limit;
		r.result = r.yushu + CODE_BASE + 1;
		r.luckyBuy = r.holders.get(r.result);
	}

	/** Draws every sold-out round whose countdown has run out. */
	void tick() {
		long now = System.currentTimeMillis();
		for (Round r : rounds.values()) {
			if (r.finishDate > 0 && !r.drawn && now >= r.openDate) {
				r.drawn = true;
				Win w = new Win();
				w.id = r.id;
				w.round = r;
				w.user = r.luckyBuy.user;
				w.deals.add(deal(r.openDate, "获得商品"));
				wins.put(w.id, w);
			}
		}
	}

	static Map<String, Object> deal(long time, String desc) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("dealTime", time);
		m.put("dealDesc", desc);
		return m;
	}

	static int hms(long t) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t);
		return ((c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE)) * 100 + c.get(Calendar.SECOND)) * 1000
				+ c.get(Calendar.MILLISECOND);
	}

	// ---- accounts

	User byMobile(String mobile) {
		for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
		return null;
	}

	User newUser(String mobile, String password, String name) {
		User u = new User();
		u.id = Collections.max(users.keySet()) + 1;
		u.mobile = mobile;
		u.password = password;
		u.name = name;
		u.head = "u" + u.id + ".png";
		users.put(u.id, u);
		long now = System.currentTimeMillis();
		for (JsonElement e : seed.getAsJsonArray("welcomeBonuses")) {
			JsonObject o = e.getAsJsonObject();
			Bonus b = new Bonus();
			b.id = ++seq;
			b.userId = u.id;
			b.amount = b.balance = o.get("amount").getAsInt();
			b.minBuy = o.get("minBuy").getAsInt();
			b.type = o.get("type").getAsInt();
			b.receiveDate = b.beginDate = now;
			b.expireDate = now + o.get("days").getAsLong() * DAY;
			bonuses.add(b);
		}
		return u;
	}

	String token() {
		return Long.toHexString(secure.nextLong() & Long.MAX_VALUE) + Long.toHexString(secure.nextLong() & Long.MAX_VALUE);
	}

	/** A new session for the user: {JSESSIONID, autoken}. */
	String[] login(User u) {
		String[] s = { token().toUpperCase(), token() };
		sessions.put(s[0], new Object[] { s[1], u });
		return s;
	}

	User sessionUser(String sid, String token) {
		Object[] s = sid == null ? null : sessions.get(sid);
		return s != null && s[0].equals(token) ? (User) s[1] : null;
	}

	String newCheckCode(String mobile) {
		String code = String.valueOf(100000 + secure.nextInt(900000));
		checkCodes.put(mobile, code);
		return code;
	}

	/** True when the code is the one last sent to the mobile; a matching code is used up. */
	boolean useCheckCode(String mobile, String code) {
		if (code.isEmpty() || !code.equals(checkCodes.get(mobile))) return false;
		checkCodes.remove(mobile);
		return true;
	}

	// ---- queries

	List<Long> codes(User u, Round r) {
		List<Long> l = new ArrayList<Long>();
		for (Buy b : r.buys) if (b.user == u) l.addAll(b.codes);
		Collections.sort(l);
		return l;
	}

	long lastBuyTime(User u, Round r) {
		long t = 0;
		for (Buy b : r.buys) if (b.user == u) t = b.time;
		return t;
	}

	/** The rounds the user bought in, latest buy first: which 0 all, 1 selling, 2 sold out. */
	List<Round> userRounds(User u, int which) {
		LinkedHashSet<Round> set = new LinkedHashSet<Round>();
		for (int i = buys.size() - 1; i >= 0; i--) {
			Round r = buys.get(i).round;
			if (buys.get(i).user == u && (which == 0 || (which == 1) == (r.finishDate == 0))) set.add(r);
		}
		return new ArrayList<Round>(set);
	}

	/** Sold-out rounds (counting down or drawn), newest first; of one goods when g is not null. */
	List<Round> soldOut(Goods g) {
		List<Round> l = new ArrayList<Round>();
		for (Round r : rounds.values()) if (r.finishDate > 0 && (g == null || r.goods == g)) l.add(r);
		Collections.sort(l, (a, b) -> a.finishDate != b.finishDate ? Long.compare(b.finishDate, a.finishDate) : Long.compare(b.id, a.id));
		return l;
	}

	List<Win> winsOf(User u) {
		List<Win> l = new ArrayList<Win>();
		for (Win w : wins.values()) if (w.user == u) l.add(w);
		Collections.sort(l, (a, b) -> Long.compare(b.round.openDate, a.round.openDate));
		return l;
	}

	/** 0 usable, 1 used, 2 expired. */
	static int status(Bonus b) {
		return b.used ? 1 : System.currentTimeMillis() > b.expireDate ? 2 : 0;
	}

	List<Bonus> bonusesOf(User u, boolean usable) {
		List<Bonus> l = new ArrayList<Bonus>();
		for (Bonus b : bonuses) if (b.userId == u.id && (status(b) == 0) == usable) l.add(b);
		return l;
	}

	// ---- money

	/** Why n codes of the round can't be bought now; null when they can. */
	static String unavailable(Round r, int n) {
		String name = "第" + r.qishu + "期" + r.goods.name;
		return r.finishDate > 0 ? name + "已满员" : n > r.unsold.size() ? name + "仅剩" + r.unsold.size() + "份" : null;
	}

	Trade newTrade(User u, boolean order, long fee) {
		Trade t = new Trade();
		t.time = System.currentTimeMillis();
		t.id = "KX" + t.time + (++seq);
		t.user = u;
		t.order = order;
		t.fee = fee;
		trades.put(t.id, t);
		return t;
	}

	/**
	 * Completes a trade whose outside payment (fee) is made: a recharge adds it to the balance; an
	 * order takes its balance part and bonus and hands out its codes. An order that can no longer be
	 * served fails, and the money paid outside goes to the balance. Returns the reason of a failure.
	 */
	String complete(Trade t) {
		if (t.order) {
			String err = null;
			for (Map.Entry<Long, Integer> line : t.cart.entrySet()) {
				if (err == null) err = unavailable(rounds.get(line.getKey()), line.getValue());
			}
			if (t.bonus != null && status(t.bonus) != 0) err = "红包已不可用";
			if (t.user.balance < t.balancePart) err = "余额不足";
			if (err != null) {
				t.failed = true;
				t.user.balance += t.fee;
				return t.fee > 0 ? err + "，支付的金额已转入余额" : err;
			}
			t.user.balance -= t.balancePart;
			if (t.bonus != null) {
				t.bonus.used = true;
				t.bonus.balance = 0;
			}
			buy(t.user, t.cart, System.currentTimeMillis(), t.ip, t.area);
		} else {
			t.user.balance += t.fee;
		}
		t.paid = true;
		return null;
	}
}
