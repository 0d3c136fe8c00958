package app.core;

/**
 * Kind of a ContentItem. Only LIVE is named by the code so far (SwitchFunction 24/26/28 keep every
 * item that is not LIVE).
 */
public enum ContentType {
    LIVE
}
