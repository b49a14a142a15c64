// Stand-in for the app's own server (/souchengApp/*.do), written from the app's calls: data in memory, seeded from seed.json.
package com.dralarex.stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StubServer {

	interface Api {
		JsonObject call(Params p);
	}

	/** An application error: answered as {"result":"ERR","message":...} with HTTP 200. */
	static class Bad extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Bad(String msg) {
			super(msg);
		}
	}

	/** Request parameters from the query string and the form body; missing, "" and "null" are all null. */
	static class Params {
		final Map<String, String> values;

		Params(Map<String, String> values) {
			this.values = values;
		}

		String get(String k) {
			String v = values.get(k);
			return v == null || v.isEmpty() || v.equals("null") ? null : v;
		}

		String need(String k) {
			String v = get(k);
			if (v == null) {
				throw new Bad("参数错误：缺少" + k);
			}
			return v;
		}

		int getInt(String k) {
			try {
				return Integer.parseInt(need(k).trim());
			} catch (NumberFormatException e) {
				throw new Bad("参数错误：" + k);
			}
		}

		int page() {
			try {
				return Math.max(1, Integer.parseInt(get("pageNum") == null ? "1" : get("pageNum").trim()));
			} catch (NumberFormatException e) {
				throw new Bad("参数错误：pageNum");
			}
		}
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final int PAGE = 10;
	static final String AGREEMENT = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>城市说用户注册协议</title></head><body>"
			+ "<h3>城市说用户注册协议</h3><p>一、用户注册时应提供真实、有效的手机号码，并妥善保管账号和密码。</p>"
			+ "<p>二、用户发布的信息应真实合法，不得含有色情、广告、政治敏感或抄袭的内容。</p>"
			+ "<p>三、平台有权删除违反本协议的信息。</p><p>四、注册即表示您同意本协议的全部内容。</p></body></html>";

	private final HttpServer server;
	private final ExecutorService pool;
	private final Map<String, Api> apis = new HashMap<String, Api>();
	private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
	private final Map<String, String> sms = new ConcurrentHashMap<String, String>();
	private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
	private final AtomicInteger uploads = new AtomicInteger();
	final Set<String> validated = new HashSet<String>();
	final Random random = new Random();
	JsonObject meta = new JsonObject();

	private StubServer(int port, String seedPath) throws IOException {
		try (Reader r = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
			for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
				if (e.getKey().equals("meta")) {
					meta = e.getValue().getAsJsonObject();
				} else {
					for (JsonElement el : e.getValue().getAsJsonArray()) {
						rows(e.getKey()).add(el.getAsJsonObject());
					}
				}
			}
		}
		// type names the beans carry: BusinessBean.btname, UserCommodityBean.type_name
		for (JsonObject b : rows("business")) {
			set(b, "btname", str(get("businessType", num(b, "business_type_id")), "name"));
		}
		for (JsonObject c : rows("userCommodity")) {
			set(c, "type_name", str(get("businessType", num(c, "type_id")), "name"));
		}
		CatalogApi.register(this);
		AccountApi.register(this);
		CommunityApi.register(this);
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "true");
		}
		server = HttpServer.create(new InetSocketAddress(port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread th = new Thread(r, "stub-server");
			th.setDaemon(true);
			return th;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		server.start();
		System.out.println("[stub-server] listening on port " + getPort() + ", seed " + seedPath);
	}

	public static StubServer start(int port) throws IOException {
		return start(port, "stubs/server/seed.json");
	}

	public static StubServer start(int port, String seedPath) throws IOException {
		return new StubServer(port, seedPath);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** The last SMS code "sent" to this mobile, or null. */
	public String lastSmsCode(String mobile) {
		return mobile == null ? null : sms.get(mobile);
	}

	String sendSms(String mobile) {
		String code = String.format("%05d", random.nextInt(100000));
		sms.put(mobile, code);
		System.out.println("[stub-server] SMS to " + mobile + ": 验证码 " + code);
		return code;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8081, args.length > 1 ? args[1] : "stubs/server/seed.json");
	}

	void on(String path, Api api) {
		apis.put(path, api);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/souchengApp/images/")) {
				String name = path.substring("/souchengApp/images/".length());
				byte[] b = images.get(name);
				if (b == null && name.startsWith("seed")) {
					b = images.computeIfAbsent(name, StubServer::placeholder);
				}
				if (b == null) {
					send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", b);
				}
				return;
			}
			if (path.startsWith("/souchengApp/download/")) {
				// the download list's package: a placeholder of 64 KB (no real build of the app is had)
				send(ex, 200, "application/vnd.android.package-archive", new byte[64 * 1024]);
				return;
			}
			if (path.equals("/searchcity/registrationAgreement.html")) {
				send(ex, 200, "text/html; charset=UTF-8", AGREEMENT.getBytes(StandardCharsets.UTF_8));
				return;
			}
			Api api = path.startsWith("/souchengApp/") ? apis.get(path.substring("/souchengApp/".length())) : null;
			if (api == null) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> m = new HashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), m);
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), m);
			JsonObject out;
			try {
				synchronized (this) {
					out = api.call(new Params(m));
				}
			} catch (Bad b) {
				out = err(b.getMessage());
			}
			System.out.println("[stub-server] " + path + " -> " + out.get("result").getAsString());
			send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void parse(String s, Map<String, String> m) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			if (!k.isEmpty()) {
				m.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** A small solid-colour PNG for the seed's picture names (the colour follows the name). */
	private static byte[] placeholder(String name) {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
		g.fillRect(0, 0, 160, 120);
		g.dispose();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", bos);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bos.toByteArray();
	}

	void putImage(String name, byte[] data) {
		images.put(name, data);
	}

	String newImageName(String ext) {
		return "upload_" + System.currentTimeMillis() + "_" + uploads.incrementAndGet() + "." + ext;
	}

	// ---- answers ----

	static JsonObject ok(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("result", "OK");
		o.addProperty("message", msg);
		return o;
	}

	static JsonObject ok(String msg, String key, Object value) {
		JsonObject o = ok(msg);
		o.add(key, value instanceof JsonElement ? (JsonElement) value : value instanceof Number
				? new JsonPrimitive((Number) value) : new JsonPrimitive(String.valueOf(value)));
		return o;
	}

	static JsonObject err(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("result", "ERR");
		o.addProperty("message", msg);
		return o;
	}

	/** OK with the items under "list", or ERR with the given text when there are none. */
	static JsonObject list(List<JsonObject> items, String empty) {
		if (items.isEmpty()) {
			return err(empty);
		}
		JsonArray a = new JsonArray();
		for (JsonObject o : items) {
			a.add(o);
		}
		return ok("获取成功", "list", a);
	}

	/** Page n (1-based) of 10 items. */
	static <T> List<T> page(List<T> all, int n) {
		int from = (n - 1) * PAGE;
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE)));
	}

	static <T> List<T> reversed(List<T> l) {
		List<T> r = new ArrayList<T>(l);
		Collections.reverse(r);
		return r;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ---- the store: a table is a list of JSON records with an int "id" ----

	List<JsonObject> rows(String table) {
		List<JsonObject> l = tables.get(table);
		if (l == null) {
			l = new ArrayList<JsonObject>();
			tables.put(table, l);
		}
		return l;
	}

	/** Records whose fields equal the values (compared as text): where("business", "city_id", 1, "approve", 1). */
	List<JsonObject> where(String table, Object... kv) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonObject o : rows(table)) {
			boolean match = true;
			for (int i = 0; i < kv.length && match; i += 2) {
				match = Objects.equals(str(o, (String) kv[i]), kv[i + 1] == null ? null : String.valueOf(kv[i + 1]));
			}
			if (match) {
				r.add(o);
			}
		}
		return r;
	}

	JsonObject find(String table, Object... kv) {
		List<JsonObject> l = where(table, kv);
		return l.isEmpty() ? null : l.get(0);
	}

	JsonObject get(String table, int id) {
		return find(table, "id", id);
	}

	JsonObject need(String table, int id, String missing) {
		JsonObject o = get(table, id);
		if (o == null) {
			throw new Bad(missing);
		}
		return o;
	}

	/** Gives the record the next id of its table and stores it. */
	JsonObject add(String table, JsonObject rec) {
		int max = 0;
		for (JsonObject o : rows(table)) {
			max = Math.max(max, num(o, "id"));
		}
		JsonObject r = rec("id", max + 1);
		for (Map.Entry<String, JsonElement> e : rec.entrySet()) {
			r.add(e.getKey(), e.getValue());
		}
		rows(table).add(r);
		return r;
	}

	/** A record from key/value pairs; null values are left out. */
	static JsonObject rec(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			set(o, (String) kv[i], kv[i + 1]);
		}
		return o;
	}

	static void set(JsonObject o, String k, Object v) {
		if (v instanceof Number) {
			o.addProperty(k, (Number) v);
		} else if (v instanceof JsonElement) {
			o.add(k, (JsonElement) v);
		} else if (v != null) {
			o.addProperty(k, v.toString());
		}
	}

	static String str(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static int num(JsonObject o, String k) {
		String s = str(o, k);
		return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
	}

	/** A copy whose "id" is text (ForumBean and ForumReleaseBean have String ids). */
	static JsonObject textId(JsonObject o) {
		JsonObject c = o.deepCopy();
		c.addProperty("id", str(o, "id"));
		return c;
	}

	// ---- shared views ----

	/** Another user as shown beside posts and comments: no mobile, no password. */
	JsonObject userView(int id) {
		JsonObject u = get("user", id);
		if (u == null) {
			return rec("id", id, "name", "匿名用户", "picture", "");
		}
		JsonObject c = u.deepCopy();
		c.remove("password");
		c.remove("mobile");
		return c;
	}

	static final String[] COLLECT_TABLES = { null, "business", "forumRelease", "news", "userCommodity" };

	/** Adds the collect row (userId, id, flag) unless it exists; the item and the user must exist. */
	JsonObject collect(int userId, int id, String flag) {
		int f = "1234".indexOf(flag == null ? "x" : flag) + 1;
		if (f == 0) {
			return err("参数错误：flag");
		}
		if (get("user", userId) == null) {
			return err("请先登录");
		}
		if (get(COLLECT_TABLES[f], id) == null) {
			return err("收藏的内容不存在");
		}
		if (find("collect", "userId", userId, "id", id, "flag", flag) == null) {
			rows("collect").add(rec("userId", userId, "id", id, "flag", flag));
		}
		return ok("收藏成功");
	}

	/** The items the user collected under the flag, newest collect first. */
	List<JsonObject> collected(int userId, String flag) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonObject c : reversed(where("collect", "userId", userId, "flag", flag))) {
			JsonObject o = get(COLLECT_TABLES[Integer.parseInt(flag)], num(c, "id"));
			if (o != null) {
				r.add(o);
			}
		}
		return r;
	}

	/** NewsBeanVo: newsBean, newsPictureBean, userBean and both comment counters. */
	JsonObject newsVo(JsonObject n) {
		int comments = where("newsComment", "news_id", str(n, "id")).size();
		JsonObject bean = n.deepCopy();
		bean.remove("picture");
		JsonObject vo = rec("newsBean", bean, "commentTotal", comments, "comment_total", comments,
				"userBean", userView(num(n, "user_id")));
		if (str(n, "picture") != null) {
			vo.add("newsPictureBean", rec("news_id", num(n, "id"), "picture_s", str(n, "picture"), "picture_b", str(n, "picture")));
		}
		return vo;
	}
}
