/*
 * Holds a numeric code with its name, plus an optional description and cause. Fields are final,
 * and withDescription and withCause build a new instance, so the shared constants never change.
 */
package app.core;

/**
 * The outcome of a call or transport: a code, an optional description and an optional cause.
 * Instances are immutable; withDescription and withCause return changed copies.
 */
public final class CallStatus {
    public static final int CODE_OK = 0;
    public static final int CODE_UNKNOWN = 2;
    public static final int CODE_UNAUTHENTICATED = 16;
    public static final CallStatus OK = new CallStatus(CODE_OK, "OK", null, null);
    public static final CallStatus FAILED = new CallStatus(CODE_UNKNOWN, "UNKNOWN", null, null);
    /**
     * These are shared instances; callers add detail through withDescription or withCause, which
     * leave them untouched.
     */
    public static final CallStatus UNAUTHENTICATED = new CallStatus(CODE_UNAUTHENTICATED, "UNAUTHENTICATED", null, null);
    public final int code;
    public final String codeName;
    public final String description;
    public final Throwable cause;

    public CallStatus(int code, String codeName, String description, Throwable cause) {
        this.code = code;
        this.codeName = codeName;
        this.description = description;
        this.cause = cause;
    }

    /**
     * Only the code decides, so code 0 counts as OK whatever the description or cause.
     */
    public final boolean isOk() {
        return this.code == CODE_OK;
    }

    /**
     * Keeps code, name and cause. For example, FAILED.withDescription("timeout") returns a new
     * UNKNOWN status, while FAILED still has a null description.
     */
    public final CallStatus withDescription(String description) {
        return new CallStatus(this.code, this.codeName, description, this.cause);
    }

    public final CallStatus withCause(Throwable cause) {
        return new CallStatus(this.code, this.codeName, this.description, cause);
    }

    @Override
    public final String toString() {
        LockTable helper = IntRanges.toStringHelper(this);
        helper.add(this.codeName, "code");
        helper.add(this.description, "description");
        helper.add(this.cause, "cause");
        return helper.toString();
    }
}
