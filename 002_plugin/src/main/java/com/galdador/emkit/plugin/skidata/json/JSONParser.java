/*
 * Requests data from the loyalty server and maps each JSON reply onto a model object. Every public
 * method goes through call, which builds the URL from a base string resource plus a path and query
 * and posts a JSON body when there is one. Instead of returning null, call throws on I/O errors or
 * on statuses outside 2xx. A missing key throws JSONException where get is used and takes a
 * default where opt is used. initialize must run before anything else, since call and user read
 * the static context.
 */
package com.galdador.emkit.plugin.skidata.json;

import android.content.Context;

import com.galdador.emkit.main.ArticleByCatItem;
import com.galdador.emkit.main.ArticleModel;
import com.galdador.emkit.main.BidNowPostData;
import com.galdador.emkit.main.BidNowResData;
import com.galdador.emkit.main.EarnPointModel;
import com.galdador.emkit.main.EditProfilePostData;
import com.galdador.emkit.main.HeadlineModel;
import com.galdador.emkit.main.LeaderBoardModel;
import com.galdador.emkit.main.MyRewardsModel;
import com.galdador.emkit.main.PointModel;
import com.galdador.emkit.main.ProfileList;
import com.galdador.emkit.main.R;
import com.galdador.emkit.main.RewardsModel;
import com.galdador.emkit.main.UserProfile;
import com.galdador.emkit.plugin.skidata.utils.StoreDetails;
import com.galdador.emkit.plugin.utils.IOUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Talks JSON to the loyalty server (base URL in the settings): articles, headlines, leader
 * boards, points, rewards, bids and the profile, each read into its model.
 */
public class JSONParser {
	/**
	 * Shared by all instances and set by initialize, which keeps the application context when
	 * there is one, since it outlives any activity passed in.
	 */
	private static Context context;

	public static void initialize(Context ctx) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	/**
	 * The user id of the stored login, read through StoreDetails for the calls that send the
	 * current user.
	 */
	private static String user() {
		return StoreDetails.getUserid(context);
	}

	/** GET (or POST of a JSON body) on a path of the loyalty server. */
	private static String call(String path, String jsonBody) throws IOException, InvalidResponseCode {
		// The path is appended to the base string with no separator added, e.g. "headlines" or
		// "points?user=u1".
		HttpURLConnection con = (HttpURLConnection) new URL(context.getString(R.string.skidata_base_url) + path).openConnection();
		try {
			con.setConnectTimeout(15000);
			con.setReadTimeout(15000);
			if (jsonBody != null) {
				con.setDoOutput(true);
				con.setRequestMethod("POST");
				con.setRequestProperty("Content-Type", "application/json");
				OutputStream out = con.getOutputStream();
				out.write(jsonBody.getBytes("UTF-8"));
				out.close();
			}
			// Any status from 200 to 299 is read, e.g. 204; a 304 or a 404 throws
			// InvalidResponseCode, and the finally block still disconnects.
			if (con.getResponseCode() / 100 != 2) {
				throw new InvalidResponseCode(con.getResponseCode());
			}
			InputStream in = con.getInputStream();
			String body = new String(IOUtils.toByteArray(in), "UTF-8");
			in.close();
			return body;
		} finally {
			con.disconnect();
		}
	}

	/**
	 * Encodes a query value as UTF-8 form data, with null sent as empty; e.g. "a b&c" becomes
	 * "a+b%26c", so the value cannot split the query.
	 */
	private static String q(String s) throws IOException {
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}

	/**
	 * Missing fields fall back to opt defaults, id 0 and empty strings, so a partial article still
	 * yields an item.
	 */
	private static ArrayList<ArticleByCatItem> articles(JSONArray a) throws JSONException {
		ArrayList<ArticleByCatItem> list = new ArrayList<ArticleByCatItem>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			ArticleByCatItem item = new ArticleByCatItem();
			item.setId(o.optInt("id"));
			item.setTitle(o.optString("title"));
			item.setSummary(o.optString("summary"));
			item.setImageUrl(o.optString("imageUrl"));
			item.setDate(o.optString("date"));
			list.add(item);
		}
		return list;
	}

	/** Rows of string arrays, one a JSON array of the reply's key. */
	private static ArrayList<String[]> rows(JSONObject o, String key) throws JSONException {
		// E.g. {"rows":[["a","1"],["b","2"]]} gives two arrays, {"a","1"} and {"b","2"}. Each
		// inner array is copied whole whatever its length, while a missing key or a non-array
		// entry throws.
		ArrayList<String[]> list = new ArrayList<String[]>();
		JSONArray a = o.getJSONArray(key);
		for (int i = 0; i < a.length(); i++) {
			JSONArray r = a.getJSONArray(i);
			String[] row = new String[r.length()];
			for (int j = 0; j < row.length; j++) {
				row[j] = r.getString(j);
			}
			list.add(row);
		}
		return list;
	}

	public ArticleModel getArticleData(String url) throws JSONException, IOException, InvalidResponseCode {
		// The article URL is sent as an encoded query value, so its own ? and & reach the server
		// intact.
		JSONObject o = new JSONObject(call("article?url=" + q(url), null));
		ArticleModel m = new ArticleModel();
		m.setId(o.optInt("id"));
		m.setTitle(o.optString("title"));
		m.setBody(o.optString("body"));
		m.setImageUrl(o.optString("imageUrl"));
		m.setDate(o.optString("date"));
		return m;
	}

	public ArrayList<ArticleByCatItem> getArticlesByCategory(int offset, int size, int catId)
			throws JSONException, IOException, InvalidResponseCode {
		// E.g. offset 20, size 10 and category 3 request "articles?cat=3&offset=20&size=10"; the
		// reply must hold an "articles" array.
		return articles(new JSONObject(call("articles?cat=" + catId + "&offset=" + offset + "&size=" + size, null))
				.getJSONArray("articles"));
	}

	public HeadlineModel getHeadLineData() throws JSONException, IOException, InvalidResponseCode {
		HeadlineModel m = new HeadlineModel();
		m.setHeadlines(articles(new JSONObject(call("headlines", null)).getJSONArray("articles")));
		return m;
	}

	public EarnPointModel getEarnPointsData() throws JSONException, IOException, InvalidResponseCode {
		JSONArray a = new JSONObject(call("earnpoints", null)).getJSONArray("ways");
		ArrayList<String> ways = new ArrayList<String>();
		for (int i = 0; i < a.length(); i++) {
			ways.add(a.getString(i));
		}
		EarnPointModel m = new EarnPointModel();
		m.setWays(ways);
		return m;
	}

	/**
	 * Shared by the three leader board queries: rows come from the "rows" array, and rank defaults
	 * to 0 when it is absent.
	 */
	private static LeaderBoardModel board(String body) throws JSONException {
		JSONObject o = new JSONObject(body);
		LeaderBoardModel m = new LeaderBoardModel();
		m.setRows(rows(o, "rows"));
		m.setRank(o.optLong("rank"));
		return m;
	}

	public LeaderBoardModel getLeaderBoardData(int no, String page, String roleId, String sType)
			throws JSONException, IOException, InvalidResponseCode {
		return board(call("leaderboard?no=" + no + "&page=" + q(page) + "&roleId=" + q(roleId) + "&type=" + q(sType), null));
	}

	public LeaderBoardModel getLeaderBoardData2(boolean flag, long rank, String roleId, String sType)
			throws JSONException, IOException, InvalidResponseCode {
		// Asks for the page around a rank; e.g. rank 57 with flag true sends
		// "around=57&after=true".
		return board(call("leaderboard?around=" + rank + "&after=" + flag + "&roleId=" + q(roleId) + "&type=" + q(sType), null));
	}

	public LeaderBoardModel getLeaderBoardSearchData(String userId, String roleId, String sType, String searchText)
			throws JSONException, IOException, InvalidResponseCode {
		return board(call("leaderboard?user=" + q(userId) + "&roleId=" + q(roleId) + "&type=" + q(sType) + "&search="
				+ q(searchText), null));
	}

	public PointModel getLeaderboardPoints(String userId) throws JSONException, IOException, InvalidResponseCode {
		JSONObject o = new JSONObject(call("points?user=" + q(userId), null));
		PointModel m = new PointModel();
		m.setPoints(o.optInt("points"));
		m.setRank(o.optLong("rank"));
		return m;
	}

	/**
	 * The Boolean is written as text, so true, false and null give "auction=true", "auction=false"
	 * and "auction=null".
	 */
	public RewardsModel getRewardsData(Boolean isAuction) throws JSONException, IOException, InvalidResponseCode {
		RewardsModel m = new RewardsModel();
		m.setRewards(rows(new JSONObject(call("rewards?auction=" + isAuction, null)), "rewards"));
		return m;
	}

	public MyRewardsModel getMyRewardsData() throws JSONException, IOException, InvalidResponseCode {
		MyRewardsModel m = new MyRewardsModel();
		m.setRewards(rows(new JSONObject(call("myrewards?user=" + q(user()), null)), "rewards"));
		return m;
	}

	public BidNowResData getBidNow(int uId, BidNowPostData data, boolean isAuction)
			throws JSONException, IOException, InvalidResponseCode {
		// The body carries the user, reward, points, quantity and auction flag; in the reply,
		// missing fields default to false, empty and 0.
		JSONObject body = new JSONObject();
		body.put("userId", uId);
		body.put("rewardId", data.getRewardId());
		body.put("points", data.getPoints());
		body.put("quantity", data.getQuantity());
		body.put("auction", isAuction);
		JSONObject o = new JSONObject(call("bid", body.toString()));
		BidNowResData res = new BidNowResData();
		res.setSuccess(o.optBoolean("success"));
		res.setMessage(o.optString("message"));
		res.setBalance(o.optInt("balance"));
		return res;
	}

	public String codeScannerResult(String content, Context ctx) throws JSONException, IOException, InvalidResponseCode {
		JSONObject body = new JSONObject();
		body.put("userId", user());
		body.put("code", content);
		return call("scan", body.toString());
	}

	public String getPointsResult(Context ctx, String json) throws JSONException, IOException, InvalidResponseCode {
		// The string is parsed first, so malformed JSON throws JSONException before any request is
		// made.
		return call("award", new JSONObject(json).toString());
	}

	/**
	 * Each key of the object becomes a map entry with its value read through getString, so the
	 * profile keeps whatever fields the server sends.
	 */
	private static UserProfile profile(JSONObject o) throws JSONException {
		HashMap<String, String> fields = new HashMap<String, String>();
		Iterator<String> keys = o.keys();
		while (keys.hasNext()) {
			String k = keys.next();
			fields.put(k, o.getString(k));
		}
		UserProfile p = new UserProfile();
		p.setProfileProperties(fields);
		return p;
	}

	public ProfileList profileInfoResult(Context ctx) throws JSONException, IOException, InvalidResponseCode {
		JSONObject o = new JSONObject(call("profile?user=" + q(user()), null));
		// The field names keep the server's order in a list, while the values go into the profile
		// map, which has no order.
		JSONArray names = o.getJSONArray("fields");
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < names.length(); i++) {
			list.add(names.getString(i));
		}
		ProfileList p = new ProfileList();
		p.setFieldNames(list);
		p.setProfile(profile(o.getJSONObject("profile")));
		return p;
	}

	public UserProfile postEditedProfile(String uId, Context ctx, EditProfilePostData data)
			throws JSONException, IOException, InvalidResponseCode {
		// The edited fields form the body and userId is put last, overwriting any field of the
		// same name; the reply is read as the updated profile.
		JSONObject body = new JSONObject(data.getFields());
		body.put("userId", uId);
		return profile(new JSONObject(call("profile", body.toString())));
	}
}
