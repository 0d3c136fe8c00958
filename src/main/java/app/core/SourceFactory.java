/*
 * Factory contract that builds a Source2 from a context, a string and ProviderOptions.
 */
package app.core;

import android.content.Context;

public interface SourceFactory {
    Source2 create(Context context, String str, ProviderOptions providerOptions);
}
