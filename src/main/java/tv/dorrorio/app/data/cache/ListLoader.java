/*
 * A Function0 whose invoke builds an items serializer: the one for episode lists when kind is 0,
 * and the one for season lists for any other value.
 */
package tv.dorrorio.app.data.cache;

import kotlin.jvm.functions.Function0;

public final class ListLoader implements Function0 {
    public final int kind;

    public ListLoader(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: return EpisodeList.createItemsSerializer();
            default: return SeasonList.createItemsSerializer();
        }
    }
}
