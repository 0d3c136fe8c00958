/*
 * Packs several unrelated two-argument callbacks into one Function2: the constructor fixes a
 * target object and a kind, and invoke switches on kind to cast both arguments and the target to
 * the types that case needs. The cases draw a profile badge, relay file errors, play a search
 * result, page VOD browsing, launch settings and profile coroutines, check a flow's emission
 * context, and find the next delimiter in a string. Any Throwable raised inside invoke leaves
 * through sneakyThrow unchanged.
 */
package app.core;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import tv.dorrorio.app.DorroRioApp;
import tv.dorrorio.app.data.model.iptv.IptvChannel;
import tv.dorrorio.app.data.model.iptv.IptvProgram;
import tv.dorrorio.app.ui.profile.ProfilePickerActivity;
import kotlin.jvm.functions.Function2;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.io.FileSystemException;
import kotlin.io.OnErrorAction;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlin.coroutines.CoroutineContext;

public final class MultiCaseFunction implements Function2 {
   /**
    * Each case casts this to its own type (fragment, activity, callback, char array or list of
    * strings), so a target that does not fit its kind fails with ClassCastException at the cast.
    */
   public final Object target;
   /**
    * Picks the case in invoke; any value outside 0 to 7 runs the default list search.
    */
   public final int kind;

   public MultiCaseFunction(Object target, int kind) {
      super();
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      // The try covers every case so that checked exceptions such as FileSystemException can leave
      // invoke without a throws clause.
      try {
         switch (this.kind) {
            case 0: {
               // Kind 0 builds an oval badge filled with the fragment's profileColor; first is the
               // stroke width and second the stroke color.
               int strokeWidth = (Integer) first;
               int strokeColor = (Integer) second;
               IptvFragment fragment = (IptvFragment) target;
               GradientDrawable drawable = new GradientDrawable();
               drawable.setShape(GradientDrawable.OVAL);
               drawable.setColor(fragment.profileColor);
               // A width of 0 or less leaves the oval with no outline.
               if (strokeWidth > 0) {
                  drawable.setStroke(strokeWidth, strokeColor);
               }

               return drawable;
            }
            case 1: {
               // Kind 1 wraps an error callback: the target decides what happens for a file and
               // its IOException.
               File f = (File) first;
               IOException e = (IOException) second;
               // Only TERMINATE aborts, by throwing FileSystemException for the file with no other
               // file and no reason; any other answer yields Unit and lets the caller carry on.
               if (((Function2) target).invoke(f, e) == OnErrorAction.TERMINATE) {
                  throw new FileSystemException(f, (File) null, (String) null);
               }

               return Unit.INSTANCE;
            }
            case 2: {
               // Kind 2 ignores the program and only plays the channel passed with it.
               IptvProgram program = (IptvProgram) first;
               IptvChannel ch = (IptvChannel) second;
               ((SearchFragment) target).playChannel(ch);
               return Unit.INSTANCE;
            }
            case 3: {
               // Kind 3 reacts to the browse position: first is the current position, second how
               // many items are loaded.
               int position = (Integer) first;
               int loadedCount = (Integer) second;
               VodBrowseFragment fragment = (VodBrowseFragment) target;
               TextView hint = fragment.searchHint;
               if (hint != null) {
                  // The shown total is the larger of the loaded count and the view model's total,
                  // so position 3 with 120 loaded and a total of 80 reads 3/120.
                  hint.setText(position + "/"
                        + Math.max(loadedCount, ((Number) fragment.getViewModel().getVodTotalItems().getValue()).intValue()));
               }

               // Paging happens only with an empty search query, once the position is within 60 of
               // the loaded end: with 200 loaded, position 140 calls loadMoreVod and 139 does not.
               // It fires on every position in that window, not only once.
               if (fragment.searchQuery.length() == 0 && position >= loadedCount - 60) {
                  fragment.getViewModel().loadMoreVod();
               }

               return Unit.INSTANCE;
            }
            case 4: {
               String name = (String) first;
               int value = (Integer) second;
               // Kind 4 saves a named setting value by launching SettingsCoroutine in the app's
               // scope rather than a lifecycle scope.
               DorroRioApp app = Builders.requireApp();
               SettingsCoroutine block = new SettingsCoroutine((SettingsFragment) target, name, value, null);
               Builders.launch(app.scope, null, block, 3);
               return Unit.INSTANCE;
            }
            case 5: {
               String name = (String) first;
               int value = (Integer) second;
               ProfilePickerActivity activity = (ProfilePickerActivity) target;
               // Kind 5 does the same for the profile picker, but in the activity's lifecycle
               // scope.
               Builders.launch(LifecycleScopes.lifecycleScope(activity), null, new ProfilePickerCoroutine(activity, name, value, null), 3);
               return Unit.INSTANCE;
            }
            case 6: {
               // Kind 6 is one fold step over an emission context: first is the running count,
               // second the element compared with the element under the same key in the
               // collector's context.
               int count = (Integer) first;
               CoroutineContext.Element element = (CoroutineContext.Element) second;
               CoroutineContext.Key key = element.getKey();
               CoroutineContext.Element collectElement = ((SafeCollector) target).collectContext.get(key);
               // Job elements get a structural check instead of an identity check, because
               // emission may come from a scope nested inside the collecting coroutine.
               if (key == Job.Key) {
                  Job collectJob = (Job) collectElement;
                  Job emissionJob = (Job) element;
                  Job node = null;
                  // Skip scope coroutines to find the job that actually emits
                  while (emissionJob != null) {
                     // The walk stops at the collector's job or at the first job that is not a
                     // ScopeCoroutine; otherwise it climbs to the parent.
                     if (emissionJob == collectJob || !(emissionJob instanceof ScopeCoroutine)) {
                        node = emissionJob;
                        break;
                     }

                     // Each ScopeCoroutine is climbed through its parent handle; a missing handle
                     // ends the walk with node still null.
                     ChildHandle handle = ((ScopeCoroutine) emissionJob).getParentHandle$kotlinx_coroutines_core();
                     if (handle != null) {
                        emissionJob = handle.getParent();
                        continue;
                     }

                     emissionJob = null;
                  }

                  // After the walk, node is the collector's job or the nearest enclosing job that
                  // is not a ScopeCoroutine; anything other than the collector's job means
                  // emission from another coroutine, which is rejected.
                  if (node != collectJob) {
                     throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                           + node + ", expected child of " + collectJob
                           + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                           .toString());
                  }

                  // A Job adds one to the count only when the collector has a job.
                  if (collectJob != null) {
                     count++;
                  }
               } else if (element != collectElement) {
                  count = Integer.MIN_VALUE;
               } else {
                  count++;
               }

               return count;
            }
            case 7: {
               // Kind 7 finds the first position at or after startIndex holding one of the
               // target's chars and returns it with length 1, or null when there is none.
               CharSequence sequence = (CharSequence) first;
               int startIndex = (Integer) second;
               int index = StringsKt.indexOfAny(sequence, (char[]) target, startIndex, false);
               if (index >= 0) {
                  Integer start = index;
                  Integer length = 1;
                  return new Pair(start, length);
               }

               return null;
            }
            default: {
               // The default kind looks for the earliest occurrence of any string in the target
               // list and returns its start index and the matched string's length, or null.
               CharSequence sequence = (CharSequence) first;
               int startIndex = (Integer) second;
               Collection collection = (Collection) (List) target;
               Pair match;
               search: {
                  // With exactly one string the search reduces to indexOf from startIndex.
                  if (collection.size() == 1) {
                     Iterable iterable = (Iterable) collection;
                     Object single;
                     if (iterable instanceof List) {
                        List list = (List) iterable;
                        int size = list.size();
                        if (size == 0) {
                           throw new NoSuchElementException("List is empty.");
                        }
                        if (size != 1) {
                           throw new IllegalArgumentException("List has more than one element.");
                        }
                        single = list.get(0);
                     } else {
                        Iterator iterator = iterable.iterator();
                        if (!iterator.hasNext()) {
                           throw new NoSuchElementException("Collection is empty.");
                        }
                        single = iterator.next();
                        if (iterator.hasNext()) {
                           throw new IllegalArgumentException("Collection has more than one element.");
                        }
                     }

                     String s = (String) single;
                     int index = StringsKt.indexOf(sequence, s, startIndex, false, 4);
                     if (index >= 0) {
                        Integer start = index;
                        match = new Pair(start, s);
                     } else {
                        match = null;
                     }
                  } else {
                     // Otherwise a negative start is clamped to 0, and every index from there up
                     // to the sequence length inclusive is tried in turn; an empty list finds
                     // nothing and ends with null.
                     int index = startIndex >= 0 ? startIndex : 0;
                     IntProgression range = new IntRange(index, sequence.length());
                     // String input uses the library regionMatches on String; any other
                     // CharSequence goes through the same loop with the CharSequence overload.
                     boolean isString = sequence instanceof String;
                     int step = range.getStep();
                     int last = range.getLast();
                     if (isString) {
                        if (step > 0 && index <= last || step < 0 && last <= index) {
                           while (true) {
                              // At each index the strings are tried in list order and the first
                              // that matches wins, so order beats length: in "abcd" with ["cd",
                              // "c"] both match at 2 and the result is (2, 2), while ["c", "cd"]
                              // gives (2, 1).
                              Iterator iterator = ((Iterable) collection).iterator();
                              Object candidate;
                              String s;
                              String text;
                              do {
                                 if (!iterator.hasNext()) {
                                    candidate = null;
                                    break;
                                 }
                                 candidate = iterator.next();
                                 s = (String) candidate;
                                 text = (String) sequence;
                              } while (!kotlin.text.StringsKt.regionMatches(s, 0, text, index, s.length(), false));

                              String found = (String) candidate;
                              if (found != null) {
                                 Integer start = index;
                                 match = new Pair(start, found);
                                 break search;
                              }

                              // Reaching the last index without a match ends the scan with null.
                              if (index == last) {
                                 break;
                              }

                              index += step;
                           }

                           match = null;
                        } else {
                           match = null;
                        }
                     } else if (step > 0 && index <= last || step < 0 && last <= index) {
                        while (true) {
                           Iterator iterator = ((Iterable) collection).iterator();
                           Object candidate;
                           String s;
                           do {
                              if (!iterator.hasNext()) {
                                 candidate = null;
                                 break;
                              }
                              candidate = iterator.next();
                              s = (String) candidate;
                           } while (!StringsKt.regionMatches(s, 0, sequence, index, s.length(), false));

                           String found = (String) candidate;
                           if (found != null) {
                              Integer start = index;
                              match = new Pair(start, found);
                              break search;
                           }

                           if (index == last) {
                              break;
                           }

                           index += step;
                        }

                        match = null;
                     } else {
                        match = null;
                     }
                  }
               }

               // Only the match's start and the matched string's length are returned, not the
               // string itself.
               if (match != null) {
                  Integer length = ((String) match.getSecond()).length();
                  return new Pair(match.getFirst(), length);
               }

               return null;
            }
         }
      } catch (Throwable thrown) {
         // Checked exceptions from any case go out as they are, not wrapped.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Erasure makes this cast a no-op, so the original Throwable is thrown; the RuntimeException
      // return type only lets callers write throw.
      throw (T) thrown;
   }
}
