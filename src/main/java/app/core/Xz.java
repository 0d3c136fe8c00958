package app.core;

/**
 * A track format, as far as its size goes: v is the width and w the height in pixels (-1 when
 * unknown).
 */
public class Xz {
    public int v = -1;
    public int w = -1;
}
