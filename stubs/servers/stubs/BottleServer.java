package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the drift-bottle HTTP service (reng/jian/diu/huifu/pingList.jsp under
 * /group_ls/interface/), for tests and local runs. Form POSTs in, JSON
 * {"resultCode","resultContent"} out, UTF-8. State, in memory only: the list of bottles
 * (ping_id, thrower, picker or "" while floating, content, replies in duihua written as
 * "anyType" + name:text each), seeded from /stubs/bottle-seed.txt, and the next ping_id.
 */
public class BottleServer {

	/** One bottle; field names are the JSON keys the app's Pingziinfo reads. */
	static class Bottle {
		String ping_id;
		String username;
		String content;
		String username_other = "";
		String duihua = "";
	}

	private static final int PAGE_SIZE = 10;
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final List<Bottle> bottles = new ArrayList<Bottle>();
	private int nextId = 1;
	private HttpServer server;

	/** Starts a server seeded from bottle-seed.txt on 127.0.0.1:port (0 = any free port). */
	public static BottleServer start(int port) throws IOException {
		BottleServer s = new BottleServer();
		s.seed();
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.server.createContext("/group_ls/interface/", s::handle);
		s.server.start();
		return s;
	}

	public String interfaceUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/group_ls/interface/";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		BottleServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Bottle service at " + s.interfaceUrl());
	}

	/** Reads thrower|picker|content|reply... lines; # lines and blank lines are skipped. */
	private void seed() throws IOException {
		InputStream in = BottleServer.class.getResourceAsStream("/stubs/bottle-seed.txt");
		BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		try {
			for (String line; (line = r.readLine()) != null;) {
				if (line.trim().isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\|", -1);
				Bottle b = newBottle(f[0], f[2]);
				b.username_other = f[1];
				for (int i = 3; i < f.length; i++) {
					b.duihua += "anyType" + f[i];
				}
			}
		} finally {
			r.close();
		}
	}

	private Bottle newBottle(String username, String content) {
		Bottle b = new Bottle();
		b.ping_id = String.valueOf(nextId++);
		b.username = username;
		b.content = content;
		bottles.add(b);
		return b;
	}

	private Bottle find(String pingId) {
		for (Bottle b : bottles) {
			if (b.ping_id.equals(pingId)) {
				return b;
			}
		}
		return null;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String page = path.substring(path.lastIndexOf('/') + 1);
		String code;
		List<Bottle> content = new ArrayList<Bottle>();
		try {
			Map<String, String> p = params(ex);
			synchronized (this) {
				code = answer(page, p, content);
			}
		} catch (Exception e) {
			code = "300";
			content.clear();
		}
		if (code == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("resultCode", code);
		reply.put("resultContent", content);
		byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Acts on one request and fills out with the bottles to return; null for an unknown page. */
	private String answer(String page, Map<String, String> p, List<Bottle> out) {
		String user = p.getOrDefault("username", "");
		String text = p.getOrDefault("content", "").trim();
		Bottle b = find(p.getOrDefault("ping_id", ""));
		if (page.equals("reng.jsp")) {
			if (text.isEmpty()) {
				return "400";
			}
			newBottle(user, text);
			return "200";
		} else if (page.equals("jian.jsp")) {
			for (Bottle f : bottles) {
				if (f.username_other.isEmpty() && !f.username.equals(user)) {
					f.username_other = user;
					out.add(f);
					return "200";
				}
			}
			return "400";
		} else if (page.equals("diu.jsp")) {
			// Only the one holding the bottle can throw it back.
			if (b == null || b.username_other.isEmpty() || !b.username_other.equals(user)) {
				return "400";
			}
			b.username_other = "";
			return "200";
		} else if (page.equals("huifu.jsp")) {
			if (text.isEmpty() || b == null) {
				return "400";
			}
			b.duihua += "anyType" + user + ":" + text;
			return "200";
		} else if (page.equals("pingList.jsp")) {
			// keyword 0: picked by me, 1: thrown by me; newest first, pageNum counts from 1.
			String keyword = p.getOrDefault("keyword", "");
			List<Bottle> mine = new ArrayList<Bottle>();
			for (int i = bottles.size() - 1; i >= 0; i--) {
				Bottle m = bottles.get(i);
				if (keyword.equals("0") ? m.username_other.equals(user)
						: keyword.equals("1") && m.username.equals(user)) {
					mine.add(m);
				}
			}
			int from = (Integer.parseInt(p.getOrDefault("pageNum", "1").trim()) - 1) * PAGE_SIZE;
			if (user.isEmpty() || from < 0 || from >= mine.size()) {
				return "400";
			}
			out.addAll(mine.subList(from, Math.min(from + PAGE_SIZE, mine.size())));
			return "200";
		}
		return null;
	}

	/** Form fields from the query string and the urlencoded UTF-8 body. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		String query = ex.getRequestURI().getRawQuery();
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}
}
