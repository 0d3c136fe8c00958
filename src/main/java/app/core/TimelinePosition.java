/*
 * Tracks one playback item by its window index and by the window sequence number of its period,
 * which is kept in positionUs, plus the period id when it is an ad. isNewerThan orders another
 * TransportSession against this one by sequence number, then period index in the other's timeline,
 * then ad group and index. updateForTimeline remaps the window index when the timeline changes and
 * reports whether this position still exists.
 */
package app.core;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource;

public final class TimelinePosition {
   public boolean isLoaded;
   public boolean isSeeking;
   public final WindowPeriod timeline;
   public final String key;
   public int windowIndex;
   public long positionUs;
   public MediaSource.MediaPeriodId periodId;

   public TimelinePosition(WindowPeriod timeline, String key, int windowIndex, MediaSource.MediaPeriodId periodId) {
      this.timeline = timeline;
      this.key = key;
      this.windowIndex = windowIndex;
      // -1 marks a missing period id; isNewerThan then returns false for any other that has a
      // period id.
      this.positionUs = periodId == null ? -1L : periodId.windowSequenceNumber;
      // Non-ad period ids are not kept, so periodId stays null and only the sequence number
      // remains.
      if (periodId != null && periodId.isAd()) {
         this.periodId = periodId;
      }
   }

   public final boolean isNewerThan(TransportSession other) {
      MediaSource.MediaPeriodId otherPeriod = other.periodId;
      // Without a period id on the other side, only window indices are compared: the same window
      // gives false and any other window gives true.
      if (otherPeriod == null) {
         if (this.windowIndex == other.windowIndex) {
            return false;
         }
      } else {
         long sequence = this.positionUs;
         if (sequence == -1L) {
            return false;
         }
         // A larger sequence number on the other side means newer outright. An equal or smaller
         // one needs the ad-period comparison below, which gives false when this position has no
         // ad period.
         if (otherPeriod.windowSequenceNumber <= sequence) {
            MediaSource.MediaPeriodId ownPeriod = this.periodId;
            if (ownPeriod == null) {
               return false;
            }
            MediaTimeline otherTimeline = other.timeline;
            int otherIndex = otherTimeline.indexOfPeriod(otherPeriod.periodUid);
            int myIndex = otherTimeline.indexOfPeriod(ownPeriod.periodUid);
            // Both period indices come from the other's timeline; a lower index on the other side
            // means older, and a higher one means newer.
            if (otherPeriod.windowSequenceNumber < ownPeriod.windowSequenceNumber || otherIndex < myIndex) {
               return false;
            }
            if (otherIndex <= myIndex) {
               boolean otherIsAd = otherPeriod.isAd();
               int ownAdGroup = ownPeriod.adGroupIndex;
               // Within the same period, an ad on the other side is newer only with a higher ad
               // group, or with the same group and a higher index. Against own group 1 index 0,
               // other group 1 index 1 gives true and other group 0 gives false.
               if (otherIsAd) {
                  int otherAdGroup = otherPeriod.adGroupIndex;
                  if (otherAdGroup <= ownAdGroup) {
                     if (otherAdGroup != ownAdGroup) {
                        return false;
                     }
                     int ownAdIndex = ownPeriod.adIndexInAdGroup;
                     if (otherPeriod.adIndexInAdGroup <= ownAdIndex) {
                        return false;
                     }
                  }
               } else {
                  int nextAdGroup = otherPeriod.nextAdGroupIndex;
                  // A content period is newer only when its next ad group is -1 or comes after
                  // this ad's group; for example, next group 2 against own group 1 gives true.
                  if (nextAdGroup != -1 && nextAdGroup <= ownAdGroup) {
                     return false;
                  }
               }
            }
         }
      }
      return true;
   }

   public final boolean updateForTimeline(MediaTimeline oldTimeline, MediaTimeline newTimeline) {
      int index = this.windowIndex;
      resolve: {
         // A window still inside the old timeline is mapped through its periods: the first period
         // whose uid also exists in the new timeline gives the new window index, and no match
         // gives -1. owner.window and owner.period are scratch objects that get overwritten here.
         if (index < oldTimeline.windowCount()) {
            WindowPeriod owner = this.timeline;
            oldTimeline.getWindow(index, owner.window);
            Timeline.Window window = owner.window;
            for (int i = window.firstPeriodIndex; i <= window.lastPeriodIndex; i++) {
               int newPeriodIndex = newTimeline.indexOfPeriod(oldTimeline.uidOfPeriod(i));
               if (newPeriodIndex != -1) {
                  index = newTimeline.getPeriod(newPeriodIndex, owner.period, false).windowIndex;
                  break resolve;
               }
            }
            index = -1;
         } else if (index >= newTimeline.windowCount()) {
            index = -1;
         }
      }
      this.windowIndex = index;
      if (index != -1) {
         MediaSource.MediaPeriodId ownPeriod = this.periodId;
         // The position is still valid when the window resolved and, for an ad, its period is
         // present in the new timeline. windowIndex is updated even when false is returned.
         if (ownPeriod == null || newTimeline.indexOfPeriod(ownPeriod.periodUid) != -1) {
            return true;
         }
      }
      return false;
   }
}
