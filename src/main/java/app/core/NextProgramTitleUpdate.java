/*
 * Coroutine block that receives the next program, or null, and writes it into the fragment's
 * next-program title view. Each invoke builds a fresh copy holding the program through create and
 * runs invokeSuspend right away. The body never suspends, so Unit comes back directly.
 */
package app.core;

import android.widget.TextView;

import tv.dorrorio.app.data.model.iptv.IptvProgram;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class NextProgramTitleUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object program;
   public final LiveTvFragment fragment;

   public NextProgramTitleUpdate(LiveTvFragment fragment, Continuation continuation) {
      super(2, continuation);
      this.fragment = fragment;
   }

   @Override
   public final Continuation create(Object program, Continuation continuation) {
      NextProgramTitleUpdate update = new NextProgramTitleUpdate(this.fragment, continuation);
      update.program = program;
      return update;
   }

   @Override
   public final Object invoke(Object program, Object continuation) {
      NextProgramTitleUpdate update = (NextProgramTitleUpdate) this.create((IptvProgram) program, (Continuation) continuation);
      Unit unit = Unit.INSTANCE;
      update.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      IptvProgram next = (IptvProgram) this.program;
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultChecks.throwOnFailure(result);
      TextView titleView = this.fragment.nextProgramTitle;
      // Reading the view before the fragment has set it reports it as uninitialised, and the
      // method stops on that path.
      if (titleView == null) {
         RuntimeChecks.throwUninitializedPropertyAccessException("nextProgramTitle");
         throw null;
      }

      CharSequence title;
      // A null program clears the label; a program titled "News" shows as "Next: News".
      if (next != null) {
         title = "Next: ".concat(next.getTitle());
      } else {
         title = "";
      }

      titleView.setText(title);
      return Unit.INSTANCE;
   }
}
