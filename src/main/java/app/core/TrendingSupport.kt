package app.core

import android.view.KeyEvent
import android.view.View
import kotlin.Pair
import tv.dorrorio.app.data.model.iptv.IptvVod
import tv.dorrorio.app.data.model.iptv.VodType

/**
 * The trending dialog's chip and grid callbacks: 0/1 is the kind/language chip at an index the
 * selected one, 2/3 a kind/language chip was picked (the lists load again), 4 a title was picked
 * (its detail opens on its tab and the dialog closes).
 */
class TrendingLambda(private val fragment: TrendingFragment, private val kind: Int) : ResultCallback2<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> return (fragment.kindOptions[arg as Int] as Pair<*, *>).first == fragment.kind
            1 -> return (fragment.langOptions[arg as Int] as Pair<*, *>).first == fragment.languageCode
            2 -> {
                val picked = (fragment.kindOptions[arg as Int] as Pair<*, *>).first as BrowseCategory
                if (picked != fragment.kind) {
                    fragment.kind = picked
                    fragment.updateChipStyles()
                    fragment.reload()
                }
            }
            3 -> {
                val picked = (fragment.langOptions[arg as Int] as Pair<*, *>).first as String?
                if (picked != fragment.languageCode) {
                    fragment.languageCode = picked
                    fragment.updateChipStyles()
                    fragment.reload()
                }
            }
            else -> {
                val vod = arg as IptvVod
                val vm = fragment.getViewModel()
                if (vod.type == VodType.SERIES) vm.requestOpenSeriesDetail(vod) else vm.requestOpenMovieDetail(vod)
                vm.requestTabSwitch(if (vod.type == VodType.SERIES) 2 else 1)
                fragment.dismissAllowingStateLoss()
            }
        }
        return Unit
    }
}

/** Kind 1: a chip click passes the chip's index to the row's callback. */
class ChipClickListener(
    private val callback: ResultCallback2<Any?, Any?>,
    private val index: Int,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        callback.invoke(index)
    }
}

/** Kind 1: the chip rows are restyled when a chip gains or loses focus. */
class ChipFocusListener(private val fragment: TrendingFragment, private val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        fragment.updateChipStyles()
    }
}

/** Kind 0: Down from a language chip runs the row's navigation (into the grid). */
class ChipKeyListener(private val navigation: NavigationListener, private val kind: Int) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DPAD_DOWN) return false
        return navigation.invoke() == true
    }
}

/** 0: from the language chips down into the grid (when it has titles); 1: up from the grid's top row to the selected language chip. */
class NavigationListener(private val fragment: TrendingFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        if (kind == 0) {
            if (fragment.adapter.items.isEmpty()) return true
            return fragment.recyclerView.requestFocus(View.FOCUS_DOWN)
        }
        val chips = fragment.langChips ?: return false
        val selected = chips.indices.firstOrNull {
            (fragment.langOptions[it] as Pair<*, *>).first == fragment.languageCode
        } ?: 0
        return (chips.getOrNull(selected) as? View)?.requestFocus() ?: false
    }
}

/** Kind 9: once the dialog is shown, the selected kind chip takes focus. */
class InitRunnable(private val fragment: TrendingFragment, private val kind: Int) : Runnable {
    override fun run() {
        val chips = fragment.kindChips ?: return
        val selected = fragment.kindOptions.indexOfFirst { (it as Pair<*, *>).first == fragment.kind }
        (chips.getOrNull(selected.coerceAtLeast(0)) as? View)?.requestFocus()
    }
}
