/*
 * Keeps a set of registered resolvers and a lookup map built from them. register adds to the set,
 * rebuild turns the set into an immutable map and an active name, and resolve reads only the most
 * recently built map. A resolver registered after the last rebuild therefore cannot be found until
 * rebuild runs again. All writes, and the read of the map reference, happen under the instance
 * lock.
 */
package app.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.logging.Logger;

public final class DnsResolverRegistry {
    public static DnsResolverRegistry instance;
    public static final Logger logger = Logger.getLogger(DnsResolverRegistry.class.getName());
    public String activeName = "unknown";
    /**
     * Insertion-ordered, so the first resolver registered is the first one rebuild sees; adding
     * the same object twice has no effect.
     */
    public final LinkedHashSet resolvers = new LinkedHashSet();
    public ImmutableResolverMap resolverMap = ImmutableResolverMap.EMPTY;

    public final synchronized void register(AbstractSentinel abstractSentinel) {
        // Calling getClass on a null argument throws NullPointerException, so null never enters
        // the set.
        abstractSentinel.getClass();
        this.resolvers.add(abstractSentinel);
    }

    public final AbstractSentinel resolve(String str) {
        if (str == null) {
            return null;
        }
        ImmutableResolverMap immutableResolverMap;
        synchronized (this) {
            // Takes the current map under the lock, then does the lookup outside it.
            immutableResolverMap = this.resolverMap;
        }
        // Keys are matched in lower case, so "DNS" finds the "dns" entry.
        return (AbstractSentinel) immutableResolverMap.get(str.toLowerCase(Locale.US));
    }

    public final synchronized void rebuild() {
        HashMap map = new HashMap();
        // Stays "unknown" when no resolver is registered, which also leaves the map empty.
        String str = "unknown";
        Iterator it = this.resolvers.iterator();
        int i = Integer.MIN_VALUE;
        // Every registered resolver serves the "dns" scheme with priority 5; the first one registered wins.
        while (it.hasNext()) {
            AbstractSentinel abstractSentinel = (AbstractSentinel) it.next();
            abstractSentinel.getClass();
            if (((AbstractSentinel) map.get("dns")) == null) {
                map.put("dns", abstractSentinel);
            }
            if (i < 5) {
                str = "dns";
                i = 5;
            }
        }
        this.resolverMap = ImmutableResolverMap.copyOf(map);
        this.activeName = str;
    }
}
