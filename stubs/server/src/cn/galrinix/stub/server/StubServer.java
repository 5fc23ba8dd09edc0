/*
 * stand-in for the shop app's backend and for the map geocoder the app calls
 * (http://ditu.google.cn/maps/geo, reached by pointing http.proxyHost/http.proxyPort here).
 */
package cn.galrinix.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * JDK only. Every answer comes from the data folder: one JSON file per content, push.json,
 * gazetteer.txt ("lat,lng,address" lines) and pics/. A content is sent whole only when the
 * client's version (the "ver" of the JSON in the param query value) is lower than the file's,
 * else as {"ver":N}. Picture URLs in the data name http://localhost:8080/; on another port
 * they are rewritten to that port.
 */
public class StubServer {

	/** request path -> data file of the contents synced by one version */
	private static final Map<String, String> CONTENTS = new HashMap<>();
	static {
		CONTENTS.put("/product/prettypic.do", "prettypic.json");
		CONTENTS.put("/product/wallpaper.do", "wallpaper.json");
		CONTENTS.put("/community.do", "community.json");
		CONTENTS.put("/hot/recommend.do", "recommend.json");
		CONTENTS.put("/hot/discount.do", "discount.json");
		CONTENTS.put("/hot/trends.do", "trends.json");
		CONTENTS.put("/more/about.do", "about.json");
	}

	/** the three parts of service.json and the request field holding the client's version of each */
	private static final String[][] SERVICE_PARTS = {
			{ "business-phone", "businessVer" }, { "hotline", "customVer" }, { "branchs", "branchVer" } };

	private static final Pattern LAT_LNG = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");

	private final HttpServer server;
	private final ExecutorService executor;
	private final File dataDir;
	private final int port;
	private final List<String> apnsRegistrations = new CopyOnWriteArrayList<>();
	private volatile String lastPushRequest;

	private StubServer(HttpServer server, ExecutorService executor, File dataDir) {
		this.server = server;
		this.executor = executor;
		this.dataDir = dataDir;
		this.port = server.getAddress().getPort();
	}

	/** Starts serving dataDir on port (all interfaces). */
	public static StubServer start(int port, File dataDir) {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
			ExecutorService executor = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			});
			StubServer stub = new StubServer(http, executor, dataDir);
			http.createContext("/", stub::handle);
			http.setExecutor(executor);
			http.start();
			return stub;
		} catch (IOException e) {
			throw new UncheckedIOException("cannot listen on port " + port, e);
		}
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public int port() {
		return port;
	}

	/** The param JSON of each /apns.do request, in arrival order. */
	public List<String> apnsRegistrations() {
		return new ArrayList<>(apnsRegistrations);
	}

	/** The param JSON of the last /push.do request, or null. */
	public String lastPushRequest() {
		return lastPushRequest;
	}

	/** args: [port] [dataDir]; runs until killed. */
	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File dataDir = args.length > 1 ? new File(args[1]) : defaultDataDir();
		start(port, dataDir);
		System.out.println("StubServer at http://localhost:" + port + "/ serving " + dataDir.getAbsolutePath());
		Thread.currentThread().join();
	}

	/** stubs/server/data, looked for upwards from the working folder and from the class files. */
	private static File defaultDataDir() {
		List<File> starts = new ArrayList<>();
		starts.add(new File("").getAbsoluteFile());
		try {
			starts.add(new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		} catch (Exception e) {
			// run from source: no class folder
		}
		for (File start : starts) {
			for (File d = start; d != null; d = d.getParentFile()) {
				for (String sub : new String[] { "stubs/server/data", "data" }) {
					if (new File(d, sub + "/prettypic.json").isFile()) {
						return new File(d, sub);
					}
				}
			}
		}
		return new File("stubs/server/data");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			// With a proxy the request line holds an absolute URI; path and query are read the same.
			String path = ex.getRequestURI().getPath();
			Map<String, String> query = query(ex.getRequestURI().getRawQuery());
			if (path.startsWith("/pics/")) {
				picture(ex, path.substring("/pics/".length()));
			} else if (path.equals("/maps/geo")) {
				send(ex, 200, "text/plain; charset=UTF-8", geocode(query.get("q")));
			} else if (CONTENTS.containsKey(path)) {
				String text = read(CONTENTS.get(path));
				int ver = ver(object(text), "ver");
				sendJson(ex, ver(param(query), "ver") < ver ? text : "{\"ver\":" + ver + "}");
			} else if (path.equals("/service/custom.do")) {
				Map<String, Object> client = param(query);
				Map<String, Object> data = object(read("service.json"));
				Map<String, Object> reply = new LinkedHashMap<>();
				for (String[] part : SERVICE_PARTS) {
					Map<String, Object> content = asObject(data.get(part[0]));
					int ver = ver(content, "ver");
					reply.put(part[0], ver(client, part[1]) < ver ? content : Collections.singletonMap("ver", ver));
				}
				sendJson(ex, toJson(reply));
			} else if (path.equals("/push.do")) {
				Map<String, Object> client = param(query);
				lastPushRequest = query.get("param");
				String text = read("push.json");
				int ver = ver(object(text), "ver");
				sendJson(ex, ver(client, "ver") < ver ? text : "{\"ver\":" + ver + "}");
			} else if (path.equals("/apns.do")) {
				param(query);
				apnsRegistrations.add(query.get("param"));
				System.out.println("apns registration: " + query.get("param"));
				sendJson(ex, "{\"ver\":0}");
			} else {
				send(ex, 404, "text/plain; charset=UTF-8", "no such path: " + path);
			}
		} catch (BadRequest e) {
			send(ex, 400, "text/plain; charset=UTF-8", e.getMessage());
		} catch (RuntimeException | IOException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	/** The geocoder's csv answers: an address for "lat,lng", "lat,lng" for an address. */
	private String geocode(String q) throws IOException {
		List<String[]> places = new ArrayList<>();
		for (String line : read("gazetteer.txt").split("\r?\n")) {
			String[] f = line.trim().split("\\s*,\\s*", 3);
			if (f.length == 3 && !line.trim().startsWith("#")) {
				places.add(f);
			}
		}
		q = q == null ? "" : q.replaceAll("\\s", "");
		Matcher m = LAT_LNG.matcher(q);
		if (m.matches()) {
			double lat = Double.parseDouble(m.group(1));
			double lng = Double.parseDouble(m.group(2));
			String[] best = null;
			double bestDistance = 0.5;
			for (String[] p : places) {
				double distance = Math.hypot(Double.parseDouble(p[0]) - lat, Double.parseDouble(p[1]) - lng);
				if (distance <= bestDistance) {
					best = p;
					bestDistance = distance;
				}
			}
			if (best != null) {
				return "200,6,\"" + best[2] + "\"";
			}
		} else if (!q.isEmpty()) {
			// an address inside a known one ("深圳市福田区"), else a known one inside the address
			for (String[] p : places) {
				if (p[2].contains(q)) {
					return "200,6," + p[0] + "," + p[1];
				}
			}
			for (String[] p : places) {
				if (q.contains(p[2].replaceFirst("^中国", ""))) {
					return "200,6," + p[0] + "," + p[1];
				}
			}
		}
		return "602,0,0,0";
	}

	private void picture(HttpExchange ex, String name) throws IOException {
		File file = new File(new File(dataDir, "pics"), name);
		if (!name.matches("[\\w.-]+") || name.contains("..") || !file.isFile()) {
			send(ex, 404, "text/plain; charset=UTF-8", "no such picture: " + name);
			return;
		}
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
		send(ex, 200, type, Files.readAllBytes(file.toPath()));
	}

	/** A data file's text, its picture URLs moved to this server's port. */
	private String read(String name) throws IOException {
		String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
		return port == 8080 ? text : text.replace("http://localhost:8080/", "http://localhost:" + port + "/");
	}

	private static Map<String, String> query(String rawQuery) throws IOException {
		Map<String, String> values = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				values.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		}
		return values;
	}

	/** The request's param JSON; a request without one counts as version 0. */
	private static Map<String, Object> param(Map<String, String> query) {
		String param = query.get("param");
		try {
			return param == null || param.isEmpty() ? new HashMap<>() : object(param);
		} catch (IllegalArgumentException e) {
			throw new BadRequest("bad param " + param + ": " + e.getMessage());
		}
	}

	private static int ver(Map<String, Object> object, String key) {
		Object v = object.get(key);
		if (v instanceof Number) {
			return ((Number) v).intValue();
		}
		return v instanceof String && ((String) v).matches("-?\\d+") ? Integer.parseInt((String) v) : 0;
	}

	private static Map<String, Object> object(String json) {
		return asObject(new Json(json).parse());
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> asObject(Object value) {
		if (!(value instanceof Map)) {
			throw new IllegalArgumentException("not a JSON object: " + value);
		}
		return (Map<String, Object>) value;
	}

	private static void sendJson(HttpExchange ex, String json) throws IOException {
		send(ex, 200, "application/json; charset=UTF-8", json);
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	/** Writes maps, lists, strings, numbers, booleans and null as JSON. */
	private static String toJson(Object value) {
		StringBuilder b = new StringBuilder();
		if (value instanceof Map) {
			b.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				b.append(b.length() > 1 ? "," : "").append(toJson(String.valueOf(e.getKey()))).append(':').append(toJson(e.getValue()));
			}
			b.append('}');
		} else if (value instanceof List) {
			b.append('[');
			for (Object item : (List<?>) value) {
				b.append(b.length() > 1 ? "," : "").append(toJson(item));
			}
			b.append(']');
		} else if (value instanceof String) {
			b.append('"');
			for (char c : ((String) value).toCharArray()) {
				if (c == '"' || c == '\\') {
					b.append('\\').append(c);
				} else if (c < 0x20) {
					b.append(String.format("\\u%04x", (int) c));
				} else {
					b.append(c);
				}
			}
			b.append('"');
		} else {
			b.append(value);
		}
		return b.toString();
	}

	private static final class BadRequest extends RuntimeException {
		private static final long serialVersionUID = 1L;

		BadRequest(String message) {
			super(message);
		}
	}

	/** A small JSON reader: objects become LinkedHashMaps, arrays ArrayLists, numbers Long or Double. */
	private static final class Json {
		private final String s;
		private int i;

		Json(String s) {
			this.s = s;
		}

		Object parse() {
			Object value = value();
			space();
			if (i < s.length()) {
				throw error("text after the value");
			}
			return value;
		}

		private Object value() {
			space();
			if (i >= s.length()) {
				throw error("unexpected end");
			}
			char c = s.charAt(i);
			if (c == '{') {
				i++;
				Map<String, Object> map = new LinkedHashMap<>();
				space();
				if (skip('}')) {
					return map;
				}
				do {
					String key = string();
					expect(':');
					map.put(key, value());
					space();
				} while (skip(','));
				expect('}');
				return map;
			}
			if (c == '[') {
				i++;
				List<Object> list = new ArrayList<>();
				space();
				if (skip(']')) {
					return list;
				}
				do {
					list.add(value());
					space();
				} while (skip(','));
				expect(']');
				return list;
			}
			if (c == '"') {
				return string();
			}
			for (String word : new String[] { "true", "false", "null" }) {
				if (s.startsWith(word, i)) {
					i += word.length();
					return word.equals("null") ? null : Boolean.valueOf(word);
				}
			}
			int start = i;
			while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
				i++;
			}
			String number = s.substring(start, i);
			try {
				return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
			} catch (NumberFormatException e) {
				throw error("unexpected '" + c + "'");
			}
		}

		private String string() {
			expect('"');
			StringBuilder b = new StringBuilder();
			while (i < s.length()) {
				char c = s.charAt(i++);
				if (c == '"') {
					return b.toString();
				}
				if (c != '\\') {
					b.append(c);
				} else if (i < s.length()) {
					char e = s.charAt(i++);
					if (e == 'u' && i + 4 <= s.length()) {
						b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
						i += 4;
					} else {
						b.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
					}
				}
			}
			throw error("unterminated string");
		}

		private void space() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
		}

		private boolean skip(char c) {
			if (i < s.length() && s.charAt(i) == c) {
				i++;
				return true;
			}
			return false;
		}

		private void expect(char c) {
			space();
			if (!skip(c)) {
				throw error("expected '" + c + "'");
			}
		}

		private IllegalArgumentException error(String message) {
			return new IllegalArgumentException("bad JSON: " + message + " at " + i);
		}
	}

}
