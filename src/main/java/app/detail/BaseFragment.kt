/*
 * Base fragment that inflates getLayoutId() without attaching it to the container and hands the
 * created view to setupView. Clicks it handles hide the keyboard for the fragment's own view.
 * replaceFragment stacks a new fragment over the current one through the host activity, which must
 * be a HideKeyboardActivity.
 */
package app.detail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import app.activity.HideKeyboardActivity

abstract class BaseFragment : Fragment(), View.OnClickListener {

    abstract fun getLayoutId(): Int
    abstract fun setupView(view: View?)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupView(view)
    }

    // Hides the soft keyboard for this fragment's view
    override fun onClick(view: View?) {
        val imm: InputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(this.view?.windowToken, 0)
    }

    fun replaceFragment(fragmentId: Int, currentFragment: Fragment, fragment: Fragment, addToBS: Boolean): Boolean {
        // Returns false while detached; a host of any other type throws ClassCastException
        // instead.
        val hostActivity = activity ?: return false
        if (hostActivity !is HideKeyboardActivity) {
            throw ClassCastException(HideKeyboardActivity::class.java.name + " can not be cast into " + hostActivity::class.java.name)
        }
        val transaction = hostActivity.supportFragmentManager.beginTransaction()
        // Uses add rather than replace, so the current fragment (or its parent) stays alive and is
        // only hidden; popping the back stack entry shows it again.
        transaction.add(fragmentId, fragment, fragment.javaClass.simpleName)
        if (addToBS) {
            transaction.addToBackStack(fragment.javaClass.simpleName)
        }
        // Hide the hosting parent fragment if there is one
        transaction.hide(currentFragment.parentFragment ?: currentFragment)
        // The flag also chooses the commit kind.
        if (!addToBS) {
            transaction.commit()
        } else {
            // commitAllowingStateLoss does not throw if the activity state is already saved, but
            // the transaction can then be lost on restore.
            transaction.commitAllowingStateLoss()
        }
        return true
    }
}
