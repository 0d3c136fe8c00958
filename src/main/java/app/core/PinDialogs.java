package app.core;

/** The parental PIN entry: digits only, at most 8, hidden. */
public final class PinDialogs {
    private PinDialogs() {
    }

    /** Asks for a PIN under title with message; a non-empty entry goes to onPin. */
    public static void showPinInput(android.content.Context context, String title, String message, ResultCallback2 onPin) {
        FlowUtils.showPinPrompt(context, title, null, message, onPin);
    }
}
