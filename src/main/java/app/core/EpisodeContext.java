/*
 * Immutable value identifying an episode by a numeric source id plus series, season and
 * episode-name strings. The constructor checks each string with Checks.notNullParam, equals
 * compares all four fields, and hashCode mixes the same fields so equal contexts hash alike.
 */
package app.core;

public final class EpisodeContext {
   public final long sourceId;
   public final String seriesId;
   public final String seasonId;
   public final String episodeName;

   public EpisodeContext(long sourceId, String seriesId, String seasonId, String episodeName) {
      Checks.notNullParam(seriesId, "seriesId");
      Checks.notNullParam(seasonId, "seasonId");
      Checks.notNullParam(episodeName, "episodeName");
      this.sourceId = sourceId;
      this.seriesId = seriesId;
      this.seasonId = seasonId;
      this.episodeName = episodeName;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof EpisodeContext)) {
         return false;
      } else {
         EpisodeContext context = (EpisodeContext) other;
         long ownSourceId = this.sourceId;
         long otherSourceId = context.sourceId;
         // Compares the cheap long first and stops at the first differing field.
         if (ownSourceId != otherSourceId) {
            return false;
         } else if (!Checks.areEqual(this.seriesId, context.seriesId)) {
            return false;
         } else if (!Checks.areEqual(this.seasonId, context.seasonId)) {
            return false;
         } else {
            return Checks.areEqual(this.episodeName, context.episodeName);
         }
      }
   }

   @Override
   public final int hashCode() {
      long sourceId = this.sourceId;
      // Folds the 64-bit id into 32 bits by XOR of its high and low halves, as Long.hashCode does;
      // e.g. id 1L << 32 folds to 1.
      int sourceHash = (int) (sourceId ^ sourceId >>> 32);
      // The id hash is scaled by 31, the series and season hashes are mixed in through
      // hashCombine, then the episode name's hash is added last.
      return this.episodeName.hashCode() + CoreUtils.hashCombine(CoreUtils.hashCombine(sourceHash * 31, 31, this.seriesId), 31, this.seasonId);
   }

   @Override
   public final String toString() {
      long sourceId = this.sourceId;
      String seriesId = this.seriesId;
      String seasonId = this.seasonId;
      String episodeName = this.episodeName;
      StringBuilder builder = new StringBuilder("Ctx(sourceId=");
      builder.append(sourceId);
      builder.append(", seriesId=");
      builder.append(seriesId);
      builder.append(", seasonId=");
      builder.append(seasonId);
      builder.append(", episodeName=");
      // Output looks like Ctx(sourceId=1, seriesId=a, seasonId=b, episodeName=c).
      return CoreUtils.appendTwo(builder, episodeName, ")");
   }
}
