/*
 * Coroutine body that returns either an ErrorResult with a user-facing message or a FileResult
 * pointing at a cached .srt file. It first gets a bearer token and host, reusing the stored ones
 * or signing in with the stored username and decrypted password. It saves new ones in prefs under
 * token, host and tokenAt. Next it posts the track id to the download endpoint to get a link. Then
 * it fetches the link into the cache's subs directory, removing older files first. Every failure
 * is turned into a message instead of an exception, and each response is closed on both success
 * and error paths.
 */
package app.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.io.ByteStreamsKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonPrimitive;
import kotlinx.serialization.json.JsonObject;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;
import kotlin.jvm.internal.Intrinsics;

/** Fetches subtitle files via the OpenSubtitles REST API (sign-in and download). */
public final class SubtitleDownloader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Captured inputs. create copies them into a fresh instance for each run.
     */
    public final OpenSubtitles $api;
    public final SubtitleTrack $s;

    public SubtitleDownloader(OpenSubtitles api, SubtitleTrack subtitleTrack, Continuation continuation) {
        super(2, continuation);
        this.$api = api;
        this.$s = subtitleTrack;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new SubtitleDownloader(this.$api, this.$s, continuation2);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a new instance for the given continuation and runs its body immediately with
        // Unit.
        return ((SubtitleDownloader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result.
        CoroutineUtils.throwOnFailure(obj);
        OpenSubtitles api = this.$api;
        // Nothing is sent over the network unless the account is signed in.
        if (!api.isSignedIn()) {
            return new ErrorResult("Sign in to OpenSubtitles first (Profile menu → OpenSubtitles).");
        }
        String storedToken = api.prefs().getString("token", null);
        // A missing timestamp defaults to 0, so a token without one always counts as expired.
        long tokenAt = api.prefs().getLong("tokenAt", 0L);
        Json json = api.json;
        MediaType mediaType = api.mediaType;
        OkHttpClient okHttpClient = api.client;
        Pair<String, String> cacheEntry = null;
        // A stored token is reused for up to 20 hours before signing in again.
        if (storedToken == null || storedToken.length() == 0 || System.currentTimeMillis() - tokenAt >= 20 * 3600000) {
            String storedPassword = api.prefs().getString("pass", "");
            // A missing password is treated as empty text before it is decrypted.
            if (storedPassword == null) {
                storedPassword = "";
            }
            String decrypt = ValueCrypto.INSTANCE.decrypt(storedPassword);
            // The LinkedHashMap keeps username ahead of password in the JSON body.
            Map linkedHashMap = new LinkedHashMap();
            JsonElement element = JsonElements.of(api.username());
            Intrinsics.checkNotNullParameter(element, "element");
            linkedHashMap.put("username", element);
            JsonElement element2 = JsonElements.of(decrypt);
            Intrinsics.checkNotNullParameter(element2, "element");
            linkedHashMap.put("password", element2);
            String jSONObject = new JsonObject(linkedHashMap).toString();
            // Any exception during sign-in returns a connection error. A non-2xx reply or one
            // without a "token" leaves cacheEntry null and produces the sign-in failure message below.
            try {
                Request.Builder loginBuilder = api.requestBuilder(api.url("/api/v1/login"));
                RequestBody.Companion.getClass();
                loginBuilder.method("POST", RequestBody.Companion.create(jSONObject, mediaType));
                Response loginResponse = okHttpClient.newCall(loginBuilder.build()).execute();
                try {
                    if (loginResponse.isSuccessful()) {
                        ResponseBody body = loginResponse.body();
                        // A response without a body is parsed as empty text.
                        String text = body != null ? body.string() : null;
                        JsonObject parseObject = JsonElements.parseObject(json.parseToJsonElement(text == null ? "" : text));
                        JsonElement tokenNode = (JsonElement) parseObject.get("token");
                        if (tokenNode != null) {
                            JsonPrimitive tokenElement = JsonElements.toElement(tokenNode);
                            // A JSON null token counts as absent, which leaves cacheEntry null.
                            String token = tokenElement instanceof JsonNull ? null : tokenElement.getContent();
                            if (token != null) {
                                JsonElement hostNode = (JsonElement) parseObject.get("base_url");
                                String host = null;
                                if (hostNode != null) {
                                    JsonPrimitive hostElement = JsonElements.toElement(hostNode);
                                    host = hostElement instanceof JsonNull ? null : hostElement.getContent();
                                }
                                // A missing, null or blank base_url falls back to the default
                                // host.
                                if (host == null || StringsKt.isBlank(host)) {
                                    host = null;
                                }
                                if (host == null) {
                                    host = "api.opensubtitles.com";
                                }
                                // The token is stored with the current time, so runs within the
                                // next 20 hours skip sign-in.
                                api.prefs().edit().putString("token", token).putString("host", host).putLong("tokenAt", System.currentTimeMillis()).apply();
                                cacheEntry = new Pair<>(token, host);
                            }
                        }
                    }
                } catch (Throwable th) {
                    // Closes the response while keeping the original error, then rethrows it to
                    // the outer catch.
                    CloseUtil.closeSuppressed(loginResponse, th);
                    throw th;
                }
                loginResponse.close();
            } catch (Exception e) {
                AppLog.INSTANCE.warn(e, "subtitle sign-in failed");
                return new ErrorResult("No connection to the subtitle service.");
            }
        } else {
            String storedHost = api.prefs().getString("host", null);
            // A cached token without a stored host uses the default host.
            if (storedHost == null) {
                storedHost = "api.opensubtitles.com";
            }
            cacheEntry = new Pair<>(storedToken, storedHost);
        }
        // Reached only when sign-in replied without a usable token. Connection errors have already
        // returned.
        if (cacheEntry == null) {
            return new ErrorResult("OpenSubtitles sign-in failed. Check your username and password.");
        }
        Map linkedHashMap2 = new LinkedHashMap();
        // Sends file_id set to the track id and asks for the srt format.
        linkedHashMap2.put("file_id", JsonElementKt.JsonPrimitive(Long.valueOf(this.$s.getId())));
        JsonElement element5 = JsonElements.of("srt");
        Intrinsics.checkNotNullParameter(element5, "element");
        linkedHashMap2.put("sub_format", element5);
        String jSONObject2 = new JsonObject(linkedHashMap2).toString();
        Response downloadResponse;
        try {
            Request.Builder downloadBuilder = api.requestBuilder(api.hostUrl(cacheEntry.getSecond(), "/api/v1/download"));
            // Uses the host and token taken from sign-in or from prefs.
            downloadBuilder.addHeader("Authorization", "Bearer " + cacheEntry.getFirst());
            RequestBody.Companion.getClass();
            downloadBuilder.method("POST", RequestBody.Companion.create(jSONObject2, mediaType));
            downloadResponse = okHttpClient.newCall(downloadBuilder.build()).execute();
        } catch (Exception e) {
            return new ErrorResult("No connection to the subtitle service.");
        }
        String link = null;
        try {
            ErrorResult failure;
            try {
                ResponseBody body2 = downloadResponse.body();
                String responseText = body2 != null ? body2.string() : null;
                if (responseText == null) {
                    responseText = "";
                }
                int code = downloadResponse.code();
                // 406 is checked before the general success test, and 401 also removes the stored
                // token so the next run signs in again. For example, a 500 reply gives "Download
                // failed (HTTP 500).".
                if (code == 406) {
                    failure = new ErrorResult("Daily subtitle download limit reached.");
                } else if (code == 401) {
                    api.prefs().edit().remove("token").apply();
                    failure = new ErrorResult("Session expired — try again.");
                } else if (!downloadResponse.isSuccessful()) {
                    failure = new ErrorResult("Download failed (HTTP " + code + ").");
                } else {
                    failure = null;
                    // Only a 2xx reply is parsed, and only its link field is read.
                    JsonElement linkNode = (JsonElement) JsonElements.parseObject(json.parseToJsonElement(responseText)).get("link");
                    if (linkNode != null) {
                        JsonPrimitive linkElement = JsonElements.toElement(linkNode);
                        link = linkElement instanceof JsonNull ? null : linkElement.getContent();
                    }
                }
            } catch (Throwable th) {
                CloseUtil.closeSuppressed(downloadResponse, th);
                throw th;
            }
            // The response is closed before any failure result is returned.
            downloadResponse.close();
            if (failure != null) {
                return failure;
            }
        } catch (Exception e) {
            return new ErrorResult("No connection to the subtitle service.");
        }
        // Covers a missing link field as well as a JSON null one.
        if (link == null) {
            return new ErrorResult("The service returned no download link.");
        }
        File file2;
        Response fileResponse;
        try {
            File file = new File(api.context.getCacheDir(), "subs");
            // The result of mkdirs is not checked. If the directory cannot be listed, listFiles
            // returns null and pruning is skipped.
            file.mkdirs();
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                // Sorts the cached files with SortComparator(20) and deletes every file returned
                // by CollectionUtils.drop with a count of 20, before one more file is added.
                for (File delete : (List<File>) CollectionUtils.drop(20, SetUtils.sortedWith(listFiles, new SortComparator(20)))) {
                    delete.delete();
                }
            }
            // The name comes only from the track id, so fetching the same track again overwrites
            // its earlier file.
            file2 = new File(file, this.$s.getId() + ".srt");
            Request.Builder fileBuilder = new Request.Builder();
            // The link is fetched with a plain GET and no Authorization header.
            fileBuilder.url(link);
            fileResponse = okHttpClient.newCall(fileBuilder.build()).execute();
        } catch (Exception e) {
            AppLog.INSTANCE.warn(e, "subtitle file fetch failed");
            return new ErrorResult("Couldn't fetch the subtitle file.");
        }
        try {
            ErrorResult failure = null;
            try {
                if (!fileResponse.isSuccessful()) {
                    failure = new ErrorResult("Couldn't fetch the subtitle file.");
                } else {
                    ResponseBody body3 = fileResponse.body();
                    // If there is no body, nothing is written. The size check below then sees
                    // whatever file already exists under that name, or length 0 if there is none.
                    if (body3 != null) {
                        InputStream byteStream = body3.byteStream();
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(file2);
                            long copied;
                            try {
                                // Streams the body to disk through an 8192-byte buffer. The
                                // returned byte count is not used.
                                copied = ByteStreamsKt.copyTo(byteStream, fileOutputStream, 8192);
                            } catch (Throwable copyError) {
                                // Closes the output file while keeping the copy error, then
                                // rethrows so the input stream and the response are closed in
                                // turn.
                                CloseUtil.closeSuppressed(fileOutputStream, copyError);
                                throw copyError;
                            }
                            fileOutputStream.close();
                            Long.valueOf(copied);
                        } catch (Throwable streamError) {
                            CloseUtil.closeSuppressed(byteStream, streamError);
                            throw streamError;
                        }
                        byteStream.close();
                    }
                }
            } catch (Throwable th) {
                CloseUtil.closeSuppressed(fileResponse, th);
                throw th;
            }
            fileResponse.close();
            if (failure != null) {
                return failure;
            }
            // Anything under 20 bytes counts as empty. For example, a 15-byte file gives the
            // empty-file message.
            return file2.length() < 20L ? new ErrorResult("The subtitle file was empty.") : new FileResult(file2);
        } catch (Exception e) {
            AppLog.INSTANCE.warn(e, "subtitle file fetch failed");
            return new ErrorResult("Couldn't fetch the subtitle file.");
        }
    }
}
