package app.core;

/**
 * The database, with the component that provides its parts.
 */
public class AppDatabase implements ProgressDao {
    public final Component component;

    public AppDatabase(ValueProvider provider) {
        this.component = new Component(provider);
    }

    /**
     * Provides the object the database hands out.
     */
    public static final class Component {
        public final ValueProvider provider;

        public Component(ValueProvider provider) {
            this.provider = provider;
        }
    }
}
