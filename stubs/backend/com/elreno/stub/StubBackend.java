/*
 * The stub backend: a small working replacement of the app's PHP web services and of the two
 * Graph calls it makes, for this machine only. One server answers on HTTP (80) and HTTPS (443) for
 * every host in stubs/hosts, keeping its state in memory, seeded from a data file
 * (stubs/backend/data.json, or a test's own).
 */
package com.elreno.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubBackend implements HttpHandler {

	/** Every request the server took: the service's name and its params, for a look afterwards. */
	public final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();

	private final JSONObject me;
	private final JSONArray friends;
	private final JSONObject hotspots;
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private final List<JSONObject> dates = new ArrayList<JSONObject>();
	private final List<JSONObject> invitations = new ArrayList<JSONObject>();
	private final Map<String, JSONObject> chatUsers = new LinkedHashMap<String, JSONObject>();
	private int lastId = 100;
	private HttpServer http;
	private HttpsServer https;

	public StubBackend(JSONObject data) throws JSONException {
		me = data.getJSONObject("me");
		friends = data.getJSONArray("friends");
		hotspots = data.getJSONObject("hotspots");
		JSONArray seedUsers = data.getJSONArray("users");
		for (int i = 0; i < seedUsers.length(); i++) {
			users.put(seedUsers.getJSONObject(i).getString("id"), seedUsers.getJSONObject(i));
		}
		JSONArray seedDates = data.getJSONArray("dates");
		for (int i = 0; i < seedDates.length(); i++) {
			dates.add(seedDates.getJSONObject(i));
		}
		JSONArray seedInvitations = data.optJSONArray("invitations");
		for (int i = 0; seedInvitations != null && i < seedInvitations.length(); i++) {
			invitations.add(seedInvitations.getJSONObject(i));
		}
	}

	public static JSONObject read(String dataFile) throws Exception {
		return new JSONObject(new String(readAll(new FileInputStream(dataFile)), StandardCharsets.UTF_8));
	}

	/** Serves the data on HTTP 80 and HTTPS 443 of this machine, with the key in the keystore. */
	public static StubBackend start(JSONObject data, String keyStore) throws Exception {
		StubBackend backend = new StubBackend(data);
		backend.listen(80, 443, keyStore);
		return backend;
	}

	public void listen(int httpPort, int httpsPort, String keyStore) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(new FileInputStream(keyStore), "changeit".toCharArray());
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", this);
			server.start();
		}
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String answer;
		int status = 200;
		try {
			Map<String, String> params = params(exchange);
			String service = path.substring(path.lastIndexOf('/') + 1);
			if (path.startsWith("/me")) {
				service = path.substring(1);
			}
			params.put("service", service);
			params.put("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
			params.put("https", String.valueOf(exchange instanceof HttpsExchange));
			synchronized (this) {
				requests.add(params);
				answer = answer(service, params);
			}
		} catch (JSONException e) {
			answer = "{\"error\":\"" + e.getMessage() + "\"}";
			status = 500;
		}
		if (answer == null) {
			answer = "{\"error\":{\"message\":\"no such service: " + path + "\"}}";
			status = 404;
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String answer(String service, Map<String, String> p) throws JSONException {
		String userId = p.get("user_id");
		// Any non-empty access_token is accepted here, while the Graph API checks the token and
		// answers a bad one with an error. A missing or empty token falls through to the 404 "no
		// such service" answer, not to the Graph's own authentication error.
		if (service.equals("me") || service.equals("me/friends")) {
			if (p.get("access_token") == null || p.get("access_token").isEmpty()) {
				return null;
			}
			return service.equals("me") ? me.toString() : new JSONObject().put("data", friends).toString();
		} else if (service.equals("signup.php")) {
			return signUp(p);
		} else if (service.equals("near_by_user.php")) {
			JSONArray result = new JSONArray();
			for (JSONObject date : dates) {
				if (date.getString("is_public").equals("1") || userId.equals(date.getString("user_id"))
						|| userId.equals(date.optString("receiver_id"))) {
					result.put(dateRow(date));
				}
			}
			int unread = 0;
			for (JSONObject invitation : invitations) {
				if (userId.equals(invitation.getString("receiver_id")) && !invitation.getBoolean("read")) {
					unread++;
				}
			}
			return new JSONObject().put("result", result)
					.put("noti", new JSONArray().put(new JSONObject().put("noti", unread))).toString();
		} else if (service.equals("date_detail.php")) {
			JSONObject date = date(p.get("date_id"));
			return new JSONObject().put("result", date == null ? new JSONArray() : new JSONArray().put(dateRow(date))).toString();
		} else if (service.equals("delete_date.php")) {
			JSONObject date = date(p.get("date_id"));
			JSONArray result = new JSONArray();
			if (date != null && date.getString("user_id").equals(userId)) {
				dates.remove(date);
				result.put(new JSONObject().put("date_id", date.getString("id")));
			}
			return new JSONObject().put("result", result).toString();
		} else if (service.equals("place.php")) {
			JSONArray places = hotspots.optJSONArray(String.valueOf(p.get("location_id")));
			return new JSONObject().put("result", places == null ? new JSONArray() : places).toString();
		} else if (service.equals("create_date.php")) {
			if (!users.containsKey(userId) || blank(p.get("place"))) {
				return new JSONObject().put("response_string", "No place for the date").put("result", new JSONObject()).toString();
			}
			JSONObject date = new JSONObject().put("id", nextId()).put("user_id", userId)
					.put("receiver_id", p.get("receiver_id")).put("is_public", p.get("is_public"))
					.put("location", p.get("location")).put("place", p.get("place"))
					.put("activity", p.get("activity")).put("days_remain", "7").put("distance", "0")
					.put("confirmed", false);
			dates.add(date);
			return new JSONObject().put("result", new JSONObject().put("id", date.getString("id"))).toString();
		} else if (service.equals("is_user_date_listing.php")) {
			JSONArray result = new JSONArray();
			for (JSONObject date : dates) {
				if (userId.equals(date.optString("receiver_id")) && !date.optBoolean("confirmed")) {
					result.put(new JSONObject().put("id", date.getString("id"))
							.put("username", users.get(date.getString("user_id")).getString("username"))
							.put("activity", date.getString("activity")));
				}
			}
			return new JSONObject().put("response_string", result.length() == 0 ? "No Results" : "Success!")
					.put("result", result).toString();
		} else if (service.equals("is_confirm.php")) {
			JSONObject date = date(p.get("date_id"));
			boolean found = date != null && userId.equals(date.optString("receiver_id")) && !date.optBoolean("confirmed");
			if (found) {
				date.put("confirmed", true);
			}
			return new JSONObject().put("response_string", found ? "Success." : "No record found.").toString();
		} else if (service.equals("send_invitation.php")) {
			if (!users.containsKey(p.get("sender_id")) || !users.containsKey(p.get("receiver_id"))) {
				return new JSONObject().put("result", new JSONObject()).toString();
			}
			JSONObject invitation = new JSONObject().put("id", nextId()).put("sender_id", p.get("sender_id"))
					.put("receiver_id", p.get("receiver_id")).put("message", p.get("message")).put("read", false);
			invitations.add(invitation);
			return new JSONObject().put("result", new JSONObject().put("id", invitation.getString("id"))).toString();
		} else if (service.equals("read_noti.php")) {
			int read = 0;
			for (JSONObject invitation : invitations) {
				if (userId.equals(invitation.getString("receiver_id")) && !invitation.getBoolean("read")) {
					invitation.put("read", true);
					read++;
				}
			}
			return new JSONObject().put("result", new JSONObject().put("read", read)).toString();
		} else if (service.equals("im.php")) {
			return chat(p);
		}
		return null;
	}

	private String signUp(Map<String, String> p) throws JSONException {
		if (blank(p.get("fb_id")) || blank(p.get("username"))) {
			return new JSONObject().put("response_string", "Facebook id and name are needed").put("result", new JSONObject()).toString();
		}
		JSONObject user = null;
		for (JSONObject known : users.values()) {
			if (p.get("fb_id").equals(known.optString("fb_id"))) {
				user = known;
			}
		}
		if (user == null) {
			user = new JSONObject().put("id", nextId()).put("friends", "");
			users.put(user.getString("id"), user);
		}
		for (String field : new String[] { "username", "first_name", "last_name", "email", "age", "gender", "image",
				"interest", "fb_id", "city", "country", "latitude", "longitude" }) {
			user.put(field, String.valueOf(p.get(field)));
		}
		user.put("about_me", String.valueOf(p.get("interest")));
		return new JSONObject().put("result", new JSONObject().put("id", user.getString("id"))).toString();
	}

	/** A date as the feed and the date page read it, with its poster's profile. */
	private JSONObject dateRow(JSONObject date) throws JSONException {
		JSONObject user = users.get(date.getString("user_id"));
		JSONObject row = new JSONObject();
		for (String field : new String[] { "username", "age", "image", "interest", "about_me", "friends" }) {
			row.put(field, user.optString(field));
		}
		return row.put("id", user.getString("id")).put("date_id", date.getString("id"))
				.put("place", date.getString("place")).put("activity", date.getString("activity"))
				.put("distance", date.getString("distance")).put("days_remain", date.getString("days_remain"))
				.put("days_remain_text", "days left");
	}

	private String chat(Map<String, String> p) throws JSONException {
		String action = String.valueOf(p.get("action"));
		String name = p.get("username");
		if (blank(name)) {
			return "0";
		}
		JSONObject user = chatUsers.get(name);
		if (action.equals("signUpUser")) {
			if (user != null) {
				return "2";
			}
			chatUsers.put(name, newChatUser(name).put("password", p.get("password")).put("email", p.get("email")));
			return "1";
		}
		if (user == null && !action.equals("authenticateUser")) {
			return "0";
		}
		if (action.equals("authenticateUser")) {
			if (user == null) {
				user = newChatUser(name);
				chatUsers.put(name, user);
			}
			user.put("ip", p.get("ip")).put("port", p.get("port"));
			JSONArray friendList = new JSONArray();
			JSONArray friendNames = user.getJSONArray("friends");
			for (int i = 0; i < friendNames.length(); i++) {
				JSONObject friend = chatUsers.get(friendNames.getString(i));
				boolean online = !blank(friend.optString("port"));
				friendList.put(friendRow(friend, online ? 0 : 1));
			}
			for (JSONObject other : chatUsers.values()) {
				if (other.getJSONArray("requests").toString().contains("\"" + name + "\"")) {
					friendList.put(friendRow(other, 5));
				}
			}
			JSONObject answer = new JSONObject().put("friendList", friendList).put("messageList", user.get("waiting"));
			user.put("waiting", new JSONArray());
			return answer.toString();
		} else if (action.equals("addNewFriendRequest")) {
			if (!chatUsers.containsKey(p.get("friendUserName"))) {
				return "0";
			}
			user.getJSONArray("requests").put(p.get("friendUserName"));
			return "1";
		} else if (action.equals("responseOfFriendReqs")) {
			for (String asker : String.valueOf(p.get("friendUserNames")).split(",")) {
				JSONObject other = chatUsers.get(asker.trim());
				if (other != null && remove(other.getJSONArray("requests"), name) && "1".equals(p.get("approval"))) {
					other.getJSONArray("friends").put(name);
					user.getJSONArray("friends").put(other.getString("username"));
				}
			}
			return "1";
		} else if (action.equals("sendMessage")) {
			JSONObject to = chatUsers.get(p.get("to"));
			if (to == null) {
				return "0";
			}
			if (!deliver(to, name, p.get("message"))) {
				to.getJSONArray("waiting").put(new JSONObject().put("from", name).put("text", p.get("message"))
						.put("sendt", String.valueOf(System.currentTimeMillis())));
			}
			return "1";
		}
		return "0";
	}

	private JSONObject newChatUser(String name) throws JSONException {
		return new JSONObject().put("username", name).put("userKey", nextId()).put("friends", new JSONArray())
				.put("requests", new JSONArray()).put("waiting", new JSONArray());
	}

	private JSONObject friendRow(JSONObject user, int status) throws JSONException {
		return new JSONObject().put("username", user.getString("username")).put("userKey", user.getString("userKey"))
				.put("IP", user.optString("ip")).put("port", user.optString("port")).put("status", status);
	}

	/** Hands a message to the receiver's listening port: a source line and a message line. */
	private boolean deliver(JSONObject to, String from, String message) {
		if (blank(to.optString("port"))) {
			return false;
		}
		try (Socket socket = new Socket(to.getString("ip"), Integer.parseInt(to.getString("port")))) {
			OutputStreamWriter out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			out.write(from + "\n" + message + "\n");
			out.flush();
			return true;
		} catch (IOException | JSONException | NumberFormatException e) {
			return false;
		}
	}

	private static boolean remove(JSONArray names, String name) throws JSONException {
		for (int i = 0; i < names.length(); i++) {
			if (names.getString(i).equals(name)) {
				names.remove(i);
				return true;
			}
		}
		return false;
	}

	private JSONObject date(String id) throws JSONException {
		for (JSONObject date : dates) {
			if (date.getString("id").equals(id)) {
				return date;
			}
		}
		return null;
	}

	private String nextId() {
		return String.valueOf(++lastId);
	}

	private static boolean blank(String value) {
		return value == null || value.trim().isEmpty() || value.equals("null");
	}

	/** The query's params, then the form's: url-encoded or multipart. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		decode(exchange.getRequestURI().getRawQuery(), params);
		String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
			for (String part : body.split(boundary)) {
				int nameAt = part.indexOf("name=\"");
				int valueAt = part.indexOf("\r\n\r\n");
				if (nameAt >= 0 && valueAt >= 0) {
					String value = part.substring(valueAt + 4);
					params.put(part.substring(nameAt + 6, part.indexOf('"', nameAt + 6)),
							value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
				}
			}
		} else {
			decode(body, params);
		}
		return params;
	}

	private static void decode(String encoded, Map<String, String> params) {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		in.close();
		return out.toByteArray();
	}
}
