import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.branevan.auditapp.view.activity.LaunchActivity
import com.branevan.startProviders
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app: the manifest's providers, as Android creates them before the app runs, then
 * LaunchActivity under Robolectric; prints what the screen shows.
 * Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        startProviders()
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        println("Screen: ${activity.javaClass.simpleName}")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog? ?: return
        println("Dialog: ${dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text}")
        fun texts(view: View): List<String> = when (view) {
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            is TextView -> if (view.isShown && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
            else -> emptyList()
        }
        texts(dialog.window!!.decorView).forEach { println("  $it") }
    }
}
