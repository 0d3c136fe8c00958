/*
 * Coroutine body that fetches a league's standings JSON for request.path, picks a column set by
 * sport and turns each standings group into a TableRow. Groups come from the root's children
 * array, or from the root itself when there are none. Each entry becomes a SizedItem of rank, team
 * name and one value per column, and the rows are sorted with SortComparator(29). create and
 * invoke start a fresh instance with the same repository and request. The result is a list of
 * tables, empty when no group has entries.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;

/**
 * Loads the standings tables of a league from the ESPN site API.
 */
public final class StandingsFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SportsRepository repository;
    public final ChannelItem request;

    public StandingsFetcher(final SportsRepository repository, final ChannelItem request, final Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.request = request;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new StandingsFetcher(this.repository, this.request, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((StandingsFetcher)this.create((CoroutineScope)o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        // Everything, including network and JSON errors, is caught and rethrown unchanged through
        // sneakyThrow, so the caller sees the original exception type.
        try {
            final CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            lC.q0(o);
            final ChannelItem request = this.request;
            // request.path is inserted as is, without encoding, between the fixed prefix and
            // /standings.
            final String url = CoreUtils.concat3("https://site.api.espn.com/apis/v2/sports/", request.path, "/standings");
            final String body = SportsRepository.fetchBody(this.repository, url);
            final JSONObject root = new JSONObject(body);
            // Each column pairs a header label with the stat name it shows
            List columns;
            // When the path contains "soccer", the table gets draws, goal difference and
            // points. Other sports get win percentage and games behind.
            if (StringsKt.contains(request.path, "soccer", false)) {
                // The test is case-sensitive (ignoreCase is false), so only a lower-case soccer in
                // the path selects these six columns.
                columns = CollectionsKt.listOf(new Pair[] { new Pair("P", "gamesPlayed"), new Pair("W", "wins"), new Pair("D", "ties"), new Pair("L", "losses"), new Pair("GD", "pointDifferential"), new Pair("Pts", "points") });
            }
            else {
                // Four columns otherwise; every row later gets exactly as many values as the
                // chosen list has pairs.
                columns = CollectionsKt.listOf(new Pair[] { new Pair("W", "wins"), new Pair("L", "losses"), new Pair("PCT", "winPercent"), new Pair("GB", "gamesBehind") });
            }
            final Collection children = (Collection)SportsRepository.toJsonObjects(root.optJSONArray("children"));
            // Without child groups the whole response is treated as one group
            final Iterable groups = (Iterable)(List)(children.isEmpty() ? CollectionsKt.listOf(root) : children);
            final ArrayList tables = new ArrayList<>();
            for (final JSONObject group : (Iterable<JSONObject>)groups) {
                final JSONObject standings = group.optJSONObject("standings");
                // A group without a standings object or an entries array gives an empty list and,
                // below, no table.
                final List entries = SportsRepository.toJsonObjects(standings != null ? standings.optJSONArray("entries") : null);
                TableRow tableRow;
                if (entries.isEmpty()) {
                    tableRow = null;
                }
                else {
                    final Iterable entryIterable = (Iterable)entries;
                    final ArrayList rows = new ArrayList<>(Hh.W(entryIterable, 10));
                    for (final JSONObject entry : (Iterable<JSONObject>)entryIterable) {
                        final Iterable stats = (Iterable)SportsRepository.toJsonObjects(entry.optJSONArray("stats"));
                        // The map is sized for the number of stats, and never below 16.
                        int capacity = MapsKt.mapCapacity(Hh.W(stats, 10));
                        if (capacity < 16) {
                            capacity = 16;
                        }
                        final LinkedHashMap statValues = new LinkedHashMap<>(capacity);
                        for (final JSONObject stat : (Iterable<JSONObject>)stats) {
                            // Stats are keyed by name and hold their display text; a later stat
                            // with the same name overwrites an earlier one.
                            statValues.put(stat.optString("name"), stat.optString("displayValue"));
                        }
                        // Rank falls back to playoffSeed when rank is missing or empty, and then
                        // to an empty string.
                        String rank = (String)statValues.get("rank");
                        if (rank == null) {
                            rank = "";
                        }
                        if (rank.length() == 0) {
                            rank = (String)statValues.get("playoffSeed");
                            if (rank == null) {
                                rank = "";
                            }
                        }
                        // optString gives an empty string when displayName is absent, and a
                        // missing team object also ends as an empty name.
                        final JSONObject team = entry.optJSONObject("team");
                        String teamName;
                        if (team != null) {
                            teamName = team.optString("displayName");
                        }
                        else {
                            teamName = null;
                        }
                        if (teamName == null) {
                            teamName = "";
                        }
                        final Iterable columnIterable = (Iterable)columns;
                        final ArrayList values = new ArrayList<>(Hh.W(columnIterable, 10));
                        for (final Pair column : (Iterable<Pair>)columnIterable) {
                            // Missing or empty stats show as an en dash, so a soccer entry without
                            // pointDifferential gets a dash in its GD column and the row still
                            // keeps one value per column.
                            String value = (String)statValues.get((String)column.getSecond());
                            if (value == null) {
                                value = "";
                            }
                            if (value.length() == 0) {
                                value = "\u2013";
                            }
                            values.add(value);
                        }
                        rows.add(new SizedItem(rank, teamName, values));
                    }
                    // Rows are built in response order, then reordered by SortComparator(29).
                    final List sortedRows = CollectionsKt.sortedWith(rows, new SortComparator(29));
                    // The group's own name is used when present; when it is absent, request.name
                    // labels the table.
                    final String name = group.optString("name", request.name);
                    Intrinsics.checkNotNullExpressionValue(name, "optString(...)");
                    final Iterable headerIterable = (Iterable)columns;
                    // Headers come from the same columns list as the row values, so header i
                    // labels value i in every row.
                    final ArrayList headers = new ArrayList<>(Hh.W(headerIterable, 10));
                    for (final Pair column : (Iterable<Pair>)headerIterable) {
                        headers.add((String)column.getFirst());
                    }
                    tableRow = new TableRow(name, headers, sortedRows);
                }
                if (tableRow != null) {
                    tables.add(tableRow);
                }
            }
            return tables;
        }
        catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // T is inferred as RuntimeException where this is called, and the erased cast lets the
        // original object, checked or not, be thrown as is.
        throw (T)thrown;
    }
}
