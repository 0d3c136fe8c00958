/*
 * Requests an OAuth device code from Trakt as a Kotlin suspend lambda whose body completes without
 * suspending. It posts the client id as JSON to the device-code endpoint with headers from
 * buildHeaders(null). On a 2xx status it parses the response into a SimklPinConfig. A non-2xx
 * status yields null, and a thrown error is logged and also yields null, so callers receive either
 * a config or null.
 */
package app.core;

import org.json.JSONObject;
import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;

public final class TraktDeviceCodeRequest extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object scope;
    public final TraktService client;

    public TraktDeviceCodeRequest(TraktService client, Continuation continuation) {
        super(2, continuation);
        this.client = client;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        TraktDeviceCodeRequest traktDeviceCodeRequest = new TraktDeviceCodeRequest(
                client, continuation);
        traktDeviceCodeRequest.scope = value;
        return traktDeviceCodeRequest;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a new instance through create, which carries the same client, then runs its body
        // once with Unit.
        TraktDeviceCodeRequest request = (TraktDeviceCodeRequest) create(
                (CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        return request.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object outcome;
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(result);
        TraktService client = this.client;
        Object pinConfig = null;
        try {
            // The request body holds a single field, client_id, taken from the service.
            JSONObject body = new JSONObject().put("client_id", client.clientId());
            Intrinsics.checkNotNullExpressionValue(body,
                    "put(...)");
            Pair<Integer, String> entry = this.client.postJson(Endpoints.url("https://api.trakt.tv/oauth/device/code"),
                    body, client.buildHeaders(null));
            int status = ((Number) entry.getFirst()).intValue();
            String responseText = entry.getSecond();
            // Only statuses 200 through 299 are parsed. A 400, for example, leaves pinConfig null
            // and returns null without logging.
            if (200 <= status && status < 300) {
                JSONObject response = new JSONObject(responseText);
                // getString throws if user_code or device_code is missing. That sends control to
                // the catch branch, so the error is logged and the result is null.
                String userCode = response.getString("user_code");
                Intrinsics.checkNotNullExpressionValue(userCode,
                        "getString(...)");
                String verificationUrl = response.optString(
                        "verification_url",
                        "https://trakt.tv/activate");
                Intrinsics.checkNotNullExpressionValue(verificationUrl,
                        "optString(...)");
                // Missing expires_in falls back to 600 and missing interval to 5, so they never
                // fail the request.
                int expiresIn = response.optInt(
                        "expires_in", 600);
                int interval = response.optInt(
                        "interval", 5);
                String deviceCode = response.getString(
                        "device_code");
                Intrinsics.checkNotNullExpressionValue(deviceCode,
                        "getString(...)");
                // Constructor order is expiresIn, userCode, verificationUrl, deviceCode, interval,
                // which differs from the parse order. Swapping arguments of the same type would
                // pass without error and silently exchange values.
                pinConfig = new SimklPinConfig(
                        expiresIn, userCode, verificationUrl, deviceCode, interval);
            }
            outcome = pinConfig;
        } catch (Throwable e) {
            // The exception becomes a failure value so the shared check below can detect and log
            // it.
            outcome = CoroutineUtils.failureOf(e);
        }
        Throwable error = ResultUtils.exceptionOf(outcome);
        String message = "trakt device code";
        if (error != null) {
            AppLog.log(error, message);
        }
        // A failure value is never returned: after logging, any error becomes null.
        return error != null ? (Object) null : outcome;
    }
}
