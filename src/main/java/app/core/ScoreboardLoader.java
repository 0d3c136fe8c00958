/*
 * Runs as a coroutine body that fetches one day's scoreboard JSON for a channel and turns each
 * event into a SportsMatch. The date is today shifted by dayOffset, and the channel then selects
 * one of three parsers: cricket leagues, tournament events with one named side, or team games with
 * home and away sides. Each event is parsed inside its own try, so a malformed event is dropped
 * while the rest remain, and each branch returns its matches sorted. Errors from the request or
 * from the top-level JSON leave the method through sneakyThrow.
 */
package app.core;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.coroutines.Continuation;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

// Loads the scoreboard of one day for a channel and returns its matches sorted.
public final class ScoreboardLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Passed to SportsRepository.fetchBody for each request; the parsing helpers used here are
     * static and do not take it.
     */
    public final SportsRepository repository;

    /**
     * Number of days added to the current date before formatting; for example, -1 asks for
     * yesterday's games and 1 for tomorrow's.
     */
    public final int dayOffset;

    /**
     * Decides the request and the parser: isCricket is checked first, then isTournament, and sport
     * and leagueName feed the URL and the match labels.
     */
    public final ChannelItem channel;

    public ScoreboardLoader(int dayOffset, Continuation completion, ChannelItem channel, SportsRepository repository) {
        super(2, completion);
        this.repository = repository;
        this.dayOffset = dayOffset;
        this.channel = channel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Builds a fresh instance from the same three fields, so each started coroutine gets its
        // own state while reusing the captured day, channel and repository; the incoming value is
        // ignored.
        return new ScoreboardLoader(this.dayOffset, completion, this.channel, this.repository);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Creates a new instance for this call and runs it straight away with Unit as the resume
        // value.
        return ((ScoreboardLoader) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            lC.q0(obj);
            SportsRepository sportsRepository = this.repository;
            // Dereferencing the repository makes a null reference fail here, before any date work
            // or request.
            sportsRepository.getClass();
            Calendar calendar = Calendar.getInstance();
            // Field 6 is Calendar.DAY_OF_YEAR, so the shift crosses month and year ends: from 31
            // December an offset of 1 gives 1 January.
            calendar.add(6, this.dayOffset);
            String format = new SimpleDateFormat("", Locale.US).format(calendar.getTime());
            ChannelItem channelItem = this.channel;
            // Stays empty when the response lacks the sports, leagues or events array, so the
            // caller receives an empty list rather than an error.
            List matches = CollectionsKt.emptyList();
            if (channelItem.isCricket) {
                // The cricket header endpoint is queried with the formatted date alone; the
                // channel's sport is not part of this URL.
                String body = SportsRepository.fetchBody(sportsRepository,
                        "https://site.web.api.espn.com/apis/v2/scoreboard/header?sport=cricket&dates=".concat(format));
                // A body that is not a JSON object throws here, outside any per-event try, so the
                // whole call fails.
                JSONArray sports = new JSONObject(body).optJSONArray("sports");
                if (sports != null) {
                    // Only the first sport entry is read; leagues under any later entries are
                    // ignored.
                    JSONObject sport = sports.optJSONObject(0);
                    if (sport != null) {
                        JSONArray leagues = sport.optJSONArray("leagues");
                        if (leagues != null) {
                            List<JSONObject> leagueObjects = SportsRepository.toJsonObjects(leagues);
                            ArrayList allMatches = new ArrayList<>();
                            for (JSONObject league : leagueObjects) {
                                String leagueName = league.optString("shortName");
                                // optString yields an empty string for a missing key, so a league
                                // without shortName falls back to its name.
                                if (leagueName.length() == 0) {
                                    leagueName = league.optString("name");
                                }
                                List<JSONObject> events = SportsRepository.toJsonObjects(league.optJSONArray("events"));
                                ArrayList leagueMatches = new ArrayList<>();
                                for (JSONObject event : events) {
                                    Object outcome;
                                    // Each event is built inside its own try; a throw from a
                                    // missing key or too few competitors ends only this event.
                                    try {
                                        JSONObject fullStatus = event.optJSONObject("fullStatus");
                                        JSONObject type;
                                        String state;
                                        // The state comes from fullStatus.type.state when both
                                        // objects exist, and otherwise from the event's plain
                                        // status string.
                                        if (fullStatus != null && (type = fullStatus.optJSONObject("type")) != null) {
                                            state = type.optString("state");
                                        } else {
                                            state = null;
                                        }
                                        if (state == null) {
                                            state = "";
                                        }
                                        if (state.length() == 0) {
                                            state = event.optString("status");
                                        }
                                        ChannelType matchState = SportsRepository.parseState(state);
                                        List<JSONObject> competitors = SportsRepository.toJsonObjects(event.getJSONArray("competitors"));
                                        ArrayList<SideScore> sides = new ArrayList<>(Hh.W(competitors, 10));
                                        for (JSONObject competitor : competitors) {
                                            String teamName = competitor.optString("displayName");
                                            if (teamName.length() == 0) {
                                                teamName = competitor.optString("name");
                                            }
                                            String abbreviation = competitor.optString("abbreviation");
                                            String logo = competitor.optString("logo");
                                            String score = competitor.optString("score");
                                            // Drops everything from the first " (" onward and
                                            // keeps the whole score when that text is absent;
                                            // "245/6 (50 ov)" becomes "245/6".
                                            String shortScore = StringsKt.substringBefore(score, " (", score);
                                            boolean winner = competitor.optBoolean("winner", false);
                                            sides.add(new SideScore(teamName, abbreviation, logo, shortScore, winner));
                                        }
                                        String id = event.getString("");
                                        long date = SportsRepository.parseDate(event.getString("date"));
                                        String summary;
                                        if (fullStatus != null) {
                                            summary = fullStatus.optString("summary");
                                        } else {
                                            summary = null;
                                        }
                                        if (summary == null) {
                                            summary = "";
                                        }
                                        // The summary follows the same fallback as the state:
                                        // fullStatus first, then the event's own summary when that
                                        // one is missing or empty.
                                        if (summary.length() == 0) {
                                            summary = event.optString("summary");
                                        }
                                        // Only the first two competitors are used; with fewer than
                                        // two, get throws IndexOutOfBoundsException, which the
                                        // catch below receives.
                                        SideScore first = sides.get(0);
                                        SideScore second = sides.get(1);
                                        String location = event.optString("location");
                                        // Passes false as the last argument, as the team branch
                                        // does; only the tournament branch passes true.
                                        outcome = new SportsMatch(id, leagueName, date, matchState, summary, first, second, location, false);
                                    } catch (Throwable th) {
                                        outcome = lC.M(th);
                                    }
                                    // A failed outcome is logged with its exception and then set
                                    // to null, so the cast below yields no match for this event.
                                    Throwable error = outcome instanceof Result.Failure ? ((Result.Failure) outcome).exception : null;
                                    if (error != null) {
                                        AppLog.INSTANCE.error(error, "sports: bad cricket event");
                                    }
                                    if (outcome instanceof Result.Failure) {
                                        outcome = null;
                                    }
                                    SportsMatch sportsMatch = (SportsMatch) outcome;
                                    if (sportsMatch != null) {
                                        leagueMatches.add(sportsMatch);
                                    }
                                }
                                // Each league's matches are appended in league order before a
                                // single sort, so the final ordering runs across all leagues
                                // together.
                                CollectionsKt.addAll(allMatches, leagueMatches);
                            }
                            matches = CollectionsKt.sortedWith(allMatches, Tm.j(new LogUtils(28), new LogUtils(29)));
                        }
                    }
                }
            } else {
                // The channel's sport goes into the URL path and the formatted date into the dates
                // query.
                String body = SportsRepository.fetchBody(sportsRepository,
                        "https://site.api.espn.com/apis/site/v2/sports/" + channelItem.sport + "/scoreboard?dates=" + format);
                JSONArray events = new JSONObject(body).optJSONArray("events");
                if (events != null) {
                    String displayName = channelItem.leagueName;
                    // Tournament channels build one match per event, with the event name as the
                    // first side and a blank second side; other channels read home and away
                    // competitors.
                    if (channelItem.isTournament) {
                        List<JSONObject> eventObjects = SportsRepository.toJsonObjects(events);
                        ArrayList tournamentMatches = new ArrayList<>();
                        for (JSONObject event : eventObjects) {
                            Object outcome;
                            try {
                                // Unlike the cricket branch, status and type are required here; a
                                // missing one throws into the catch below.
                                JSONObject type = event.getJSONObject("status").getJSONObject("type");
                                String state = type.optString("state");
                                ChannelType matchState = SportsRepository.parseState(state);
                                String id = event.getString("");
                                long date = SportsRepository.parseDate(event.getString("date"));
                                String detail = type.optString("detail");
                                // An empty detail falls back to shortDetail, so the status text is
                                // empty only when both are.
                                if (detail.length() == 0) {
                                    detail = type.optString("shortDetail");
                                }
                                String eventName = event.optString("name");
                                SideScore sideScore = new SideScore(eventName, "", "", "", false);
                                SideScore sideScore2 = new SideScore("", "", "", "", false);
                                JSONObject venue = event.optJSONObject("venue");
                                String venueName;
                                if (venue != null) {
                                    venueName = venue.optString("fullName");
                                } else {
                                    venueName = null;
                                }
                                // A missing venue and a venue without fullName both give an empty
                                // location.
                                String location = venueName == null ? "" : venueName;
                                outcome = new SportsMatch(id, displayName, date, matchState, detail, sideScore, sideScore2, location, true);
                            } catch (Throwable th) {
                                outcome = lC.M(th);
                            }
                            // Failures in this branch become null without any log entry, unlike
                            // the cricket and team branches.
                            if (outcome instanceof Result.Failure) {
                                outcome = null;
                            }
                            SportsMatch sportsMatch = (SportsMatch) outcome;
                            if (sportsMatch != null) {
                                tournamentMatches.add(sportsMatch);
                            }
                        }
                        matches = CollectionsKt.sortedWith(tournamentMatches, Tm.j(new LogUtils(24), new LogUtils(25)));
                    } else {
                        List<JSONObject> eventObjects = SportsRepository.toJsonObjects(events);
                        ArrayList teamMatches = new ArrayList<>();
                        for (JSONObject event : eventObjects) {
                            Object outcome;
                            try {
                                // Only the first competition of each event is read.
                                JSONObject competition = event.getJSONArray("competitions").getJSONObject(0);
                                List<JSONObject> competitors = SportsRepository.toJsonObjects(competition.getJSONArray("competitors"));
                                // Takes the first competitor whose homeAway is "home"; when none
                                // matches the loop ends with null and the first competitor is used
                                // instead.
                                Iterator<JSONObject> homeIterator = competitors.iterator();
                                JSONObject home;
                                do {
                                    if (!homeIterator.hasNext()) {
                                        home = null;
                                        break;
                                    }
                                    home = homeIterator.next();
                                } while (!Intrinsics.areEqual(home.optString("homeAway"), "home"));
                                if (home == null) {
                                    home = competitors.get(0);
                                }
                                // Away is the first competitor that is not the same object as
                                // home. With [A away, B home], home is B and away is A; with no
                                // home flag, home is A and away is B; a single competitor leaves
                                // away null, and get(1) throws.
                                Iterator<JSONObject> awayIterator = competitors.iterator();
                                JSONObject away;
                                do {
                                    if (!awayIterator.hasNext()) {
                                        away = null;
                                        break;
                                    }
                                    away = awayIterator.next();
                                } while (away == home);
                                if (away == null) {
                                    away = competitors.get(1);
                                }
                                JSONObject type = event.getJSONObject("status").getJSONObject("type");
                                String state = type.optString("state");
                                ChannelType matchState = SportsRepository.parseState(state);
                                String id = event.getString("");
                                long date = SportsRepository.parseDate(event.getString("date"));
                                String shortDetail = type.optString("shortDetail");
                                String detail = type.optString("detail");
                                JSONObject status = event.getJSONObject("status");
                                // The status text stored in the match is derived from the parsed
                                // state, both detail strings and the raw status object.
                                String describeStatus = SportsRepository.describeStatus(matchState, shortDetail, detail, status);
                                SideScore parseCompetitor = SportsRepository.parseCompetitor(home);
                                SideScore parseCompetitor2 = SportsRepository.parseCompetitor(away);
                                JSONObject venue = competition.optJSONObject("venue");
                                String venueName;
                                if (venue != null) {
                                    venueName = venue.optString("fullName");
                                } else {
                                    venueName = null;
                                }
                                String location = venueName == null ? "" : venueName;
                                outcome = new SportsMatch(id, displayName, date, matchState, describeStatus, parseCompetitor, parseCompetitor2, location, false);
                            } catch (Throwable th) {
                                outcome = lC.M(th);
                            }
                            // Logged under a different message from cricket failures, so entries
                            // from the two parsers can be told apart.
                            Throwable error = outcome instanceof Result.Failure ? ((Result.Failure) outcome).exception : null;
                            if (error != null) {
                                AppLog.INSTANCE.error(error, "sports: bad event");
                            }
                            if (outcome instanceof Result.Failure) {
                                outcome = null;
                            }
                            SportsMatch sportsMatch = (SportsMatch) outcome;
                            if (sportsMatch != null) {
                                teamMatches.add(sportsMatch);
                            }
                        }
                        matches = CollectionsKt.sortedWith(teamMatches, Tm.j(new LogUtils(26), new LogUtils(27)));
                    }
                }
            }
            // Returned directly without suspending: the list is the finished result, and it is
            // empty when the expected array was absent.
            return matches;
        } catch (Throwable thrown) {
            // Any throwable from outside the per-event tries, such as a failed request or invalid
            // top-level JSON, is rethrown unchanged, checked exceptions included.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it cannot fail and the original throwable is
        // thrown as is; the return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
