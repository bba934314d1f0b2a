// Stand-in for the Facebook Graph / FQL web service (not an SDK class). The SDK stand-ins (com.facebook.Request,
// com.facebook.android.Facebook / Util) ask it instead of the network.
//
// How a run provides the data: a JSON file named "facebook_friends.json" in the app's files dir
// (context.getFilesDir(), the context being the one the Session / Facebook stand-in was built with):
//   { "me":          {"uid": "...", "name": "...", "pic": "..."},
//     "friends":     [ {"uid": "...", "birthday_date": "MM/DD/YYYY", "name": "...", "first_name": "...",
//                       "middle_name": "...", "last_name": "...", "pic_square": "...", "profile_url": "..."}, ... ],
//     "profile_pic": [ {"id": "<friend uid>", "url": "...", "is_silhouette": false,
//                       "real_width": 100, "real_height": 100}, ... ] }
// An FQL query answers the rows of its table (user uid=me(): "me"; user of friends: "friends"; profile_pic of
// friends: the "profile_pic" rows whose id is a friend's uid, width/height set to the asked size) with the
// selected fields only (fields absent from a row are left out). A missing file or key gives no rows.
// If the file holds an error object ({"error": {"message": ..., "type": ..., "code": ...}}), every request answers
// that error object instead (an FQL query gets it as its "data"), and nothing is posted. Requests without an
// open session answer an OAuthException error object the same way.
// {"login": "cancel"} in the file makes the sign-in end as if the user cancelled Facebook's login dialog.
// Posts (POST <uid>/feed) are appended to getPosts() as {"to": uid, "path": path, <parameters>...} and answered
// with {"id": "<uid>_<n>"}.
package com.facebook.standin;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GraphService {
	public static final String FRIENDS_FILE = "facebook_friends.json";

	private static final Pattern SELECT = Pattern.compile("^\\s*select\\s+(.+?)\\s+from\\s+(\\w+)\\s+where\\s+(.+)$",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern FRIENDS_OF_ME = Pattern.compile("select\\s+uid2\\s+from\\s+friend\\s+where\\s+uid1\\s*=\\s*me\\(\\)",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern ME = Pattern.compile("^\\s*uid\\s*=\\s*me\\(\\)\\s*$", Pattern.CASE_INSENSITIVE);
	private static final Pattern WIDTH = Pattern.compile("\\bwidth\\s*=\\s*(\\d+)", Pattern.CASE_INSENSITIVE);
	private static final Pattern HEIGHT = Pattern.compile("\\bheight\\s*=\\s*(\\d+)", Pattern.CASE_INSENSITIVE);

	private static Context context = null;
	private static final List<JSONObject> posts = Collections.synchronizedList(new ArrayList<JSONObject>());

	public static synchronized void setContext(Context c) {
		if (c != null) context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
	}

	/**
	 * The friends data file of the run, or null while no context is known.
	 */
	public static synchronized File getFriendsFile() {
		if (context == null) return null;
		return new File(context.getFilesDir(), FRIENDS_FILE);
	}

	/**
	 * Posts made so far, oldest first (a copy).
	 */
	public static List<JSONObject> getPosts() {
		synchronized (posts) {
			return new ArrayList<JSONObject>(posts);
		}
	}

	public static void clearPosts() {
		posts.clear();
	}

	/**
	 * True when the run's friends data file says the user cancels the login ({"login": "cancel"}).
	 */
	public static boolean loginCancelled() {
		return "cancel".equals(readData().optString("login"));
	}

	/**
	 * Graph API call as com.facebook.Request sends it: "/fql" with parameter "q" answers {"data": answer}; POST
	 * "<uid>/feed" posts. Returns the response body, or null when the path is not served.
	 */
	public static JSONObject graph(boolean authorized, String graphPath, Bundle parameters, String httpMethod) {
		String path = (graphPath == null) ? "" : graphPath.trim();
		while (path.startsWith("/")) path = path.substring(1);
		if ("POST".equalsIgnoreCase(httpMethod)) {
			return post(authorized, path, parameters);
		}
		if (path.equals("fql")) {
			JSONObject body = new JSONObject();
			try {
				body.put("data", fql(authorized, (parameters == null) ? null : parameters.getString("q")));
			} catch (JSONException e) {
				return null;
			}
			return body;
		}
		return get(authorized, path);
	}

	/**
	 * Answers an FQL query: a JSONArray of rows, or an error object (JSONObject).
	 */
	public static Object fql(boolean authorized, String query) {
		JSONObject data = readData();
		if (data.has("error")) return data;
		if (!authorized) return oauthError();
		if (query == null) return error("Parser error: no query", "OAuthException", 601);

		Matcher m = SELECT.matcher(query);
		if (!m.matches()) return error("Parser error: unexpected query", "OAuthException", 601);
		String[] fields = m.group(1).split(",");
		String table = m.group(2).toLowerCase();
		String where = m.group(3);

		JSONArray rows = new JSONArray();
		if (table.equals("user")) {
			if (ME.matcher(where).matches()) {
				JSONObject me = data.optJSONObject("me");
				if (me != null) rows.put(me);
			} else if (FRIENDS_OF_ME.matcher(where).find()) {
				rows = optArray(data, "friends");
			} else {
				return error("Parser error: unsupported where clause", "OAuthException", 601);
			}
		} else if (table.equals("profile_pic")) {
			if (!FRIENDS_OF_ME.matcher(where).find()) return error("Parser error: unsupported where clause", "OAuthException", 601);
			Set<String> friendIds = new HashSet<String>();
			JSONArray friends = optArray(data, "friends");
			for (int i = 0; i < friends.length(); i++) {
				JSONObject friend = friends.optJSONObject(i);
				if (friend != null) friendIds.add(friend.optString("uid"));
			}
			Matcher w = WIDTH.matcher(where);
			Matcher h = HEIGHT.matcher(where);
			JSONArray pictures = optArray(data, "profile_pic");
			for (int i = 0; i < pictures.length(); i++) {
				JSONObject picture = pictures.optJSONObject(i);
				if ((picture == null) || !friendIds.contains(picture.optString("id"))) continue;
				try {
					JSONObject row = new JSONObject(picture.toString());
					if (w.find(0)) row.put("width", Integer.parseInt(w.group(1)));
					if (h.find(0)) row.put("height", Integer.parseInt(h.group(1)));
					rows.put(row);
				} catch (JSONException e) {
					// skipped
				}
			}
		} else {
			return error("Parser error: unknown table " + table, "OAuthException", 601);
		}
		return select(rows, fields);
	}

	/**
	 * POST to "<uid>/feed": records the post and answers {"id": ...}, or an error object.
	 */
	public static JSONObject post(boolean authorized, String graphPath, Bundle parameters) {
		JSONObject data = readData();
		if (data.has("error")) return data;
		if (!authorized) return oauthError();
		String path = (graphPath == null) ? "" : graphPath;
		while (path.startsWith("/")) path = path.substring(1);
		if (!path.endsWith("/feed")) return error("Unsupported post request.", "GraphMethodException", 100);
		String to = path.substring(0, path.length() - "/feed".length());
		JSONObject post = new JSONObject();
		JSONObject answer = new JSONObject();
		try {
			post.put("to", to);
			post.put("path", path);
			if (parameters != null) {
				for (String key : parameters.keySet()) {
					Object value = parameters.get(key);
					post.put(key, (value == null) ? JSONObject.NULL : value.toString());
				}
			}
			synchronized (posts) {
				posts.add(post);
				answer.put("id", to + "_" + posts.size());
			}
		} catch (JSONException e) {
			return error(e.getMessage(), "Other", 1);
		}
		return answer;
	}

	/**
	 * GET of a graph object: only "me" is served.
	 */
	public static JSONObject get(boolean authorized, String graphPath) {
		JSONObject data = readData();
		if (data.has("error")) return data;
		if (!authorized) return oauthError();
		if ("me".equals(graphPath)) {
			JSONObject me = data.optJSONObject("me");
			return (me == null) ? new JSONObject() : me;
		}
		return error("Unsupported get request.", "GraphMethodException", 100);
	}

	private static JSONArray select(JSONArray rows, String[] fields) {
		JSONArray result = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row == null) continue;
			JSONObject selected = new JSONObject();
			for (String field : fields) {
				String name = field.trim();
				if (row.has(name)) {
					try {
						selected.put(name, row.opt(name));
					} catch (JSONException e) {
						// skipped
					}
				}
			}
			result.put(selected);
		}
		return result;
	}

	private static JSONArray optArray(JSONObject data, String key) {
		JSONArray array = data.optJSONArray(key);
		return (array == null) ? new JSONArray() : array;
	}

	private static JSONObject oauthError() {
		return error("An active access token must be used to query information about the current user.", "OAuthException", 2500);
	}

	private static JSONObject error(String message, String type, int code) {
		JSONObject json = new JSONObject();
		try {
			JSONObject error = new JSONObject();
			error.put("message", message);
			error.put("type", type);
			error.put("code", code);
			json.put("error", error);
		} catch (JSONException ignored) {
		}
		return json;
	}

	/**
	 * The content of the friends data file; an empty object when there is none.
	 */
	private static JSONObject readData() {
		File file = getFriendsFile();
		if ((file == null) || !file.exists()) return new JSONObject();
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
			return new JSONObject(out.toString("UTF-8"));
		} catch (IOException e) {
			return error(e.getMessage(), "Other", 1);
		} catch (JSONException e) {
			return error("Friends data file is not a JSON object: " + e.getMessage(), "Other", 1);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
