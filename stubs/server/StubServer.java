/*
 * Stand-in server for the outside services that the app's source clients call. It is not part of
 * the app: the start command and the tests run it on 127.0.0.1. Plain Java 17 on the JDK's own
 * com.sun.net.httpserver, no dependencies; every answer is worked out from the small data files in
 * a data folder (stubs/server/data), nothing is canned per request.
 *
 * Start:
 *   javac -d /tmp/stub stubs/server/StubServer.java
 *   java -cp /tmp/stub StubServer stubs/server/data 0      (0 = any free port)
 * or, with Java's single-file launcher:
 *   java stubs/server/StubServer.java stubs/server/data 0
 * It prints "STUB_PORT=<port>" on stdout once it listens and serves until killed. Tests start it as
 * a process the same way and read that line (see src/test/java/app/core/SourceClientsTest.kt);
 * StubServer.start(dataDir, port) returns the running HttpServer to a caller in the same JVM.
 * Each request is logged on stderr (method, path, User-Agent). Answers name the address the client
 * used (the Host header), so type http://127.0.0.1:<port> as a user would type a server.
 *
 * Services (data files in brackets):
 *  Xtream Codes  GET /player_api.php?username=&password=[&action=...]      [xtream_users, categories,
 *                  actions: get_live_categories, get_live_streams, get_vod_categories,        channels,
 *                  get_vod_streams, get_series_categories, get_series (all three lists     movies, series,
 *                  take &category_id=), get_series_info&series_id=, get_vod_info&vod_id=,  episodes, epg]
 *                  get_short_epg&stream_id=[&limit=], get_simple_data_table&stream_id=
 *                GET /xmltv.php?username=&password=        the XMLTV guide of all channels
 *                GET /get.php?username=&password=[&type=m3u_plus]  M3U of the account's channels
 *                  (m3u_plus adds movies and episodes)
 *                GET /live/U/P/<id>.<ext>   the channel, with no end (.m3u8: a playlist of short .ts?segment=N);
 *                  /movie/U/P/<id>.<ext>, /series/U/P/<id>.<ext>, /timeshift/U/P/<minutes>/<start>/<id>.<ext>
 *                  an MPEG-TS stream of media.vodSeconds (catch-up: its minutes), sent at its bit rate, Range honoured
 *  M3U           GET /playlist.m3u      #EXTM3U url-tvg=".../epg.xml" with one #EXTINF per channel
 *                GET /epg.xml, /epg.xml.gz   the same XMLTV guide (gzip for .gz)
 *  MAG / Stalker GET .../portal.php or .../load.php ?type=&action=  (MAC in the "mac" cookie or the
 *                  mac parameter; after the handshake "Authorization: Bearer <token>")  [mag_devices]
 *                  stb: handshake, get_profile; account_info: get_main_info;
 *                  itv: get_genres, get_all_channels, get_ordered_list(&genre=&p=), create_link,
 *                  get_short_epg(&ch_id=); vod and series: get_categories,
 *                  get_ordered_list(&category=&p=&rows=&search=&sortby=, or &movie_id= for seasons,
 *                  &movie_id=&season_id= for episodes; a movie's id gives its file), get_movie_data(&movie_id=),
 *                  get_episode_data(&episode_id=; a movie file's id: a link per quality of movies.txt),
 *                  create_link(&cmd= | &movie_id= | &episode_id=)
 *                GET /play/live.php, /play/movie.php ?play_token=...   the media a link points at
 *  Jellyfin      POST /Users/AuthenticateByName {"Username","Pw"} -> AccessToken, User.Id  [jellyfin_users]
 *                GET /System/Info/Public, /Users/{id}, /Users/{id}/Views,
 *                  /Users/{id}/Items?ParentId=&Recursive=&IncludeItemTypes=&SearchTerm=&SortBy=
 *                  &SortOrder=&StartIndex=&Limit=, /Users/{id}/Items/{itemId},
 *                  /Shows/{id}/Seasons, /Shows/{id}/Episodes?SeasonId=   (token in X-Emby-Authorization
 *                  Token="...", X-Emby-Token or api_key)
 *                GET /Items/{id}/Images/Primary, /Videos/{id}/stream.<ext>?api_key=
 *  Images        GET /images/<name>.png   a tiny PNG
 *  TMDB (v3)     GET /3/...?api_key=<key> (or "Authorization: Bearer <key>"); a key not in     [tmdb_keys,
 *                  tmdb_keys gets TMDB's 401 {"status_code":7,...}; unknown ids 404 (status 34)  tmdb_titles,
 *                  search/movie|tv|multi?query=&year=&primary_release_year=&first_air_date_year=  tmdb_credits,
 *                  &include_adult=; discover/movie|tv?sort_by=&with_original_language=            tmdb_videos,
 *                  &with_genres=(a,b all | a|b any)&without_genres=&vote_count.gte|lte=           tmdb_episodes,
 *                  &vote_average.gte|lte=&primary_release_date|first_air_date.gte|lte=&year=    tmdb_genres]
 *                  &include_adult=; trending/all|movie|tv/day|week; movie|tv/{id}
 *                  [?append_to_response=videos,credits,external_ids,recommendations,similar],
 *                  movie|tv/{id}/videos|credits|external_ids|recommendations|similar,
 *                  tv/{id}/season/{n}; movie/popular|top_rated|now_playing|upcoming,
 *                  tv/popular|top_rated|on_the_air; genre/movie|tv/list; configuration.
 *                  Lists take &page= (tmdb.pageSize a page, server.properties). The app: prefs "tmdb"
 *                  api_base=http://127.0.0.1:<port>/3 and image_base=http://127.0.0.1:<port>/t/p/
 *                GET /t/p/<size>/<file>   a tiny PNG for every TMDB image path
 *  Weather       GET /v1/forecast?latitude=&longitude=&current=&hourly=&daily=&timezone=auto|<id>  [places]
 *  (Open-Meteo)      &temperature_unit=fahrenheit&wind_speed_unit=&precipitation_unit=&forecast_days=
 *                  &current_weather=true: the nearest place's conditions
 *                GET /v1/search?name=&count=&countryCode=   places by name; /v1/get?id=
 *                  (the app: prefs "clock_weather" weather_api and geocode_api = http://127.0.0.1:<port>)
 *  Sports (ESPN) GET /apis/site/v2/sports/{sport}/{league}/scoreboard?dates=yyyyMMdd   [sports_events,
 *                  (a blank dates= is today), /apis/v2/scoreboard/header?sport=cricket&dates=  sports_standings]
 *                GET /apis/v2/sports/{sport}/{league}/standings   the groups and their tables
 *                  (the app's SportsRepository sends the ESPN hosts here when its prefs "api_base" is set)
 *  Sign-in       /auth/v1/signup, token, user, resend, recover, verify, mail (Supabase Auth-style;  [auth_keys,
 *                  the app's BuildConfig.SUPABASE_URL and _ANON_KEY; see AuthService)               auth_users]
 *  Cloud docs    GET/PUT/PATCH/DELETE /docs/v1/users/<uid>/... (Firestore-style; see DocStore)
 *  Public IP     GET /ip   the caller's address as plain text (ipify-style; prefs "endpoints" ipify_base)
 *  Trackers      Trakt /trakt/oauth/device/code|device/token|token, /trakt/users/settings,          [trackers_apps,
 *                  /trakt/sync/history, /trakt/activate?code= (approve); Simkl /simkl/oauth/pin,  trackers_anime]
 *                  /simkl/oauth/pin/{code}, /simkl/users/settings, /simkl/sync/history, /simkl/pin?code=;
 *                  AniList /anilist/api/v2/oauth/authorize|token, GraphQL POST /anilist-graphql
 *                  (the app: prefs "endpoints" trakt_base, simkl_base, anilist_base, anilist_graphql_base)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public final class StubServer {

    // ── Data ─────────────────────────────────────────────────────────────

    /** One data file: rows keyed by the header's column names. */
    static final class Table {
        final List<Map<String, String>> rows = new ArrayList<>();

        static Table read(Path file) throws IOException {
            Table table = new Table();
            if (!Files.exists(file)) return table;
            String[] header = null;
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] cells = line.split("\\|", -1);
                if (header == null) {
                    header = cells;
                    continue;
                }
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < header.length; i++) {
                    row.put(header[i].trim(), i < cells.length ? cells[i].trim() : "");
                }
                table.rows.add(row);
            }
            return table;
        }

        Map<String, String> find(String column, String value) {
            for (Map<String, String> row : rows) {
                if (row.get(column).equals(value)) return row;
            }
            return null;
        }

        List<Map<String, String>> where(String column, String value) {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> row : rows) {
                if (value == null || value.isEmpty() || row.get(column).equals(value)) out.add(row);
            }
            return out;
        }
    }

    final Path dataDir;
    final Properties settings = new Properties();
    final Table xtreamUsers, magDevices, jellyfinUsers, categories, channels, movies, series, episodes, epg;
    final Table sportsEventsTable, sportsStandings;
    final long startedAt = System.currentTimeMillis();
    final SecureRandom random = new SecureRandom();
    /** MAG tokens from the handshake -> MAC address. */
    final Map<String, String> magTokens = new ConcurrentHashMap<>();
    /** Play tokens from create_link -> what they open ("live:101", "movie:201", "episode:3011"). */
    final Map<String, String> playTokens = new ConcurrentHashMap<>();
    /** Jellyfin access tokens -> user id. */
    final Map<String, String> jellyfinTokens = new ConcurrentHashMap<>();

    StubServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        Path props = dataDir.resolve("server.properties");
        if (Files.exists(props)) {
            try (InputStream in = Files.newInputStream(props)) {
                settings.load(in);
            }
        }
        xtreamUsers = Table.read(dataDir.resolve("xtream_users.txt"));
        magDevices = Table.read(dataDir.resolve("mag_devices.txt"));
        jellyfinUsers = Table.read(dataDir.resolve("jellyfin_users.txt"));
        categories = Table.read(dataDir.resolve("categories.txt"));
        channels = Table.read(dataDir.resolve("channels.txt"));
        movies = Table.read(dataDir.resolve("movies.txt"));
        series = Table.read(dataDir.resolve("series.txt"));
        episodes = Table.read(dataDir.resolve("episodes.txt"));
        epg = Table.read(dataDir.resolve("epg.txt"));
        sportsEventsTable = Table.read(dataDir.resolve("sports_events.txt"));
        sportsStandings = Table.read(dataDir.resolve("sports_standings.txt"));
    }

    // ── Start ────────────────────────────────────────────────────────────

    public static void main(String[] args) throws IOException {
        Path data = Path.of(args.length > 0 ? args[0] : "stubs/server/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        HttpServer server = start(data, port);
        System.out.println("STUB_PORT=" + server.getAddress().getPort());
        System.out.flush();
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port) and returns it running. */
    public static HttpServer start(Path dataDir, int port) throws IOException {
        StubServer stub = new StubServer(dataDir);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", stub::handle);
        AuthService auth = new AuthService(dataDir);
        server.createContext("/auth/v1/", auth::handle);
        server.createContext("/docs/v1/", new DocStore(auth)::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        System.err.println("stub: " + ex.getRequestMethod() + " " + path + " UA=" + ex.getRequestHeaders().getFirst("User-Agent"));
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/player_api.php")) xtreamApi(ex, q);
            else if (path.equals("/xmltv.php")) xtreamXmltv(ex, q);
            else if (path.equals("/get.php")) xtreamM3u(ex, q);
            else if (path.startsWith("/live/") || path.startsWith("/movie/") || path.startsWith("/series/")
                    || path.startsWith("/timeshift/")) xtreamMedia(ex, ex.getRequestURI().getRawPath());
            else if (path.equals("/playlist.m3u")) playlist(ex);
            else if (path.equals("/epg.xml") || path.equals("/epg.xml.gz")) epgFile(ex, path.endsWith(".gz"));
            else if (path.endsWith("portal.php") || path.endsWith("load.php")) portal(ex, q);
            else if (path.startsWith("/play/")) portalMedia(ex, q);
            else if (path.startsWith("/images/") || path.matches("/Items/[^/]+/Images/.*")) send(ex, 200, "image/png", png());
            else if (path.startsWith("/apis/")) sports(ex, path, q);
            else if (path.startsWith("/3/")) tmdb(ex, path, q);
            else if (path.startsWith("/t/p/")) send(ex, 200, "image/png", png());
            else if (path.equals("/ip")) sendText(ex, 200, "text/plain", ex.getRemoteAddress().getAddress().getHostAddress());
            else if (path.startsWith("/v1/")) weather(ex, path, q);
            else if (path.matches("/(trakt|simkl|anilist)/.*|/anilist-graphql")) Trackers.of(this).handle(ex, path, q);
            else if (path.startsWith("/Users/") || path.startsWith("/System/") || path.startsWith("/Shows/")
                    || path.startsWith("/Videos/")) jellyfin(ex, path, q);
            else sendText(ex, 404, "text/plain", "Not found: " + path);
        } catch (Exception e) {
            e.printStackTrace();
            sendText(ex, 500, "text/plain", "stub error: " + e);
        }
    }

    // ── Xtream Codes ─────────────────────────────────────────────────────

    Map<String, String> xtreamAccount(String user, String pass) {
        if (user == null || pass == null) return null;
        for (Map<String, String> row : xtreamUsers.rows) {
            if (row.get("username").equals(user) && row.get("password").equals(pass)) return row;
        }
        return null;
    }

    void xtreamApi(HttpExchange ex, Map<String, String> q) throws IOException {
        Map<String, String> account = xtreamAccount(q.get("username"), q.get("password"));
        String action = q.getOrDefault("action", "");
        if (account == null) {
            // Panels answer a wrong login with auth 0; list actions get 401 besides.
            sendJson(ex, action.isEmpty() ? 200 : 401, map("user_info", map("auth", 0)));
            return;
        }
        boolean active = account.get("status").equals("Active");
        if (!action.isEmpty() && !active) {
            sendJson(ex, 403, map("user_info", userInfo(account)));
            return;
        }
        String base = baseUrl(ex);
        Object body;
        switch (action) {
            case "":
                body = map("user_info", userInfo(account), "server_info", serverInfo(ex));
                break;
            case "get_live_categories":
                body = xtreamCategories("live");
                break;
            case "get_vod_categories":
                body = xtreamCategories("vod");
                break;
            case "get_series_categories":
                body = xtreamCategories("series");
                break;
            case "get_live_streams": {
                List<Object> list = new ArrayList<>();
                for (Map<String, String> c : channels.where("category_id", q.get("category_id"))) list.add(xtreamChannel(base, c));
                body = list;
                break;
            }
            case "get_vod_streams": {
                List<Object> list = new ArrayList<>();
                int num = 1;
                for (Map<String, String> m : movies.where("category_id", q.get("category_id"))) list.add(xtreamMovie(base, m, num++));
                body = list;
                break;
            }
            case "get_series": {
                List<Object> list = new ArrayList<>();
                int num = 1;
                for (Map<String, String> s : series.where("category_id", q.get("category_id"))) list.add(xtreamSeries(base, s, num++));
                body = list;
                break;
            }
            case "get_vod_info": {
                Map<String, String> m = movies.find("stream_id", q.getOrDefault("vod_id", ""));
                body = m == null ? new ArrayList<>() : xtreamVodInfo(base, m);
                break;
            }
            case "get_series_info": {
                Map<String, String> s = series.find("series_id", q.getOrDefault("series_id", ""));
                body = s == null ? new ArrayList<>() : xtreamSeriesInfo(base, s);
                break;
            }
            case "get_short_epg":
            case "get_simple_data_table": {
                Map<String, String> c = channels.find("stream_id", q.getOrDefault("stream_id", ""));
                boolean shortEpg = action.equals("get_short_epg");
                int limit = shortEpg ? parseInt(q.get("limit"), 4) : Integer.MAX_VALUE;
                body = map("epg_listings", c == null ? new ArrayList<>() : xtreamEpg(c, shortEpg, limit));
                break;
            }
            default:
                sendJson(ex, 400, map("error", "unknown action " + action));
                return;
        }
        sendJson(ex, 200, body);
    }

    Map<String, Object> userInfo(Map<String, String> a) {
        long exp = now() / 1000 + parseInt(a.get("exp_days"), 0) * 86400L;
        return map("username", a.get("username"), "password", a.get("password"), "message", "",
                "auth", 1, "status", a.get("status"), "exp_date", String.valueOf(exp), "is_trial", "0",
                "active_cons", "0", "created_at", String.valueOf(startedAt / 1000 - 400 * 86400L),
                "max_connections", a.get("max_connections"), "allowed_output_formats", List.of("m3u8", "ts"));
    }

    Map<String, Object> serverInfo(HttpExchange ex) {
        InetSocketAddress local = ex.getLocalAddress();
        return map("url", local.getHostString(), "port", String.valueOf(local.getPort()), "https_port", "",
                "server_protocol", "http", "rtmp_port", "", "timezone", "UTC",
                "timestamp_now", now() / 1000, "time_now", sqlTime(now()), "process", true,
                "server_name", settings.getProperty("server.name", "stub"));
    }

    List<Object> xtreamCategories(String kind) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> c : categories.where("kind", kind)) {
            list.add(map("category_id", c.get("id"), "category_name", c.get("name"), "parent_id", 0));
        }
        return list;
    }

    Map<String, Object> xtreamChannel(String base, Map<String, String> c) {
        int archive = parseInt(c.get("archive_days"), 0);
        return map("num", parseInt(c.get("num"), 0), "name", c.get("name"), "stream_type", "live",
                "stream_id", parseInt(c.get("stream_id"), 0), "stream_icon", image(base, c.get("logo")),
                "epg_channel_id", c.get("epg_channel_id"), "added", added(c), "is_adult", c.get("is_adult"),
                "category_id", c.get("category_id"), "category_ids", List.of(parseInt(c.get("category_id"), 0)),
                "custom_sid", "", "tv_archive", archive > 0 ? 1 : 0, "direct_source", "", "tv_archive_duration", archive);
    }

    Map<String, Object> xtreamMovie(String base, Map<String, String> m, int num) {
        double rating = parseDouble(m.get("rating"));
        return map("num", num, "name", m.get("name"), "stream_type", "movie",
                "stream_id", parseInt(m.get("stream_id"), 0), "stream_icon", image(base, "movie" + m.get("stream_id")),
                "rating", m.get("rating"), "rating_5based", Math.round(rating * 5) / 10.0, "added", added(m),
                "is_adult", "0", "category_id", m.get("category_id"),
                "category_ids", List.of(parseInt(m.get("category_id"), 0)),
                "container_extension", m.get("ext"), "custom_sid", "", "direct_source", "",
                "year", m.get("year"), "plot", m.get("plot"), "genre", m.get("genre"),
                "director", m.get("director"), "cast", m.get("cast"), "tmdb", m.get("tmdb_id"));
    }

    Map<String, Object> xtreamSeries(String base, Map<String, String> s, int num) {
        double rating = parseDouble(s.get("rating"));
        return map("num", num, "name", s.get("name"), "series_id", parseInt(s.get("series_id"), 0),
                "cover", image(base, "series" + s.get("series_id")), "plot", s.get("plot"), "cast", s.get("cast"),
                "director", s.get("director"), "genre", s.get("genre"), "releaseDate", s.get("year") + "-01-01",
                "year", s.get("year"), "last_modified", added(s), "rating", s.get("rating"),
                "rating_5based", Math.round(rating * 5) / 10.0, "backdrop_path", List.of(), "youtube_trailer", "",
                "episode_run_time", "45", "category_id", s.get("category_id"),
                "category_ids", List.of(parseInt(s.get("category_id"), 0)), "tmdb", s.get("tmdb_id"));
    }

    Map<String, Object> xtreamVodInfo(String base, Map<String, String> m) {
        int secs = parseInt(m.get("duration_secs"), 0);
        Map<String, Object> info = map("name", m.get("name"), "o_name", m.get("name"),
                "movie_image", image(base, "movie" + m.get("stream_id")), "cover_big", image(base, "movie" + m.get("stream_id")),
                "plot", m.get("plot"), "description", m.get("plot"), "cast", m.get("cast"), "actors", m.get("cast"),
                "director", m.get("director"), "genre", m.get("genre"), "releasedate", m.get("year") + "-01-01",
                "year", m.get("year"), "duration_secs", secs, "duration", hms(secs), "rating", m.get("rating"),
                "tmdb_id", m.get("tmdb_id"), "backdrop_path", List.of(), "youtube_trailer", "");
        Map<String, Object> data = map("stream_id", parseInt(m.get("stream_id"), 0), "name", m.get("name"),
                "added", added(m), "category_id", m.get("category_id"), "container_extension", m.get("ext"),
                "custom_sid", "", "direct_source", "");
        return map("info", info, "movie_data", data);
    }

    Map<String, Object> xtreamSeriesInfo(String base, Map<String, String> s) {
        String sid = s.get("series_id");
        Map<String, List<Object>> bySeason = new LinkedHashMap<>();
        for (Map<String, String> e : episodes.where("series_id", sid)) {
            int secs = parseInt(e.get("duration_secs"), 0);
            Map<String, Object> info = map("duration_secs", secs, "duration", hms(secs), "plot", e.get("plot"),
                    "movie_image", image(base, "episode" + e.get("id")), "rating", s.get("rating"),
                    "releasedate", s.get("year") + "-01-01");
            bySeason.computeIfAbsent(e.get("season"), k -> new ArrayList<>()).add(map(
                    "id", e.get("id"), "episode_num", parseInt(e.get("episode"), 0), "title", e.get("title"),
                    "container_extension", e.get("ext"), "info", info, "custom_sid", "", "added", added(s),
                    "season", parseInt(e.get("season"), 0), "direct_source", ""));
        }
        List<Object> seasons = new ArrayList<>();
        for (Map.Entry<String, List<Object>> season : bySeason.entrySet()) {
            int n = parseInt(season.getKey(), 0);
            seasons.add(map("air_date", (parseInt(s.get("year"), 2000) + n - 1) + "-01-01",
                    "episode_count", season.getValue().size(), "id", parseInt(sid, 0) * 100 + n,
                    "name", "Season " + n, "overview", "", "season_number", n,
                    "cover", image(base, "series" + sid + "s" + n)));
        }
        Map<String, Object> info = map("name", s.get("name"), "cover", image(base, "series" + sid), "plot", s.get("plot"),
                "cast", s.get("cast"), "director", s.get("director"), "genre", s.get("genre"),
                "releaseDate", s.get("year") + "-01-01", "last_modified", added(s), "rating", s.get("rating"),
                "backdrop_path", List.of(), "youtube_trailer", "", "episode_run_time", "45",
                "category_id", s.get("category_id"), "tmdb", s.get("tmdb_id"));
        return map("seasons", seasons, "info", info, "episodes", bySeason);
    }

    List<Object> xtreamEpg(Map<String, String> c, boolean fromNow, int limit) {
        List<Object> list = new ArrayList<>();
        long now = now();
        for (Programme p : programmes(c.get("epg_channel_id"))) {
            if (fromNow && p.stop <= now) continue;
            if (list.size() >= limit) break;
            Map<String, Object> row = map("id", String.valueOf(p.start / 1000 % 1000000), "epg_id", c.get("stream_id"),
                    "title", b64(p.title), "lang", "en", "start", sqlTime(p.start), "end", sqlTime(p.stop),
                    "description", b64(p.desc), "channel_id", c.get("epg_channel_id"),
                    "start_timestamp", String.valueOf(p.start / 1000), "stop_timestamp", String.valueOf(p.stop / 1000));
            if (!fromNow) {
                row.put("now_playing", p.start <= now && now < p.stop ? 1 : 0);
                row.put("has_archive", p.stop <= now && parseInt(c.get("archive_days"), 0) > 0 ? 1 : 0);
            }
            list.add(row);
        }
        return list;
    }

    void xtreamXmltv(HttpExchange ex, Map<String, String> q) throws IOException {
        Map<String, String> account = xtreamAccount(q.get("username"), q.get("password"));
        if (account == null) {
            sendText(ex, 401, "text/plain", "Unauthorized");
            return;
        }
        sendText(ex, 200, "application/xml", xmltv(baseUrl(ex)));
    }

    void xtreamM3u(HttpExchange ex, Map<String, String> q) throws IOException {
        Map<String, String> account = xtreamAccount(q.get("username"), q.get("password"));
        if (account == null || !account.get("status").equals("Active")) {
            sendText(ex, 401, "text/plain", "Unauthorized");
            return;
        }
        String base = baseUrl(ex);
        String ext = q.getOrDefault("output", "ts").equals("hls") ? "m3u8" : "ts";
        String creds = "/" + enc(account.get("username")) + "/" + enc(account.get("password")) + "/";
        StringBuilder sb = m3uHead(base + "/xmltv.php?username=" + enc(account.get("username")) + "&password=" + enc(account.get("password")));
        for (Map<String, String> c : channels.rows) {
            m3uChannel(sb, base, c, base + "/live" + creds + c.get("stream_id") + "." + ext);
        }
        if (q.getOrDefault("type", "").equals("m3u_plus")) {
            for (Map<String, String> m : movies.rows) {
                sb.append("#EXTINF:-1 tvg-id=\"\" tvg-name=\"").append(m.get("name")).append("\" tvg-logo=\"")
                        .append(image(base, "movie" + m.get("stream_id"))).append("\" group-title=\"")
                        .append(categoryName(m.get("category_id"))).append("\",").append(m.get("name")).append('\n')
                        .append(base).append("/movie").append(creds).append(m.get("stream_id")).append('.').append(m.get("ext")).append('\n');
            }
            for (Map<String, String> e : episodes.rows) {
                Map<String, String> s = series.find("series_id", e.get("series_id"));
                String name = String.format(Locale.ROOT, "%s S%02dE%02d", s.get("name"), parseInt(e.get("season"), 0), parseInt(e.get("episode"), 0));
                sb.append("#EXTINF:-1 tvg-id=\"\" tvg-name=\"").append(name).append("\" tvg-logo=\"")
                        .append(image(base, "series" + s.get("series_id"))).append("\" group-title=\"")
                        .append(categoryName(s.get("category_id"))).append("\",").append(name).append('\n')
                        .append(base).append("/series").append(creds).append(e.get("id")).append('.').append(e.get("ext")).append('\n');
            }
        }
        sendText(ex, 200, "audio/x-mpegurl", sb.toString());
    }

    /** /live|movie|series/U/P/<id>.<ext> and /timeshift/U/P/<min>/<start>/<id>.<ext>. */
    void xtreamMedia(HttpExchange ex, String rawPath) throws IOException {
        String[] parts = rawPath.substring(1).split("/");
        String kind = parts[0];
        int need = kind.equals("timeshift") ? 6 : 4;
        if (parts.length != need) {
            sendText(ex, 404, "text/plain", "Not found");
            return;
        }
        Map<String, String> account = xtreamAccount(dec(parts[1]), dec(parts[2]));
        if (account == null || !account.get("status").equals("Active")) {
            sendText(ex, 401, "text/plain", "Unauthorized");
            return;
        }
        String file = parts[need - 1];
        int dot = file.lastIndexOf('.');
        String id = dot < 0 ? file : file.substring(0, dot);
        String ext = dot < 0 ? "ts" : file.substring(dot + 1);
        boolean exists;
        long seconds = 0;
        switch (kind) {
            case "movie":
            case "series":
                seconds = titleSeconds(kind.equals("movie") ? "movie:" + id : "episode:" + id);
                exists = seconds > 0;
                break;
            case "timeshift": {
                Map<String, String> c = channels.find("stream_id", id);
                exists = c != null && parseInt(c.get("archive_days"), 0) > 0;
                seconds = 60L * parseInt(parts[3], 0);
                break;
            }
            default:
                exists = channels.find("stream_id", id) != null;
        }
        if (!exists) {
            sendText(ex, 404, "text/plain", "No such stream");
            return;
        }
        // Every channel, movie, episode and catch-up programme plays the same generated silent
        // MPEG audio here, with no picture. An Xtream Codes server relays each title's own video.
        if (seconds > 0 && !ext.equals("m3u8")) vodMedia(ex, seconds);
        else media(ex, ext, rawPath.substring(0, rawPath.length() - file.length()) + id);
    }

    /**
     * The length of the stream of "movie:<stream_id>" or "episode:<id>" (movies.txt, episodes.txt): media.vodSeconds
     * of server.properties, whatever the title's listed duration; 0 for another or an unknown title.
     */
    long titleSeconds(String target) {
        String id = target.substring(target.indexOf(':') + 1);
        Map<String, String> row = target.startsWith("movie:") ? movies.find("stream_id", id)
                : target.startsWith("episode:") ? episodes.find("id", id) : null;
        return row == null ? 0 : vodSeconds();
    }

    long vodSeconds() {
        return Math.max(1, parseInt(settings.getProperty("media.vodSeconds"), 300));
    }

    // ── M3U playlist and guide ───────────────────────────────────────────

    boolean headersAllowed(HttpExchange ex) {
        String ua = settings.getProperty("m3u.requireUserAgent", "");
        String ref = settings.getProperty("m3u.requireReferer", "");
        String gotUa = ex.getRequestHeaders().getFirst("User-Agent");
        String gotRef = ex.getRequestHeaders().getFirst("Referer");
        if (!ua.isEmpty() && (gotUa == null || !gotUa.contains(ua))) return false;
        return ref.isEmpty() || (gotRef != null && gotRef.startsWith(ref));
    }

    void playlist(HttpExchange ex) throws IOException {
        if (!headersAllowed(ex)) {
            sendText(ex, 403, "text/plain", "Forbidden");
            return;
        }
        String base = baseUrl(ex);
        Map<String, String> account = firstActiveAccount();
        String creds = account == null ? "/x/x/" : "/" + enc(account.get("username")) + "/" + enc(account.get("password")) + "/";
        StringBuilder sb = m3uHead(base + "/epg.xml");
        for (Map<String, String> c : channels.rows) {
            m3uChannel(sb, base, c, base + "/live" + creds + c.get("stream_id") + ".ts");
        }
        sendText(ex, 200, "audio/x-mpegurl", sb.toString());
    }

    StringBuilder m3uHead(String guideUrl) {
        return new StringBuilder("#EXTM3U url-tvg=\"").append(guideUrl).append("\" x-tvg-url=\"").append(guideUrl).append("\"\n");
    }

    void m3uChannel(StringBuilder sb, String base, Map<String, String> c, String url) {
        int archive = parseInt(c.get("archive_days"), 0);
        sb.append("#EXTINF:-1 tvg-id=\"").append(c.get("epg_channel_id"))
                .append("\" tvg-name=\"").append(c.get("name"))
                .append("\" tvg-logo=\"").append(image(base, c.get("logo")))
                .append("\" tvg-chno=\"").append(c.get("num"))
                .append("\" group-title=\"").append(categoryName(c.get("category_id"))).append('"');
        if (archive > 0) {
            sb.append(" catchup=\"default\" catchup-days=\"").append(archive).append('"');
        }
        sb.append(',').append(c.get("name")).append('\n').append(url).append('\n');
    }

    void epgFile(HttpExchange ex, boolean gzip) throws IOException {
        if (!headersAllowed(ex)) {
            sendText(ex, 403, "text/plain", "Forbidden");
            return;
        }
        byte[] xml = xmltv(baseUrl(ex)).getBytes(StandardCharsets.UTF_8);
        if (gzip) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
                out.write(xml);
            }
            send(ex, 200, "application/gzip", bytes.toByteArray());
        } else {
            send(ex, 200, "application/xml", xml);
        }
    }

    String xmltv(String base) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyyMMddHHmmss Z").withZone(ZoneOffset.UTC);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE tv SYSTEM \"xmltv.dtd\">\n");
        sb.append("<tv generator-info-name=\"").append(xml(settings.getProperty("server.name", "stub"))).append("\">\n");
        for (Map<String, String> c : channels.rows) {
            sb.append("  <channel id=\"").append(xml(c.get("epg_channel_id"))).append("\">\n")
                    .append("    <display-name>").append(xml(c.get("name"))).append("</display-name>\n")
                    .append("    <icon src=\"").append(xml(image(base, c.get("logo")))).append("\"/>\n")
                    .append("  </channel>\n");
        }
        for (Map<String, String> c : channels.rows) {
            for (Programme p : programmes(c.get("epg_channel_id"))) {
                sb.append("  <programme start=\"").append(f.format(Instant.ofEpochMilli(p.start)))
                        .append("\" stop=\"").append(f.format(Instant.ofEpochMilli(p.stop)))
                        .append("\" channel=\"").append(xml(p.channel)).append("\">\n")
                        .append("    <title lang=\"en\">").append(xml(p.title)).append("</title>\n")
                        .append("    <desc lang=\"en\">").append(xml(p.desc)).append("</desc>\n")
                        .append("    <category lang=\"en\">").append(xml(p.category)).append("</category>\n")
                        .append("    <icon src=\"").append(xml(image(base, "epg-" + p.channel))).append("\"/>\n")
                        .append("    <episode-num system=\"onscreen\">").append(xml(p.episodeNum)).append("</episode-num>\n")
                        .append("  </programme>\n");
            }
        }
        return sb.append("</tv>\n").toString();
    }

    static final class Programme {
        String channel, title, desc, category, episodeNum;
        long start, stop;
    }

    /**
     * The channel's epg.txt rows laid back to back, repeating, from 6 hours before the current
     * hour to 24 hours after it.
     */
    List<Programme> programmes(String channelId) {
        List<Map<String, String>> rows = epg.where("channel", channelId);
        List<Programme> out = new ArrayList<>();
        if (rows.isEmpty() || channelId.isEmpty()) return out;
        long hour = now() / 3600000L * 3600000L;
        long t = hour - 6 * 3600000L;
        long end = hour + 24 * 3600000L;
        int round = (int) ((t / 86400000L) % 1000);
        while (t < end) {
            round++;
            for (Map<String, String> r : rows) {
                long length = Math.max(1, parseInt(r.get("length_min"), 30)) * 60000L;
                Programme p = new Programme();
                p.channel = channelId;
                p.title = r.get("title");
                p.desc = r.get("desc");
                p.category = r.get("category");
                p.episodeNum = "E" + round;
                p.start = t;
                p.stop = t + length;
                out.add(p);
                t += length;
                if (t >= end) break;
            }
        }
        return out;
    }

    // ── MAG / Stalker portal ─────────────────────────────────────────────

    void portal(HttpExchange ex, Map<String, String> q) throws IOException {
        String type = q.getOrDefault("type", "");
        String action = q.getOrDefault("action", "");
        if (type.equals("stb") && action.equals("handshake")) {
            // The token is handed out to anyone; the calls after it check the MAC it belongs to.
            String token = randomHex(16);
            magTokens.put(token, requestMac(ex, q));
            sendJson(ex, 200, map("js", map("token", token, "random", randomHex(20))));
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : q.getOrDefault("token", "");
        String mac = magTokens.get(token);
        if (mac == null) {
            sendText(ex, 401, "text/plain", "Authorization failed.");
            return;
        }
        Map<String, String> device = magDevices.find("mac", mac.toUpperCase(Locale.ROOT));
        if (type.equals("stb") && action.equals("get_profile")) {
            if (device == null || !device.get("status").equals("0")) {
                sendJson(ex, 200, map("js", map("id", null, "status", device == null ? 2 : 1,
                        "block_msg", device == null ? "Device is not registered" : "Device is blocked")));
            } else {
                sendJson(ex, 200, map("js", map("id", mac.hashCode() & 0xffff, "name", device.get("name"), "mac", mac,
                        "status", 0, "stb_type", "MAG250", "token", token, "storages", map(),
                        "play_token", "", "locale", "en_GB.utf8", "timezone", "UTC",
                        "end_date", sqlTime(now() + parseInt(device.get("end_days"), 0) * 86400000L))));
            }
            return;
        }
        if (device == null || !device.get("status").equals("0")) {
            sendText(ex, 403, "text/plain", "Authorization failed.");
            return;
        }
        String base = baseUrl(ex);
        Object js;
        String key = type + "/" + action;
        switch (key) {
            case "account_info/get_main_info":
                js = map("mac", mac, "phone", "", "end_date", sqlTime(now() + parseInt(device.get("end_days"), 0) * 86400000L));
                break;
            case "itv/get_genres":
                js = magGenres("live");
                break;
            case "itv/get_all_channels":
            case "itv/get_ordered_list": {
                List<Map<String, Object>> list = new ArrayList<>();
                String genre = q.getOrDefault("genre", "*");
                for (Map<String, String> c : channels.where("category_id", genre.equals("*") ? null : genre)) {
                    list.add(magChannel(base, c));
                }
                js = key.equals("itv/get_all_channels") ? page(list, 1, list.size() + 1) : page(list, parseInt(q.get("p"), 1), pageSize(q));
                break;
            }
            case "itv/get_short_epg": {
                Map<String, String> c = channels.find("stream_id", q.getOrDefault("ch_id", ""));
                js = c == null ? List.of() : magEpg(c, parseInt(q.get("size"), 10));
                break;
            }
            case "vod/get_categories":
            case "series/get_categories": {
                // Series sit among the VOD categories, flagged is_series in the lists.
                List<Object> list = magGenres("vod");
                List<Object> seriesGenres = magGenres("series");
                list.addAll(seriesGenres.subList(1, seriesGenres.size()));
                js = list;
                break;
            }
            case "vod/get_ordered_list":
            case "series/get_ordered_list":
                js = magVodList(base, q);
                break;
            case "vod/get_movie_data": {
                Map<String, String> m = movies.find("stream_id", q.getOrDefault("movie_id", ""));
                js = m == null ? List.of() : map("id", m.get("stream_id"), "name", m.get("name"), "cmd", movieCmd(m),
                        "link", List.of(map("cmd", movieCmd(m), "quality", "HD")));
                break;
            }
            case "series/get_episode_data": {
                Map<String, String> e = episodes.find("id", q.getOrDefault("episode_id", ""));
                Map<String, String> file = movies.find("stream_id", q.getOrDefault("episode_id", ""));
                if (e == null && file != null) {
                    // A movie's file: one link per quality of movies.txt (a blank column gives HD).
                    List<Object> links = new ArrayList<>();
                    for (String quality : (file.getOrDefault("qualities", "").isBlank() ? "HD" : file.get("qualities")).split(",")) {
                        links.add(map("cmd", movieCmd(file), "quality", quality.trim()));
                    }
                    js = map("id", file.get("stream_id"), "name", file.get("name"), "cmd", movieCmd(file), "link", links);
                    break;
                }
                js = e == null ? List.of() : map("id", e.get("id"), "name", e.get("title"), "cmd", episodeCmd(e),
                        "link", List.of(map("cmd", episodeCmd(e), "quality", "HD")));
                break;
            }
            case "itv/create_link":
            case "vod/create_link":
            case "series/create_link":
                js = magCreateLink(base, mac, type, q);
                break;
            default:
                sendJson(ex, 200, map("js", List.of(), "text", "unknown action " + key));
                return;
        }
        sendJson(ex, 200, map("js", js));
    }

    String requestMac(HttpExchange ex, Map<String, String> q) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("mac")) return dec(kv[1]).toUpperCase(Locale.ROOT);
            }
        }
        return q.getOrDefault("mac", "").toUpperCase(Locale.ROOT);
    }

    int pageSize(Map<String, String> q) {
        int max = parseInt(settings.getProperty("mag.maxPageItems"), 14);
        return Math.max(1, Math.min(max, parseInt(q.get("rows"), max)));
    }

    Map<String, Object> page(List<? extends Object> all, int p, int size) {
        p = Math.max(1, p);
        int from = Math.min(all.size(), (p - 1) * size);
        int to = Math.min(all.size(), from + size);
        return map("total_items", all.size(), "max_page_items", size, "selected_item", 0, "cur_page", p,
                "data", new ArrayList<>(all.subList(from, to)));
    }

    List<Object> magGenres(String kind) {
        List<Object> list = new ArrayList<>();
        list.add(map("id", "*", "title", "All", "alias", "*", "censored", 0));
        for (Map<String, String> c : categories.where("kind", kind)) {
            list.add(map("id", c.get("id"), "title", c.get("name"), "alias", c.get("name").toLowerCase(Locale.ROOT), "censored", 0));
        }
        return list;
    }

    Map<String, Object> magChannel(String base, Map<String, String> c) {
        int archive = parseInt(c.get("archive_days"), 0);
        return map("id", c.get("stream_id"), "name", c.get("name"), "number", c.get("num"),
                "cmd", "ffmpeg http://localhost/ch/" + c.get("stream_id") + "_", "logo", image(base, c.get("logo")),
                "tv_genre_id", c.get("category_id"), "xmltv_id", c.get("epg_channel_id"),
                "tv_archive", archive > 0 ? 1 : 0, "tv_archive_duration", archive * 24, "censored", 0, "use_http_tmp_link", 1);
    }

    List<Object> magEpg(Map<String, String> c, int size) {
        List<Object> list = new ArrayList<>();
        long now = now();
        for (Programme p : programmes(c.get("epg_channel_id"))) {
            if (p.stop <= now) continue;
            if (list.size() >= size) break;
            list.add(map("id", String.valueOf(p.start / 1000), "ch_id", c.get("stream_id"), "name", p.title,
                    "descr", p.desc, "category", p.category, "time", sqlTime(p.start), "time_to", sqlTime(p.stop),
                    "duration", (p.stop - p.start) / 1000, "start_timestamp", p.start / 1000, "stop_timestamp", p.stop / 1000));
        }
        return list;
    }

    String movieCmd(Map<String, String> m) {
        return "/media/file_" + m.get("stream_id") + "." + m.get("ext");
    }

    String episodeCmd(Map<String, String> e) {
        return "/media/file_" + e.get("id") + "." + e.get("ext");
    }

    Object magVodList(String base, Map<String, String> q) {
        String movieId = q.getOrDefault("movie_id", "");
        int p = parseInt(q.get("p"), 1);
        int size = pageSize(q);
        if (!movieId.isEmpty()) {
            Map<String, String> s = series.find("series_id", movieId);
            Map<String, String> movie = movies.find("stream_id", movieId);
            if (s == null && movie != null) {
                // A movie's files (season 0): the movie's one file.
                return page(List.of(map("id", movie.get("stream_id"), "name", movie.get("name"), "is_file", "1",
                        "cmd", movieCmd(movie))), p, size);
            }
            if (s == null) return page(List.of(), p, size);
            String seasonId = q.getOrDefault("season_id", "");
            List<Object> rows = new ArrayList<>();
            if (seasonId.isEmpty() || seasonId.equals("0")) {
                // The series' seasons; the season id is "<series>:<season>".
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (Map<String, String> e : episodes.where("series_id", movieId)) counts.merge(e.get("season"), 1, Integer::sum);
                for (Map.Entry<String, Integer> season : counts.entrySet()) {
                    rows.add(map("id", movieId + ":" + season.getKey(), "name", "Season " + season.getKey(),
                            "is_season", "1", "season_number", season.getKey(), "season_series", season.getValue(),
                            "screenshot_uri", "/images/series" + movieId + "s" + season.getKey() + ".png",
                            "cmd", ""));
                }
            } else {
                String seasonNumber = seasonId.contains(":") ? seasonId.substring(seasonId.indexOf(':') + 1) : seasonId;
                String episodeId = q.getOrDefault("episode_id", "");
                for (Map<String, String> e : episodes.where("series_id", movieId)) {
                    if (!e.get("season").equals(seasonNumber)) continue;
                    if (!episodeId.isEmpty() && !episodeId.equals("0") && !episodeId.equals(e.get("id"))) continue;
                    rows.add(map("id", e.get("id"), "name", "Episode " + e.get("episode") + " - " + e.get("title"),
                            "is_episode", "1", "series_number", e.get("episode"), "cmd", episodeCmd(e),
                            "description", e.get("plot"), "screenshot_uri", image(base, "episode" + e.get("id")),
                            "time", parseInt(e.get("duration_secs"), 0) / 60));
                }
            }
            return page(rows, p, size);
        }
        String category = q.getOrDefault("category", "*");
        String search = q.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, String> m : movies.rows) {
            if (!category.equals("*") && !category.isEmpty() && !m.get("category_id").equals(category)) continue;
            if (!search.isEmpty() && !m.get("name").toLowerCase(Locale.ROOT).contains(search)) continue;
            rows.add(map("id", m.get("stream_id"), "name", m.get("name"), "cmd", movieCmd(m), "is_series", 0,
                    "screenshot_uri", "/images/movie" + m.get("stream_id") + ".png", "year", m.get("year"),
                    "description", m.get("plot"), "director", m.get("director"), "actors", m.get("cast"),
                    "genres_str", m.get("genre"), "rating_imdb", m.get("rating"), "category_id", m.get("category_id"),
                    "added", sqlTime(addedMillis(m)), "time", parseInt(m.get("duration_secs"), 0) / 60));
        }
        for (Map<String, String> s : series.rows) {
            if (!category.equals("*") && !category.isEmpty() && !s.get("category_id").equals(category)) continue;
            if (!search.isEmpty() && !s.get("name").toLowerCase(Locale.ROOT).contains(search)) continue;
            rows.add(map("id", s.get("series_id"), "name", s.get("name"), "cmd", "/media/file_" + s.get("series_id") + ".mpg",
                    "is_series", "1", "screenshot_uri", "/images/series" + s.get("series_id") + ".png", "year", s.get("year"),
                    "description", s.get("plot"), "director", s.get("director"), "actors", s.get("cast"),
                    "genres_str", s.get("genre"), "rating_imdb", s.get("rating"), "category_id", s.get("category_id"),
                    "added", sqlTime(addedMillis(s))));
        }
        String sort = q.getOrDefault("sortby", "added");
        if (sort.equals("name")) {
            rows.sort(Comparator.comparing(r -> ((String) r.get("name")).toLowerCase(Locale.ROOT)));
        } else {
            rows.sort(Comparator.comparing((Map<String, Object> r) -> (String) r.get("added")).reversed());
        }
        return page(rows, p, size);
    }

    Object magCreateLink(String base, String mac, String type, Map<String, String> q) {
        String cmd = q.getOrDefault("cmd", "");
        String target = null;
        String ext = "ts";
        if (type.equals("itv")) {
            Matcher ch = Pattern.compile("/ch/(\\d+)").matcher(cmd);
            Matcher auto = Pattern.compile("^auto (\\S+)$").matcher(cmd.trim());
            if (ch.find() && channels.find("stream_id", ch.group(1)) != null) target = "live:" + ch.group(1);
            else if (auto.find() && movies.find("stream_id", auto.group(1)) != null) target = "movie:" + auto.group(1);
        } else {
            Matcher file = Pattern.compile("/media/(?:file_)?(\\d+)(?:\\.(\\w+))?$").matcher(cmd.replaceFirst("^ffmpeg ", "").trim());
            String id = file.find() ? file.group(1) : null;
            if (id == null) id = q.getOrDefault(type.equals("series") ? "episode_id" : "movie_id", "");
            if (id.isEmpty()) id = q.getOrDefault("movie_id", q.getOrDefault("episode_id", ""));
            Map<String, String> m = movies.find("stream_id", id);
            Map<String, String> e = episodes.find("id", id);
            if (m != null) {
                target = "movie:" + id;
                ext = m.get("ext");
            } else if (e != null) {
                target = "episode:" + id;
                ext = e.get("ext");
            }
        }
        if (target == null) {
            return map("id", 0, "cmd", "", "error", "nothing_to_play");
        }
        String playToken = randomHex(8);
        playTokens.put(playToken, target);
        String id = target.substring(target.indexOf(':') + 1);
        String script = target.startsWith("live:") ? "live.php" : "movie.php";
        return map("id", id, "cmd", "ffmpeg " + base + "/play/" + script + "?mac=" + enc(mac) + "&stream=" + id
                + "&extension=" + ext + "&play_token=" + playToken, "error", "");
    }

    void portalMedia(HttpExchange ex, Map<String, String> q) throws IOException {
        String target = playTokens.get(q.getOrDefault("play_token", ""));
        if (target == null || !target.endsWith(":" + q.getOrDefault("stream", ""))) {
            sendText(ex, 403, "text/plain", "Invalid play token");
            return;
        }
        long seconds = titleSeconds(target);
        if (seconds > 0) vodMedia(ex, seconds);
        else media(ex, q.getOrDefault("extension", "ts"), "/play/" + target.replace(':', '/'));
    }

    // ── Jellyfin ─────────────────────────────────────────────────────────

    static final String SERVER_ID = "5d1f6e0c0a7b4c2e9d3f00112233aabb";

    void jellyfin(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        if (path.equals("/System/Info/Public")) {
            // The version is the fixed string 10.8.13 here. A Jellyfin server reports the version
            // it actually runs.
            sendJson(ex, 200, map("LocalAddress", baseUrl(ex), "ServerName", settings.getProperty("server.name", "stub"),
                    "Version", "10.8.13", "ProductName", "Jellyfin Server", "Id", SERVER_ID, "StartupWizardCompleted", true));
            return;
        }
        if (path.equals("/Users/AuthenticateByName")) {
            if (!ex.getRequestMethod().equals("POST")) {
                sendText(ex, 405, "text/plain", "Method not allowed");
                return;
            }
            Object parsed = new JsonReader(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).read();
            Map<?, ?> body = parsed instanceof Map ? (Map<?, ?>) parsed : Map.of();
            Object name = body.get("Username");
            Object pw = body.get("Pw");
            Map<String, String> user = jellyfinUsers.find("name", name == null ? "" : name.toString());
            if (user == null || !user.get("password").equals(pw == null ? "" : pw.toString())) {
                sendText(ex, 401, "text/plain", "Error processing request.");
                return;
            }
            String token = randomHex(16);
            jellyfinTokens.put(token, user.get("id"));
            sendJson(ex, 200, map("User", jellyfinUser(user), "SessionInfo", map("UserId", user.get("id"), "UserName", user.get("name"),
                    "Client", clientField(ex, "Client"), "DeviceId", clientField(ex, "DeviceId")), "AccessToken", token, "ServerId", SERVER_ID));
            return;
        }
        if (path.startsWith("/Videos/")) {
            // /Videos/{id}/stream.{ext}?static=true&api_key=
            String[] parts = path.split("/");
            if (jellyfinToken(ex, q) == null) {
                sendText(ex, 401, "text/plain", "Unauthorized");
                return;
            }
            JfItem item = parts.length == 4 ? jellyfinItems().get(parts[2]) : null;
            if (item == null || !(item.type.equals("Movie") || item.type.equals("Episode"))) {
                sendText(ex, 404, "text/plain", "Not found");
                return;
            }
            // The item's container, the requested extension and the static flag are not read.
            // Every movie or episode streams as the same generated MPEG-TS, where Jellyfin sends
            // the item's own file.
            vodMedia(ex, vodSeconds());
            return;
        }
        String userId = jellyfinToken(ex, q);
        if (userId == null) {
            sendText(ex, 401, "text/plain", "Unauthorized");
            return;
        }
        Map<String, JfItem> items = jellyfinItems();
        String base = baseUrl(ex);
        String[] parts = path.split("/");
        if (path.startsWith("/Shows/") && parts.length == 4) {
            JfItem show = items.get(parts[2]);
            if (show == null || !show.type.equals("Series")) {
                sendText(ex, 404, "text/plain", "Not found");
                return;
            }
            List<JfItem> list = new ArrayList<>();
            if (parts[3].equals("Seasons")) {
                list.addAll(children(items, show.id));
            } else if (parts[3].equals("Episodes")) {
                String seasonId = q.getOrDefault("SeasonId", q.getOrDefault("seasonId", ""));
                for (JfItem season : children(items, show.id)) {
                    if (seasonId.isEmpty() || seasonId.equals(season.id)) list.addAll(children(items, season.id));
                }
            }
            sendJson(ex, 200, itemsPage(base, list, q));
            return;
        }
        if (!path.startsWith("/Users/" + userId)) {
            sendText(ex, 403, "text/plain", "Forbidden");
            return;
        }
        if (parts.length == 3) {
            sendJson(ex, 200, jellyfinUser(jellyfinUsers.find("id", userId)));
        } else if (parts.length == 4 && parts[3].equals("Views")) {
            sendJson(ex, 200, itemsPage(base, children(items, ""), Map.of()));
        } else if (parts.length == 4 && parts[3].equals("Items")) {
            String parent = q.getOrDefault("ParentId", "");
            boolean recursive = "true".equalsIgnoreCase(q.get("Recursive"));
            List<JfItem> list = new ArrayList<>();
            collect(items, parent, recursive, list);
            // Of Jellyfin's item filters, only ParentId, Recursive, IncludeItemTypes and
            // SearchTerm are read. Others such as ExcludeItemTypes, Filters or Years are ignored,
            // so every item passes them.
            String types = q.getOrDefault("IncludeItemTypes", "");
            String search = q.getOrDefault("SearchTerm", "").toLowerCase(Locale.ROOT);
            list.removeIf(i -> (!types.isEmpty() && !List.of(types.split(",")).contains(i.type))
                    || (!search.isEmpty() && !i.name.toLowerCase(Locale.ROOT).contains(search)));
            sendJson(ex, 200, itemsPage(base, list, q));
        } else if (parts.length == 5 && parts[3].equals("Items") && items.containsKey(parts[4])) {
            sendJson(ex, 200, jellyfinJson(base, items.get(parts[4])));
        } else {
            sendText(ex, 404, "text/plain", "Not found");
        }
    }

    String clientField(HttpExchange ex, String field) {
        String header = ex.getRequestHeaders().getFirst("X-Emby-Authorization");
        if (header == null) header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null) return "";
        Matcher m = Pattern.compile(field + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : "";
    }

    /** The user id the request's token belongs to, or null. */
    String jellyfinToken(HttpExchange ex, Map<String, String> q) {
        String token = clientField(ex, "Token");
        if (token.isEmpty()) token = ex.getRequestHeaders().getFirst("X-Emby-Token") != null ? ex.getRequestHeaders().getFirst("X-Emby-Token") : "";
        if (token.isEmpty()) token = ex.getRequestHeaders().getFirst("X-MediaBrowser-Token") != null ? ex.getRequestHeaders().getFirst("X-MediaBrowser-Token") : "";
        if (token.isEmpty()) token = q.getOrDefault("api_key", q.getOrDefault("ApiKey", ""));
        return jellyfinTokens.get(token);
    }

    Map<String, Object> jellyfinUser(Map<String, String> user) {
        return map("Name", user.get("name"), "ServerId", SERVER_ID, "Id", user.get("id"), "HasPassword", !user.get("password").isEmpty(),
                "HasConfiguredPassword", !user.get("password").isEmpty(), "Policy", map("IsAdministrator", false, "IsDisabled", false));
    }

    static final class JfItem {
        String id, parentId, name, type, collectionType = "", container = "", overview = "", genre = "", director = "", cast = "";
        int year, index, parentIndex, childCount;
        double rating;
        long runSecs, created;
        String seriesId = "", seriesName = "", seasonId = "";
    }

    static String jfId(String kind, String id) {
        return UUID.nameUUIDFromBytes((kind + ":" + id).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    /** The library tree: two libraries (movies, shows), their movies and series, seasons, episodes. */
    Map<String, JfItem> jellyfinItems() {
        Map<String, JfItem> items = new LinkedHashMap<>();
        JfItem moviesLib = new JfItem();
        moviesLib.id = jfId("library", "movies");
        moviesLib.parentId = "";
        moviesLib.name = "Movies";
        moviesLib.type = "CollectionFolder";
        moviesLib.collectionType = "movies";
        moviesLib.created = startedAt;
        items.put(moviesLib.id, moviesLib);
        JfItem showsLib = new JfItem();
        showsLib.id = jfId("library", "shows");
        showsLib.parentId = "";
        showsLib.name = "Shows";
        showsLib.type = "CollectionFolder";
        showsLib.collectionType = "tvshows";
        showsLib.created = startedAt;
        items.put(showsLib.id, showsLib);
        for (Map<String, String> m : movies.rows) {
            JfItem i = new JfItem();
            i.id = jfId("movie", m.get("stream_id"));
            i.parentId = moviesLib.id;
            i.name = m.get("name");
            i.type = "Movie";
            i.container = m.get("ext");
            i.overview = m.get("plot");
            i.genre = m.get("genre");
            i.director = m.get("director");
            i.cast = m.get("cast");
            i.year = parseInt(m.get("year"), 0);
            i.rating = parseDouble(m.get("rating"));
            i.runSecs = parseInt(m.get("duration_secs"), 0);
            i.created = addedMillis(m);
            items.put(i.id, i);
        }
        for (Map<String, String> s : series.rows) {
            JfItem show = new JfItem();
            show.id = jfId("series", s.get("series_id"));
            show.parentId = showsLib.id;
            show.name = s.get("name");
            show.type = "Series";
            show.overview = s.get("plot");
            show.genre = s.get("genre");
            show.director = s.get("director");
            show.cast = s.get("cast");
            show.year = parseInt(s.get("year"), 0);
            show.rating = parseDouble(s.get("rating"));
            show.created = addedMillis(s);
            items.put(show.id, show);
            for (Map<String, String> e : episodes.where("series_id", s.get("series_id"))) {
                String seasonKey = s.get("series_id") + "-" + e.get("season");
                JfItem season = items.get(jfId("season", seasonKey));
                if (season == null) {
                    season = new JfItem();
                    season.id = jfId("season", seasonKey);
                    season.parentId = show.id;
                    season.name = "Season " + e.get("season");
                    season.type = "Season";
                    season.index = parseInt(e.get("season"), 0);
                    season.year = show.year + season.index - 1;
                    season.seriesId = show.id;
                    season.seriesName = show.name;
                    season.created = show.created;
                    items.put(season.id, season);
                    show.childCount++;
                }
                season.childCount++;
                JfItem ep = new JfItem();
                ep.id = jfId("episode", e.get("id"));
                ep.parentId = season.id;
                ep.name = e.get("title");
                ep.type = "Episode";
                ep.container = e.get("ext");
                ep.overview = e.get("plot");
                ep.index = parseInt(e.get("episode"), 0);
                ep.parentIndex = season.index;
                ep.runSecs = parseInt(e.get("duration_secs"), 0);
                ep.created = show.created;
                ep.year = season.year;
                ep.seriesId = show.id;
                ep.seriesName = show.name;
                ep.seasonId = season.id;
                items.put(ep.id, ep);
            }
        }
        return items;
    }

    List<JfItem> children(Map<String, JfItem> items, String parentId) {
        List<JfItem> out = new ArrayList<>();
        for (JfItem i : items.values()) if (i.parentId.equals(parentId)) out.add(i);
        return out;
    }

    void collect(Map<String, JfItem> items, String parentId, boolean recursive, List<JfItem> out) {
        for (JfItem child : children(items, parentId)) {
            if (!child.type.equals("CollectionFolder")) out.add(child);
            if (recursive) collect(items, child.id, true, out);
        }
    }

    Map<String, Object> itemsPage(String base, List<JfItem> list, Map<String, String> q) {
        List<JfItem> sorted = new ArrayList<>(list);
        String sortBy = q.getOrDefault("SortBy", "");
        Comparator<JfItem> order = null;
        // Jellyfin accepts a comma-separated SortBy and applies each key in turn. Only the first
        // key is matched here, so SortName,ProductionYear sorts by name alone.
        if (sortBy.startsWith("DateCreated")) order = Comparator.comparingLong(i -> i.created);
        else if (sortBy.startsWith("SortName") || sortBy.startsWith("Name")) order = Comparator.comparing(i -> i.name.toLowerCase(Locale.ROOT));
        else if (sortBy.startsWith("ProductionYear")) order = Comparator.comparingInt(i -> i.year);
        else if (sortBy.startsWith("CommunityRating")) order = Comparator.comparingDouble(i -> i.rating);
        if (order != null) {
            if ("Descending".equalsIgnoreCase(q.get("SortOrder"))) order = order.reversed();
            sorted.sort(order);
        }
        int start = Math.max(0, parseInt(q.get("StartIndex"), 0));
        int limit = parseInt(q.get("Limit"), Integer.MAX_VALUE);
        List<Object> page = new ArrayList<>();
        for (int k = start; k < sorted.size() && page.size() < limit; k++) page.add(jellyfinJson(base, sorted.get(k)));
        return map("Items", page, "TotalRecordCount", sorted.size(), "StartIndex", start);
    }

    Map<String, Object> jellyfinJson(String base, JfItem i) {
        Map<String, Object> o = map("Name", i.name, "ServerId", SERVER_ID, "Id", i.id, "Type", i.type,
                "ImageTags", map("Primary", i.id.substring(0, 8)), "DateCreated", Instant.ofEpochMilli(i.created).toString());
        if (i.type.equals("CollectionFolder")) {
            o.put("CollectionType", i.collectionType);
            o.put("IsFolder", true);
            return o;
        }
        o.put("ParentId", i.parentId);
        o.put("Overview", i.overview);
        if (i.year > 0) o.put("ProductionYear", i.year);
        if (i.rating > 0) o.put("CommunityRating", i.rating);
        List<String> genres = new ArrayList<>();
        for (String g : i.genre.split(",")) if (!g.isBlank()) genres.add(g.trim());
        o.put("Genres", genres);
        List<Object> people = new ArrayList<>();
        for (String d : i.director.split(",")) if (!d.isBlank()) people.add(map("Name", d.trim(), "Type", "Director"));
        for (String a : i.cast.split(",")) if (!a.isBlank()) people.add(map("Name", a.trim(), "Type", "Actor", "Role", ""));
        o.put("People", people);
        if (i.runSecs > 0) o.put("RunTimeTicks", i.runSecs * 10_000_000L);
        if (!i.container.isEmpty()) {
            o.put("Container", i.container);
            o.put("MediaType", "Video");
        }
        o.put("IsFolder", i.type.equals("Series") || i.type.equals("Season"));
        if (i.childCount > 0) o.put("ChildCount", i.childCount);
        if (!i.seriesId.isEmpty()) {
            o.put("SeriesId", i.seriesId);
            o.put("SeriesName", i.seriesName);
        }
        if (i.type.equals("Season")) o.put("IndexNumber", i.index);
        if (i.type.equals("Episode")) {
            o.put("IndexNumber", i.index);
            o.put("ParentIndexNumber", i.parentIndex);
            o.put("SeasonId", i.seasonId);
        }
        return o;
    }

    // ── Media ────────────────────────────────────────────────────────────

    /**
     * .m3u8 gives a short HLS playlist of .ts?segment=N pieces, each a short MPEG-TS programme (tsStream); anything else
     * is a live channel, which goes on as long as the client reads (vodMedia with no length).
     */
    void media(HttpExchange ex, String ext, String pathWithoutExt) throws IOException {
        if (ext.equals("m3u8")) {
            long sequence = now() / 2000;
            String segment = baseUrl(ex) + pathWithoutExt + ".ts?segment=";
            String m3u8 = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:"
                    + sequence + "\n#EXTINF:2.0,\n" + segment + sequence + "\n#EXTINF:2.0,\n" + segment + (sequence + 1) + "\n";
            sendText(ex, 200, "application/vnd.apple.mpegurl", m3u8);
            return;
        }
        if (!query(ex.getRequestURI().getRawQuery()).containsKey("segment")) {
            vodMedia(ex, 0);
            return;
        }
        Path sample = dataDir.resolve("media/sample." + ext);
        if (!Files.exists(sample)) sample = dataDir.resolve("media/sample.ts");
        byte[] bytes = Files.exists(sample) ? Files.readAllBytes(sample) : tsStream(200);
        String type = ext.equals("mp4") ? "video/mp4" : ext.equals("mkv") ? "video/x-matroska" : "video/mp2t";
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (m != null && m.matches()) {
            int from = Math.min(bytes.length, Integer.parseInt(m.group(1)));
            int to = m.group(2).isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Integer.parseInt(m.group(2)));
            byte[] part = java.util.Arrays.copyOfRange(bytes, from, Math.max(from, to + 1));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            send(ex, 206, type, part);
            return;
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(ex, 200, type, bytes);
    }

    /** Packets of vodMedia a second: 162 bytes of the 128 kbit/s MP3 stream (417 bytes a 1152-sample frame at 44.1 kHz) each. */
    static final double VOD_PACKETS_A_SECOND = 417 * 44100 / 1152.0 / 162;

    /** Seconds of a title that vodMedia sends at once before it keeps to the bit rate, as a server's send buffer does. */
    static final int VOD_AHEAD_SECONDS = 8;

    /**
     * A movie, episode or catch-up programme that lasts [seconds]: the MPEG-TS programme of tsStream, with a PCR in every
     * packet (so a player can read its duration and seek in it), made as it is sent and sent no faster than it plays
     * (its bit rate, after the first few seconds), from the byte a Range request asks for. With [seconds] 0, a live
     * channel: sent from its start without a length (no Range), for as long as the client reads.
     */
    void vodMedia(HttpExchange ex, long seconds) throws IOException {
        long packets = 2 + (long) Math.ceil(seconds * VOD_PACKETS_A_SECOND);
        long length = seconds > 0 ? 188 * packets : Long.MAX_VALUE;
        long from = 0, to = length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        ex.getResponseHeaders().set("Content-Type", "video/mp2t");
        ex.getResponseHeaders().set("Accept-Ranges", seconds > 0 ? "bytes" : "none");
        if (seconds <= 0) {
            ex.sendResponseHeaders(200, 0);
        } else if (m != null && m.matches()) {
            from = Math.min(length, Long.parseLong(m.group(1)));
            to = m.group(2).isEmpty() ? length - 1 : Math.min(length - 1, Long.parseLong(m.group(2)));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
            ex.sendResponseHeaders(206, Math.max(0, to - from + 1));
        } else {
            ex.sendResponseHeaders(200, length);
        }
        double bytesASecond = 188 * VOD_PACKETS_A_SECOND * (seconds > 0 ? 1 : LIVE_ID3_EVERY / (LIVE_ID3_EVERY - 1.0));
        long started = System.nanoTime();
        byte[] packet = new byte[188];
        try (OutputStream out = ex.getResponseBody()) {
            for (long at = from; at <= to; ) {
                long sent = at - from;
                double allowed = bytesASecond * (VOD_AHEAD_SECONDS + (System.nanoTime() - started) / 1e9);
                if (sent + 188 * 16 > allowed) {
                    out.flush();
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
                long stop = Math.min(to + 1, at + 188 * 16);
                while (at < stop) {
                    vodPacket(at / 188, packet, seconds <= 0);
                    int skip = (int) (at % 188);
                    int n = (int) Math.min(188 - skip, stop - at);
                    out.write(packet, skip, n);
                    at += n;
                }
            }
        } catch (IOException gone) {
            // The player closed the connection (it stopped, or seeks elsewhere).
        }
    }

    /** Packets of a live channel after its PMT: every LIVE_ID3_EVERY-th is an ID3 tag (timed metadata), the rest audio. */
    static final int LIVE_ID3_EVERY = 100;

    /**
     * Packet [k] of vodMedia: the PAT, the PMT (PCR on the audio PID), then audio packets with a PCR and one PES each.
     * A [live] channel's PMT also names an ID3 stream (PID 0x101), and about once a second a packet of it carries the
     * stream's time in a PRIV frame, as HLS and TS packagers send it.
     */
    static void vodPacket(long k, byte[] out, boolean live) {
        java.util.Arrays.fill(out, (byte) 0xFF);
        if (k == 0) {
            tsSection(out, 0, 0x0000, new int[] {0x00, 0xB0, 13, 0x00, 0x01, 0xC1, 0x00, 0x00, 0x00, 0x01, 0xF0, 0x00});
            return;
        }
        if (k == 1) {
            int[] pmt = {0x02, 0xB0, live ? 23 : 18, 0x00, 0x01, 0xC1, 0x00, 0x00, 0xE1, 0x00, 0xF0, 0x00, 0x03, 0xE1, 0x00, 0xF0, 0x00,
                    0x15, 0xE1, 0x01, 0xF0, 0x00};
            tsSection(out, 0, 0x1000, java.util.Arrays.copyOf(pmt, live ? 22 : 17));
            return;
        }
        long r = k - 2;
        long j = live ? r - r / LIVE_ID3_EVERY : r;
        long pts = 90_000L + 162 * j * 1152 * 90_000 / (417L * 44100);
        if (live && r % LIVE_ID3_EVERY == LIVE_ID3_EVERY - 1) {
            java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(out);
            b.put(new byte[] {0x47, 0x41, 0x01, (byte) (0x30 | (r / LIVE_ID3_EVERY & 0x0F)), 96, 0}).position(101);
            b.put(new byte[] {0, 0, 1, (byte) 0xBD, 0, 81, (byte) 0x84, (byte) 0x80, 5, (byte) (0x21 | ((pts >> 29) & 0x0E)),
                    (byte) (pts >> 22), (byte) (((pts >> 14) & 0xFE) | 1), (byte) (pts >> 7), (byte) (((pts << 1) & 0xFE) | 1)});
            b.put("ID3\4\0\0\0\0\0\77PRIV\0\0\0\65\0\0com.apple.streaming.transportStreamTimestamp\0".getBytes(StandardCharsets.ISO_8859_1));
            b.putLong(pts);
            return;
        }
        long pcr = pts - 9_000;
        byte[] head = {0x47, 0x41, 0x00, (byte) (0x30 | (j & 0x0F)), 7, 0x10,
                (byte) (pcr >> 25), (byte) (pcr >> 17), (byte) (pcr >> 9), (byte) (pcr >> 1), (byte) (((pcr & 1) << 7) | 0x7E), 0,
                0, 0, 1, (byte) 0xC0, 0, (byte) 170, (byte) 0x80, (byte) 0x80, 5,
                (byte) (0x21 | ((pts >> 29) & 0x0E)), (byte) (pts >> 22), (byte) (((pts >> 14) & 0xFE) | 1), (byte) (pts >> 7), (byte) (((pts << 1) & 0xFE) | 1)};
        System.arraycopy(head, 0, out, 0, head.length);
        for (int i = 0; i < 162; i++) {
            long f = (162 * j + i) % 417;
            out[head.length + i] = (byte) (f == 0 ? 0xFF : f == 1 ? 0xFB : f == 2 ? 0x90 : 0);
        }
    }

    /**
     * An MPEG-TS stream of one programme, as a real service sends it: a PAT, a PMT naming one MPEG-1 audio stream
     * (PID 0x100), then that stream's PES packets (one a TS packet, with a PTS) carrying silent 128 kbit/s MP3 frames.
     */
    static byte[] tsStream(int count) {
        byte[] out = new byte[188 * (count + 2)];
        java.util.Arrays.fill(out, (byte) 0xFF);
        tsSection(out, 0, 0x0000, new int[] {0x00, 0xB0, 13, 0x00, 0x01, 0xC1, 0x00, 0x00, 0x00, 0x01, 0xF0, 0x00});
        tsSection(out, 188, 0x1000, new int[] {0x02, 0xB0, 18, 0x00, 0x01, 0xC1, 0x00, 0x00, 0xFF, 0xFF, 0xF0, 0x00, 0x03, 0xE1, 0x00, 0xF0, 0x00});
        byte[] audio = new byte[170 * count];
        for (int f = 0; f + 4 <= audio.length; f += 417) {
            audio[f] = (byte) 0xFF; audio[f + 1] = (byte) 0xFB; audio[f + 2] = (byte) 0x90;
        }
        for (int k = 0; k < count; k++) {
            int o = 188 * (k + 2);
            long pts = 90_000L + k * 956L;
            byte[] head = {0x47, 0x41, 0x00, (byte) (0x10 | (k & 0x0F)), 0, 0, 1, (byte) 0xC0, 0, (byte) 178, (byte) 0x80, (byte) 0x80, 5,
                    (byte) (0x21 | ((pts >> 29) & 0x0E)), (byte) (pts >> 22), (byte) (((pts >> 14) & 0xFE) | 1), (byte) (pts >> 7), (byte) (((pts << 1) & 0xFE) | 1)};
            System.arraycopy(head, 0, out, o, head.length);
            System.arraycopy(audio, 170 * k, out, o + head.length, 170);
        }
        return out;
    }

    /** One TS packet at [o] on [pid] holding a PSI section (pointer field 0) and its MPEG-2 CRC-32. */
    static void tsSection(byte[] out, int o, int pid, int[] section) {
        out[o] = 0x47; out[o + 1] = (byte) (0x40 | (pid >> 8)); out[o + 2] = (byte) pid; out[o + 3] = 0x10; out[o + 4] = 0;
        int crc = 0xFFFFFFFF;
        for (int k = 0; k < section.length; k++) {
            out[o + 5 + k] = (byte) section[k];
            crc ^= section[k] << 24;
            for (int b = 0; b < 8; b++) crc = crc < 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
        }
        for (int b = 0; b < 4; b++) out[o + 5 + section.length + b] = (byte) (crc >> (24 - 8 * b));
    }

    /** A 1x1 grey PNG. */
    static byte[] png() {
        return Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");
    }

    // ── TMDB (API v3 under /3, images under /t/p) ───────────────────────

    Table tmdbKeys, tmdbTitles, tmdbCredits, tmdbVideos, tmdbEpisodes, tmdbGenres;

    /** Reads the TMDB data files on first use. */
    synchronized void tmdbLoad() throws IOException {
        if (tmdbTitles != null) return;
        tmdbKeys = Table.read(dataDir.resolve("tmdb_keys.txt"));
        tmdbCredits = Table.read(dataDir.resolve("tmdb_credits.txt"));
        tmdbVideos = Table.read(dataDir.resolve("tmdb_videos.txt"));
        tmdbEpisodes = Table.read(dataDir.resolve("tmdb_episodes.txt"));
        tmdbGenres = Table.read(dataDir.resolve("tmdb_genres.txt"));
        tmdbTitles = Table.read(dataDir.resolve("tmdb_titles.txt"));
    }

    void tmdb(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        tmdbLoad();
        String key = q.getOrDefault("api_key", "").trim();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // TMDB takes the v3 api_key as the query parameter, but a Bearer header there carries a
        // separate API Read Access Token. This stub accepts the same tmdb_keys value both ways.
        if (key.isEmpty() && auth != null && auth.startsWith("Bearer ")) key = auth.substring(7).trim();
        if (key.isEmpty() || tmdbKeys.find("api_key", key) == null) {
            sendJson(ex, 401, map("status_code", 7, "status_message", "Invalid API key: You must be granted a valid key.", "success", false));
            return;
        }
        int page = parseInt(q.get("page"), 1);
        if (page < 1 || page > 500) {
            sendJson(ex, 400, map("errors", List.of("page must be less than or equal to 500"), "success", false));
            return;
        }
        String[] s = path.substring("/3/".length()).split("/");
        String kind = s[0];
        boolean typed = s.length > 1 && (s[1].equals("movie") || s[1].equals("tv"));
        if (kind.equals("search") && typed && s.length == 2) {
            tmdbPage(ex, tmdbSearch(s[1], q), page, false);
        } else if (kind.equals("search") && s.length == 2 && s[1].equals("multi")) {
            // TMDB's search/multi also returns people, marked media_type "person". Here only movie
            // and tv results are merged, so no person ever appears.
            List<Map<String, String>> both = tmdbSearch("movie", q);
            both.addAll(tmdbSearch("tv", q));
            both.sort(Comparator.comparingDouble((Map<String, String> r) -> -parseDouble(r.get("popularity"))));
            tmdbPage(ex, both, page, true);
        } else if (kind.equals("discover") && typed && s.length == 2) {
            tmdbPage(ex, tmdbDiscover(s[1], q), page, false);
        } else if (kind.equals("trending") && s.length == 3 && (s[2].equals("day") || s[2].equals("week"))) {
            // Day and week give the same list here, ranked by the one trending column. TMDB ranks
            // the two time windows separately, so their lists can differ.
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> r : tmdbTitles.rows) {
                if ((s[1].equals("all") || r.get("type").equals(s[1])) && parseDouble(r.get("trending")) > 0
                        && !r.get("adult").equals("1")) out.add(r);
            }
            out.sort(Comparator.comparingDouble((Map<String, String> r) -> -parseDouble(r.get("trending"))));
            tmdbPage(ex, out, page, true);
        } else if (kind.equals("genre") && typed && s.length == 3 && s[2].equals("list")) {
            List<Object> genres = new ArrayList<>();
            for (Map<String, String> g : tmdbGenres.rows) {
                if (g.get("kind").equals("both") || g.get("kind").equals(s[1])) genres.add(map("id", parseInt(g.get("id"), 0), "name", g.get("name")));
            }
            sendJson(ex, 200, map("genres", genres));
        } else if (kind.equals("configuration") && s.length == 1) {
            String images = baseUrl(ex) + "/t/p/";
            // TMDB's configuration answer also lists logo_sizes and fills change_keys. Here
            // logo_sizes is missing and change_keys is always an empty list.
            sendJson(ex, 200, map("images", map("base_url", images, "secure_base_url", images,
                    "backdrop_sizes", List.of("w300", "w780", "w1280", "original"),
                    "poster_sizes", List.of("w92", "w154", "w185", "w342", "w500", "w780", "original"),
                    "profile_sizes", List.of("w45", "w185", "h632", "original"),
                    "still_sizes", List.of("w92", "w185", "w300", "original")), "change_keys", List.of()));
        } else if ((kind.equals("movie") || kind.equals("tv")) && s.length == 2 && !s[1].matches("\\d+")) {
            List<Map<String, String>> list = tmdbNamedList(kind, s[1]);
            if (list == null) tmdbNotFound(ex);
            else tmdbPage(ex, list, page, false);
        } else if (kind.equals("movie") || kind.equals("tv")) {
            Map<String, String> row = s.length > 1 ? tmdbTitle(kind, s[1]) : null;
            if (row == null) {
                tmdbNotFound(ex);
            } else if (s.length == 2) {
                Map<String, Object> details = tmdbDetails(row);
                for (String part : q.getOrDefault("append_to_response", "").split(",")) {
                    Object sub = part.isBlank() ? null : tmdbPart(row, part.trim(), 1);
                    if (sub instanceof Map) ((Map<?, ?>) sub).remove("id");
                    if (sub != null) details.put(part.trim(), sub);
                }
                sendJson(ex, 200, details);
            } else if (s.length == 3 && (s[2].equals("recommendations") || s[2].equals("similar"))) {
                tmdbPage(ex, tmdbRelated(row, s[2]), page, s[2].equals("recommendations"));
            } else if (s.length == 3 && tmdbPart(row, s[2], page) != null) {
                Map<String, Object> sub = new LinkedHashMap<>();
                sub.put("id", parseInt(row.get("id"), 0));
                @SuppressWarnings("unchecked") Map<String, Object> part = (Map<String, Object>) tmdbPart(row, s[2], page);
                part.remove("id");
                sub.putAll(part);
                sendJson(ex, 200, sub);
            } else if (kind.equals("tv") && s.length == 4 && s[2].equals("season")) {
                Map<String, Object> season = tmdbSeason(row, parseInt(s[3], -1));
                if (season == null) tmdbNotFound(ex);
                else sendJson(ex, 200, season);
            } else {
                // Only videos, credits, external_ids, recommendations, similar and tv seasons are
                // served below a title. Sub-resources TMDB also answers, such as images or
                // keywords, end in this 404 here.
                tmdbNotFound(ex);
            }
        } else {
            tmdbNotFound(ex);
        }
    }

    static void tmdbNotFound(HttpExchange ex) throws IOException {
        sendJson(ex, 404, map("success", false, "status_code", 34, "status_message", "The resource you requested could not be found."));
    }

    /** One page of a result list, tmdb.pageSize entries a page (TMDB's 20 by default). */
    void tmdbPage(HttpExchange ex, List<Map<String, String>> rows, int page, boolean mediaType) throws IOException {
        int size = Math.max(1, parseInt(settings.getProperty("tmdb.pageSize"), 20));
        List<Object> results = new ArrayList<>();
        for (int k = (page - 1) * size; k < Math.min(rows.size(), page * size); k++) results.add(tmdbListItem(rows.get(k), mediaType));
        sendJson(ex, 200, map("page", page, "results", results,
                "total_pages", Math.max(1, (rows.size() + size - 1) / size), "total_results", rows.size()));
    }

    Map<String, String> tmdbTitle(String type, String id) {
        for (Map<String, String> r : tmdbTitles.rows) if (r.get("type").equals(type) && r.get("id").equals(id)) return r;
        return null;
    }

    /** A title's date: yyyy-MM-dd, or -<n>d for n days before the server started. */
    String tmdbDate(String value) {
        if (value == null || !value.matches("-\\d+d")) return value == null ? "" : value;
        long day = startedAt / 86400000L - Long.parseLong(value.substring(1, value.length() - 1));
        return java.time.LocalDate.ofEpochDay(day).toString();
    }

    static Object tmdbPath(String path) {
        return path == null || path.isEmpty() ? null : path;
    }

    static List<Object> tmdbInts(String csv) {
        List<Object> out = new ArrayList<>();
        for (String part : csv.split(",")) if (!part.isBlank()) out.add(parseInt(part, 0));
        return out;
    }

    /** A title as list entry (search, discover, trending, recommendations). */
    Map<String, Object> tmdbListItem(Map<String, String> r, boolean mediaType) {
        boolean tv = r.get("type").equals("tv");
        Map<String, Object> m = map("adult", r.get("adult").equals("1"), "backdrop_path", tmdbPath(r.get("backdrop")),
                "genre_ids", tmdbInts(r.get("genre_ids")), "id", parseInt(r.get("id"), 0));
        if (tv) m.put("origin_country", List.of(r.get("country")));
        m.put("original_language", r.get("original_language"));
        m.put(tv ? "original_name" : "original_title", r.get("original_title"));
        m.put("overview", r.get("overview"));
        m.put("popularity", parseDouble(r.get("popularity")));
        m.put("poster_path", tmdbPath(r.get("poster")));
        m.put(tv ? "first_air_date" : "release_date", tmdbDate(r.get("date")));
        m.put(tv ? "name" : "title", r.get("title"));
        if (!tv) m.put("video", false);
        m.put("vote_average", parseDouble(r.get("vote_average")));
        m.put("vote_count", parseInt(r.get("vote_count"), 0));
        if (mediaType) m.put("media_type", r.get("type"));
        return m;
    }

    /** The details of a title (without the appended parts). */
    Map<String, Object> tmdbDetails(Map<String, String> r) {
        boolean tv = r.get("type").equals("tv");
        Map<String, Object> m = tmdbListItem(r, false);
        m.remove("genre_ids");
        List<Object> genres = new ArrayList<>();
        for (Object id : tmdbInts(r.get("genre_ids"))) {
            Map<String, String> g = tmdbGenres.find("id", String.valueOf(id));
            if (g != null) genres.add(map("id", id, "name", g.get("name")));
        }
        m.put("genres", genres);
        m.put("homepage", "");
        m.put("origin_country", List.of(r.get("country")));
        m.put("spoken_languages", List.of(map("iso_639_1", r.get("original_language"))));
        // Here production_companies is always empty, and below belongs_to_collection is always
        // null and budget and revenue are always 0. TMDB sends each movie's own figures.
        m.put("production_companies", List.of());
        m.put("tagline", "");
        String date = tmdbDate(r.get("date"));
        boolean released = !date.isEmpty() && date.compareTo(java.time.LocalDate.now(ZoneOffset.UTC).toString()) <= 0;
        if (!tv) {
            m.put("belongs_to_collection", null);
            m.put("budget", 0);
            m.put("imdb_id", r.get("imdb_id"));
            m.put("revenue", 0);
            m.put("runtime", parseInt(r.get("runtime"), 0));
            m.put("status", released ? "Released" : "Post Production");
            return m;
        }
        List<Object> createdBy = new ArrayList<>();
        for (Map<String, String> c : tmdbCredits.rows) {
            if (c.get("type").equals("tv") && c.get("title_id").equals(r.get("id")) && c.get("job").equals("Creator")) {
                createdBy.add(map("id", parseInt(c.get("person_id"), 0), "credit_id", "c" + c.get("person_id") + r.get("id"),
                        "name", c.get("name"), "original_name", c.get("name"), "gender", 0, "profile_path", tmdbPath(c.get("profile"))));
            }
        }
        m.put("created_by", createdBy);
        m.put("episode_run_time", List.of(parseInt(r.get("runtime"), 0)));
        List<Object> seasons = new ArrayList<>();
        String lastAir = date;
        int episodeCount = 0;
        for (int n : tmdbSeasonNumbers(r.get("id"))) {
            Map<String, Object> season = tmdbSeason(r, n);
            @SuppressWarnings("unchecked") List<Map<String, Object>> eps = (List<Map<String, Object>>) season.get("episodes");
            episodeCount += eps.size();
            for (Map<String, Object> e : eps) if (((String) e.get("air_date")).compareTo(lastAir) > 0) lastAir = (String) e.get("air_date");
            seasons.add(map("air_date", season.get("air_date"), "episode_count", eps.size(), "id", season.get("id"),
                    "name", season.get("name"), "overview", "", "poster_path", null, "season_number", n, "vote_average", season.get("vote_average")));
        }
        // in_production is always false here, where TMDB gives true for a show still being made.
        // The last_episode_to_air and next_episode_to_air objects that TMDB's tv details carry are
        // not sent at all.
        m.put("in_production", false);
        m.put("languages", List.of(r.get("original_language")));
        m.put("last_air_date", lastAir);
        m.put("number_of_episodes", episodeCount);
        m.put("number_of_seasons", seasons.size());
        m.put("seasons", seasons);
        m.put("status", released ? "Ended" : "In Production");
        m.put("type", "Scripted");
        return m;
    }

    /** videos, credits or external_ids of a title (as appended to the details); null for other names. */
    Object tmdbPart(Map<String, String> r, String name, int page) {
        String type = r.get("type"), id = r.get("id");
        switch (name) {
            case "videos": {
                List<Object> results = new ArrayList<>();
                for (Map<String, String> v : tmdbVideos.rows) {
                    if (!v.get("type").equals(type) || !v.get("title_id").equals(id)) continue;
                    String published = v.get("published_at").matches("-\\d+d")
                            ? tmdbDate(v.get("published_at")) + "T16:00:00.000Z" : v.get("published_at");
                    results.add(map("iso_639_1", "en", "iso_3166_1", "US", "name", v.get("name"), "key", v.get("key"),
                            "site", v.get("site"), "size", 1080, "type", v.get("video_type"),
                            "official", v.get("official").equals("true"), "published_at", published, "id", "v" + v.get("key")));
                }
                return map("id", parseInt(id, 0), "results", results);
            }
            case "credits": {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> c : tmdbCredits.rows) if (c.get("type").equals(type) && c.get("title_id").equals(id)) rows.add(c);
                rows.sort(Comparator.comparingInt(c -> parseInt(c.get("order"), 0)));
                List<Object> cast = new ArrayList<>(), crew = new ArrayList<>();
                for (Map<String, String> c : rows) {
                    String job = c.get("job");
                    if (job.equals("Creator")) continue;
                    // gender is always 0 and popularity always 1.0 for every person here. TMDB
                    // sends each person's own values.
                    Map<String, Object> p = map("adult", false, "gender", 0, "id", parseInt(c.get("person_id"), 0),
                            "known_for_department", job.equals("Actor") ? "Acting" : job.equals("Director") ? "Directing" : job.equals("Writer") ? "Writing" : "Production",
                            "name", c.get("name"), "original_name", c.get("name"), "popularity", 1.0, "profile_path", tmdbPath(c.get("profile")),
                            "credit_id", "c" + c.get("person_id") + id + job.charAt(0));
                    if (job.equals("Actor")) {
                        p.put("character", c.get("character"));
                        p.put("order", parseInt(c.get("order"), 0));
                        cast.add(p);
                    } else {
                        p.put("department", p.get("known_for_department"));
                        p.put("job", job);
                        crew.add(p);
                    }
                }
                return map("id", parseInt(id, 0), "cast", cast, "crew", crew);
            }
            case "external_ids": {
                Map<String, Object> ids = map("id", parseInt(id, 0), "imdb_id", tmdbPath(r.get("imdb_id")), "wikidata_id", null,
                        "facebook_id", null, "instagram_id", null, "twitter_id", null);
                if (type.equals("tv")) ids.put("tvdb_id", null);
                return ids;
            }
            case "recommendations":
            case "similar": {
                List<Map<String, String>> rows = tmdbRelated(r, name);
                int size = Math.max(1, parseInt(settings.getProperty("tmdb.pageSize"), 20));
                List<Object> results = new ArrayList<>();
                for (int k = (page - 1) * size; k < Math.min(rows.size(), page * size); k++) results.add(tmdbListItem(rows.get(k), name.equals("recommendations")));
                return map("page", page, "results", results, "total_pages", Math.max(1, (rows.size() + size - 1) / size), "total_results", rows.size());
            }
            default:
                return null;
        }
    }

    /** Recommendations: the title's list in the data; similar: same type sharing a genre, most shared first. */
    List<Map<String, String>> tmdbRelated(Map<String, String> r, String which) {
        List<Map<String, String>> out = new ArrayList<>();
        if (which.equals("recommendations")) {
            for (String id : r.get("recommendations").split(",")) {
                Map<String, String> rec = id.isBlank() ? null : tmdbTitle(r.get("type"), id.trim());
                if (rec != null && !rec.get("adult").equals("1")) out.add(rec);
            }
            return out;
        }
        List<Object> genres = tmdbInts(r.get("genre_ids"));
        Map<Map<String, String>, Integer> shared = new java.util.IdentityHashMap<>();
        for (Map<String, String> o : tmdbTitles.rows) {
            if (o == r || !o.get("type").equals(r.get("type")) || o.get("adult").equals("1")) continue;
            List<Object> g = tmdbInts(o.get("genre_ids"));
            g.retainAll(genres);
            if (!g.isEmpty()) {
                shared.put(o, g.size());
                out.add(o);
            }
        }
        out.sort(Comparator.comparingInt((Map<String, String> o) -> -shared.get(o))
                .thenComparingDouble(o -> -parseDouble(o.get("popularity"))));
        return out;
    }

    List<Integer> tmdbSeasonNumbers(String tvId) {
        java.util.TreeSet<Integer> seasons = new java.util.TreeSet<>();
        for (Map<String, String> e : tmdbEpisodes.where("tv_id", tvId)) seasons.add(parseInt(e.get("season"), 0));
        return new ArrayList<>(seasons);
    }

    /** Season n of a show with its episodes; null when the show has no such season. */
    Map<String, Object> tmdbSeason(Map<String, String> show, int n) {
        List<Map<String, Object>> eps = new ArrayList<>();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> e : tmdbEpisodes.where("tv_id", show.get("id"))) if (parseInt(e.get("season"), -2) == n) rows.add(e);
        if (rows.isEmpty()) return null;
        rows.sort(Comparator.comparingInt(e -> parseInt(e.get("episode"), 0)));
        double votes = 0;
        for (Map<String, String> e : rows) {
            int num = parseInt(e.get("episode"), 0);
            votes += parseDouble(e.get("vote_average"));
            // Each episode's vote_count is fixed at 10 and its crew and guest_stars lists are
            // always empty. TMDB fills these per episode.
            eps.add(map("air_date", tmdbDate(e.get("air_date")), "episode_number", num,
                    "episode_type", e == rows.get(rows.size() - 1) ? "finale" : "standard",
                    "id", parseInt(show.get("id"), 0) * 1000 + n * 100 + num, "name", e.get("name"), "overview", e.get("overview"),
                    "production_code", "", "runtime", parseInt(e.get("runtime"), 0), "season_number", n,
                    "show_id", parseInt(show.get("id"), 0), "still_path", tmdbPath(e.get("still")),
                    "vote_average", parseDouble(e.get("vote_average")), "vote_count", 10, "crew", List.of(), "guest_stars", List.of()));
        }
        return map("_id", String.format(Locale.ROOT, "%024x", Long.parseLong(show.get("id")) * 100 + n),
                "air_date", eps.get(0).get("air_date"), "episodes", eps, "name", n == 0 ? "Specials" : "Season " + n,
                "overview", "", "id", parseInt(show.get("id"), 0) * 100 + n, "poster_path", null, "season_number", n,
                "vote_average", Math.round(votes / rows.size() * 10) / 10.0);
    }

    /** Normalized words of a title: lower case, accents dropped, split at anything but letters and digits. */
    static List<String> tmdbWords(String s) {
        String plain = java.text.Normalizer.normalize(s.toLowerCase(Locale.ROOT), java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        List<String> out = new ArrayList<>();
        for (String w : plain.split("[^\\p{L}\\p{N}]+")) if (!w.isEmpty()) out.add(w);
        return out;
    }

    /** Search: every query word starts a word of the title or original title; exact titles first, then popularity. */
    List<Map<String, String>> tmdbSearch(String type, Map<String, String> q) {
        List<String> words = tmdbWords(q.getOrDefault("query", ""));
        List<Map<String, String>> out = new ArrayList<>();
        if (words.isEmpty()) return out;
        boolean adult = "true".equals(q.get("include_adult"));
        String year = type.equals("tv") ? q.getOrDefault("first_air_date_year", q.getOrDefault("year", ""))
                : q.getOrDefault("primary_release_year", q.getOrDefault("year", ""));
        for (Map<String, String> r : tmdbTitles.rows) {
            if (!r.get("type").equals(type) || (!adult && r.get("adult").equals("1"))) continue;
            if (!year.isBlank() && !tmdbDate(r.get("date")).startsWith(year.trim())) continue;
            if (tmdbWordsMatch(words, tmdbWords(r.get("title"))) || tmdbWordsMatch(words, tmdbWords(r.get("original_title")))) out.add(r);
        }
        String exact = String.join(" ", words);
        out.sort(Comparator.comparingInt((Map<String, String> r) -> String.join(" ", tmdbWords(r.get("title"))).equals(exact) ? 0 : 1)
                .thenComparingDouble(r -> -parseDouble(r.get("popularity"))));
        return out;
    }

    static boolean tmdbWordsMatch(List<String> query, List<String> title) {
        for (String w : query) {
            boolean found = false;
            for (String t : title) if (t.startsWith(w)) { found = true; break; }
            if (!found) return false;
        }
        return true;
    }

    /** Discover: the filters TMDB's /discover takes, then sort_by (popularity.desc by default). */
    List<Map<String, String>> tmdbDiscover(String type, Map<String, String> q) {
        boolean tv = type.equals("tv");
        boolean adult = "true".equals(q.get("include_adult"));
        String lang = q.getOrDefault("with_original_language", "");
        String dateField = tv ? "first_air_date" : "primary_release_date";
        String from = q.getOrDefault(dateField + ".gte", q.getOrDefault(tv ? "air_date.gte" : "release_date.gte", ""));
        String to = q.getOrDefault(dateField + ".lte", q.getOrDefault(tv ? "air_date.lte" : "release_date.lte", ""));
        String year = q.getOrDefault(tv ? "first_air_date_year" : "primary_release_year", q.getOrDefault("year", ""));
        String withGenres = q.getOrDefault("with_genres", ""), withoutGenres = q.getOrDefault("without_genres", "");
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : tmdbTitles.rows) {
            if (!r.get("type").equals(type) || (!adult && r.get("adult").equals("1"))) continue;
            if (!lang.isBlank() && !java.util.Arrays.asList(lang.split("[|,]")).contains(r.get("original_language"))) continue;
            String date = tmdbDate(r.get("date"));
            if (!from.isBlank() && date.compareTo(from) < 0) continue;
            if (!to.isBlank() && (date.isEmpty() || date.compareTo(to) > 0)) continue;
            if (!year.isBlank() && !date.startsWith(year)) continue;
            if (!tmdbRange(q, "vote_count", parseDouble(r.get("vote_count")))) continue;
            if (!tmdbRange(q, "vote_average", parseDouble(r.get("vote_average")))) continue;
            if (!tmdbRange(q, "with_runtime", parseDouble(r.get("runtime")))) continue;
            List<Object> genres = tmdbInts(r.get("genre_ids"));
            // "a,b" wants every genre, "a|b" any of them.
            if (!withGenres.isBlank()) {
                boolean any = withGenres.contains("|"), ok = !any;
                for (Object g : tmdbInts(withGenres.replace('|', ','))) {
                    if (any && genres.contains(g)) ok = true;
                    if (!any && !genres.contains(g)) ok = false;
                }
                if (!ok) continue;
            }
            if (!withoutGenres.isBlank() && !java.util.Collections.disjoint(genres, tmdbInts(withoutGenres.replace('|', ',')))) continue;
            out.add(r);
        }
        String sort = q.getOrDefault("sort_by", "popularity.desc");
        String field = sort.contains(".") ? sort.substring(0, sort.lastIndexOf('.')) : sort;
        Comparator<Map<String, String>> order;
        switch (field) {
            case "vote_average": case "vote_count": case "popularity": case "runtime":
                order = Comparator.comparingDouble(r -> parseDouble(r.get(field)));
                break;
            case "primary_release_date": case "release_date": case "first_air_date":
                order = Comparator.comparing(r -> tmdbDate(r.get("date")));
                break;
            case "title": case "name": case "original_title": case "original_name":
                order = Comparator.comparing(r -> r.get(field.startsWith("original") ? "original_title" : "title").toLowerCase(Locale.ROOT));
                break;
            default:
                order = Comparator.comparingDouble(r -> parseDouble(r.get("popularity")));
        }
        if (!sort.endsWith(".asc")) order = order.reversed();
        out.sort(order.thenComparingDouble(r -> -parseDouble(r.get("popularity"))));
        return out;
    }

    /** A name.gte / name.lte filter of discover. */
    static boolean tmdbRange(Map<String, String> q, String name, double value) {
        String gte = q.get(name + ".gte"), lte = q.get(name + ".lte");
        if (gte != null && !gte.isBlank() && value < parseDouble(gte)) return false;
        return lte == null || lte.isBlank() || value <= parseDouble(lte);
    }

    /** /movie/popular|top_rated|now_playing|upcoming and /tv/popular|top_rated|on_the_air; null for other names. */
    List<Map<String, String>> tmdbNamedList(String type, String name) {
        String today = java.time.LocalDate.now(ZoneOffset.UTC).toString();
        String monthAgo = java.time.LocalDate.now(ZoneOffset.UTC).minusDays(45).toString();
        Map<String, String> q = new LinkedHashMap<>();
        String dateField = type.equals("tv") ? "first_air_date" : "primary_release_date";
        switch (name) {
            case "popular": break;
            case "top_rated": q.put("sort_by", "vote_average.desc"); q.put("vote_count.gte", "200"); break;
            case "now_playing": case "on_the_air": q.put(dateField + ".gte", monthAgo); q.put(dateField + ".lte", today); break;
            case "upcoming": q.put(dateField + ".gte", today); break;
            default: return null;
        }
        if (type.equals("tv") && (name.equals("now_playing") || name.equals("upcoming"))) return null;
        if (type.equals("movie") && name.equals("on_the_air")) return null;
        // TMDB's now_playing and upcoming answers also carry a dates object with minimum and
        // maximum. tmdbPage adds no such field, so these lists look like any other page.
        return tmdbDiscover(type, q);
    }

    // ── Weather and place search (Open-Meteo: /v1/forecast, /v1/search) ─

    Table places;

    synchronized void placesLoad() throws IOException {
        if (places == null) places = Table.read(dataDir.resolve("places.txt"));
    }

    void weather(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        placesLoad();
        if (path.equals("/v1/search")) geocodeSearch(ex, q);
        else if (path.equals("/v1/get")) {
            Map<String, String> p = places.find("id", q.getOrDefault("id", ""));
            if (p == null) sendJson(ex, 400, map("error", true, "reason", "Invalid location id"));
            else sendJson(ex, 200, placeJson(p));
        } else if (path.equals("/v1/forecast")) forecast(ex, q);
        else sendJson(ex, 404, map("error", true, "reason", "Not Found"));
    }

    Map<String, Object> placeJson(Map<String, String> p) {
        return map("id", parseInt(p.get("id"), 0), "name", p.get("name"), "latitude", parseDouble(p.get("latitude")),
                "longitude", parseDouble(p.get("longitude")), "elevation", parseDouble(p.get("elevation")),
                "feature_code", p.get("feature_code"), "country_code", p.get("country_code"), "timezone", p.get("timezone"),
                "population", parseInt(p.get("population"), 0), "country", p.get("country"), "admin1", p.get("admin1"));
    }

    /** Places whose name starts with the query (2 letters: the whole name), exact names first, then by population. */
    void geocodeSearch(HttpExchange ex, Map<String, String> q) throws IOException {
        String name = q.get("name");
        if (name == null) {
            sendJson(ex, 400, map("error", true, "reason", "Parameter 'name' is missing"));
            return;
        }
        String want = String.join(" ", tmdbWords(name));
        int count = Math.max(1, Math.min(100, parseInt(q.get("count"), 10)));
        String country = q.getOrDefault("countryCode", "");
        List<Map<String, String>> hits = new ArrayList<>();
        for (Map<String, String> p : places.rows) {
            String have = String.join(" ", tmdbWords(p.get("name")));
            boolean match = want.length() < 2 ? false : want.length() == 2 ? have.equals(want) : have.startsWith(want);
            if (match && (country.isBlank() || p.get("country_code").equalsIgnoreCase(country))) hits.add(p);
        }
        hits.sort(Comparator.comparingInt((Map<String, String> p) -> String.join(" ", tmdbWords(p.get("name"))).equals(want) ? 0 : 1)
                .thenComparingLong(p -> -Long.parseLong(p.get("population"))));
        Map<String, Object> out = new LinkedHashMap<>();
        if (!hits.isEmpty()) {
            List<Object> results = new ArrayList<>();
            for (Map<String, String> p : hits.subList(0, Math.min(count, hits.size()))) results.add(placeJson(p));
            out.put("results", results);
        }
        out.put("generationtime_ms", 0.4);
        sendJson(ex, 200, out);
    }

    static final List<String> WEATHER_VARS = List.of("temperature_2m", "apparent_temperature", "relative_humidity_2m",
            "is_day", "weather_code", "cloud_cover", "wind_speed_10m", "wind_direction_10m", "precipitation", "rain", "showers", "snowfall");

    /** The nearest place's conditions as current (and hourly/daily) weather, in the units asked for. */
    void forecast(HttpExchange ex, Map<String, String> q) throws IOException {
        double lat, lon;
        try {
            lat = Double.parseDouble(q.getOrDefault("latitude", "").trim());
            lon = Double.parseDouble(q.getOrDefault("longitude", "").trim());
        } catch (NumberFormatException e) {
            sendJson(ex, 400, map("error", true, "reason", "Value of type 'Float' required for key 'latitude'."));
            return;
        }
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            sendJson(ex, 400, map("error", true, "reason", Math.abs(lat) > 90
                    ? "Latitude must be in range of -90 to 90°. Given: " + lat + "." : "Longitude must be in range of -180 to 180°. Given: " + lon + "."));
            return;
        }
        Map<String, String> place = null;
        double best = Double.MAX_VALUE;
        for (Map<String, String> p : places.rows) {
            double d = distanceKm(lat, lon, parseDouble(p.get("latitude")), parseDouble(p.get("longitude")));
            if (d < best) {
                best = d;
                place = p;
            }
        }
        if (place == null) {
            sendJson(ex, 400, map("error", true, "reason", "No weather data"));
            return;
        }
        String tzParam = q.getOrDefault("timezone", "GMT");
        java.time.ZoneId zone;
        try {
            zone = tzParam.equalsIgnoreCase("auto") ? java.time.ZoneId.of(place.get("timezone"))
                    : tzParam.equalsIgnoreCase("GMT") || tzParam.equalsIgnoreCase("UTC") ? ZoneOffset.UTC : java.time.ZoneId.of(tzParam);
        } catch (Exception e) {
            sendJson(ex, 400, map("error", true, "reason", "Invalid timezone"));
            return;
        }
        java.time.ZoneId placeZone = java.time.ZoneId.of(place.get("timezone"));
        boolean fahrenheit = "fahrenheit".equals(q.get("temperature_unit"));
        String windUnit = q.getOrDefault("wind_speed_unit", q.getOrDefault("windspeed_unit", "kmh"));
        boolean inch = "inch".equals(q.get("precipitation_unit"));
        Map<String, Object> units = new LinkedHashMap<>();
        units.put("temperature_2m", fahrenheit ? "°F" : "°C");
        units.put("apparent_temperature", fahrenheit ? "°F" : "°C");
        units.put("relative_humidity_2m", "%");
        units.put("is_day", "");
        units.put("weather_code", "wmo code");
        units.put("cloud_cover", "%");
        units.put("wind_speed_10m", windUnit.equals("ms") ? "m/s" : windUnit.equals("mph") ? "mp/h" : windUnit.equals("kn") ? "kn" : "km/h");
        units.put("wind_direction_10m", "°");
        for (String v : List.of("precipitation", "rain", "showers")) units.put(v, inch ? "inch" : "mm");
        units.put("snowfall", inch ? "inch" : "cm");

        java.time.ZonedDateTime now = java.time.ZonedDateTime.now(ZoneOffset.UTC);
        Map<String, Object> out = map("latitude", parseDouble(place.get("latitude")), "longitude", parseDouble(place.get("longitude")),
                "generationtime_ms", 0.05, "utc_offset_seconds", zone.getRules().getOffset(now.toInstant()).getTotalSeconds(),
                "timezone", tzParam.equalsIgnoreCase("auto") ? place.get("timezone") : zone.equals(ZoneOffset.UTC) ? "GMT" : zone.getId(),
                "timezone_abbreviation", zone.equals(ZoneOffset.UTC) ? "GMT"
                        : java.time.format.DateTimeFormatter.ofPattern("zzz", Locale.ENGLISH).format(now.withZoneSameInstant(zone)),
                "elevation", parseDouble(place.get("elevation")));
        DateTimeFormatter iso = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
        String[] groups = {"current", "hourly", "daily"};
        for (String group : groups) {
            String wanted = q.get(group);
            if (wanted == null || wanted.isBlank()) continue;
            List<String> vars = new ArrayList<>();
            for (String v : wanted.split(",")) {
                String name = v.trim().replace("weathercode", "weather_code");
                boolean known = group.equals("daily")
                        ? List.of("temperature_2m_max", "temperature_2m_min", "weather_code", "sunrise", "sunset", "precipitation_sum", "wind_speed_10m_max").contains(name)
                        : WEATHER_VARS.contains(name);
                if (!known) {
                    sendJson(ex, 400, map("error", true, "reason", "Cannot initialize ForecastVariable" + (group.equals("daily") ? "Daily" : "")
                            + " from invalid String value " + v.trim() + " for key " + group));
                    return;
                }
                vars.add(name);
            }
            Map<String, Object> groupUnits = map("time", group.equals("daily") ? "iso8601" : "iso8601");
            if (group.equals("current")) groupUnits.put("interval", "seconds");
            for (String v : vars) {
                String base = v.replace("_max", "").replace("_min", "").replace("_sum", "");
                groupUnits.put(v, v.equals("sunrise") || v.equals("sunset") ? "iso8601" : units.get(base));
            }
            out.put(group + "_units", groupUnits);
            if (group.equals("current")) {
                java.time.ZonedDateTime t = now.withZoneSameInstant(zone).truncatedTo(java.time.temporal.ChronoUnit.HOURS)
                        .plusMinutes(now.getMinute() / 15 * 15);
                Map<String, Object> cur = map("time", iso.format(t), "interval", 900);
                for (String v : vars) cur.put(v, weatherValue(place, v, now.withZoneSameInstant(placeZone), true, fahrenheit, windUnit, inch));
                out.put("current", cur);
            } else {
                int days = Math.max(1, Math.min(16, parseInt(q.get("forecast_days"), 7)));
                java.time.ZonedDateTime start = now.withZoneSameInstant(zone).truncatedTo(java.time.temporal.ChronoUnit.DAYS);
                Map<String, Object> series = new LinkedHashMap<>();
                List<Object> times = new ArrayList<>();
                series.put("time", times);
                for (String v : vars) series.put(v, new ArrayList<>());
                int steps = group.equals("daily") ? days : days * 24;
                for (int k = 0; k < steps; k++) {
                    java.time.ZonedDateTime t = group.equals("daily") ? start.plusDays(k) : start.plusHours(k);
                    times.add(group.equals("daily") ? t.toLocalDate().toString() : iso.format(t));
                    for (String v : vars) {
                        @SuppressWarnings("unchecked") List<Object> list = (List<Object>) series.get(v);
                        list.add(group.equals("daily") ? dailyValue(place, v, t.toLocalDate(), fahrenheit, windUnit, inch)
                                : weatherValue(place, v, t.withZoneSameInstant(placeZone), false, fahrenheit, windUnit, inch));
                    }
                }
                out.put(group, series);
            }
        }
        if ("true".equals(q.get("current_weather"))) {
            java.time.ZonedDateTime local = now.withZoneSameInstant(placeZone);
            out.put("current_weather", map("time", iso.format(now.withZoneSameInstant(zone).truncatedTo(java.time.temporal.ChronoUnit.HOURS)
                            .plusMinutes(now.getMinute() / 15 * 15)), "interval", 900,
                    "temperature", weatherValue(place, "temperature_2m", local, true, fahrenheit, windUnit, inch),
                    "windspeed", weatherValue(place, "wind_speed_10m", local, true, fahrenheit, windUnit, inch),
                    "winddirection", weatherValue(place, "wind_direction_10m", local, true, fahrenheit, windUnit, inch),
                    "is_day", weatherValue(place, "is_day", local, true, fahrenheit, windUnit, inch),
                    "weathercode", weatherValue(place, "weather_code", local, true, fahrenheit, windUnit, inch)));
        }
        sendJson(ex, 200, out);
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Minutes after local midnight of an "HH:mm" time. */
    static int minutesOf(String hhmm) {
        String[] p = hhmm.split(":");
        return parseInt(p[0], 0) * 60 + (p.length > 1 ? parseInt(p[1], 0) : 0);
    }

    /**
     * The temperature at a local time of day: the day's minimum at sunrise rising to the maximum at
     * 15:00, then falling back towards the next sunrise.
     */
    static double dayCurve(Map<String, String> p, int minute) {
        double min = parseDouble(p.get("temperature_min")), max = parseDouble(p.get("temperature_max"));
        int rise = minutesOf(p.get("sunrise")), peak = 15 * 60;
        double f;
        if (minute >= rise && minute <= peak) f = (1 - Math.cos(Math.PI * (minute - rise) / Math.max(1, peak - rise))) / 2;
        else f = (1 + Math.cos(Math.PI * ((minute - peak + 1440) % 1440) / Math.max(1, 1440 - peak + rise))) / 2;
        return min + (max - min) * f;
    }

    static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    static Object temperature(double celsius, boolean fahrenheit) {
        return round1(fahrenheit ? celsius * 9 / 5 + 32 : celsius);
    }

    static Object wind(double kmh, String unit) {
        return round1(unit.equals("ms") ? kmh / 3.6 : unit.equals("mph") ? kmh / 1.609344 : unit.equals("kn") ? kmh / 1.852 : kmh);
    }

    /** One variable at a local time: current readings from the data, hourly ones from the day's curve. */
    static Object weatherValue(Map<String, String> p, String var, java.time.ZonedDateTime local, boolean current,
                               boolean fahrenheit, String windUnit, boolean inch) {
        int minute = local.getHour() * 60 + local.getMinute();
        // Only the hourly temperature (and apparent temperature and is_day, which follow it)
        // changes with the hour, following dayCurve. Humidity, weather code, cloud, wind and
        // precipitation stay at the row's reading for every hour of every day, unlike Open-Meteo's
        // hour-by-hour forecast.
        double temp = current ? parseDouble(p.get("temperature_2m")) : dayCurve(p, minute);
        int code = parseInt(p.get("weather_code"), 0);
        double precip = parseDouble(p.get("precipitation"));
        switch (var) {
            case "temperature_2m": return temperature(temp, fahrenheit);
            case "apparent_temperature": {
                // Steadman's apparent temperature (the Australian BoM form) from humidity and wind.
                double rh = parseDouble(p.get("relative_humidity_2m")), ms = parseDouble(p.get("wind_speed_10m")) / 3.6;
                double e = rh / 100 * 6.105 * Math.exp(17.27 * temp / (237.7 + temp));
                return temperature(temp + 0.33 * e - 0.70 * ms - 4.00, fahrenheit);
            }
            case "relative_humidity_2m": return parseInt(p.get("relative_humidity_2m"), 0);
            case "is_day": return minute >= minutesOf(p.get("sunrise")) && minute < minutesOf(p.get("sunset")) ? 1 : 0;
            case "weather_code": return code;
            case "cloud_cover": return parseInt(p.get("cloud_cover"), 0);
            case "wind_speed_10m": return wind(parseDouble(p.get("wind_speed_10m")), windUnit);
            case "wind_direction_10m": return parseInt(p.get("wind_direction_10m"), 0);
            case "precipitation": return round1(inch ? precip / 25.4 : precip);
            case "rain": return (code >= 51 && code <= 67) || code >= 95 ? round1(inch ? precip / 25.4 : precip) : 0.0;
            case "showers": return code >= 80 && code <= 82 ? round1(inch ? precip / 25.4 : precip) : 0.0;
            case "snowfall": return (code >= 71 && code <= 77) || code == 85 || code == 86 ? round1(inch ? precip * 0.7 / 2.54 : precip * 0.7) : 0.0;
            default: return null;
        }
    }

    static Object dailyValue(Map<String, String> p, String var, java.time.LocalDate day, boolean fahrenheit, String windUnit, boolean inch) {
        // Every forecast day gets the same values from the place's one row; only the date part of
        // sunrise and sunset changes. Open-Meteo's daily values differ from day to day, and its
        // sunrise and sunset times shift with the date.
        switch (var) {
            case "temperature_2m_max": return temperature(parseDouble(p.get("temperature_max")), fahrenheit);
            case "temperature_2m_min": return temperature(parseDouble(p.get("temperature_min")), fahrenheit);
            case "weather_code": return parseInt(p.get("weather_code"), 0);
            case "sunrise": return day + "T" + p.get("sunrise");
            case "sunset": return day + "T" + p.get("sunset");
            case "precipitation_sum": return round1(parseDouble(p.get("precipitation")) * 6 / (inch ? 25.4 : 1));
            case "wind_speed_10m_max": return wind(parseDouble(p.get("wind_speed_10m")) * 1.5, windUnit);
            default: return null;
        }
    }

    // ── Helpers ──────────────────────────────────────────────────────────

    long now() {
        return System.currentTimeMillis();
    }

    String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        return "http://" + host;
    }

    String image(String base, String name) {
        return name == null || name.isEmpty() ? "" : base + "/images/" + name + ".png";
    }

    String categoryName(String id) {
        Map<String, String> c = categories.find("id", id);
        return c == null ? "" : c.get("name");
    }

    Map<String, String> firstActiveAccount() {
        for (Map<String, String> a : xtreamUsers.rows) if (a.get("status").equals("Active")) return a;
        return null;
    }

    long addedMillis(Map<String, String> row) {
        // Whole days before the server started, at noon UTC, so the value is stable while it runs.
        long day = startedAt / 86400000L - parseInt(row.get("added_days_ago"), 0);
        return day * 86400000L + 12 * 3600000L;
    }

    String added(Map<String, String> row) {
        return String.valueOf(addedMillis(row) / 1000);
    }

    static String sqlTime(long millis) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC).format(Instant.ofEpochMilli(millis));
    }

    static String hms(int secs) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60);
    }

    static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    static String dec(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static double parseDouble(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Query parameters, decoded; "+" counts as a space as in form encoding. */
    static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    static void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, body);
        sendText(ex, status, "application/json; charset=utf-8", sb.toString());
    }

    static void sendText(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type.contains("charset") ? type : type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    static void writeJson(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof String) {
            String s = (String) v;
            sb.append('"');
            for (int k = 0; k < s.length(); k++) {
                char c = s.charAt(k);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                        else sb.append(c);
                }
            }
            sb.append('"');
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                writeJson(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object item : (List<?>) v) {
                if (!first) sb.append(',');
                first = false;
                writeJson(sb, item);
            }
            sb.append(']');
        } else {
            writeJson(sb, v.toString());
        }
    }

    /** A small JSON reader for request bodies: objects become maps, arrays lists, numbers doubles. */
    static final class JsonReader {
        final String s;
        int i;

        JsonReader(String s) {
            this.s = s;
        }

        Object read() {
            skip();
            if (i >= s.length()) return null;
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    skip();
                    String key = (String) read();
                    skip();
                    i++; // ':'
                    m.put(key, read());
                    skip();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(read());
                    skip();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                i++;
                while (s.charAt(i) != '"') {
                    char ch = s.charAt(i++);
                    if (ch == '\\') {
                        char esc = s.charAt(i++);
                        switch (esc) {
                            case 'n': sb.append('\n'); break;
                            case 't': sb.append('\t'); break;
                            case 'r': sb.append('\r'); break;
                            case 'b': sb.append('\b'); break;
                            case 'f': sb.append('\f'); break;
                            case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                            default: sb.append(esc);
                        }
                    } else {
                        sb.append(ch);
                    }
                }
                i++;
                return sb.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            if (word.equals("true")) return true;
            if (word.equals("false")) return false;
            if (word.equals("null")) return null;
            return Double.parseDouble(word);
        }

        void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }

    // ── Sports (ESPN site API) ───────────────────────────────────────────

    /**
     * Scoreboards and standings from sports_events.txt (start = minutes from now, so live matches
     * stay live) and sports_standings.txt (stats as name=value;...).
     */
    void sports(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        Matcher board = Pattern.compile("/apis/site/v2/sports/(.+)/scoreboard").matcher(path);
        Matcher table = Pattern.compile("/apis/v2/sports/(.+)/standings").matcher(path);
        if (board.matches()) {
            List<Object> events = new ArrayList<>();
            for (Map<String, String> row : sportsEvents(board.group(1), q.get("dates"))) events.add(sportsEvent(row, baseUrl(ex)));
            sendJson(ex, 200, map("leagues", List.of(map("abbreviation", board.group(1))), "events", events));
        } else if (path.equals("/apis/v2/scoreboard/header") && "cricket".equals(q.get("sport"))) {
            // Cricket's header API groups events by league, with the competitors on the event.
            Map<String, List<Object>> byLeague = new LinkedHashMap<>();
            for (Map<String, String> row : sportsEvents("cricket", q.get("dates"))) {
                byLeague.computeIfAbsent(row.get("competition"), k -> new ArrayList<>()).add(cricketEvent(row));
            }
            List<Object> leagues = new ArrayList<>();
            byLeague.forEach((name, events) -> leagues.add(map("name", name, "shortName", name, "events", events)));
            sendJson(ex, 200, map("sports", List.of(map("name", "Cricket", "leagues", leagues))));
        } else if (table.matches()) {
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            for (Map<String, String> row : sportsStandings.where("league", table.group(1))) {
                List<Object> stats = new ArrayList<>();
                stats.add(map("name", "rank", "displayValue", row.get("rank")));
                for (String stat : row.get("stats").split(";")) {
                    int eq = stat.indexOf('=');
                    // Each stat carries only name and displayValue here. ESPN's standings stats
                    // also give a numeric value and descriptive names beside the display text.
                    if (eq > 0) stats.add(map("name", stat.substring(0, eq).trim(), "displayValue", stat.substring(eq + 1).trim()));
                }
                groups.computeIfAbsent(row.get("group"), k -> new ArrayList<>())
                        .add(map("team", map("displayName", row.get("team")), "stats", stats));
            }
            if (groups.isEmpty()) {
                sendJson(ex, 404, map("code", 404, "message", "No standings for " + table.group(1)));
                return;
            }
            List<Object> children = new ArrayList<>();
            groups.forEach((name, entries) -> children.add(map("name", name, "standings", map("entries", entries))));
            sendJson(ex, 200, map("name", table.group(1), "children", children));
        } else {
            sendJson(ex, 404, map("code", 404, "message", "Unknown sports path " + path));
        }
    }

    /** The events of a league on the day dates names (yyyyMMdd, UTC; blank = today). */
    List<Map<String, String>> sportsEvents(String league, String dates) {
        // ESPN also accepts a yyyyMMdd-yyyyMMdd range in dates. Here the value is compared with
        // one day's yyyyMMdd, so a range matches no event.
        String day = dates == null || dates.isBlank()
                ? DateTimeFormatter.ofPattern("yyyyMMdd").withZone(ZoneOffset.UTC).format(Instant.now())
                : dates.trim();
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : sportsEventsTable.where("league", league)) {
            if (DateTimeFormatter.ofPattern("yyyyMMdd").withZone(ZoneOffset.UTC).format(sportsStart(row)).equals(day)) out.add(row);
        }
        return out;
    }

    static Instant sportsStart(Map<String, String> row) {
        return Instant.now().plusSeconds(Long.parseLong(row.get("start")) * 60).truncatedTo(java.time.temporal.ChronoUnit.MINUTES);
    }

    /** One ESPN scoreboard event; tournaments (no away side) are named events without competitors. */
    Map<String, Object> sportsEvent(Map<String, String> row, String base) {
        String date = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm'Z'").withZone(ZoneOffset.UTC).format(sportsStart(row));
        String state = row.get("state");
        String detail = row.get("detail");
        Map<String, Object> status = map("displayClock", state.equals("in") ? detail : "0:00",
                "type", map("state", state, "completed", state.equals("post"), "detail", detail, "shortDetail", detail));
        Map<String, Object> event = map("id", row.get("id"), "date", date, "name", row.get("home"), "status", status);
        // The app's build reads the event id under a blank key; the id is also given there.
        event.put("", row.get("id"));
        if (row.get("away").isEmpty()) {
            event.put("venue", map("fullName", row.get("venue")));
            return event;
        }
        List<Object> competitors = List.of(sportsSide(row, "home", base), sportsSide(row, "away", base));
        event.put("competitions", List.of(map("id", row.get("id"), "date", date, "competitors", competitors,
                "venue", map("fullName", row.get("venue")), "status", status)));
        return event;
    }

    Map<String, Object> sportsSide(Map<String, String> row, String side, String base) {
        String name = row.get(side);
        return map("homeAway", side, "winner", side.equals(row.get("winner")), "score", row.get(side + "_score"),
                "team", map("displayName", name, "abbreviation", row.get(side + "_abbr"), "logo", base + "/images/" + row.get(side + "_abbr").toLowerCase(Locale.ROOT) + ".png"));
    }

    Map<String, Object> cricketEvent(Map<String, String> row) {
        String date = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm'Z'").withZone(ZoneOffset.UTC).format(sportsStart(row));
        List<Object> competitors = new ArrayList<>();
        for (String side : new String[]{"home", "away"}) {
            competitors.add(map("displayName", row.get(side), "name", row.get(side), "abbreviation", row.get(side + "_abbr"),
                    "score", row.get(side + "_score"), "winner", side.equals(row.get("winner")), "logo", ""));
        }
        Map<String, Object> event = map("id", row.get("id"), "date", date, "status", row.get("state"),
                "summary", row.get("detail"), "location", row.get("venue"), "competitors", competitors,
                "fullStatus", map("summary", row.get("detail"), "type", map("state", row.get("state"))));
        event.put("", row.get("id"));
        return event;
    }

    // ── Sign-in service (Supabase Auth-style, under /auth/v1) ────────────
    /*
     * The account service that the app's sign-in (BuildConfig.SUPABASE_URL / SUPABASE_ANON_KEY)
     * talks to. Accounts live in memory while the server runs, seeded from auth_users.txt; every
     * request names an "apikey" header from auth_keys.txt (else 401). No mail goes out: each mail
     * the service would send (the sign-up confirmation, a password reset) goes to an outbox that
     * GET /auth/v1/mail?email= lists, and its link is opened with GET as a user clicks it.
     *  POST   /auth/v1/signup {email,password}   -> 200 the user (unconfirmed) + a confirmation mail;
     *                                              422 user_already_exists / weak_password (< 6)
     *  POST   /auth/v1/token?grant_type=password {email,password} -> access_token, user;
     *                                              400 invalid_credentials
     *  GET    /auth/v1/user   (Authorization: Bearer <access_token>) -> the user; 401 bad token
     *  DELETE /auth/v1/user   (Bearer)           -> the account is gone (its documents stay)
     *  POST   /auth/v1/resend {type:"signup",email} -> a new confirmation mail
     *  POST   /auth/v1/recover {email}           -> a reset mail; 404 user_not_found
     *  GET    /auth/v1/verify?type=signup|recovery&token=[&password=]  a mail's link: confirms the
     *                                              address, or sets the password typed on the reset page
     *  GET    /auth/v1/mail?email=               -> {"mails":[{type,link,sent_at}]}, oldest first
     */
    static final class AuthService {
        /** apikey -> role: "anon" (the app's) or "service_role" (reads every document, as an admin does) */
        final Map<String, String> keys = new ConcurrentHashMap<>();
        /** e-mail -> {id, email, password, email_confirmed_at} */
        final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
        /** access token -> e-mail; mail token -> "type email" */
        final Map<String, String> tokens = new ConcurrentHashMap<>(), mailTokens = new ConcurrentHashMap<>();
        final Map<String, List<Object>> outbox = new ConcurrentHashMap<>();
        final SecureRandom random = new SecureRandom();

        AuthService(Path dataDir) throws IOException {
            for (Map<String, String> k : Table.read(dataDir.resolve("auth_keys.txt")).rows) keys.put(k.get("key"), k.get("role"));
            for (Map<String, String> u : Table.read(dataDir.resolve("auth_users.txt")).rows) {
                Map<String, Object> user = newUser(u.get("email"), u.get("password"));
                if (u.get("verified").equals("yes")) user.put("email_confirmed_at", Instant.now().toString());
            }
        }

        Map<String, Object> newUser(String email, String password) {
            Map<String, Object> user = map("id", UUID.randomUUID().toString(),
                    "email", email, "password", password, "email_confirmed_at", null, "created_at", Instant.now().toString());
            users.put(email, user);
            return user;
        }

        void handle(HttpExchange ex) throws IOException {
            String path = ex.getRequestURI().getPath().substring("/auth/v1/".length());
            String method = ex.getRequestMethod();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            System.err.println("stub: " + method + " /auth/v1/" + path);
            // The links in the mails are opened in a browser, without the key.
            if (!path.equals("verify") && !keys.containsKey(String.valueOf(ex.getRequestHeaders().getFirst("apikey")))) {
                sendJson(ex, 401, map("message", "Invalid API key"));
                return;
            }
            Map<String, Object> body = method.equals("POST") ? DocStore.object(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : Map.of();
            String email = String.valueOf(body.getOrDefault("email", q.getOrDefault("email", ""))).trim().toLowerCase(Locale.ROOT);
            String password = String.valueOf(body.get("password"));
            Map<String, Object> user = path.equals("user") ? user(ex) : users.get(email);
            switch (method + " " + path) {
                case "POST signup":
                    if (user != null) error(ex, 422, "user_already_exists", "User already registered");
                    else if (password.length() < 6) error(ex, 422, "weak_password", "Password should be at least 6 characters.");
                    else sendJson(ex, 200, publicUser(mail(newUser(email, password), "signup", ex)));
                    return;
                case "POST token":
                    // The password grant here signs in an address whose email_confirmed_at is
                    // still null. Supabase, with e-mail confirmation turned on, refuses such a
                    // sign-in with email_not_confirmed.
                    if (user == null || !user.get("password").equals(password)) {
                        error(ex, 400, "invalid_credentials", "Invalid login credentials");
                        return;
                    }
                    // The access token is random hex, not the signed JWT that Supabase issues, so
                    // no claims can be decoded from it. The answer also lacks Supabase's
                    // refresh_token. The token never lapses despite expires_in 3600, because
                    // tokens entries go away only on DELETE user.
                    String token = hex();
                    tokens.put(token, email);
                    sendJson(ex, 200, map("access_token", token, "token_type", "bearer", "expires_in", 3600, "user", publicUser(user)));
                    return;
                case "GET user":
                case "DELETE user":
                    if (user == null) error(ex, 401, "bad_jwt", "invalid JWT: unable to parse or verify signature");
                    else if (method.equals("GET")) sendJson(ex, 200, publicUser(user));
                    else {
                        users.remove(user.get("email"));
                        tokens.values().removeIf(user.get("email")::equals);
                        sendJson(ex, 200, map());
                    }
                    return;
                case "POST resend":
                case "POST recover":
                    if (user == null) error(ex, 404, "user_not_found", "User not found");
                    else {
                        mail(user, path.equals("recover") ? "recovery" : "signup", ex);
                        sendJson(ex, 200, map());
                    }
                    return;
                case "GET verify": {
                    String[] mailed = mailTokens.getOrDefault(q.getOrDefault("token", ""), "- -").split(" ", 2);
                    Map<String, Object> to = users.get(mailed[1]);
                    if (to == null || !mailed[0].equals(q.get("type"))) sendText(ex, 403, "text/plain", "Email link is invalid or has expired");
                    else if (mailed[0].equals("signup")) {
                        to.put("email_confirmed_at", Instant.now().toString());
                        sendText(ex, 200, "text/plain", "Your e-mail address " + mailed[1] + " is confirmed.");
                    } else if (q.getOrDefault("password", "").length() < 6) sendText(ex, 200, "text/plain", "Type a new password of 6 characters or more.");
                    else {
                        to.put("password", q.get("password"));
                        mailTokens.remove(q.get("token"));
                        sendText(ex, 200, "text/plain", "Your password is changed.");
                    }
                    return;
                }
                case "GET mail":
                    sendJson(ex, 200, map("mails", outbox.getOrDefault(email, List.of())));
                    return;
                default:
                    error(ex, 404, "not_found", "Not found: " + method + " /auth/v1/" + path);
            }
        }

        /** The user whose access token the request carries, or null. */
        Map<String, Object> user(HttpExchange ex) {
            String header = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
            String email = tokens.get(header.replaceFirst("^Bearer ", ""));
            return email == null ? null : users.get(email);
        }

        Map<String, Object> mail(Map<String, Object> user, String type, HttpExchange ex) {
            String token = hex();
            mailTokens.put(token, type + " " + user.get("email"));
            String link = "http://" + ex.getRequestHeaders().getFirst("Host") + "/auth/v1/verify?type=" + type + "&token=" + token;
            outbox.computeIfAbsent((String) user.get("email"), k -> new java.util.concurrent.CopyOnWriteArrayList<>())
                    .add(map("type", type, "link", link, "sent_at", Instant.now().toString()));
            return user;
        }

        static Map<String, Object> publicUser(Map<String, Object> user) {
            return map("id", user.get("id"), "email", user.get("email"), "email_confirmed_at", user.get("email_confirmed_at"),
                    "created_at", user.get("created_at"));
        }

        static void error(HttpExchange ex, int status, String code, String message) throws IOException {
            sendJson(ex, status, map("code", status, "error_code", code, "msg", message));
        }

        String hex() {
            byte[] b = new byte[16];
            random.nextBytes(b);
            StringBuilder sb = new StringBuilder();
            for (byte x : b) sb.append(String.format("%02x", x));
            return sb.toString();
        }
    }

    // ── Cloud documents (Firestore-style, under /docs/v1) ───────────────
    /*
     * The document store of the app's cloud sync (its Firestore stand-in hands on here, at the same
     * address as the sign-in service). Documents are JSON objects kept in memory while the server
     * runs, at paths collection/doc[/collection/doc...]; a request carries the sign-in service's
     * "Authorization: Bearer <access_token>" and reaches only users/<its uid>/... (else 403); the
 * service_role key of auth_keys.txt as the bearer reaches every document (an admin's view).
     *  GET    /docs/v1/<doc path>          -> the fields; 404 when there is none
     *  GET    /docs/v1/<collection path>   -> {"documents":[{"id","fields"}]}, by id
     *  PUT    /docs/v1/<doc path> {fields} -> replaces the document; PATCH merges the fields named
 *                                         (or POST with "X-HTTP-Method-Override: PATCH")
     *  DELETE /docs/v1/<doc path>          -> removes it (its subcollections stay, as in Firestore)
     */
    static final class DocStore {
        final AuthService auth;
        final java.util.NavigableMap<String, Map<String, Object>> docs = new java.util.concurrent.ConcurrentSkipListMap<>();

        DocStore(AuthService auth) {
            this.auth = auth;
        }

        void handle(HttpExchange ex) throws IOException {
            String path = ex.getRequestURI().getPath().substring("/docs/v1/".length()).replaceAll("/+$", "");
            // A client without PATCH sends POST with the override header.
            String method = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override") != null
                    ? ex.getRequestHeaders().getFirst("X-HTTP-Method-Override") : ex.getRequestMethod();
            System.err.println("stub: " + method + " /docs/v1/" + path);
            Map<String, Object> user = auth.user(ex);
            String[] parts = path.split("/");
            boolean admin = "service_role".equals(auth.keys.get(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", "")));
            if (!admin && (user == null || parts.length < 2 || !parts[0].equals("users") || !parts[1].equals(user.get("id")))) {
                sendJson(ex, 403, map("error", map("code", 403, "status", "PERMISSION_DENIED", "message", "Missing or insufficient permissions.")));
                return;
            }
            if (parts.length % 2 == 1) {
                if (!method.equals("GET")) sendJson(ex, 405, map("error", "a collection is only read"));
                else {
                    List<Object> list = new ArrayList<>();
                    for (Map.Entry<String, Map<String, Object>> d : docs.subMap(path + "/", path + "/\uffff").entrySet()) {
                        String id = d.getKey().substring(path.length() + 1);
                        if (!id.contains("/")) list.add(map("id", id, "fields", d.getValue()));
                    }
                    sendJson(ex, 200, map("documents", list));
                }
                return;
            }
            Map<String, Object> doc = docs.get(path);
            switch (method) {
                case "GET":
                    if (doc == null) sendJson(ex, 404, map("error", map("code", 404, "status", "NOT_FOUND")));
                    else sendJson(ex, 200, doc);
                    return;
                case "PUT":
                case "PATCH": {
                    Map<String, Object> fields = new LinkedHashMap<>(method.equals("PATCH") && doc != null ? doc : Map.of());
                    fields.putAll(object(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                    docs.put(path, fields);
                    sendJson(ex, 200, fields);
                    return;
                }
                case "DELETE":
                    docs.remove(path);
                    sendJson(ex, 200, map());
                    return;
                default:
                    sendJson(ex, 405, map("error", "method " + method));
            }
        }

        /** A JSON object's fields (numbers as Long or Double); an empty map for a blank body. */
        @SuppressWarnings("unchecked")
        static Map<String, Object> object(String json) {
            if (json.isBlank()) return new LinkedHashMap<>();
            int[] at = {0};
            return (Map<String, Object>) value(json, at);
        }

        static Object value(String s, int[] at) {
            while (Character.isWhitespace(s.charAt(at[0]))) at[0]++;
            char c = s.charAt(at[0]);
            if (c == '{' || c == '[') {
                boolean obj = c == '{';
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                at[0]++;
                while (true) {
                    while (Character.isWhitespace(s.charAt(at[0])) || s.charAt(at[0]) == ',') at[0]++;
                    if (s.charAt(at[0]) == (obj ? '}' : ']')) {
                        at[0]++;
                        return obj ? m : l;
                    }
                    if (obj) {
                        String key = (String) value(s, at);
                        while (s.charAt(at[0]) != ':') at[0]++;
                        at[0]++;
                        m.put(key, value(s, at));
                    } else l.add(value(s, at));
                }
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (at[0]++; s.charAt(at[0]) != '"'; at[0]++) {
                    char x = s.charAt(at[0]);
                    if (x != '\\') sb.append(x);
                    else {
                        char e = s.charAt(++at[0]);
                        if (e == 'u') {
                            sb.append((char) Integer.parseInt(s.substring(at[0] + 1, at[0] + 5), 16));
                            at[0] += 4;
                        } else sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
                    }
                }
                at[0]++;
                return sb.toString();
            }
            int start = at[0];
            while (at[0] < s.length() && ",}] \n\r\t".indexOf(s.charAt(at[0])) < 0) at[0]++;
            String word = s.substring(start, at[0]);
            if (word.equals("null")) return null;
            if (word.equals("true") || word.equals("false")) return Boolean.valueOf(word);
            return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
        }
    }

    // ── Watch trackers: Trakt, Simkl, AniList ───────────────────────────
    /*
     * Trakt (under /trakt), Simkl (under /simkl) and AniList (under /anilist, GraphQL at
     * /anilist-graphql): device codes, PINs and OAuth codes a user approves by opening the shown
     * address, the tokens they give (lifetime from the data file, refresh tokens that replace the
     * old pair), user settings, and a history that keeps what is posted. The apps a user can enter
     * (client id, secret, the account that approves, token lifetime) are in trackers_apps.txt, the
     * anime AniList finds in trackers_anime.txt; polling interval and code lifetime in
     * server.properties (trackers.interval, trackers.codeSeconds). The app: prefs "endpoints"
     * trakt_base=<url>/trakt, simkl_base=<url>/simkl, anilist_base=<url>/anilist,
     * anilist_graphql_base=<url>/anilist-graphql.
     */
    static final class Trackers {
        static final Map<StubServer, Trackers> ALL = new ConcurrentHashMap<>();

        /** A code waiting for the user: a Trakt device code, a Simkl PIN or an AniList OAuth code. */
        static final class Code {
            Map<String, String> app;
            String deviceCode, userCode;
            long expiresAt, lastPoll;
            boolean approved, used;
        }

        /** A token pair; history and list entries belong to the app's user. */
        static final class Token {
            Map<String, String> app;
            String access, refresh;
            long createdAt, expiresAt;
        }

        final StubServer s;
        final Table apps, anime;
        final Map<String, Code> codes = new ConcurrentHashMap<>();
        final Map<String, Token> tokens = new ConcurrentHashMap<>();
        /** service + ":" + user -> what was posted (Trakt, Simkl history; AniList list entries). */
        final Map<String, List<Object>> history = new ConcurrentHashMap<>();

        Trackers(StubServer s) throws IOException {
            this.s = s;
            apps = Table.read(s.dataDir.resolve("trackers_apps.txt"));
            anime = Table.read(s.dataDir.resolve("trackers_anime.txt"));
        }

        static Trackers of(StubServer s) {
            return ALL.computeIfAbsent(s, k -> {
                try {
                    return new Trackers(k);
                } catch (IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            });
        }

        Map<String, String> app(String service, Object clientId) {
            for (Map<String, String> row : apps.rows) {
                if (row.get("service").equals(service) && row.get("client_id").equals(String.valueOf(clientId))) return row;
            }
            return null;
        }

        int interval() {
            return parseInt(s.settings.getProperty("trackers.interval"), 5);
        }

        Code newCode(Map<String, String> app, int length) {
            Code c = new Code();
            c.app = app;
            c.deviceCode = s.randomHex(20);
            String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
            StringBuilder sb = new StringBuilder();
            for (int k = 0; k < length; k++) sb.append(letters.charAt(s.random.nextInt(letters.length())));
            c.userCode = sb.toString();
            c.expiresAt = s.now() + parseInt(s.settings.getProperty("trackers.codeSeconds"), 600) * 1000L;
            codes.put(c.userCode, c);
            return c;
        }

        Code byDeviceCode(String deviceCode) {
            for (Code c : codes.values()) if (c.deviceCode.equals(deviceCode)) return c;
            return null;
        }

        Token newToken(Map<String, String> app) {
            Token t = new Token();
            t.app = app;
            t.access = s.randomHex(24);
            t.refresh = s.randomHex(24);
            t.createdAt = s.now() / 1000;
            long life = Long.parseLong(app.get("expires_in"));
            t.expiresAt = life <= 0 ? Long.MAX_VALUE : s.now() + life * 1000;
            tokens.put(t.access, t);
            return t;
        }

        Map<String, Object> tokenJson(Token t) {
            long life = Long.parseLong(t.app.get("expires_in"));
            Map<String, Object> m = map("access_token", t.access, "token_type", "bearer", "refresh_token", t.refresh, "scope", "public",
                    "created_at", t.createdAt);
            if (life > 0) m.put("expires_in", life);
            return m;
        }

        /** The live token of the request's "Authorization: Bearer", for [service]. */
        Token bearer(HttpExchange ex, String service) {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ")) return null;
            Token t = tokens.get(auth.substring(7).trim());
            if (t == null || !t.app.get("service").equals(service) || s.now() >= t.expiresAt) return null;
            return t;
        }

        static Map<?, ?> body(HttpExchange ex) throws IOException {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object parsed = text.isBlank() ? null : new JsonReader(text).read();
            return parsed instanceof Map ? (Map<?, ?>) parsed : Map.of();
        }

        static String str(Map<?, ?> m, String key) {
            Object v = m.get(key);
            return v == null ? "" : String.valueOf(v);
        }

        List<Object> historyOf(Token t) {
            return history.computeIfAbsent(t.app.get("service") + ":" + t.app.get("user"), k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        }

        void handle(HttpExchange ex, String path, Map<String, String> q) throws IOException {
            String base = s.baseUrl(ex);
            if (path.startsWith("/trakt/")) trakt(ex, path.substring(6), base);
            else if (path.startsWith("/simkl/")) simkl(ex, path.substring(6), q, base);
            else if (path.equals("/anilist-graphql")) graphql(ex);
            else if (path.startsWith("/anilist/")) anilist(ex, path.substring(8), q);
            else sendText(ex, 404, "text/plain", "Not found: " + path);
        }

        /** The page a user opens to approve a code (?code=, or the form it shows without one). */
        void approve(HttpExchange ex, String service, Map<String, String> q) throws IOException {
            String code = q.get("code");
            if (code == null && ex.getRequestMethod().equals("POST")) {
                code = query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("code");
            }
            if (code == null) {
                sendText(ex, 200, "text/html", "<form method=\"post\"><p>Enter the code your TV shows:</p><input name=\"code\"><button>Continue</button></form>");
                return;
            }
            Code c = codes.get(code.trim().toUpperCase(Locale.ROOT));
            if (c == null || !c.app.get("service").equals(service) || s.now() >= c.expiresAt) {
                sendText(ex, 404, "text/html", "<p>That code is not valid. Check it and try again.</p>");
                return;
            }
            c.approved = true;
            sendText(ex, 200, "text/html", "<p>" + xml(c.app.get("user")) + " allowed " + xml(c.app.get("client_id")) + ". You can go back to your TV.</p>");
        }

        // Trakt: POST /oauth/device/code, /oauth/device/token, /oauth/token; GET /users/settings;
        // POST and GET /sync/history; GET|POST /activate?code= (the user's approval).
        void trakt(HttpExchange ex, String path, String base) throws IOException {
            if (path.equals("/activate")) {
                approve(ex, "trakt", query(ex.getRequestURI().getRawQuery()));
                return;
            }
            if (path.startsWith("/oauth/")) {
                Map<?, ?> b = body(ex);
                Map<String, String> app = app("trakt", b.get("client_id"));
                if (path.equals("/oauth/device/code")) {
                    if (app == null) {
                        sendJson(ex, 403, map("error", "invalid_api_key"));
                        return;
                    }
                    Code c = newCode(app, 8);
                    sendJson(ex, 200, map("device_code", c.deviceCode, "user_code", c.userCode, "verification_url", base + "/trakt/activate",
                            "expires_in", (c.expiresAt - s.now()) / 1000, "interval", interval()));
                    return;
                }
                if (app == null || !app.get("client_secret").equals(str(b, "client_secret"))) {
                    sendJson(ex, 401, map("error", "invalid_client"));
                    return;
                }
                if (path.equals("/oauth/device/token")) {
                    // Trakt's answers: 400 pending, 404 unknown code, 409 used, 410 expired, 429 slow down.
                    Code c = byDeviceCode(str(b, "code"));
                    long now = s.now();
                    // Trakt also answers 418 when the user denies a code. The approve page here
                    // can only allow, so that status never occurs.
                    int status = c == null || c.app != app ? 404 : c.used ? 409 : now >= c.expiresAt ? 410
                            : now - c.lastPoll < interval() * 1000L ? 429 : c.approved ? 200 : 400;
                    if (c != null && status != 404) c.lastPoll = now;
                    if (status != 200) {
                        sendText(ex, status, "application/json", "");
                        return;
                    }
                    c.used = true;
                    sendJson(ex, 200, tokenJson(newToken(app)));
                    return;
                }
                if (path.equals("/oauth/token") && str(b, "grant_type").equals("refresh_token")) {
                    Token old = null;
                    for (Token t : tokens.values()) if (t.refresh.equals(str(b, "refresh_token")) && t.app == app) old = t;
                    if (old == null) {
                        sendJson(ex, 401, map("error", "invalid_grant", "error_description", "The refresh token is not valid."));
                        return;
                    }
                    // The new pair replaces the old one: the old access token stops working.
                    tokens.remove(old.access);
                    sendJson(ex, 200, tokenJson(newToken(app)));
                    return;
                }
                sendJson(ex, 400, map("error", "unsupported_grant_type"));
                return;
            }
            Token t = bearer(ex, "trakt");
            if (t == null || !t.app.get("client_id").equals(ex.getRequestHeaders().getFirst("trakt-api-key"))) {
                sendJson(ex, 401, map("error", "invalid_token"));
                return;
            }
            if (path.equals("/users/settings")) {
                sendJson(ex, 200, map("user", map("username", t.app.get("user"), "private", false, "name", t.app.get("user")),
                        "account", map("timezone", "UTC")));
            } else if (path.equals("/sync/history") && ex.getRequestMethod().equals("POST")) {
                sendJson(ex, 201, addHistory(t, body(ex)));
            } else if (path.equals("/sync/history")) {
                // Trakt pages its history (page and limit, with X-Pagination headers) and filters
                // it by type. Here the whole kept list comes back in one answer and no query
                // parameter is read.
                sendJson(ex, 200, historyOf(t));
            } else {
                sendText(ex, 404, "application/json", "");
            }
        }

        /**
         * Keeps the posted movies and show episodes, each with the ids as posted and the time, and
         * answers the counts added (Trakt's and Simkl's form).
         */
        Map<String, Object> addHistory(Token t, Map<?, ?> b) {
            String watchedAt = Instant.ofEpochMilli(s.now()).toString();
            int movies = 0, episodes = 0, shows = 0;
            List<Object> h = historyOf(t);
            if (b.get("movies") instanceof List) {
                for (Object m : (List<?>) b.get("movies")) {
                    h.add(map("id", h.size() + 1, "watched_at", watchedAt, "action", "watch", "type", "movie", "movie", m));
                    movies++;
                }
            }
            if (b.get("shows") instanceof List) {
                for (Object o : (List<?>) b.get("shows")) {
                    Map<?, ?> show = o instanceof Map ? (Map<?, ?>) o : Map.of();
                    shows++;
                    for (Object so : show.get("seasons") instanceof List ? (List<?>) show.get("seasons") : List.of()) {
                        Map<?, ?> season = so instanceof Map ? (Map<?, ?>) so : Map.of();
                        for (Object eo : season.get("episodes") instanceof List ? (List<?>) season.get("episodes") : List.of()) {
                            Map<?, ?> ep = eo instanceof Map ? (Map<?, ?>) eo : Map.of();
                            h.add(map("id", h.size() + 1, "watched_at", watchedAt, "action", "watch", "type", "episode",
                                    "episode", map("season", season.get("number"), "number", ep.get("number")), "show", map("ids", show.get("ids"))));
                            episodes++;
                        }
                    }
                }
            }
            return map("added", map("movies", movies, "shows", shows, "episodes", episodes),
                    "not_found", map("movies", List.of(), "shows", List.of(), "episodes", List.of()));
        }

        // Simkl: GET /oauth/pin?client_id=, /oauth/pin/{user_code}?client_id=; GET /users/settings;
        // POST and GET /sync/history; GET|POST /pin?code= (the user's approval).
        void simkl(HttpExchange ex, String path, Map<String, String> q, String base) throws IOException {
            if (path.equals("/pin")) {
                approve(ex, "simkl", q);
                return;
            }
            if (path.startsWith("/oauth/pin")) {
                Map<String, String> app = app("simkl", q.get("client_id"));
                if (app == null) {
                    sendJson(ex, 401, map("error", "client_id_failed"));
                    return;
                }
                if (path.equals("/oauth/pin")) {
                    Code c = newCode(app, 5);
                    sendJson(ex, 200, map("result", "OK", "device_code", "DEVICE_CODE", "user_code", c.userCode,
                            "verification_url", base + "/simkl/pin", "expires_in", (c.expiresAt - s.now()) / 1000, "interval", interval()));
                    return;
                }
                Code c = codes.get(path.substring("/oauth/pin/".length()));
                long now = s.now();
                if (c == null || c.app != app || c.used || now >= c.expiresAt) {
                    sendJson(ex, 404, map("result", "KO", "message", "Invalid or expired code"));
                    return;
                }
                boolean early = now - c.lastPoll < interval() * 1000L;
                c.lastPoll = now;
                if (early || !c.approved) {
                    sendJson(ex, 200, map("result", "KO", "message", early ? "Slow down" : "Authorization pending"));
                    return;
                }
                c.used = true;
                sendJson(ex, 200, map("result", "OK", "access_token", newToken(app).access));
                return;
            }
            Token t = bearer(ex, "simkl");
            if (t == null || !t.app.get("client_id").equals(ex.getRequestHeaders().getFirst("simkl-api-key"))) {
                sendJson(ex, 401, map("error", "user_token_failed"));
                return;
            }
            if (path.equals("/users/settings")) {
                sendJson(ex, 200, map("user", map("name", t.app.get("user")), "account", map("id", Math.abs(t.app.get("user").hashCode()), "timezone", "UTC")));
            } else if (path.equals("/sync/history") && ex.getRequestMethod().equals("POST")) {
                sendJson(ex, 201, addHistory(t, body(ex)));
            } else if (path.equals("/sync/history")) {
                sendJson(ex, 200, historyOf(t));
            } else {
                sendJson(ex, 404, map("error", "not_found"));
            }
        }

        // AniList: GET /api/v2/oauth/authorize?client_id=&redirect_uri=&response_type=code (the user
        // approves and the page shows the code), POST /api/v2/oauth/token.
        void anilist(HttpExchange ex, String path, Map<String, String> q) throws IOException {
            if (path.equals("/api/v2/oauth/authorize")) {
                Map<String, String> app = app("anilist", q.get("client_id"));
                if (app == null || !"code".equals(q.get("response_type"))) {
                    sendText(ex, 400, "text/html", "<p>invalid_client</p>");
                    return;
                }
                // AniList asks the user to approve and then sends the code to the app's registered
                // redirect_uri. This stub reads no redirect_uri, marks the code approved at once
                // and prints it on the page.
                Code c = newCode(app, 40);
                c.approved = true;
                sendText(ex, 200, "text/html", "<p>Copy this code into the app:</p><textarea id=\"code\">" + c.userCode + "</textarea>");
                return;
            }
            if (path.equals("/api/v2/oauth/token")) {
                Map<?, ?> b = body(ex);
                Map<String, String> app = app("anilist", b.get("client_id"));
                Code c = codes.get(str(b, "code"));
                if (app == null || !app.get("client_secret").equals(str(b, "client_secret")) || !str(b, "grant_type").equals("authorization_code")) {
                    sendJson(ex, 401, map("error", "invalid_client"));
                } else if (c == null || c.app != app || c.used || s.now() >= c.expiresAt) {
                    sendJson(ex, 400, map("error", "invalid_grant", "hint", "Authorization code is invalid or expired"));
                } else {
                    c.used = true;
                    Map<String, Object> tokens = tokenJson(newToken(app));
                    tokens.remove("scope");
                    tokens.remove("created_at");
                    sendJson(ex, 200, tokens);
                }
                return;
            }
            sendText(ex, 404, "text/plain", "Not found");
        }

        /** The argument [name]: a $variable (bound from "variables", null when unbound) or a literal. */
        static Object argument(String query, String name, Map<?, ?> variables) {
            Matcher m = Pattern.compile("\\b" + name + "\\s*:\\s*(\\$\\w+|\"[^\"]*\"|[\\w.]+)").matcher(query);
            if (!m.find()) return null;
            String v = m.group(1);
            if (v.startsWith("$")) return variables.get(v.substring(1));
            if (v.startsWith("\"")) return v.substring(1, v.length() - 1);
            return v;
        }

        // GraphQL: { Viewer { name } }, Media(search:, type:ANIME) from trackers_anime.txt (the best
        // title match), SaveMediaListEntry(mediaId:, progress:, status:) into the viewer's list.
        void graphql(HttpExchange ex) throws IOException {
            Map<?, ?> b = body(ex);
            String query = str(b, "query");
            Map<?, ?> vars = b.get("variables") instanceof Map ? (Map<?, ?>) b.get("variables") : Map.of();
            Token t = bearer(ex, "anilist");
            if (query.contains("Viewer") || query.contains("SaveMediaListEntry")) {
                if (t == null) {
                    sendJson(ex, 400, map("data", null, "errors", List.of(map("message", "Invalid token", "status", 400))));
                    return;
                }
            }
            if (query.contains("Viewer")) {
                // The answer holds id and name whatever fields the query selects. A GraphQL server
                // returns exactly the fields selected.
                sendJson(ex, 200, map("data", map("Viewer", map("id", Math.abs(t.app.get("user").hashCode()), "name", t.app.get("user")))));
            } else if (query.contains("SaveMediaListEntry")) {
                Object id = argument(query, "mediaId", vars);
                Map<String, String> media = id == null ? null : anime.find("id", String.valueOf(id).replaceAll("\\.0$", ""));
                if (media == null) {
                    sendJson(ex, 400, map("data", map("SaveMediaListEntry", null), "errors", List.of(map("message", "validation", "status", 400))));
                    return;
                }
                List<Object> list = historyOf(t);
                Map<String, Object> entry = map("id", list.size() + 1, "mediaId", Integer.parseInt(media.get("id")), "title", media.get("title"),
                        "progress", argument(query, "progress", vars), "status", argument(query, "status", vars));
                list.add(entry);
                sendJson(ex, 200, map("data", map("SaveMediaListEntry", map("id", entry.get("id")))));
            } else if (query.contains("Media(")) {
                // Like AniList, a missing search argument matches any title (the first one).
                Object search = argument(query, "search", vars);
                Map<String, String> found = null;
                // The type argument is never read, so type:ANIME or type:MANGA make no difference.
                // The first row whose title contains the search text wins, rather than AniList's
                // relevance order. The answer holds only id, format and episodes, whatever the
                // query selects.
                for (Map<String, String> row : anime.rows) {
                    if (search == null || row.get("title").toLowerCase(Locale.ROOT).contains(String.valueOf(search).toLowerCase(Locale.ROOT))) {
                        found = row;
                        break;
                    }
                }
                if (found == null) {
                    sendJson(ex, 404, map("data", map("Media", null), "errors", List.of(map("message", "Not Found.", "status", 404))));
                    return;
                }
                sendJson(ex, 200, map("data", map("Media", map("id", Integer.parseInt(found.get("id")), "format", found.get("format"),
                        "episodes", Integer.parseInt(found.get("episodes"))))));
            } else {
                sendJson(ex, 400, map("data", null, "errors", List.of(map("message", "Unsupported query", "status", 400))));
            }
        }
    }
}
