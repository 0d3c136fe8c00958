/*
 * Loads the movie and series catalogue one user sees on a media server into IptvVod records. It
 * lists the user's views and keeps only movie, series and untyped libraries. It pages through each
 * kept library's items 500 at a time and turns every item that has an Id and a Name into an
 * IptvVod tagged with providerId. Missing or malformed JSON values fall back to empty strings,
 * zero or fixed defaults, and a null response just ends that step instead of failing the load. The
 * result is one flat list in library order, and within each library in the server's DateCreated
 * descending order.
 */
package app.core;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import tv.dorrorio.app.data.model.iptv.IptvVod;
import tv.dorrorio.app.data.model.iptv.VodType;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonPrimitive;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonArray;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;

/**
 * A coroutine body of arity 2, taking a scope and a continuation. Its fields carry the inputs
 * across create, so each run gets its own instance.
 */
public final class VodLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final JellyfinClient client;
    /**
     * Supplies userId for every request path, and is passed to getJson and the URL builders.
     */
    public final UserSession session;
    /**
     * Copied into each IptvVod built, to tag which provider the record came from.
     */
    public final long providerId;

    /**
     * Arity 2 tells the coroutine machinery how many arguments invoke takes.
     */
    public VodLoader(JellyfinClient client, UserSession session, long providerId, Continuation continuation) {
        super(2, continuation);
        this.client = client;
        this.session = session;
        this.providerId = providerId;
    }

    /**
     * Builds a fresh instance bound to the new continuation with the same client, session and
     * providerId; the value argument is not used.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        UserSession session = this.session;
        long providerId = this.providerId;
        return new VodLoader(client, session, providerId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Creates a bound instance and starts it with Unit as the resume value.
        return ((VodLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * The body has no suspension point, so one call runs the whole load and returns the finished
     * list.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any request is made.
        ResultKt.throwOnFailure(result);
        UserSession session = this.session;
        String userId = session.userId;
        // For example, userId "u1" gives "/Users/u1/Views".
        String viewsPath = "/Users/" + userId + "/Views";
        JellyfinClient client = this.client;
        // May return null, which is treated like an Items value that is missing or not an array.
        JsonObject viewsPayload = JellyfinClient.getJson(client, session, viewsPath);
        JsonElement viewsItems;
        // Items that are absent or not a JSON array make libraries null, and the load then returns
        // an empty list.
        if (viewsPayload != null) {
            viewsItems = (JsonElement) viewsPayload.get("Items");
        } else {
            viewsItems = null;
        }
        JsonArray libraries;
        if (viewsItems instanceof JsonArray) {
            libraries = (JsonArray) viewsItems;
        } else {
            libraries = null;
        }
        // The same empty list is reused below as the People default for items that have no People
        // array.
        List empty = CollectionsKt.emptyList();
        if (libraries == null) {
            return empty;
        }
        // Collects records from every library in iteration order; items that fail to map are
        // skipped, not added as nulls.
        ArrayList vods = new ArrayList<>();
        for (JsonElement libraryElement : (List<JsonElement>) libraries) {
            // Each library entry is read as a JSON object through toJsonObject.
            JsonObject library = JsonElements.toJsonObject(libraryElement);
            JsonElement collectionTypeElement = (JsonElement) library.get("CollectionType");
            JsonPrimitive collectionTypePrimitive;
            String collectionType;
            // A missing or JSON-null CollectionType becomes "", which counts as a mixed library
            // below.
            if (collectionTypeElement != null
                    && !((collectionTypePrimitive = JsonElements.toPrimitive(collectionTypeElement)) instanceof JsonNull)) {
                collectionType = collectionTypePrimitive.getContent();
            } else {
                collectionType = null;
            }
            if (collectionType == null) {
                collectionType = "";
            }
            // Only movie, series and mixed libraries are loaded
            if (!collectionType.equals("movies") && !collectionType.equals("tvshows") && !collectionType.equals("")) {
                // Any other collection type, for example "music", skips the whole library without
                // a request.
                continue;
            }
            // A library with no Id, or a JSON-null Id, is skipped because its items cannot be
            // queried.
            JsonElement libraryIdElement = (JsonElement) library.get("Id");
            if (libraryIdElement != null) {
                JsonPrimitive libraryIdPrimitive = JsonElements.toPrimitive(libraryIdElement);
                String libraryId;
                if (libraryIdPrimitive instanceof JsonNull) {
                    libraryId = null;
                } else {
                    libraryId = libraryIdPrimitive.getContent();
                }
                if (libraryId != null) {
                    // The display name falls back to "Library" when Name is missing or JSON null;
                    // it is stored as each record's group label.
                    JsonElement libraryNameElement = (JsonElement) library.get("Name");
                    String libraryName;
                    if (libraryNameElement != null) {
                        JsonPrimitive libraryNamePrimitive = JsonElements.toPrimitive(libraryNameElement);
                        if (libraryNamePrimitive instanceof JsonNull) {
                            libraryName = null;
                        } else {
                            libraryName = libraryNamePrimitive.getContent();
                        }
                        if (libraryName == null) {
                            libraryName = "Library";
                        }
                    } else {
                        libraryName = "Library";
                    }
                    // Maps the collection type to the item filter: "movies" to Movie, "tvshows" to
                    // Series, and "" to both, as "Movie,Series".
                    String itemTypes;
                    if (collectionType.equals("movies")) {
                        itemTypes = "Movie";
                    } else if (collectionType.equals("tvshows")) {
                        itemTypes = "Series";
                    } else {
                        itemTypes = "Movie,Series";
                    }
                    // The paging offset starts at 0 for each library and advances by the number of
                    // items actually returned.
                    int startIndex = 0;
                    List page;
                    int total;
                    // Pages through the library until all reported items are read
                    do {
                        // For example, userId u1, library L, filter Movie and offset 0 request
                        // "/Users/u1/Items?ParentId=L&Recursive=true&IncludeItemTypes=Movie&Fields=...&StartIndex=0&Limit=500".
                        // Recursive=true includes items nested under folders. Fields asks for the
                        // extra properties read below.
                        JsonObject payload = JellyfinClient.getJson(client, session,
                                new StringBuilder("/Users/").append(userId).append("/Items?ParentId=").append(libraryId).append("&Recursive=true&IncludeItemTypes=")
                                .append(itemTypes)
                                .append("&Fields=Overview,Genres,People,DateCreated,Container&SortBy=DateCreated&SortOrder=Descending&StartIndex=")
                                .append(startIndex).append("&Limit=500").toString());
                        // A null response ends paging for this library only; records already read
                        // from it stay in the list.
                        if (payload == null) {
                            break;
                        }
                        Object itemsValue = payload.get("Items");
                        JsonArray itemsArray;
                        if (itemsValue instanceof JsonArray) {
                            itemsArray = (JsonArray) itemsValue;
                        } else {
                            itemsArray = null;
                        }
                        // A response without an Items array also ends paging for this library.
                        if (itemsArray == null) {
                            break;
                        }
                        page = itemsArray;
                        // Each item becomes a record or null; vod stays null unless Id and Name
                        // are both present and not JSON null.
                        for (JsonElement itemElement : (List<JsonElement>) page) {
                            JsonObject item = JsonElements.toJsonObject(itemElement);
                            JsonElement itemIdElement = (JsonElement) item.get("Id");
                            IptvVod vod;
                            if (itemIdElement != null) {
                                JsonPrimitive itemIdPrimitive = JsonElements.toPrimitive(itemIdElement);
                                String itemId;
                                if (itemIdPrimitive instanceof JsonNull) {
                                    itemId = null;
                                } else {
                                    itemId = itemIdPrimitive.getContent();
                                }
                                // Items whose Id is JSON null are dropped at the null check
                                // further down.
                                if (itemId != null) {
                                    JsonElement nameElement = (JsonElement) item.get("Name");
                                    if (nameElement != null) {
                                        JsonPrimitive namePrimitive = JsonElements.toPrimitive(nameElement);
                                        String name;
                                        if (namePrimitive instanceof JsonNull) {
                                            name = null;
                                        } else {
                                            name = namePrimitive.getContent();
                                        }
                                        // A missing or null Name also drops the item; every other
                                        // field below has a default.
                                        if (name != null) {
                                            JsonElement typeElement = (JsonElement) item.get("Type");
                                            JsonPrimitive typePrimitive;
                                            String itemType;
                                            // Type is optional; a missing or null Type leaves
                                            // itemType null.
                                            if (typeElement != null && !((typePrimitive = JsonElements.toPrimitive(typeElement)) instanceof JsonNull)) {
                                                itemType = typePrimitive.getContent();
                                            } else {
                                                itemType = null;
                                            }
                                            // areEqual is null-safe, so anything other than
                                            // exactly "Series", including a missing Type, is
                                            // treated as a movie.
                                            boolean isSeries = Intrinsics.areEqual(itemType, "Series");
                                            Object peopleValue = item.get("People");
                                            JsonArray peopleArray;
                                            if (peopleValue instanceof JsonArray) {
                                                peopleArray = (JsonArray) peopleValue;
                                            } else {
                                                peopleArray = null;
                                            }
                                            Object people;
                                            if (peopleArray != null) {
                                                // The list is presized from collectionSizeOrDefault,
                                                // and each person entry is read as a JSON object.
                                                ArrayList personList = new ArrayList<>(CollectionHelpers.collectionSizeOrDefault(peopleArray, 10));
                                                people = personList;
                                                for (JsonElement personElement : (List<JsonElement>) peopleArray) {
                                                    personList.add(JsonElements.toJsonObject(personElement));
                                                }
                                            } else {
                                                people = null;
                                            }
                                            // Without a People array the shared empty list stands
                                            // in, so the director and actor scans below find
                                            // nothing.
                                            if (people == null) {
                                                people = empty;
                                            }
                                            String streamUrl;
                                            // Series get no stream URL. Movies get one built from
                                            // the item Id and the full Container text, "" when
                                            // absent, taken before the comma split applied to the
                                            // extension below.
                                            if (isSeries) {
                                                streamUrl = "";
                                            } else {
                                                JsonElement containerElement = (JsonElement) item.get("Container");
                                                JsonPrimitive containerPrimitive;
                                                String container;
                                                if (containerElement != null && !((containerPrimitive = JsonElements.toPrimitive(containerElement)) instanceof JsonNull)) {
                                                    container = containerPrimitive.getContent();
                                                } else {
                                                    container = null;
                                                }
                                                if (container == null) {
                                                    container = "";
                                                }
                                                streamUrl = JellyfinClient.streamUrl(session, itemId, container);
                                            }
                                            // The poster URL is derived from the whole item
                                            // object.
                                            String posterUrl = JellyfinClient.primaryImageUrl(session, item);
                                            VodType type = isSeries ? VodType.SERIES : VodType.MOVIE;
                                            JsonElement overviewElement = (JsonElement) item.get("Overview");
                                            JsonPrimitive overviewPrimitive;
                                            String overviewText;
                                            if (overviewElement != null && !((overviewPrimitive = JsonElements.toPrimitive(overviewElement)) instanceof JsonNull)) {
                                                overviewText = overviewPrimitive.getContent();
                                            } else {
                                                overviewText = null;
                                            }
                                            // Overview defaults to "" when missing or JSON null.
                                            String overview = overviewText == null ? "" : overviewText;
                                            JsonElement yearElement = (JsonElement) item.get("ProductionYear");
                                            Integer yearNumber;
                                            String yearText;
                                            // ProductionYear must convert with toIntOrNull. For
                                            // example, 1999 gives "1999", and a missing or
                                            // non-integer value gives "".
                                            if (yearElement != null && (yearNumber = JsonElements.toIntOrNull(JsonElements.toPrimitive(yearElement))) != null) {
                                                yearText = String.valueOf(yearNumber.intValue());
                                            } else {
                                                yearText = null;
                                            }
                                            String year = yearText == null ? "" : yearText;
                                            Object genresValue = item.get("Genres");
                                            JsonArray genresArray;
                                            if (genresValue instanceof JsonArray) {
                                                genresArray = (JsonArray) genresValue;
                                            } else {
                                                genresArray = null;
                                            }
                                            String genresText;
                                            if (genresArray != null) {
                                                // Collects non-null genre strings in order. Only the
                                                // first three are joined with " · ", so
                                                // ["Drama","Crime","Thriller","Mystery"] gives
                                                // "Drama · Crime · Thriller". No Genres array gives
                                                // "".
                                                ArrayList genreNames = new ArrayList<>();
                                                for (JsonElement genreElement : (List<JsonElement>) genresArray) {
                                                    JsonPrimitive genrePrimitive = JsonElements.toPrimitive(genreElement);
                                                    String genre;
                                                    if (genrePrimitive instanceof JsonNull) {
                                                        genre = null;
                                                    } else {
                                                        genre = genrePrimitive.getContent();
                                                    }
                                                    if (genre != null) {
                                                        genreNames.add(genre);
                                                    }
                                                }
                                                genresText = IterableExtensions.joinToString((Iterable) IterableExtensions.take(genreNames, 3), " \u00b7 ", null, null, null,
                                                        62);
                                            } else {
                                                genresText = null;
                                            }
                                            String genres = genresText == null ? "" : genresText;
                                            Iterable peopleList = (Iterable) people;
                                            Iterator iterator = peopleList.iterator();
                                            Object directorEntry;
                                            String role;
                                            // Scans people in order until one has Type "Director".
                                            // If none matches, the loop exits with directorEntry
                                            // null.
                                            do {
                                                if (!iterator.hasNext()) {
                                                    directorEntry = null;
                                                    break;
                                                }
                                                directorEntry = iterator.next();
                                                JsonElement roleElement = (JsonElement) ((JsonObject) directorEntry).get("Type");
                                                JsonPrimitive rolePrimitive;
                                                if (roleElement != null && !((rolePrimitive = JsonElements.toPrimitive(roleElement)) instanceof JsonNull)) {
                                                    role = rolePrimitive.getContent();
                                                } else {
                                                    role = null;
                                                }
                                            } while (!Intrinsics.areEqual(role, "Director"));
                                            JsonObject directorObject = (JsonObject) directorEntry;
                                            JsonElement directorNameElement;
                                            JsonPrimitive directorNamePrimitive;
                                            String directorName;
                                            // The first director's Name is used; no director, or a
                                            // missing or null Name, leaves director as "".
                                            if (directorObject != null && (directorNameElement = (JsonElement) directorObject.get("Name")) != null
                                                    && !((directorNamePrimitive = JsonElements.toPrimitive(directorNameElement)) instanceof JsonNull)) {
                                                directorName = directorNamePrimitive.getContent();
                                            } else {
                                                directorName = null;
                                            }
                                            String director = directorName == null ? "" : directorName;
                                            ArrayList actors = new ArrayList<>();
                                            // Keeps every person with Type exactly "Actor", in the
                                            // server's order.
                                            for (Object person : peopleList) {
                                                JsonElement personRoleElement = (JsonElement) ((JsonObject) person).get("Type");
                                                JsonPrimitive personRolePrimitive;
                                                String personRole;
                                                if (personRoleElement != null && !((personRolePrimitive = JsonElements.toPrimitive(personRoleElement)) instanceof JsonNull)) {
                                                    personRole = personRolePrimitive.getContent();
                                                } else {
                                                    personRole = null;
                                                }
                                                if (Intrinsics.areEqual(personRole, "Actor")) {
                                                    actors.add(person);
                                                }
                                            }
                                            // Only the first six actors are considered, and those
                                            // without a Name are then skipped. For example, eight
                                            // actors where the second has no Name give five names
                                            // joined with ", ".
                                            Iterable leadActors = (Iterable) IterableExtensions.take(actors, 6);
                                            ArrayList actorNames = new ArrayList<>();
                                            for (JsonObject actor : (Iterable<JsonObject>) leadActors) {
                                                JsonElement actorNameElement = (JsonElement) actor.get("Name");
                                                JsonPrimitive actorNamePrimitive;
                                                String actorName;
                                                if (actorNameElement != null && !((actorNamePrimitive = JsonElements.toPrimitive(actorNameElement)) instanceof JsonNull)) {
                                                    actorName = actorNamePrimitive.getContent();
                                                } else {
                                                    actorName = null;
                                                }
                                                if (actorName != null) {
                                                    actorNames.add(actorName);
                                                }
                                            }
                                            String cast = IterableExtensions.joinToString(actorNames, ", ", null, null, null, 62);
                                            JsonElement ratingElement = (JsonElement) item.get("CommunityRating");
                                            Number ratingNumber;
                                            String ratingText;
                                            if (ratingElement != null && (ratingNumber = StringNumbers.toDoubleOrNull(JsonElements.toPrimitive(ratingElement).getContent())) != null) {
                                                ratingText = String.format("%.1f",
                                                        Arrays.copyOf(new Object[]{Double.valueOf(ratingNumber.doubleValue())},
                                                        1));
                                            } else {
                                                ratingText = null;
                                            }
                                            String rating = ratingText == null ? "" : ratingText;
                                            JsonElement runtimeElement = (JsonElement) item.get("RunTimeTicks");
                                            // Stays 0 unless DateCreated parses below.
                                            long addedAt = 0L;
                                            long runtimeTicks;
                                            if (runtimeElement != null) {
                                                JsonPrimitive runtimePrimitive = JsonElements.toPrimitive(runtimeElement);
                                                Long ticks = null;
                                                // A SerializationException from toLong leaves ticks
                                                // null, so a malformed RunTimeTicks counts as a
                                                // runtime of 0.
                                                try {
                                                    ticks = JsonElements.toLong(runtimePrimitive);
                                                } catch (SerializationException ignored) {}
                                                if (ticks != null) {
                                                    runtimeTicks = ticks;
                                                } else {
                                                    runtimeTicks = 0L;
                                                }
                                            } else {
                                                runtimeTicks = 0L;
                                            }
                                            // 10,000,000 ticks per second
                                            long durationSeconds = runtimeTicks / 10000000L;
                                            // Series records carry their own item Id as seriesId;
                                            // movies get "".
                                            String seriesId = isSeries ? itemId : "";
                                            // Container is read again here for the file extension.
                                            JsonElement extensionElement = (JsonElement) item.get("Container");
                                            String extension;
                                            if (extensionElement != null) {
                                                JsonPrimitive extensionPrimitive = JsonElements.toPrimitive(extensionElement);
                                                String containers;
                                                if (extensionPrimitive instanceof JsonNull) {
                                                    containers = null;
                                                } else {
                                                    containers = extensionPrimitive.getContent();
                                                }
                                                if (containers != null) {
                                                    // Keeps the part before the first comma, or the
                                                    // whole text when there is no comma. For example,
                                                    // "mkv,webm" gives "mkv" and "mp4" gives "mp4".
                                                    extension = StringExtensions.substringBefore(',', containers, containers);
                                                } else {
                                                    extension = null;
                                                }
                                            } else {
                                                extension = null;
                                            }
                                            if (extension == null) {
                                                extension = "";
                                            }
                                            // A missing, null or blank container falls back to
                                            // "mkv".
                                            if (StringExtensions.isBlank(extension)) {
                                                extension = "mkv";
                                            }
                                            JsonElement createdElement = (JsonElement) item.get("DateCreated");
                                            JsonPrimitive createdPrimitive;
                                            String created;
                                            if (createdElement != null && !((createdPrimitive = JsonElements.toPrimitive(createdElement)) instanceof JsonNull)) {
                                                created = createdPrimitive.getContent();
                                            } else {
                                                created = null;
                                            }
                                            // Only a present, non-blank DateCreated is parsed;
                                            // otherwise addedAt stays 0.
                                            if (created != null && !StringExtensions.isBlank(created)) {
                                                Object parsed;
                                                try {
                                                    // Reads the first 19 characters as a UTC date and
                                                    // time without fraction or zone suffix, giving epoch
                                                    // milliseconds. Any text after the seconds is cut
                                                    // off before parsing.
                                                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                                                            Locale.US);
                                                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                                                    Date date = format.parse(StringExtensions.take(19, created));
                                                    parsed = date != null ? date.getTime() : 0L;
                                                } catch (Throwable e) {
                                                    // Any Throwable from parsing, such as a
                                                    // ParseException on text that does not match, is
                                                    // wrapped as a Result failure and replaced by 0 just
                                                    // below.
                                                    parsed = ResultKt.createFailure(e);
                                                }
                                                Long fallback = 0L;
                                                if (parsed instanceof Result.Failure) {
                                                    parsed = fallback;
                                                }
                                                addedAt = ((Number) parsed).longValue();
                                            }
                                            // The record takes providerId, the item fields derived
                                            // above, and fixed zero or empty values in the
                                            // remaining positions.
                                            vod = new IptvVod(0L, this.providerId, itemId, name, streamUrl, posterUrl, libraryName, type, overview, year, genres, director,
                                                    cast, rating, durationSeconds, seriesId, 0, 0, "", extension, addedAt);
                                        } else {
                                            vod = null;
                                        }
                                    } else {
                                        vod = null;
                                    }
                                } else {
                                    vod = null;
                                }
                            } else {
                                vod = null;
                            }
                            // Only successfully mapped items are added; skipped items still count
                            // toward startIndex through the page size.
                            if (vod != null) {
                                vods.add(vod);
                            }
                        }
                        // Advances by what the server returned rather than by the 500 limit, so a
                        // short page does not skip items.
                        startIndex += page.size();
                        JsonElement totalElement = (JsonElement) payload.get("TotalRecordCount");
                        Integer totalValue;
                        // Without a readable TotalRecordCount, total equals startIndex and paging
                        // stops after this page. For example, a total of 1200 gives offsets 0, 500
                        // and 1000, and the loop ends at 1200. An empty page also stops it, even
                        // if the reported total is larger.
                        if (totalElement != null && (totalValue = JsonElements.toIntOrNull(JsonElements.toPrimitive(totalElement))) != null) {
                            total = totalValue;
                        } else {
                            total = startIndex;
                        }
                    } while (!page.isEmpty() && startIndex < total);
                }
            }
        }
        // Holds whatever every library and page yielded, which may be empty when no library
        // qualified or all requests returned null.
        return vods;
    }
}
