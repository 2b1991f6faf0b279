/*
 * Runs once the report count is incremented and deletes the picture when the locally incremented
 * count is above two, e.g. a picture read with 2 reports becomes 3 and is removed.
 */
package lanlario.lemonlab.com.lanlario

import com.google.android.gms.tasks.OnSuccessListener

class ReportUpdateListener(
    private val parent: ReportImageListener, private val pic: Picture,
) : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        if (pic.reports > 2) parent.removeImageAction.removeImage()
    }
}
