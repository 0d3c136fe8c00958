// Stand-in only (no Firebase class): the HTTP link of the FirebaseAuth and FirebaseFirestore
// stand-ins to the account service at BuildConfig.SUPABASE_URL (with SUPABASE_ANON_KEY as its
// "apikey"), which stubs/server/StubServer.java answers (its AuthService and DocStore parts). A
// request runs at once on the caller's thread; an answer of 400 or more throws the service's error.
package com.google.firebase;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import tv.dorrorio.app.BuildConfig;

public final class StandInService {
    private StandInService() {
    }

    /** A failed request: the HTTP status and the service's error code and message. */
    public static final class Failure extends IOException {
        public final int status;
        public final String code;

        Failure(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** Sends [body] (or nothing) to path under the service's address; the answer's JSON, or null for 404 when [missingOk]. */
    public static JSONObject call(String method, String path, JSONObject body, String token, boolean missingOk) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(BuildConfig.INSTANCE.getSUPABASE_URL().replaceAll("/+$", "") + path).openConnection();
        try {
            c.setConnectTimeout(10_000);
            c.setReadTimeout(20_000);
            if (method.equals("PATCH")) {
                // HttpURLConnection knows no PATCH: the override header carries it.
                c.setRequestMethod("POST");
                c.setRequestProperty("X-HTTP-Method-Override", "PATCH");
            } else {
                c.setRequestMethod(method);
            }
            c.setRequestProperty("apikey", BuildConfig.INSTANCE.getSUPABASE_ANON_KEY());
            if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            String text = "";
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    stream.transferTo(buf);
                    text = buf.toString("UTF-8");
                }
            }
            JSONObject json;
            try {
                json = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            } catch (Exception e) {
                json = new JSONObject();
            }
            if (status == 404 && missingOk) return null;
            if (status >= 400) {
                JSONObject error = json.optJSONObject("error");
                String code = json.optString("error_code", error == null ? "" : error.optString("status"));
                String message = json.optString("msg", json.optString("message", error == null ? "HTTP " + status : error.optString("message", "HTTP " + status)));
                throw new Failure(status, code, message);
            }
            return json;
        } finally {
            c.disconnect();
        }
    }
}
