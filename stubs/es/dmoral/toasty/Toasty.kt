// Stands for Toasty's es.dmoral.toasty.Toasty; a small working replacement: plain Toasts
// given a tinted TextView with an optional start icon.
package es.dmoral.toasty

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

/**
 * Builds each toast as a flat coloured TextView with an Android system icon, not Toasty's own
 * rounded layout and icons; with the queue off, each new toast cancels the one before it, as in
 * Toasty.
 */
object Toasty {

    private val INFO_COLOR = Color.rgb(0x21, 0x96, 0xF3)
    private val ERROR_COLOR = Color.rgb(0xD3, 0x2F, 0x2F)
    private val SUCCESS_COLOR = Color.rgb(0x38, 0x8E, 0x3C)
    private val WARNING_COLOR = Color.rgb(0xFF, 0xA0, 0x00)
    private val PLAIN_COLOR = Color.rgb(0x35, 0x3A, 0x3E)

    // Set through Config; when false each new toast cancels the one made before it.
    private var queueAllowed = true
    private var lastToast: Toast? = null

    @JvmStatic
    @JvmOverloads
    fun info(context: Context, message: CharSequence, duration: Int, withIcon: Boolean = true): Toast {
        return custom(context, message, android.R.drawable.ic_dialog_info, INFO_COLOR, duration, withIcon, true)
    }

    @JvmStatic
    fun error(context: Context, message: CharSequence, duration: Int): Toast {
        return custom(context, message, android.R.drawable.ic_dialog_alert, ERROR_COLOR, duration, true, true)
    }

    @JvmStatic
    fun success(context: Context, message: CharSequence, duration: Int): Toast {
        return custom(context, message, android.R.drawable.checkbox_on_background, SUCCESS_COLOR, duration, true, true)
    }

    @JvmStatic
    fun warning(context: Context, message: CharSequence, duration: Int): Toast {
        return custom(context, message, android.R.drawable.ic_dialog_alert, WARNING_COLOR, duration, true, true)
    }

    @JvmStatic
    fun normal(context: Context, message: CharSequence, duration: Int): Toast {
        // Gives a plain system toast, whereas Toasty styles normal toasts with its own layout.
        return remember(Toast.makeText(context, message, duration))
    }

    /** icon is a drawable resource id, tintColor a colour int. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun custom(
        context: Context,
        message: CharSequence,
        icon: Int,
        tintColor: Int,
        duration: Int,
        withIcon: Boolean,
        shouldTint: Boolean
    ): Toast {
        val toast = Toast.makeText(context, message, duration)
        val density = context.resources.displayMetrics.density
        val padding = (12 * density).toInt()
        val textView = TextView(context)
        textView.text = message
        textView.setTextColor(Color.WHITE)
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.setPadding(padding, padding, padding, padding)
        textView.setBackgroundColor(if (shouldTint) tintColor else PLAIN_COLOR)
        if (withIcon) {
            textView.compoundDrawablePadding = padding
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
        }
        toast.setView(textView)
        return remember(toast)
    }

    private fun remember(toast: Toast): Toast {
        if (!queueAllowed) {
            lastToast?.cancel()
            lastToast = toast
        } else {
            lastToast = null
        }
        return toast
    }

    class Config private constructor() {

        private var queue: Boolean = Toasty.queueAllowed

        fun allowQueue(allowQueue: Boolean): Config {
            queue = allowQueue
            return this
        }

        fun apply() {
            Toasty.queueAllowed = queue
        }

        companion object {
            @JvmStatic
            fun getInstance(): Config {
                return Config()
            }
        }
    }
}
