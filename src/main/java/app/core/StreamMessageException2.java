/*
 * Exception whose message is the short message, followed by a newline and the details only when
 * details are non-null and not blank.
 */
package app.core;

import kotlin.text.StringsKt;

public final class StreamMessageException2 extends StreamMessageException {
    public StreamMessageException2(String shortMessage, String details) {
        super(buildMessage(shortMessage, details));
    }

    private static String buildMessage(String shortMessage, String details) {
        return shortMessage + (details == null || StringsKt.isBlank(details) ? "" : "\n".concat(details));
    }
}
