package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Suspend lambda that writes one preference key, or removes it when `value` is null, then applies
 * the edit.
 */
public final class PreferenceEditSuspend extends SuspendLambda implements Function2 {
   public Object scope;
   public final Object value;
   public final PreferenceKey key;
   public final PreferenceStore editor;

   public PreferenceEditSuspend(Object value, PreferenceKey key, PreferenceStore editor, Continuation completion) {
      super(2, completion);
      this.value = value;
      this.key = key;
      this.editor = editor;
   }

   @Override
   public final Continuation create(Object scope, Continuation completion) {
      Object value = this.value;
      PreferenceKey key = this.key;
      PreferenceStore editor = this.editor;
      PreferenceEditSuspend edit = new PreferenceEditSuspend(value, key, editor, completion);
      edit.scope = scope;
      return edit;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Each call works on a fresh copy bound to the given scope, so concurrent invocations don't
      // share `scope`.
      PreferenceEditSuspend edit = (PreferenceEditSuspend) this.create((PreferenceMap) scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      edit.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      SuspendMarker marker = SuspendMarker.COROUTINE_SUSPENDED;
      // A failed resume result is rethrown before any preference is touched.
      CoroutineUtils.rethrowIfFailure(result);
      PreferenceMap preferences = (PreferenceMap) this.scope;
      Object value = this.value;
      PreferenceKey key = this.key;
      if (value != null) {
         Checks.notNullParam(key, "key");
         preferences.set(key, value);
      } else {
         Checks.notNullParam(key, "key");
         // Removal checks the frozen flag here. Setting relies on `preferences.set`.
         if (preferences.frozen.get()) {
            throw new IllegalStateException("Do mutate preferences once returned to DataStore.");
         }

         preferences.entries.remove(key);
      }

      PreferenceStore.applyEdit(this.editor, preferences);
      return Unit.INSTANCE;
   }
}
