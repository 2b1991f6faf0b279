/*
 * A shared, stateless dialog button handler that only dismisses its dialog.
 */
package lanlario.lemonlab.com.lanlario

import android.content.DialogInterface

object DeleteCacheInfoOkListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
