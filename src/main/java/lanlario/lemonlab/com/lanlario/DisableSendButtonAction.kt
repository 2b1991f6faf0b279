/*
 * Greys out the send button with white text and swaps its click handler for one that only shows a
 * no-internet notice. Invoking the object does the same as calling disableSendButton.
 */
package lanlario.lemonlab.com.lanlario

import android.graphics.Color
import androidx.appcompat.widget.AppCompatButton

class DisableSendButtonAction(
    val request: PictureDeletionRequest, private val sendButton: AppCompatButton,
) : () -> Unit {
    override fun invoke() {
        disableSendButton()
    }

    fun disableSendButton() {
        sendButton.setBackgroundColor(Color.DKGRAY)
        sendButton.setTextColor(Color.WHITE)
        sendButton.setOnClickListener(null)
        sendButton.setOnClickListener(NoInternetClickListener(this))
    }
}
