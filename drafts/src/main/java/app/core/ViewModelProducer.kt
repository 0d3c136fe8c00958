package app.core

import androidx.activity.ComponentActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import tv.dorrorio.app.ui.viewmodel.IptvViewModel

/**
 * The IptvViewModel of the activity that [owner] returns (Koin), so the EPG guide shares groups,
 * channels and the guide with the other tabs.
 */
class ViewModelProducer(
    private val fragment: IptvPlayerFragment,
    private val owner: () -> Any,
    private val kind: Int,
) : () -> IptvViewModel {
    override fun invoke(): IptvViewModel = (owner() as ComponentActivity).getViewModel<IptvViewModel>()
}
