/*
 * Shows the four clocks in a ViewPager2, each page a DetailFragment given that clock's PreviewData
 * under the "data" argument key.
 */
package app.detail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.model.PreviewData
import com.lanvatia.analogclock.R

/**
 * The list of clocks: one DetailFragment page per clock.
 */
class WallpaperListFragment : BaseFragment() {

    /**
     * Page order follows this list, and ids 1 to 4 are the clock ids that SettingsKeys.prefix and
     * the preview drawers switch on.
     */
    @JvmField
    val previews = arrayListOf(
        PreviewData(1, "Classic", "#CFD8DC"),
        PreviewData(2, "Simple", "#C5CAE9"),
        PreviewData(3, "Elegant", "#A1887F"),
        PreviewData(4, "Numbers", "#B2DFDB")
    )

    override fun getLayoutId(): Int = R.layout.fragment_wallpaper_list

    override fun setupView(view: View?) {
        // Building the adapter against this fragment keeps the pages in its child fragment
        // manager, tied to its lifecycle.
        requireView().findViewById<ViewPager2>(R.id.vwPager).adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = previews.size

            override fun createFragment(position: Int): Fragment {
                val page = DetailFragment()
                page.arguments = Bundle().apply { putParcelable("data", previews[position]) }
                return page
            }
        }
    }
}
