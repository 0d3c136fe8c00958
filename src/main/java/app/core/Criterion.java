package app.core;

import java.util.List;

/**
 * A query filter: tells whether a document matches, describes itself canonically, and lists its
 * leaf filters and direct children.
 */
public abstract class Criterion {
    public abstract boolean matches(MatchTarget target);

    public abstract String describe();

    public abstract List<Criterion> getLeafNodes();

    public abstract List<Criterion> getChildren();
}
