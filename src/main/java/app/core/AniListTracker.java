/*
 * Syncs watch progress to AniList through its GraphQL API, as a RemoteApiClient set up for the
 * anilist service. executeSync looks up a title by name and compares the watched episode with the
 * reported episode count. It then saves a progress entry with a status, and graphqlRequest
 * performs each authenticated POST. Authorization codes are handled by a coroutine that runs on
 * the IO dispatcher.
 */
package app.core;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Dispatchers;

public final class AniListTracker extends RemoteApiClient
{
    /**
     * The PIN redirect URL that the setup hint in the constructor tells users to register.
     */
    public final String pinUrl;
    public final TrackerSyncManager service;
    
    public AniListTracker(final TrackerSyncManager service) {
        super(service, "anilist", "", "anilist.co", "Anime. Create a free API client at anilist.co/settings/developer with the redirect URL https://anilist.co/api/v2/oauth/pin and use its ID and Secret.");
        this.service = service;
        this.pinUrl = "https://anilist.co/api/v2/oauth/pin";
    }
    
    @Override
    public final Object onAuthCode(final String s, final Continuation completion) {
        // Suspends the caller while AniListAuthCoroutine handles the code on the IO dispatcher,
        // which keeps the network work off the calling thread.
        return Builders.withContext(Dispatchers.getIO(), new AniListAuthCoroutine(this, s, this.service, null), completion);
    }
    
    /**
     * Returns true when there is nothing to send: the title is not anime, a series has no episode,
     * or the search yields no Media. It returns false only when the save request fails or reports
     * errors.
     */
    @Override
    public final Boolean executeSync(final TrackEntry obj, final TrackedTitle jsonReader2) throws IOException, JSONException {
        final boolean c = jsonReader2.isAnime();
        if (!c) {
            return true;
        }
        // Progress is the episode number for a series and 1 for anything else.
        Integer n;
        if (obj.isSeries()) {
            final Integer d = obj.getEpisode();
            if (d == null) {
                return true;
            }
            n = d;
        }
        else {
            n = 1;
        }
        final Integer c2 = obj.getSeason();
        int intValue;
        if (c2 != null) {
            intValue = c2;
        }
        else {
            intValue = 1;
        }
        final String str = jsonReader2.getTitle();
        String str2 = str;
        // Later seasons are searched as separate titles, so season 2 of 'Title' is looked up as
        // 'Title Season 2'; season 1, or no season, searches the bare title.
        if (obj.isSeries()) {
            str2 = str;
            if (intValue > 1) {
                final StringBuilder sb = new StringBuilder();
                sb.append(str);
                sb.append(" Season ");
                sb.append(intValue);
                str2 = sb.toString();
            }
        }
        final JSONObject put = new JSONObject().put("", (Object)str2);
        Checks.checkResult((Object)put, "put(...)");
        final JSONObject graphqlRequest = this.graphqlRequest("query($s:String){ Media(search:$s, type:ANIME){ id format episodes } }", put);
        if (graphqlRequest == null) {
            return true;
        }
        final JSONObject optJSONObject = graphqlRequest.optJSONObject("data");
        if (optJSONObject == null) {
            return true;
        }
        final JSONObject optJSONObject2 = optJSONObject.optJSONObject("Media");
        if (optJSONObject2 == null) {
            return true;
        }
        final int optInt = optJSONObject2.optInt("episodes", 0);
        final boolean b2 = obj.isSeries();
        // An episode past a known count is skipped: with episodes 12 and episode 13, no update is
        // sent. A count of 0 means unknown and never causes a skip.
        if (b2 && 1 <= optInt && optInt < n) {
            return true;
        }
        // COMPLETED is sent for non-series, and for a series exactly at the known count (episodes
        // 12, episode 12). Episode 5 of 12, or any episode with a count of 0, gives CURRENT.
        final int n3 = b2 ? ((optInt <= 0 || n < optInt) ? 0 : 1) : 1;
        final JSONObject put2 = new JSONObject().put("", optJSONObject2.getInt(""));
        Checks.checkResult((Object)put2, "put(...)");
        final JSONObject graphqlRequest2 = this.graphqlRequest("mutation($id:Int,$p:Int,$st:MediaListStatus){ SaveMediaListEntry(mediaId:$id, progress:$p, status:$st){ id } }", put2.put("", n).put("", (Object)(String)((n3 != 0) ? "COMPLETED" : "CURRENT")));
        // Success needs a 2xx reply whose JSON has no errors key.
        return graphqlRequest2 != null && !graphqlRequest2.has("errors");
    }
    
    /**
     * Posts the query and variables with the bearer token and returns the parsed body for any 2xx
     * status, or null for other statuses. A 2xx body that is not valid JSON throws JSONException.
     */
    public final JSONObject graphqlRequest(final String s, final JSONObject jsonObject) throws IOException, JSONException {
        final JSONObject put = new JSONObject().put("query", (Object)s).put("variables", (Object)jsonObject);
        Checks.checkResult((Object)put, "put(...)");
        final StringBuilder sb = new StringBuilder();
        sb.append("Bearer ");
        sb.append(this.getAccessToken());
        final Pair<Integer, String> postJson = this.postJson(Endpoints.url("https://graphql.anilist.co"), put, MapUtils.mapOf(new Pair<>("Authorization", sb.toString()), new Pair<>("Accept", "application/json")));
        final int intValue = ((Number)postJson.getFirst()).intValue();
        final String str = postJson.getSecond();
        if (200 <= intValue && intValue < 300) {
            return new JSONObject(str);
        }
        return null;
    }
}
