package app.core;

/**
 * A browse item as the filter functions in SwitchFunction read it: its type and whether it can be
 * played.
 */
public class ContentItem {
    public ContentType type;
    public boolean available;
}
