package app.core;

import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RemoteApiClient {
   public final WatchableItem config;
   public final String prefix;
   public final String clientId;
   public final String clientSecret;

   public RemoteApiClient(WatchableItem config, String prefix, String clientId, String redirectUri, String clientSecret) {
      this.config = config;
      this.prefix = prefix;
      this.clientId = clientId;
      this.clientSecret = clientSecret;
   }

   public final boolean isLoggedIn() {
      return !TextChecks.isBlank(this.getAccessToken()) && this.config.getPreferences().getBoolean(this.prefix.concat(""), true);
   }

   public final String getAccessToken() {
      CryptoState cipher = ValueCrypto.cipher;
      String stored = this.config.getPreferences().getString(this.prefix.concat("_access"), "");
      return ValueCrypto.decrypt(stored != null ? stored : "");
   }

   public final String getUsername() {
      String stored = this.config.getPreferences().getString(this.prefix + "_user", "");
      if (stored == null) {
         return "";
      }
      return stored;
   }

   public final String getRefreshToken() {
      CryptoState cipher = ValueCrypto.cipher;
      String stored = this.config.getPreferences().getString(this.prefix.concat(""), "");
      String token = ValueCrypto.decrypt(stored == null ? "" : stored);
      if (TextChecks.isBlank(token)) {
         return "";
      }
      return token;
   }

   public final void saveTokens(long expiresAt, String accessToken, String refreshToken) {
      SharedPreferences.Editor editor = this.config.getPreferences().edit();
      String prefix = this.prefix;
      editor.putString(prefix.concat("_access"), ValueCrypto.encrypt(accessToken))
              .putString(prefix.concat("_refresh"), ValueCrypto.encrypt(refreshToken))
              .putLong(prefix.concat("_exp"), expiresAt)
              .apply();
   }

   public Object onAuthCode(String code, AuthCodeRequest callback) {
      return false;
   }

   public Object onAuthResult(SimklPinConfig authCode, DeviceLinkDialogJob callback) {
      return false;
   }

   public Object onRefresh(DeviceLinkDialogJob callback) {
      return null;
   }

   public abstract Boolean executeSync(SyncInfo info, JsonReader2 callback) throws IOException, JSONException;

   public final CacheEntry postJson(String url, JSONObject payload, Map headers) throws IOException {
      WatchableItem config = this.config;
      OkHttpClient client = config.httpClient;
      Request.Builder builder = new Request.Builder();
      builder.d(url);
      for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
         builder.b((String) entry.getKey(), (String) entry.getValue());
      }
      RequestBody.Companion companion = RequestBody.a;
      String json = payload.toString();
      Checks.checkResult(json, "toString(...)");
      companion.getClass();
      builder.c("POST", RequestBody.Companion.a(json, config.jsonType));
      Response response = client.a(builder.a()).d();
      CacheEntry entry;
      try {
         Integer code = response.d;
         ResponseBody responseBody = response.q;
         String text;
         if (responseBody != null) {
            text = responseBody.u();
         } else {
            text = null;
         }
         String body = text == null ? "" : text;
         entry = new CacheEntry(code, body);
      } catch (Throwable e) {
         try {
            throw e;
         } finally {
            CloseUtil.closeFinally(response, e);
         }
      }
      response.close();
      return entry;
   }

   public final CacheEntry getJson(String url, HeaderMap headers) throws IOException {
      Checks.checkParameter(url, "url");
      OkHttpClient client = this.config.httpClient;
      Request.Builder builder = new Request.Builder();
      builder.d(url);
      for (Map.Entry entry : (Iterable<Map.Entry>) (HeaderEntrySet) headers.entrySet()) {
         builder.b((String) entry.getKey(), (String) entry.getValue());
      }
      Response response = client.a(builder.a()).d();
      CacheEntry entry;
      try {
         Integer code = response.d;
         ResponseBody responseBody = response.q;
         String text;
         if (responseBody != null) {
            text = responseBody.u();
         } else {
            text = null;
         }
         String body = text == null ? "" : text;
         entry = new CacheEntry(code, body);
      } catch (Throwable e) {
         try {
            throw e;
         } finally {
            CloseUtil.closeFinally(response, e);
         }
      }
      response.close();
      return entry;
   }

   public static JSONObject buildSyncBody(SyncInfo info, int tmdbId) throws JSONException {
      Checks.checkParameter(info, "info");
      JSONObject ids = new JSONObject().put("", tmdbId);
      if (!info.isEpisode) {
         JSONObject body = new JSONObject().put("movies", new JSONArray().put(new JSONObject().put("ids", ids)));
         Checks.checkResult(body, "put(...)");
         return body;
      }
      Integer episode = info.episodeNumber;
      if (episode != null) {
         int episodeNumber = episode;
         Integer season = info.seasonNumber;
         JSONObject seasonObject = new JSONObject().put("number", season != null ? season.intValue() : 1)
                 .put("episodes", new JSONArray().put(new JSONObject().put("number", episodeNumber)));
         JSONObject body = new JSONObject()
                 .put("shows", new JSONArray()
                 .put(new JSONObject().put("ids", ids).put("seasons", new JSONArray().put(seasonObject))));
         Checks.checkResult(body, "put(...)");
         return body;
      }
      return new JSONObject();
   }
}
