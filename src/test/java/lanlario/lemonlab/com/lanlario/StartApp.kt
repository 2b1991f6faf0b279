package lanlario.lemonlab.com.lanlario

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.provider.FirebaseInitProvider
import com.squareup.picasso.PicassoProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app under Robolectric, its host here: `mvn test -Dtest=StartApp`. It does the host's
 * part only (the manifest's content providers, then the launcher activity through the application
 * class), renders the screen to target/screen.png and prints the action bar title and the labels
 * on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {
    @Test
    fun start() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val screen = File("target", "screen.png")
        screen.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${screen.absolutePath}")
        println("Action bar: ${activity.supportActionBar!!.title}")
        println("On screen: ${labels(root).joinToString(" | ")}")
    }

    private fun labels(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { labels(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
