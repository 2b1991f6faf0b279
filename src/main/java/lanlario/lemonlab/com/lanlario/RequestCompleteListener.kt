/*
 * Clears the sending flag whenever the write finishes, whether it succeeded or failed, so the user
 * can send again after a failure.
 */
package lanlario.lemonlab.com.lanlario

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class RequestCompleteListener(private val action: SendRequestAction) :
    OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        action.sending = false
    }
}
