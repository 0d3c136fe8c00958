/*
 * Coroutine block that rebuilds the fragment's saved-sources list from a list of IptvSource
 * values. It clears the container and then adds either a placeholder text when the list is empty
 * or one horizontal row per source. Each row has a label and Sync, Edit and Delete buttons, and
 * each button gets a SourceClickListener bound to the fragment and its source, told apart by the
 * codes 0, 1 and 2. invoke creates a fresh copy through create and runs the body at once; the body
 * never suspends.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import tv.dorrorio.app.data.model.iptv.IptvSource;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SourceListRenderer extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object sources;
   public final SourceSetupFragment owner;

   public SourceListRenderer(SourceSetupFragment owner, Continuation continuation) {
      super(2, continuation);
      this.owner = owner;
   }

   @Override
   public final Continuation create(Object sources, Continuation continuation) {
      SourceListRenderer renderer = new SourceListRenderer(this.owner, continuation);
      renderer.sources = sources;
      return renderer;
   }

   @Override
   public final Object invoke(Object sources, Object continuation) {
      SourceListRenderer renderer = (SourceListRenderer) this.create((List) sources, (Continuation) continuation);
      Unit unit = Unit.INSTANCE;
      renderer.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      List sourceList = (List) this.sources;
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultChecks.throwOnFailure(result);
      // The container field is read and null-checked again at each use. The error raised names it
      // sourceListContainer.
      ViewGroup container = this.owner.savedSourcesContainer;
      if (container == null) {
         RuntimeChecks.throwUninitializedPropertyAccessException("sourceListContainer");
         throw null;
      }

      // Clearing first means each new list replaces the rows instead of being appended to them.
      container.removeAllViews();
      // An empty list shows a single placeholder line instead of rows.
      if (sourceList.isEmpty()) {
         Context context = this.owner.requireContext();
         TextView emptyView = new TextView(context);
         emptyView.setText("No sources added yet.");
         emptyView.setTextSize(13.0F);
         emptyView.setTextColor(-7829368);
         emptyView.setPadding(0, 8, 0, 8);
         ViewGroup emptyContainer = this.owner.savedSourcesContainer;
         if (emptyContainer == null) {
            RuntimeChecks.throwUninitializedPropertyAccessException("sourceListContainer");
            throw null;
         }

         emptyContainer.addView(emptyView);
      } else {
         Iterator sourceIterator = sourceList.iterator();

         while (sourceIterator.hasNext()) {
            final IptvSource source = (IptvSource) sourceIterator.next();
            Context context = this.owner.requireContext();
            LinearLayout row = new LinearLayout(context);
            // 0 is LinearLayout.HORIZONTAL, so the label and buttons sit side by side.
            row.setOrientation(0);
            row.setPadding(0, 8, 0, 8);
            context = this.owner.requireContext();
            TextView label = new TextView(context);
            StringBuilder labelText = new StringBuilder();
            // The label text is the source name, two spaces, and then the enum constant name of
            // its type in square brackets.
            labelText.append(source.getName());
            labelText.append("  [");
            labelText.append(source.getType().name());
            labelText.append(']');
            label.setText(labelText.toString());
            label.setTextSize(14.0F);
            label.setTextColor(-1);
            // Width 0 with weight 1 gives the label all the width the buttons leave free; -2 is
            // WRAP_CONTENT, so the height fits the text.
            label.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0F));
            context = this.owner.requireContext();
            Button syncButton = new Button(context);
            syncButton.setText("Sync");
            syncButton.setTextSize(12.0F);
            syncButton.setFocusable(true);
            // One listener class serves all three buttons. The trailing code (0 here, 1 for Edit,
            // 2 for Delete) tells the buttons apart.
            syncButton.setOnClickListener(new SourceClickListener(this.owner, source, 0));
            context = this.owner.requireContext();
            Button editButton = new Button(context);
            editButton.setText("Edit");
            editButton.setTextSize(12.0F);
            editButton.setFocusable(true);
            editButton.setOnClickListener(new SourceClickListener(this.owner, source, 1));
            context = this.owner.requireContext();
            Button deleteButton = new Button(context);
            deleteButton.setText("Delete");
            deleteButton.setTextSize(12.0F);
            deleteButton.setFocusable(true);
            deleteButton.setOnClickListener(new SourceClickListener(this.owner, source, 2));
            float density = this.owner.getResources().getDisplayMetrics().density;
            // Converts 10 density-independent pixels to pixels; density 2.75 gives 27.5, which is
            // truncated to 27.
            int margin = (int) (10.0F * density);
            Iterator buttonIterator = ListUtils.asList(new Button[]{syncButton, editButton, deleteButton}).iterator();

            while (buttonIterator.hasNext()) {
               View button = (Button) buttonIterator.next();
               // Each button gets its own wrap-content params with the start margin, which spaces
               // it from the view before it.
               ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-2, -2);
               params.setMarginStart(margin);
               button.setLayoutParams(params);
            }

            row.addView(label);
            row.addView(syncButton);
            row.addView(editButton);
            row.addView(deleteButton);
            density = row.getResources().getDisplayMetrics().density;
            List palettes = AccentPalette.palettes;
            int primaryColor = AccentPalette.primaryColor;
            // ColorStateList uses the first state set that matches. A checked or focused row takes
            // the accent color, and the empty set catches every other state with the third color.
            int[] colors = new int[]{primaryColor, primaryColor, -6645064};
            int[] defaultState = new int[0];
            int[][] states = new int[][]{{android.R.attr.state_checked}, {android.R.attr.state_focused}, defaultState};
            ColorStateList focusColors = new ColorStateList(states, colors);
            // The row is styled after its children are added and before it joins the container.
            ViewStyler.applyMaterialStyle(density, focusColors, primaryColor, row);
            ViewGroup rowContainer = this.owner.savedSourcesContainer;
            if (rowContainer == null) {
               RuntimeChecks.throwUninitializedPropertyAccessException("sourceListContainer");
               throw null;
            }

            rowContainer.addView(row);
         }
      }

      return Unit.INSTANCE;
   }
}
