/*
 * Base for a remote tracker client whose state lives in the shared preferences of its
 * TrackerSyncManager, under keys built from prefix. Tokens are stored encrypted with ValueCrypto
 * and decrypted on read; missing values are read as empty strings. postJson and getJson make
 * blocking OkHttp calls and return the status code with the body text. buildSyncBody shapes the
 * JSON that subclasses can send from executeSync. The auth hooks return false or null here, and
 * subclasses may override them.
 */
package app.core;

import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.coroutines.Continuation;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RemoteApiClient {
   public final TrackerSyncManager config;
   public final String prefix;
   public final String name;
   public final String site;
   public final String description;

   public RemoteApiClient(TrackerSyncManager config, String prefix, String name, String site, String description) {
      this.config = config;
      this.prefix = prefix;
      this.name = name;
      this.site = site;
      this.description = description;
   }

   /** The user-entered client id (see getRefreshToken); blank until one is saved. */
   public final String clientId() {
      return this.getRefreshToken();
   }

   public final String getClientId() {
      return this.getRefreshToken();
   }

   public final boolean isLoggedIn() {
      // The flag's key is a hidden string, blank here and so the key the client id is kept under too
      // (getBoolean threw once one was saved); Pause / Resume (ToggleClickListener) writes "<prefix>_on".
      return !TextChecks.isBlank(this.getAccessToken()) && this.config.getPreferences().getBoolean(this.prefix.concat("").concat("_on"), true);
   }

   public final String getAccessToken() {
      String stored = this.config.getPreferences().getString(this.prefix.concat("_access"), "");
      // A missing or null entry is passed to decrypt as an empty string.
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
      // Reads the value kept under the bare prefix key, not the "_refresh" key that saveTokens
      // writes; an absent value, or one blank after decryption, yields "".
      String stored = this.config.getPreferences().getString(this.prefix.concat(""), "");
      String token = ValueCrypto.decrypt(stored == null ? "" : stored);
      if (TextChecks.isBlank(token)) {
         return "";
      }
      return token;
   }

   public final void saveTokens(long expiresAt, String accessToken, String refreshToken) {
      // apply updates the in-memory preferences at once and writes to disk in the background.
      // expiresAt is stored exactly as given, with no unit conversion.
      SharedPreferences.Editor editor = this.config.getPreferences().edit();
      String prefix = this.prefix;
      editor.putString(prefix.concat("_access"), ValueCrypto.encrypt(accessToken))
              .putString(prefix.concat("_refresh"), ValueCrypto.encrypt(refreshToken))
              .putLong(prefix.concat("_exp"), expiresAt)
              .apply();
   }

   /**
    * The trailing Continuation parameter follows the Kotlin suspend-function calling convention,
    * so subclasses can implement these hooks as suspending functions.
    */
   public Object onAuthCode(String code, Continuation callback) {
      return false;
   }

   public Object onAuthResult(SimklPinConfig authCode, Continuation callback) {
      return false;
   }

   public Object onRefresh(Continuation callback) {
      return null;
   }

   public abstract Boolean executeSync(TrackEntry info, TrackedTitle callback) throws IOException, JSONException;

   public final Pair<Integer, String> postJson(String url, JSONObject payload, Map headers) throws IOException {
      TrackerSyncManager config = this.config;
      OkHttpClient client = config.getHttpClient();
      Request.Builder builder = new Request.Builder();
      builder.url(url);
      // Header entries must map String to String, or these casts throw ClassCastException.
      for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
         builder.addHeader((String) entry.getKey(), (String) entry.getValue());
      }
      String json = payload.toString();
      Checks.checkResult(json, "toString(...)");
      builder.method("POST", RequestBody.create(json, config.getJsonType()));
      // execute blocks the calling thread and throws IOException on network failure; string()
      // below then reads the whole body into memory.
      Response response = client.newCall(builder.build()).execute();
      Pair<Integer, String> entry;
      try {
         Integer code = response.code();
         ResponseBody responseBody = response.body();
         String text;
         if (responseBody != null) {
            text = responseBody.string();
         } else {
            text = null;
         }
         // A null body becomes "", so a reply without a body gives the pair (code, "").
         String body = text == null ? "" : text;
         entry = new Pair<>(code, body);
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

   public final Pair<Integer, String> getJson(String url, Map headers) throws IOException {
      Checks.checkParameter(url, "url");
      OkHttpClient client = this.config.getHttpClient();
      Request.Builder builder = new Request.Builder();
      builder.url(url);
      for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
         builder.addHeader((String) entry.getKey(), (String) entry.getValue());
      }
      // Same request and response handling as postJson, but sent as a plain GET with no body.
      Response response = client.newCall(builder.build()).execute();
      Pair<Integer, String> entry;
      try {
         Integer code = response.code();
         ResponseBody responseBody = response.body();
         String text;
         if (responseBody != null) {
            text = responseBody.string();
         } else {
            text = null;
         }
         String body = text == null ? "" : text;
         entry = new Pair<>(code, body);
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

   public static JSONObject buildSyncBody(TrackEntry info, int tmdbId) throws JSONException {
      Checks.checkParameter(info, "info");
      // The id object has a single key with tmdbId as its value and is shared by both shapes
      // below.
      JSONObject ids = new JSONObject().put("", tmdbId);
      // Movies become {"movies":[{"ids":…}]}. Series need an episode number; a series without one
      // falls through to an empty object.
      if (!info.isSeries()) {
         JSONObject body = new JSONObject().put("movies", new JSONArray().put(new JSONObject().put("ids", ids)));
         Checks.checkResult(body, "put(...)");
         return body;
      }
      Integer episode = info.getEpisode();
      if (episode != null) {
         int episodeNumber = episode;
         Integer season = info.getSeason();
         // A missing season defaults to 1. For example, season null and episode 3 give
         // {"shows":[{"ids":…,"seasons":[{"number":1,"episodes":[{"number":3}]}]}]}.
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
