package app.core;

import java.util.List;

/**
 * Told which works have all their constraints met (e) or not met (f).
 */
public interface Ew0 {
    void e(List workIds);

    void f(List workIds);
}
