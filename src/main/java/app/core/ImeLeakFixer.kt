package app.core

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.core.OF

/**
 * On ON_DESTROY, releases the view that the InputMethodManager still holds
 * once that view is no longer attached to a window.
 */
class ImeLeakFixer(private val activity: HostActivity) : LifecycleEventObserver {

  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    if (event != Lifecycle.Event.ON_DESTROY) return
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val helper = imeHelper
    // No lock from the helper means there is nothing to release.
    val lock = helper.b(imm) ?: return
    // The check and the reset share the manager's lock, so the cached view cannot change between
    // them.
    val reset = synchronized(lock) {
      // Only reset when the cached view is detached from any window.
      val cachedView = helper.c(imm) ?: return
      if (cachedView.isAttachedToWindow) return
      helper.a(imm)
    }
    if (reset) {
      imm.isActive()
    }
  }

  private companion object {
    /**
     * One helper is created on first use and shared by every instance.
     */
    val imeHelper by lazy { OF() }
  }
}
