package app.core;

import java.util.Comparator;

/** Gives the comparator of change keys (b()) for e80. */
public interface g70 {
    Comparator b();
}
