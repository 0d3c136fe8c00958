package app.core;

public final class ApplicationCheck extends AbstractSentinel {

    // True when the Android framework's Application class can be loaded.
    public static final boolean hasApplication;

    static {
        ClassLoader loader = ApplicationCheck.class.getClassLoader();
        boolean found;
        try {
            // Passing false loads the class without running its static initializer. Any exception
            // here, not only a missing class, results in false.
            Class.forName("android.app.Application", false, loader);
            found = true;
        } catch (Exception ex) {
            found = false;
        }
        hasApplication = found;
    }
}
