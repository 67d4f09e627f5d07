package com.galdador.emkit.plugin.json;

import android.content.Context;
import android.content.SharedPreferences;

import com.galdador.emkit.main.CardDetails;
import com.galdador.emkit.main.CardList;
import com.galdador.emkit.main.IniteMkitDetails;
import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.utils.IOUtils;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Talks JSON to the card server: the kit set-up, one card, the card list, saving a card, the
 * user id call and the beacon receivers. Each call returns null when the server cannot be
 * reached or answers with something else than JSON.
 */
public class JSONParser {
	private static final String TAG = "JSONParser";
	private static Context context;

	/** Keeps the context that the calls read their settings from. */
	public static void getContext(Context ctx) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	/** The body of a GET, or of a POST when post is not null; null on an error. */
	static String request(String url, String post) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(15000);
			con.setReadTimeout(15000);
			if (post != null) {
				con.setDoOutput(true);
				con.setRequestMethod("POST");
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = con.getOutputStream();
				out.write(post.getBytes("UTF-8"));
				out.close();
			}
			if (con.getResponseCode() / 100 != 2) {
				Logger.e(TAG, "HTTP " + con.getResponseCode() + " for " + url);
				return null;
			}
			InputStream in = con.getInputStream();
			String body = new String(IOUtils.toByteArray(in), "UTF-8");
			in.close();
			return body;
		} catch (Exception e) {
			Logger.e(TAG, "request failed: " + url + " " + e);
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}

	/**
	 * Sets the kit up with the server: sends the API key, sender id and push id, and returns the
	 * user id, card URLs and beacon settings of the reply.
	 */
	public IniteMkitDetails getIniteMkitDetails(String regId) {
		try {
			SharedPreferences pref = context.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
			String url = context.getString(R.string.emkit_init_url);
			String body = request(url, "apiKey=" + enc(pref.getString("eMkitAPIKey", "")) + "&senderId="
					+ enc(pref.getString("sender_id", "")) + "&regId=" + enc(regId) + "&externalRefId="
					+ enc(pref.getString("external_ref_id", "")));
			if (body == null) {
				return null;
			}
			JSONObject o = new JSONObject(body);
			IniteMkitDetails d = new IniteMkitDetails();
			d.setEmp2UserId(o.getString("emp2UserId"));
			d.setCardDataURL(o.optString("cardDataURL", ""));
			d.setExtCardDataURL(o.optString("extCardDataURL", ""));
			d.setGimbalAPIKey(o.optString("gimbalAPIKey", null));
			d.setSonicAPIKey(o.optString("sonicAPIKey", null));
			d.setBeaconsURL(o.optString("beaconsURL", null));
			d.setBeaconServicesFlag(o.optString("beacon_services_flag", null));
			d.setSonicFlag(o.optString("sonic_flag", null));
			d.setGimbalFlag(o.optString("gimbal_flag", null));
			d.setCustomOptin(o.optString("custom_optin", null));
			d.setExternalRefId(o.optString("external_ref_id", null));
			d.setFishKey(o.optString("fish_key", null));
			d.setLocationSettings(o.optString("locationsettings", null));
			d.setParentLocationStatus(o.optString("parent_location_status", null));
			return d;
		} catch (Exception e) {
			Logger.e(TAG, "init reply not read: " + e);
			return null;
		}
	}

	/** Reads one card object, as the card server and the saved card file hold it. */
	public static CardDetails toCardDetails(JSONObject o) throws JSONException {
		CardDetails c = new CardDetails();
		c.setCardId(o.optString("cardId", null));
		c.setCampaignId(o.optString("campaignId", null));
		c.setDetails(o.optString("details", null));
		c.setMediaPropertyURL(o.optString("mediaPropertyURL", null));
		c.setTitle(o.optString("title", null));
		c.setCardName(o.optString("cardName", null));
		c.setCardGroupName(o.optString("cardGroupName", null));
		c.setArrivalText(o.optString("arrivalText", null));
		c.setArrivalTextDescValue(o.optString("arrivalTextDescValue", null));
		c.setShareTextTitle(o.optString("shareTextTitle", null));
		c.setIcon(o.optString("icon", null));
		c.setBgImage(o.optString("bgImage", null));
		c.setImageUrl(o.optString("imageUrl", null));
		c.setLogoImageURL(o.optString("logoImageURL", null));
		JSONArray pages = o.optJSONArray("pageId");
		int[] ids = new int[pages == null ? 0 : pages.length()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = pages.getInt(i);
		}
		c.setPageId(ids);
		return c;
	}

	/** Fetches one card; its "card" object, or the reply itself. */
	public CardDetails getCardDetails(Context ctx, String url) {
		String body = request(url, null);
		try {
			if (body == null) {
				return null;
			}
			JSONObject o = new JSONObject(body);
			return toCardDetails(o.has("card") ? o.getJSONObject("card") : o);
		} catch (JSONException e) {
			Logger.e(TAG, "card not read: " + e);
			return null;
		}
	}

	/** The cards of the user, from the card list URL of the stored set-up. */
	public CardList getCarddList(Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
		String base = pref.getString("cardDataURL", null);
		if (base == null) {
			return null;
		}
		String body = request(base + "list=1&eMpUserId=" + pref.getString("emp2UserId", ""), null);
		try {
			if (body == null) {
				return null;
			}
			CardList list = new CardList();
			list.setCards(toList(new JSONObject(body).getJSONArray("cards")));
			return list;
		} catch (JSONException e) {
			return null;
		}
	}

	private static ArrayList<CardDetails> toList(JSONArray a) throws JSONException {
		ArrayList<CardDetails> list = new ArrayList<CardDetails>();
		for (int i = 0; i < a.length(); i++) {
			list.add(toCardDetails(a.getJSONObject(i)));
		}
		return list;
	}

	/** The cards saved on this device ("card_pages" of the card file), or null when there are none. */
	public ArrayList<CardDetails> getCardDetailsList(Context ctx) {
		String path = Utility.getcardListPath(ctx);
		if (path == null || !new java.io.File(path).exists()) {
			return null;
		}
		try {
			return toList(new JSONObject(Utility.readJSON(path)).getJSONArray("card_pages"));
		} catch (JSONException e) {
			return null;
		}
	}

	/** Fetches a card and saves it on the device; the reply, or null. */
	public String SaveCardDetails(Context ctx, String url) {
		String body = request(url, null);
		try {
			if (body == null) {
				return null;
			}
			JSONObject o = new JSONObject(body);
			Utility.saveCard(ctx, o.has("card") ? o.getJSONObject("card") : o);
			return body;
		} catch (JSONException e) {
			return null;
		}
	}

	/** Sends the user id call; the reply, or null. */
	public String getNFLResponse(Context ctx, String url) {
		return request(url, null);
	}

	/** Fetches the beacon receivers and keeps them in the "beacon_info" preferences. */
	public void getBeaconReceivers(String url) {
		String body = request(url, null);
		if (body != null) {
			context.getSharedPreferences("beacon_info", Context.MODE_PRIVATE).edit().putString("receivers", body).commit();
		}
	}
}
