package app.core;

public abstract class AndroidSdkVersion {
    // Build.VERSION.SDK_INT read reflectively; null when not running on Android or not positive.
    public static final Integer sdkInt;

    static {
        Integer sdkValue;
        try {
            Object obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            sdkValue = obj instanceof Integer ? (Integer) obj : null;
        } catch (Throwable e) {
            sdkValue = null;
        }
        sdkInt = (sdkValue == null || sdkValue.intValue() <= 0) ? null : sdkValue;
    }
}
