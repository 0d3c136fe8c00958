/*
 * Value type for one VOD list entry. Name and stream URL are required, id and cover URL may be
 * null, and a flag marks episode stubs. equals, hashCode and toString cover all five fields, and
 * toMagEpisode converts an item into a MagEpisode.
 */
package app.core;

import tv.dorrorio.app.data.model.iptv.MagEpisode;

public final class VodListItem {
   public final String id;
   public final String name;
   public final String streamUrl;
   public final String coverUrl;
   public final boolean isEpisodeStub;

   public VodListItem(String id, String name, String streamUrl, String coverUrl, boolean isEpisodeStub) {
      RuntimeChecks.checkNotNullParameter(name, "name");
      RuntimeChecks.checkNotNullParameter(streamUrl, "streamUrl");
      this.id = id;
      this.name = name;
      this.streamUrl = streamUrl;
      this.coverUrl = coverUrl;
      this.isEpisodeStub = isEpisodeStub;
   }

   /**
    * The isEpisodeStub flag is dropped; only the id, name, stream URL and cover URL reach the
    * MagEpisode.
    */
   public static MagEpisode toMagEpisode(VodListItem item) {
      String name = item.name;
      String streamUrl = item.streamUrl;
      String coverUrl = item.coverUrl;
      return new MagEpisode(item.id, name, streamUrl, coverUrl);
   }

   @Override
   public final boolean equals(Object other) {
      // Fields are compared in declaration order, and the first difference ends the check.
      if (this == other) {
         return true;
      } else if (!(other instanceof VodListItem)) {
         return false;
      } else {
         if (!RuntimeChecks.areEqual(this.id, ((VodListItem) other).id)) {
            return false;
         } else if (!RuntimeChecks.areEqual(this.name, ((VodListItem) other).name)) {
            return false;
         } else if (!RuntimeChecks.areEqual(this.streamUrl, ((VodListItem) other).streamUrl)) {
            return false;
         } else if (!RuntimeChecks.areEqual(this.coverUrl, ((VodListItem) other).coverUrl)) {
            return false;
         } else {
            return this.isEpisodeStub == ((VodListItem) other).isEpisodeStub;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Starts from the id's hash (0 when id is null) times 31 and folds in name, streamUrl and
      // coverUrl through hashCombine with factor 31. It then adds 1231 or 1237 for the flag, the
      // values Boolean.hashCode uses. The same fields feed equals, so equal items hash alike.
      return CoreUtils.hashCombine(CoreUtils.hashCombine(CoreUtils.hashCombine((this.id == null ? 0 : this.id.hashCode()) * 31, 31, this.name), 31, this.streamUrl), 31, this.coverUrl) + (this.isEpisodeStub ? 1231 : 1237);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("VodListItem(id=");
      builder.append(this.id);
      builder.append(", name=");
      builder.append(this.name);
      builder.append(", streamUrl=");
      builder.append(this.streamUrl);
      builder.append(", coverUrl=");
      builder.append(this.coverUrl);
      builder.append(", isEpisodeStub=");
      builder.append(this.isEpisodeStub);
      builder.append(')');
      return builder.toString();
   }
}
