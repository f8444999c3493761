/*
 * Stand-in for the channel's API server, which can't be had here: a small working replacement
 * that serves every *.php endpoint that android.sbox.datamodels.helper.Services names, with the
 * fields Services reads, from the plain data file data.json beside it. Members, tokens, comments,
 * likes and SMS live in memory for as long as the server runs. It also serves the placeholder
 * images its data names, and the photos members sign up with.
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Answers each request on a daemon pool thread. Paths under /img/ and /photo/ return resource
 * bytes or a member's uploaded photo. Every other path merges its query with any POST form body
 * and picks its endpoint by the last path segment. Only one answer is built at a time, because
 * that step is synchronized on the server. Sign-in, sign-up and the master lists need no token;
 * every other endpoint first looks up the token and answers the session-expired message when it is
 * unknown. A name that matches no endpoint gets 404, and an exception becomes a 500 carrying its
 * text.
 */
public class ApiServer {

	static final Charset UTF8 = Charset.forName("UTF-8");
	static final String EXPIRED = "Error 401: your session has expired, please log in again";

	private final HttpServer server;
	/** The data file as served: each answer reads it afresh. */
	public final JSONObject data;
	private final String base;
	private final List<JSONObject> members = new ArrayList<JSONObject>();
	private final Map<String, JSONObject> tokens = new HashMap<String, JSONObject>();
	private final Map<String, byte[]> photos = new HashMap<String, byte[]>();
	private final List<JSONObject> comments = new ArrayList<JSONObject>();
	private final Set<String> likes = new HashSet<String>();
	/** The target (path and query) of every request, oldest first, as a server's access log keeps it. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** Every SMS sent to the studio, oldest first. */
	public final List<JSONObject> sms = new ArrayList<JSONObject>();

	/** Starts a server on 127.0.0.1 at a free port with fresh data. */
	public static ApiServer start() throws IOException, JSONException {
		return new ApiServer();
	}

	private ApiServer() throws IOException, JSONException {
		data = new JSONObject(new String(resource("data.json"), UTF8));
		for (JSONObject m : list(data.getJSONArray("members"))) {
			addMember(m);
		}
		comments.addAll(list(data.getJSONArray("comments")));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
			}
		});
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "api-stand-in");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	/** The address the app's Services endpoint setting takes. */
	public String endpoint() {
		return base + "api-mobile/";
	}

	public void stop() {
		server.stop(0);
	}

	private static byte[] resource(String name) throws IOException {
		InputStream in = ApiServer.class.getResourceAsStream("/apistub/" + name);
		if (in == null) {
			return null;
		}
		byte[] body = readAll(in);
		in.close();
		return body;
	}

	private void handle(HttpExchange ex) throws Exception {
		requests.add(ex.getRequestURI().toString());
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/img/") || path.startsWith("/photo/")) {
			byte[] body = path.startsWith("/img/") ? resource(path.substring(1))
					: photos.get(path.substring("/photo/".length()));
			if (body == null) {
				send(ex, 404, "text/plain", "not found".getBytes(UTF8));
			} else {
				send(ex, 200, path.startsWith("/img/") ? "image/png" : "image/jpeg", body);
			}
			return;
		}
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		if ("POST".equals(ex.getRequestMethod())) {
			q.putAll(query(new String(readAll(ex.getRequestBody()), UTF8)));
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		JSONObject answer;
		synchronized (this) {
			answer = answer(name, q);
		}
		if (answer == null) {
			send(ex, 404, "text/plain", ("no endpoint " + name).getBytes(UTF8));
		} else {
			send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(UTF8));
		}
	}

	private JSONObject answer(String name, Map<String, String> q) throws JSONException {
		switch (name) {
		case "reqSignin.php":
			return signin(q);
		case "reqSignupCheck.php":
			return message(findMember(q.get("value")) == null, findMember(q.get("value")) == null
					? "This e-mail is free" : "This e-mail is already registered");
		case "reqReActivate.php":
			return message(findMember(q.get("code")) != null, findMember(q.get("code")) != null
					? "The activation mail has been sent again" : "No member has this e-mail");
		case "postSignup.php":
			return signup(new JSONObject(q.get("value")));
		case "reqSingupMaster.php":
			JSONObject master = ok();
			for (String key : new String[] { "country", "province", "prefix", "gender", "status", "education" }) {
				master.put(key, data.getJSONArray(key));
			}
			return master;
		case "reqProvince.php":
			return ok().put("province", data.getJSONArray("province"));
		case "reqCountry.php":
			return ok().put("country", data.getJSONArray("country"));
		case "reqInteresting.php":
			return ok().put("data", data.getJSONArray("interests"));
		}
		JSONObject member = tokens.get(q.get("token"));
		if (member == null) {
			return message(false, EXPIRED);
		}
		switch (name) {
		case "reqSingout.php":
			tokens.remove(q.get("token"));
			return message(true, "You have signed out");
		case "reqTopStory.php":
			return topStory(q);
		case "reqOnAir.php":
			JSONArray programs = new JSONArray();
			for (JSONObject p : list(data.getJSONArray("programs"))) {
				programs.put(new JSONObject().put("program_id", p.getString("program_id"))
						.put("program_thumbnail", url(p.getString("thumbnail"))).put("content_title", p.getString("title")));
			}
			return ok().put("data", programs);
		case "reqProgramContent.php":
			return programContent(q);
		case "reqRecentNews.php":
			List<JSONObject> recent = channelNews();
			recent.remove(0);
			return page(recent, q, item -> newsRow(item));
		case "reqBanner.php":
			return banners(q);
		case "reqNews.php":
			return news(member, q);
		case "reqVideoDetail.php":
			return video(member, q);
		case "reqLiveProgram.php":
			return liveProgram();
		case "reqScheduler.php":
			return schedule(q.get("date"));
		case "reqLiveComment.php":
			return commentPage("live", "", q);
		case "postLiveComment.php":
			return addComment(member, "live", "", q.get("message"));
		case "postSMS.php":
			return addSms(member.getString("fullname"), q.get("message"));
		case "postComment.php":
			return postComment(member, q);
		}
		return null;
	}

	// ---- members -------------------------------------------------------------------------

	private JSONObject addMember(JSONObject m) throws JSONException {
		m.put("member_id", String.valueOf(members.size() + 1));
		members.add(m);
		return m;
	}

	private JSONObject findMember(String email) throws JSONException {
		for (JSONObject m : members) {
			if (m.getString("email").equalsIgnoreCase(email == null ? "" : email.trim())) {
				return m;
			}
		}
		return null;
	}

	/**
	 * The app sends a password as Base64(Base64(B64(second half) + "\/" + time hash + "\/" +
	 * B64(first half))); null when the value is not of that form.
	 */
	static String decodePassword(String encoded) {
		try {
			String inner = new String(b64(new String(b64(encoded), UTF8)), UTF8);
			String[] parts = inner.split("\\\\/", -1);
			if (parts.length != 3) {
				return null;
			}
			return new String(b64(parts[2]), UTF8) + new String(b64(parts[0]), UTF8);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static byte[] b64(String s) {
		return Base64.getDecoder().decode(s.trim());
	}

	private JSONObject signin(Map<String, String> q) throws JSONException {
		if (q.containsKey("facebook_access")) {
			return message(false, "Facebook sign-in is not available");
		}
		JSONObject m = findMember(q.get("username"));
		String password = decodePassword(String.valueOf(q.get("password")));
		if (m == null || password == null || !password.equals(m.getString("password"))) {
			return message(false, "Wrong e-mail or password");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, m);
		return ok().put("token", token).put("member_name", m.getString("fullname"));
	}

	private JSONObject signup(JSONObject v) throws JSONException {
		String email = v.optString("email").trim();
		String password = decodePassword(v.optString("password"));
		if (!email.contains("@") || password == null || password.equals("") || v.optString("fullname").equals("")) {
			return message(false, "Please give an e-mail, a password and your name");
		}
		if (findMember(email) != null) {
			return message(false, "This e-mail is already registered");
		}
		JSONObject m = new JSONObject(v.toString()).put("email", email).put("password", password);
		m.remove("image");
		addMember(m);
		if (!v.optString("image").equals("")) {
			try {
				photos.put(m.getString("member_id"), b64(v.getString("image")));
			} catch (IllegalArgumentException e) {
				return message(false, "The photo could not be read");
			}
		}
		return message(true, "Your account has been created. Please log in.");
	}

	// ---- content -------------------------------------------------------------------------

	interface Row {
		JSONObject of(JSONObject item) throws JSONException;
	}

	/** One page of items by the request's limit and page (all of them when no limit is given). */
	private JSONObject page(List<JSONObject> items, Map<String, String> q, Row row) throws JSONException {
		int limit = number(q.get("limit"), items.size());
		int page = Math.max(1, number(q.get("page"), 1));
		int totalPage = limit <= 0 ? 0 : (items.size() + limit - 1) / limit;
		JSONArray rows = new JSONArray();
		for (int i = (page - 1) * limit; limit > 0 && i < Math.min(items.size(), page * limit); i++) {
			rows.put(row.of(items.get(i)));
		}
		return ok().put("page", page).put("total_page", totalPage).put("total_content", items.size())
				.put("type", String.valueOf(q.get("type"))).put("data", rows);
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private JSONObject topStory(Map<String, String> q) throws JSONException {
		String type = String.valueOf(q.get("type"));
		if (type.equals("news")) {
			List<JSONObject> news = newest(list(data.getJSONArray("news")));
			return page(news, q, item -> newsRow(item));
		}
		List<JSONObject> videos = newest(list(data.getJSONArray("videos")));
		if (type.equals("popular")) {
			Collections.sort(videos, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return b.optInt("view") - a.optInt("view");
				}
			});
		} else if (type.equals("recommend")) {
			List<JSONObject> chosen = new ArrayList<JSONObject>();
			for (JSONObject v : videos) {
				if (v.optBoolean("recommend")) {
					chosen.add(v);
				}
			}
			videos = chosen;
		} else if (!type.equals("last_episode")) {
			return message(false, "Unknown type " + type);
		}
		return page(videos, q, item -> videoRow(item));
	}

	private JSONObject programContent(Map<String, String> q) throws JSONException {
		String programId = String.valueOf(q.get("program_id"));
		boolean video = "video".equals(q.get("type"));
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject item : list(data.getJSONArray(video ? "videos" : "news"))) {
			if (programId.equals(item.optString("program_id"))) {
				items.add(item);
			}
		}
		return page(newest(items), q, item -> {
			JSONObject row = video ? videoRow(item) : newsRow(item);
			return row.put("content_thumbail", row.remove("content_thumbnail"));
		});
	}

	private List<JSONObject> channelNews() throws JSONException {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject item : list(data.getJSONArray("news"))) {
			if (item.getString("kind").equals("channel")) {
				items.add(item);
			}
		}
		return newest(items);
	}

	private static List<JSONObject> newest(List<JSONObject> items) {
		Collections.sort(items, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("date").compareTo(a.optString("date"));
			}
		});
		return items;
	}

	private JSONObject newsRow(JSONObject n) throws JSONException {
		String id = n.getString("news_id");
		return new JSONObject().put("content_id", id).put("content_thumbnail", url(n.getString("thumbnail")))
				.put("content_title", n.getString("title")).put("content_shortdesc", n.getString("shortdesc"))
				.put("content_description", n.getString("description")).put("content_view", String.valueOf(n.getInt("view")))
				.put("content_like", String.valueOf(likeCount("news", n)))
				.put("content_comment", String.valueOf(commentsOf("news", id).size()))
				.put("content_refference", n.getString("kind")).put("content_date", n.getString("date"));
	}

	private JSONObject videoRow(JSONObject v) throws JSONException {
		String id = v.getString("video_id");
		return new JSONObject().put("content_id", id).put("content_thumbnail", url(v.getString("thumbnail")))
				.put("content_title", v.getString("title")).put("content_shortdesc", v.getString("tags"))
				.put("content_description", v.getString("description")).put("content_view", String.valueOf(v.getInt("view")))
				.put("content_like", String.valueOf(likeCount("video", v)))
				.put("content_comment", String.valueOf(commentsOf("video", id).size()))
				.put("content_refference", "program").put("content_date", v.getString("date"));
	}

	private JSONObject banners(Map<String, String> q) throws JSONException {
		List<JSONObject> items = list(data.getJSONArray("banners"));
		if ("1".equals(q.get("random"))) {
			Collections.shuffle(items);
		}
		JSONArray rows = new JSONArray();
		for (JSONObject b : items.subList(0, Math.min(items.size(), number(q.get("limit"), items.size())))) {
			rows.put(new JSONObject().put("banner_id", b.getString("banner_id")).put("banner_thumbnail", url(b.getString("thumbnail")))
					.put("banner_title", b.getString("title")).put("banner_url", b.getString("url")));
		}
		return ok().put("data", rows);
	}

	private JSONObject find(String list, String key, String id) throws JSONException {
		for (JSONObject item : list(data.getJSONArray(list))) {
			if (item.getString(key).equals(id)) {
				return item;
			}
		}
		return null;
	}

	private JSONObject news(JSONObject member, Map<String, String> q) throws JSONException {
		String id = String.valueOf(q.get("refference_id"));
		if ("comment".equals(q.get("type"))) {
			return commentPage("news", id, q);
		}
		JSONObject n = id.equals("last") ? channelNews().get(0) : find("news", "news_id", id);
		if (n == null) {
			return message(false, "No news has id " + id);
		}
		String newsId = n.getString("news_id");
		JSONObject d = new JSONObject().put("news_id", newsId).put("object_type", n.getString("object_type"))
				.put("object_url", url(n.getString("thumbnail"))).put("news_title", n.getString("title"))
				.put("news_shortdesc", n.getString("shortdesc")).put("news_description", n.getString("description"))
				.put("news_view", String.valueOf(n.getInt("view"))).put("news_comment", String.valueOf(commentsOf("news", newsId).size()))
				.put("news_like", String.valueOf(likeCount("news", n))).put("news_thumbnail", url(n.getString("thumbnail")))
				.put("share_url", base + "share/news/" + newsId).put("news_date", n.getString("date"))
				.put("news_is_liked", likes.contains(likeKey(member, "news", newsId)));
		return ok().put("data", d);
	}

	private JSONObject video(JSONObject member, Map<String, String> q) throws JSONException {
		String id = String.valueOf(q.get("video_id"));
		if ("comment".equals(q.get("type"))) {
			return commentPage("video", id, q);
		}
		JSONObject v = find("videos", "video_id", id);
		if (v == null) {
			return message(false, "No video has id " + id);
		}
		JSONObject d = new JSONObject().put("video_id", id).put("video_title", v.getString("title"))
				.put("video_thumbnail", url(v.getString("thumbnail"))).put("video_description", v.getString("description"))
				.put("video_path", url(v.getString("path"))).put("video_size", v.getString("size"))
				.put("video_tags", v.getString("tags")).put("video_view", String.valueOf(v.getInt("view")))
				.put("video_like", String.valueOf(likeCount("video", v))).put("video_comment", String.valueOf(commentsOf("video", id).size()))
				.put("video_refference", "program").put("video_timestamp", v.getString("date"))
				.put("video_date", v.getString("date")).put("share_url", base + "share/video/" + id)
				.put("video_is_liked", likes.contains(likeKey(member, "video", id)));
		return ok().put("data", d);
	}

	// ---- schedule and live ------------------------------------------------------------------

	/** The slots whose days hold the date's weekday (0 is Sunday), earliest first. */
	private List<JSONObject> slots(Calendar day) throws JSONException {
		String weekday = String.valueOf(day.get(Calendar.DAY_OF_WEEK) - 1);
		List<JSONObject> slots = new ArrayList<JSONObject>();
		for (JSONObject s : list(data.getJSONArray("schedule"))) {
			if (s.getString("days").contains(weekday)) {
				slots.add(s);
			}
		}
		Collections.sort(slots, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return a.optString("time_scope").compareTo(b.optString("time_scope"));
			}
		});
		return slots;
	}

	private JSONObject schedule(String date) throws JSONException {
		Calendar day = Calendar.getInstance();
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			format.setLenient(false);
			day.setTime(format.parse(String.valueOf(date)));
		} catch (java.text.ParseException e) {
			return message(false, "The date must be yyyy-MM-dd");
		}
		JSONArray rows = new JSONArray();
		for (JSONObject s : slots(day)) {
			JSONObject p = find("programs", "program_id", s.getString("program_id"));
			rows.put(new JSONObject().put("time_scope", s.getString("time_scope"))
					.put("program_thumbnail", url(p.getString("thumbnail"))).put("program_title", p.getString("title")));
		}
		return ok().put("data", rows);
	}

	/** The programme whose slot today holds the present time. */
	private JSONObject liveProgram() throws JSONException {
		Calendar now = Calendar.getInstance();
		String time = new SimpleDateFormat("HH:mm").format(now.getTime());
		JSONObject live = null;
		for (JSONObject s : slots(now)) {
			String[] scope = s.getString("time_scope").split("-");
			if (time.compareTo(scope[0]) >= 0 && time.compareTo(scope[1]) < 0) {
				live = s;
			}
		}
		if (live == null) {
			return message(false, "Nothing is on air now");
		}
		JSONObject p = find("programs", "program_id", live.getString("program_id"));
		JSONObject channel = data.getJSONObject("channel");
		return ok().put("streaming", url(channel.getString("streaming")))
				.put("live", new JSONObject().put("thumbnail", url(p.getString("thumbnail"))).put("title", p.getString("title"))
						.put("date", new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()))
						.put("time", live.getString("time_scope")).put("description", p.getString("description")));
	}

	// ---- comments, likes, SMS -------------------------------------------------------------

	/** The comments of one feed, newest first. */
	private List<JSONObject> commentsOf(String type, String id) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject c : comments) {
			if (c.optString("type").equals(type) && c.optString("id").equals(id)) {
				found.add(c);
			}
		}
		return newest(found);
	}

	private JSONObject commentPage(String type, String id, Map<String, String> q) throws JSONException {
		List<JSONObject> feed = commentsOf(type, id);
		JSONObject answer = page(feed, q, c -> new JSONObject().put("comment_id", String.valueOf(comments.indexOf(c) + 1))
				.put("comment_member_photo", photos.containsKey(c.optString("member_id"))
						? base + "photo/" + c.optString("member_id") : url("img/member.png"))
				.put("comment_member_name", c.getString("member")).put("comment_date", c.getString("date"))
				.put("comment_text", c.getString("text")));
		return answer.put("total_comment", String.valueOf(feed.size()));
	}

	private JSONObject addComment(JSONObject member, String type, String id, String text) throws JSONException {
		if (text == null || text.trim().equals("")) {
			return message(false, "Please write a comment");
		}
		if (!type.equals("live") && find(type.equals("news") ? "news" : "videos", type + "_id", id) == null) {
			return message(false, "Nothing to comment on");
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		comments.add(new JSONObject().put("type", type).put("id", id).put("member", member.getString("fullname"))
				.put("member_id", member.getString("member_id")).put("text", text.trim()).put("date", now));
		return message(true, "Your comment has been posted");
	}

	private JSONObject addSms(String name, String text) throws JSONException {
		if (text == null || text.trim().equals("")) {
			return message(false, "Please write a message");
		}
		sms.add(new JSONObject().put("name", name).put("message", text.trim()));
		return message(true, "Your message has been sent to the studio");
	}

	private static String likeKey(JSONObject member, String kind, String id) throws JSONException {
		return member.getString("member_id") + ":" + kind + ":" + id;
	}

	private int likeCount(String kind, JSONObject item) throws JSONException {
		String suffix = ":" + kind + ":" + item.getString(kind + "_id");
		int count = item.getInt("like");
		for (String key : likes) {
			if (key.endsWith(suffix)) {
				count++;
			}
		}
		return count;
	}

	private JSONObject postComment(JSONObject member, Map<String, String> q) throws JSONException {
		String type = String.valueOf(q.get("type"));
		if (type.equals("like") || type.equals("unlike")) {
			String content = String.valueOf(q.get("content"));
			boolean video = content.equals("video");
			if (!video && !content.startsWith("news_")) {
				return message(false, "Unknown content " + content);
			}
			String id = String.valueOf(q.get(video ? "video_id" : "news_id"));
			if (find(video ? "videos" : "news", video ? "video_id" : "news_id", id) == null) {
				return message(false, "Nothing to like");
			}
			String key = likeKey(member, video ? "video" : "news", id);
			if (type.equals("like") ? !likes.add(key) : !likes.remove(key)) {
				return message(false, type.equals("like") ? "You already like this" : "You do not like this yet");
			}
			return message(true, type.equals("like") ? "Liked" : "Unliked");
		}
		switch (type) {
		case "sms":
			return addSms(String.valueOf(q.get("user_refference")), q.get("message"));
		case "live":
			return addComment(member, "live", "", q.get("message"));
		case "news":
			return addComment(member, "news", String.valueOf(q.get("news_id")), q.get("message"));
		case "video":
			return addComment(member, "video", String.valueOf(q.get("video_id")), q.get("message"));
		}
		return message(false, "Unknown type " + type);
	}

	// ---- plumbing --------------------------------------------------------------------------

	private String url(String path) {
		return path.equals("") || path.startsWith("http") ? path : base + path;
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("result", true);
	}

	private static JSONObject message(boolean result, String message) throws JSONException {
		return new JSONObject().put("result", result).put("message", message);
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			items.add(array.getJSONObject(i));
		}
		return items;
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null || raw.equals("")) {
			return q;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return q;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
