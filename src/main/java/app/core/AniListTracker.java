package app.core;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class AniListTracker extends RemoteApiClient
{
    public final String pinUrl;
    public final TrackerSyncManager service;
    
    public AniListTracker(final TrackerSyncManager service) {
        super(service, "anilist", "", "anilist.co", "Anime. Create a free API client at anilist.co/settings/developer with the redirect URL https://anilist.co/api/v2/oauth/pin and use its ID and Secret.");
        this.service = service;
        this.pinUrl = "https://anilist.co/api/v2/oauth/pin";
    }
    
    @Override
    public final Object onAuthCode(final String s, final hq0 completion) {
        final bp dispatcher = er.a;
        return AA0.e0(Eo.c, new AniListAuthCoroutine(this, s, this.service, (hq0)null), completion);
    }
    
    @Override
    public final Boolean executeSync(final Gp0 obj, final JsonReader2 jsonReader2) throws IOException, JSONException {
        final boolean c = jsonReader2.c;
        if (!c) {
            return true;
        }
        Integer n;
        if (obj.b == true) {
            final Integer d = obj.d;
            if (d == null) {
                return true;
            }
            n = d;
        }
        else {
            n = 1;
        }
        final Integer c2 = obj.c;
        int intValue;
        if (c2 != null) {
            intValue = c2;
        }
        else {
            intValue = 1;
        }
        final String str = (String)jsonReader2.d;
        String str2 = str;
        if (obj.b == true) {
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
        SH.u((Object)put, "put(...)");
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
        final boolean b2 = obj.b == true;
        if (b2 && 1 <= optInt && optInt < n) {
            return true;
        }
        final int n3 = b2 ? ((optInt <= 0 || n < optInt) ? 0 : 1) : 1;
        final JSONObject put2 = new JSONObject().put("", optJSONObject2.getInt(""));
        SH.u((Object)put2, "put(...)");
        final JSONObject graphqlRequest2 = this.graphqlRequest("mutation($id:Int,$p:Int,$st:MediaListStatus){ SaveMediaListEntry(mediaId:$id, progress:$p, status:$st){ id } }", put2.put("", n).put("", (Object)(String)((n3 != 0) ? "COMPLETED" : "CURRENT")));
        return graphqlRequest2 != null && !graphqlRequest2.has("errors");
    }
    
    public final JSONObject graphqlRequest(final String s, final JSONObject jsonObject) throws IOException, JSONException {
        final JSONObject put = new JSONObject().put("query", (Object)s).put("variables", (Object)jsonObject);
        SH.u((Object)put, "put(...)");
        final StringBuilder sb = new StringBuilder();
        sb.append("Bearer ");
        sb.append(this.getAccessToken());
        final CacheEntry postJson = this.postJson(Endpoints.url("https://graphql.anilist.co"), put, MapUtils.Z(new CacheEntry[] { new CacheEntry("Authorization", sb.toString()), new CacheEntry("Accept", "application/json") }));
        final int intValue = ((Number)postJson.a).intValue();
        final String str = (String)postJson.b;
        if (200 <= intValue && intValue < 300) {
            return new JSONObject(str);
        }
        return null;
    }
}
