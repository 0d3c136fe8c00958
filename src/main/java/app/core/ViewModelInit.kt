package app.core

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import tv.dorrorio.app.ui.viewmodel.IptvViewModel

/**
 * The IptvViewModel shared through the activity that [owner] returns (Koin `activityViewModel()`),
 * so every tab sees the same groups, channels and guide.
 */
class ViewModelInit(
    private val fragment: Fragment,
    private val owner: () -> Any,
    private val kind: Int,
) : () -> IptvViewModel {
    override fun invoke(): IptvViewModel = (owner() as ComponentActivity).getViewModel<IptvViewModel>()
}
