package app.core;

/**
 * Makes the spans that show processed emoji.
 */
public class RGSerializer {
}
