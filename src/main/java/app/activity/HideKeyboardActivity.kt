/*
 * Base activity: onCreate sets the layout from getLayoutId() before calling initViews(), so
 * subclasses can find views there. Clicks it handles hide the soft keyboard.
 */
package app.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity

@SuppressLint("Registered")
abstract class HideKeyboardActivity : AppCompatActivity(), View.OnClickListener {

    abstract fun getLayoutId(): Int
    abstract fun initViews()

    // Hides the soft keyboard, falling back to the focused view when no view is given
    override fun onClick(view: View?) {
        val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val result = view?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
        // The fallback runs only for a null view; a false result from the first call is still
        // non-null and skips it.
        result ?: imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        setContentView(getLayoutId())
        initViews()
    }
}
