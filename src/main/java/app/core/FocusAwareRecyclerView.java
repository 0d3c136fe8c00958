/*
 * A RecyclerView that handles left and right D-pad presses itself, moving focus to the
 * neighbouring adapter position even when that item is not laid out yet. When the target view is
 * missing or detached it scrolls there and retries on later animation frames, remembering the
 * pending position so further presses step from it. Horizontal focus searches that would leave the
 * list keep focus on the current view.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

public final class FocusAwareRecyclerView extends RecyclerView {
   /**
    * Adapter position still waiting for its view to take focus, or -1 when no move is pending.
    */
   public int focusedPosition = -1;

   @Override
   public final boolean dispatchKeyEvent(KeyEvent event) {
      if (event == null) {
         return super.dispatchKeyEvent(event);
      } else {
         int keyCode = event.getKeyCode();
         // Only key-down presses of KEYCODE_DPAD_LEFT (21) and KEYCODE_DPAD_RIGHT (22) are handled
         // here; other events use the default dispatch.
         if (event.getAction() == 0 && (keyCode == 21 || keyCode == 22)) {
            int itemCount;
            RecyclerView.Adapter adapter = this.getAdapter();
            if (adapter != null) {
               itemCount = adapter.getItemCount();
            } else {
               itemCount = 0;
            }

            View focused = this.findFocus();
            View child = null;
            if (focused != null) {
               View current = focused;

               // Walk up to the direct child of this list
               while (current.getParent() != null && current.getParent() != this) {
                  ViewParent parent = current.getParent();
                  if (parent instanceof View) {
                     current = (View) parent;
                  } else {
                     current = null;
                  }

                  if (current == null) {
                     return super.dispatchKeyEvent(event);
                  }
               }

               if (current.getParent() == this) {
                  child = current;
               }
            }

            int position = this.focusedPosition;
            // A pending position wins over the focused view, so quick repeated presses advance
            // from the target, not from the item still holding focus.
            if (position == -1) {
               if (child != null) {
                  RecyclerView.ViewHolder holder = this.getChildViewHolder(child);
                  if (holder != null) {
                     position = holder.getAbsoluteAdapterPosition();
                  } else {
                     position = -1;
                  }
               } else {
                  position = -1;
               }
            }

            if (position != -1 && itemCount > 0) {
               int target;
               if (keyCode == 22) {
                  target = position + 1;
               } else {
                  target = position - 1;
               }

               // E.g. position 3 moves to 4 on right; at either end the target is out of range and
               // the default dispatch runs instead.
               if (target >= 0 && target < itemCount) {
                  this.focusPosition(target, 0);
                  return true;
               }
            }
         }

         return super.dispatchKeyEvent(event);
      }
   }

   @Override
   public final View focusSearch(View focused, int direction) {
      // Only FOCUS_LEFT (17) and FOCUS_RIGHT (66) are constrained; a result outside this list
      // keeps focus on the current view.
      if (direction != 17 && direction != 66) {
         return super.focusSearch(focused, direction);
      } else {
         View found = super.focusSearch(focused, direction);
         if (found != null) {
            ViewParent parent = found.getParent();

            boolean inside;
            while (true) {
               if (parent == null) {
                  inside = false;
                  break;
               }

               if (parent == this) {
                  inside = true;
                  break;
               }

               parent = parent.getParent();
            }

            if (!inside) {
               return focused;
            }
         }

         return found;
      }
   }

   public final void focusPosition(int position, int attempt) {
      RecyclerView.ViewHolder holder = this.findViewHolderForAdapterPosition(position);
      if (holder != null) {
         View itemView = holder.itemView;
         if (itemView.isAttachedToWindow()) {
            this.focusedPosition = -1;
            itemView.requestFocus();
            return;
         }
      }

      this.focusedPosition = position;
      if (attempt == 0) {
         // Only the first attempt scrolls; retries just wait for the view.
         this.scrollToPosition(position);
      }

      // Retries are posted with the current attempt number; once attempt reaches 8 the pending
      // position is dropped and focus stays where it is.
      if (attempt < 8) {
         this.postOnAnimation(new FocusRetryTask(this, position, attempt, 0));
      } else {
         this.focusedPosition = -1;
      }
   }

   public FocusAwareRecyclerView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
}
