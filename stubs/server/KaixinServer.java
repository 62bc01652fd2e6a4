/*
 * Stand-in for the app's own backend server (the one that config.ServerConfig.NetWorkRequestUrls
 * points at), which can't be had: a small working replacement with its state in memory, seeded from
 * stubs/server/seed.json. KaixinServer is the HTTP side: it listens on 127.0.0.1, hands /api/<name>
 * to Api (GET with a URL-encoded query, POST as multipart/form-data), and serves the pictures under
 * /img/ (placeholder PNGs it draws itself, and the uploaded avatars and share pictures), the seed's
 * web pages under /page/ and the app update under /apk/.
 *
 * Start: java server.KaixinServer [port]  (else the port of -Dkaixin.server, else 8080).
 * Tests: fresh() starts one server per JVM on a free port, resets it to the seed, returns its URL.
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class KaixinServer {

	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
	private static KaixinServer test;

	final HttpServer http;
	final Store store = new Store();
	final Api api;

	KaixinServer(int port) throws IOException {
		if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		api = new Api(store, "http://127.0.0.1:" + http.getAddress().getPort() + "/");
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "kaixin-server");
			t.setDaemon(true);
			return t;
		}));
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0])
				: URI.create(System.getProperty("kaixin.server", "http://127.0.0.1:8080/")).getPort();
		KaixinServer s = new KaixinServer(port < 0 ? 8080 : port);
		s.store.reset();
		s.http.start();
		System.out.println("Replacement server listening at " + s.api.base);
	}

	/** For tests: the one in-process server (started on a free port at the first call), reset to the seed; its base URL. */
	public static synchronized String fresh() {
		try {
			if (test == null) {
				final KaixinServer s = new KaixinServer(0);
				// Started from a daemon thread, so that its dispatcher thread is a daemon too.
				Thread t = new Thread(s.http::start);
				t.setDaemon(true);
				t.start();
				t.join();
				test = s;
			}
			synchronized (test.store) {
				test.store.reset();
			}
			return test.api.base;
		} catch (Exception e) {
			throw new IllegalStateException("replacement server: " + e, e);
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String type = "application/json;charset=UTF-8";
			byte[] out = null;
			if (path.startsWith("/api/")) {
				Api.Req r = request(ex);
				String json = api.call(path.substring(5), r);
				if (json != null) out = json.getBytes(StandardCharsets.UTF_8);
				for (String c : r.setCookies) ex.getResponseHeaders().add("Set-Cookie", c);
			} else if (path.startsWith("/img/")) {
				String name = path.substring(5);
				synchronized (store) {
					out = store.uploads.get(name);
				}
				if (out == null && name.endsWith(".png")) out = picture(name);
				type = name.endsWith(".png") ? "image/png" : "image/jpeg";
			} else if (path.startsWith("/page/")) {
				JsonObject page;
				synchronized (store) {
					page = store.seed.getAsJsonObject("pages").getAsJsonObject(path.substring(6));
				}
				if (page != null) {
					String title = page.get("title").getAsString();
					out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
							+ title + "</h1><p>" + page.get("text").getAsString() + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
				}
				type = "text/html;charset=UTF-8";
			} else if (path.startsWith("/apk/")) {
				String file;
				synchronized (store) {
					file = store.seed.getAsJsonObject("version").get("file").getAsString();
				}
				if (path.substring(5).equals(file)) out = apk(file);
				type = "application/vnd.android.package-archive";
			}
			int code = 200;
			if (out == null) {
				code = 404;
				out = "{\"status\":0,\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
				type = "application/json;charset=UTF-8";
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(code, out.length);
			ex.getResponseBody().write(out);
		} finally {
			ex.close();
		}
	}

	private static Api.Req request(HttpExchange ex) throws IOException {
		Api.Req r = new Api.Req();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) r.p.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) body.write(buf, 0, n);
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.startsWith("multipart/form-data") && ct.contains("boundary=")) {
			String boundary = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
			// ISO-8859-1 keeps one char per byte, so the parts can be cut as text and turned back into UTF-8.
			String s = new String(body.toByteArray(), StandardCharsets.ISO_8859_1);
			for (String part : s.split(Pattern.quote("--" + boundary))) {
				int h = part.indexOf("\r\n\r\n");
				Matcher m = NAME.matcher(h < 0 ? "" : part.substring(0, h));
				if (!m.find()) continue;
				String v = part.substring(h + 4);
				if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
				r.p.put(m.group(1), new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		if (cookies != null) {
			for (String header : cookies) {
				for (String c : header.split(";")) {
					int i = c.indexOf('=');
					if (i > 0) r.cookie.put(c.substring(0, i).trim(), c.substring(i + 1).trim());
				}
			}
		}
		r.ip = ex.getRemoteAddress().getAddress().getHostAddress();
		return r;
	}

	/** A placeholder picture: one solid disc on white, its colour taken from the name. */
	static byte[] picture(String name) throws IOException {
		BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 240, 240);
		g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.6f, 0.85f));
		g.fillOval(30, 30, 180, 180);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** The update package named by the version record: a small zip that says which version it is. */
	static byte[] apk(String name) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("version.txt"));
		zip.write(name.getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}
}
