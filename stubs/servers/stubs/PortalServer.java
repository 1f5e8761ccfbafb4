package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the portal's SOAP web service (SOAP 1.1, ASMX style), which cannot be had. State is
 * kept in memory, seeded from portal-seed.txt beside this file (classpath /stubs/portal-seed.txt),
 * and every reply is computed from the request and that state: paging (pageIndex counts from 1),
 * lookups, inserts. Reply shapes: DataSet lists (schema + diffgram with one Result per row),
 * objects (one string element per value), scalars (text); a SOAP Fault (HTTP 500) on a bad login or
 * any error. GET files/UPImage/name answers a solid-colour placeholder PNG.
 * Run alone: java stubs.PortalServer [port]
 */
public class PortalServer {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String[] NEWS = {"NewsID", "OrderID", "NewsTitle", "PicURL", "ClassID", "Author", "Content", "CreatTime"};
	static final String[] STORY = {"id", "title", "imgname", "memo", "classID", "groupId", "author", "time"};
	static final String[] GROUP = {"id", "title"};
	static final String[] HELP = {"id", "subject", "memo", "author", "phone", "qq", "dj_user_name", "dj_user_phone",
			"dj_user_memo", "dj_user_date", "tg_fwdd", "tg_xmlb", "tg_qzsj", "tg_zg_fwrs", "zg_dw", "zyz_jtyq"};
	static final String[] SIGNUP = {"id", "type", "p_id", "sName", "sSex", "sAge", "sZstc", "sLxdh", "sQQ", "addDate", "createDate"};

	private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
	private HttpServer server;

	/** Starts on 127.0.0.1:port (0 = any free port) with the seed state. */
	public static PortalServer start(int port) throws IOException {
		PortalServer s = new PortalServer();
		s.loadSeed();
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.server.createContext("/", s::handle);
		s.server.start();
		return s;
	}

	public static void main(String[] args) throws IOException {
		PortalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("portal stand-in: " + s.serviceUrl() + " (images under " + s.baseUrl() + "files/UPImage/)");
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public String serviceUrl() {
		return baseUrl() + "MyService/zjyd.asmx";
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * A snapshot of one table's rows (live row maps): news, story, group, member, help, signup,
	 * form (sFromId, phoneNumber, userName, content, time). Members keep name, password, groupId,
	 * study, activity, dedication, minutes.
	 */
	public synchronized List<Map<String, String>> rows(String table) {
		return new ArrayList<>(table(table));
	}

	private List<Map<String, String>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** Seed lines: table TAB field=value TAB field=value ...; blank lines and # comments skipped. */
	private void loadSeed() throws IOException {
		try (BufferedReader r = new BufferedReader(new InputStreamReader(
				PortalServer.class.getResourceAsStream("/stubs/portal-seed.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = r.readLine()) != null;) {
				if (line.isBlank() || line.startsWith("#")) {
					continue;
				}
				String[] parts = line.split("\t");
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 1; i < parts.length; i++) {
					int eq = parts[i].indexOf('=');
					row.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
				}
				table(parts[0]).add(row);
			}
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/UPImage/") && path.length() > 15) {
				send(ex, 200, "image/png", png(path));
			} else if ("POST".equals(ex.getRequestMethod()) && path.equals("/MyService/zjyd.asmx")) {
				soap(ex);
			} else {
				send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private void soap(HttpExchange ex) throws IOException {
		int code = 200;
		String body;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element env = dbf.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement();
			Element method = child(children(env).stream().filter(e -> "Body".equals(e.getLocalName()))
					.findFirst().orElseThrow(() -> new IllegalArgumentException("no SOAP Body")));
			Map<String, String> p = new HashMap<>();
			for (Element e : children(method)) {
				p.put(e.getLocalName(), e.getTextContent());
			}
			String name = method.getLocalName(), ns = method.getNamespaceURI() == null ? "" : method.getNamespaceURI();
			String result;
			synchronized (this) {
				result = call(name, p);
			}
			body = "<" + name + "Response xmlns=\"" + esc(ns) + "\"><" + name + "Result>" + result + "</" + name
					+ "Result></" + name + "Response>";
		} catch (Exception e) {
			code = 500;
			body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + esc(String.valueOf(e.getMessage()))
					+ "</faultstring><detail/></soap:Fault>";
		}
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
		send(ex, code, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	/** The inner XML of the method's Result element. */
	private String call(String method, Map<String, String> p) {
		switch (method) {
		case "getClassNewsListByPage":
			return dataSet(page(where("news", "ClassID", a(p, "classId")), p), NEWS);
		case "redcloud_getClassPageNews":
			return dataSet(page(where("story", "classID", a(p, "classId")), p), STORY);
		case "redcloud_getClassNewsByPage": {
			List<Map<String, String>> rows = where("story", "classID", a(p, "classId"));
			rows.removeIf(r -> !a(p, "groupId").equals(r.get("groupId")));
			return dataSet(page(rows, p), STORY);
		}
		case "redCloud_getAllSubGroupByParentId": {
			List<Map<String, String>> subs = where("group", "pid", a(p, "pid"));
			return subs.isEmpty() ? dataSet(null, GROUP) : dataSet(subs, GROUP);
		}
		case "redcloud_getHelpListByPage":
			return dataSet(page(where("help", "helpType", a(p, "helpType")), p), HELP);
		case "getBmMembers": {
			List<Map<String, String>> rows = where("signup", "p_id", a(p, "pid"));
			rows.removeIf(r -> !a(p, "type").isEmpty() && !a(p, "type").equals(r.get("type")));
			return dataSet(rows, SIGNUP);
		}
		case "help_onlineDj_1": {
			Map<String, String> item = find("help", "id", a(p, "sId"));
			if (item == null || !a(item, "dj_user_name").isEmpty()) {
				return "false";
			}
			item.put("dj_user_name", a(p, "username"));
			item.put("dj_user_phone", a(p, "phone"));
			item.put("dj_user_memo", a(p, "memo"));
			item.put("dj_user_date", now());
			return "true";
		}
		case "help_onlineDj_2": {
			Map<String, String> item = find("help", "id", a(p, "sId"));
			String max = item == null ? "" : a(item, "tg_zg_fwrs");
			if (item == null || max.matches("\\d+") && where("signup", "p_id", item.get("id")).size() >= Integer.parseInt(max)) {
				return "false";
			}
			table("signup").add(row("id", nextId("signup"), "type", item.get("helpType"), "p_id", item.get("id"),
					"sName", a(p, "username"), "sSex", a(p, "sex"), "sAge", a(p, "age"), "sZstc", a(p, "zstc"),
					"sLxdh", a(p, "phone"), "sQQ", a(p, "qq"), "addDate", now(), "createDate", now()));
			return "true";
		}
		case "fourTao_Pub_0":
			table("help").add(0, row("id", nextId("help"), "helpType", "0", "subject", a(p, "subject"), "memo", a(p, "memo"),
					"author", a(p, "userName"), "phone", a(p, "phone"), "qq", a(p, "qq")));
			return "true";
		case "fourTao_Pub_1":
			table("help").add(0, row("id", nextId("help"), "helpType", "1", "subject", a(p, "xmmc"), "memo", a(p, "fwnr"),
					"author", a(p, "userName"), "phone", a(p, "phone"), "qq", a(p, "qq"), "tg_fwdd", a(p, "fwdd"),
					"tg_xmlb", a(p, "xmlb"), "tg_qzsj", a(p, "qzsj"), "tg_zg_fwrs", a(p, "fwrs")));
			return "true";
		case "redcloud_getMyHelpCount": {
			List<Map<String, String>> rows = where("help", "helpType", a(p, "helpType"));
			rows.removeIf(r -> !a(p, "userName").equals(r.get("author")));
			return String.valueOf(rows.size());
		}
		case "checkLogin": {
			Map<String, String> m = find("member", "name", a(p, "username"));
			if (m == null || !m.get("password").equals(a(p, "userpassword"))) {
				throw new IllegalArgumentException("用户名或密码错误");
			}
			return esc(m.get("groupId"));
		}
		case "redcloud_getMemberByName": {
			Map<String, String> m = member(p);
			return strings(m.get("name"), group(m.get("groupId")).get("title"), m.get("study"), m.get("activity"),
					m.get("dedication"), m.get("minutes"));
		}
		case "addAppStudytime": {
			Map<String, String> m = member(p);
			m.put("minutes", String.valueOf(Integer.parseInt(m.get("minutes")) + Integer.parseInt(a(p, "addtime"))));
			return "true";
		}
		case "redcloud_getGroupById": {
			Map<String, String> g = group(a(p, "groupId"));
			return strings(g.get("title"), g.get("score"));
		}
		case "PubFormContent":
			table("form").add(row("sFromId", a(p, "sFromId"), "phoneNumber", a(p, "phoneNumber"),
					"userName", a(p, "userName"), "content", a(p, "content"), "time", now()));
			return "true";
		default:
			throw new IllegalArgumentException("Server did not recognize the method " + method);
		}
	}

	private Map<String, String> member(Map<String, String> p) {
		Map<String, String> m = find("member", "name", a(p, "userName"));
		if (m == null) {
			throw new IllegalArgumentException("no member " + a(p, "userName"));
		}
		return m;
	}

	private Map<String, String> group(String id) {
		Map<String, String> g = find("group", "id", id);
		if (g == null) {
			throw new IllegalArgumentException("no group " + id);
		}
		return g;
	}

	private List<Map<String, String>> where(String table, String field, String value) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : table(table)) {
			if (value.equals(r.get(field))) {
				out.add(r);
			}
		}
		return out;
	}

	private Map<String, String> find(String table, String field, String value) {
		List<Map<String, String>> rows = where(table, field, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	private String nextId(String table) {
		int max = 0;
		for (Map<String, String> r : table(table)) {
			max = Math.max(max, Integer.parseInt(r.get("id")));
		}
		return String.valueOf(max + 1);
	}

	/** Rows of page pageIndex (from 1) of pageSize rows; empty past the end. */
	private static List<Map<String, String>> page(List<Map<String, String>> rows, Map<String, String> p) {
		int index = Integer.parseInt(a(p, "pageIndex")), size = Integer.parseInt(a(p, "pageSize"));
		int from = (index - 1) * size;
		if (index < 1 || size < 1 || from >= rows.size()) {
			return new ArrayList<>();
		}
		return rows.subList(from, Math.min(rows.size(), from + size));
	}

	/** A DataSet: schema, then a diffgram holding NewDataSet (none when rows is null). */
	private static String dataSet(List<Map<String, String>> rows, String[] fields) {
		StringBuilder sb = new StringBuilder("<xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\""
				+ " xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\"><xs:element name=\"NewDataSet\" msdata:IsDataSet=\"true\"/>"
				+ "</xs:schema><diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\""
				+ " xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\">");
		if (rows != null) {
			sb.append("<NewDataSet xmlns=\"\">");
			for (int i = 0; i < rows.size(); i++) {
				sb.append("<Result diffgr:id=\"Result").append(i + 1).append("\" msdata:rowOrder=\"").append(i).append("\">");
				for (String f : fields) {
					String v = a(rows.get(i), f);
					sb.append(v.isEmpty() ? "<" + f + "/>" : "<" + f + ">" + esc(v) + "</" + f + ">");
				}
				sb.append("</Result>");
			}
			sb.append("</NewDataSet>");
		}
		return sb.append("</diffgr:diffgram>").toString();
	}

	private static String strings(String... values) {
		StringBuilder sb = new StringBuilder();
		for (String v : values) {
			sb.append("<string>").append(esc(v == null ? "" : v)).append("</string>");
		}
		return sb.toString();
	}

	private static Map<String, String> row(String... kv) {
		Map<String, String> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			r.put(kv[i], kv[i + 1]);
		}
		return r;
	}

	private static String a(Map<String, String> m, String key) {
		String v = m.get(key);
		return v == null ? "" : v;
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static List<Element> children(Node n) {
		List<Element> out = new ArrayList<>();
		for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c instanceof Element) {
				out.add((Element) c);
			}
		}
		return out;
	}

	private static Element child(Element e) {
		List<Element> c = children(e);
		if (c.isEmpty()) {
			throw new IllegalArgumentException("empty SOAP Body");
		}
		return c.get(0);
	}

	/** A 160x120 PNG in one colour picked from the file name. */
	private static byte[] png(String name) throws IOException {
		int[] pixels = new int[160 * 120];
		Arrays.fill(pixels, java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 256f, 0.45f, 0.85f));
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, 160, 120, pixels, 0, 160);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
