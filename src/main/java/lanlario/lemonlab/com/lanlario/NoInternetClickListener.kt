/*
 * Click handler for a disabled send button that shows an info toast, in the deletion request's
 * context, saying the feature needs an internet connection.
 */
package lanlario.lemonlab.com.lanlario

import android.view.View
import es.dmoral.toasty.Toasty

class NoInternetClickListener(private val action: DisableSendButtonAction) :
    View.OnClickListener {
    override fun onClick(view: View) {
        Toasty.info(
            action.request.context,
            action.request.context.getString(R.string.thisFeatureRequiresInternetConnection),
            1000,
        ).show()
    }
}
