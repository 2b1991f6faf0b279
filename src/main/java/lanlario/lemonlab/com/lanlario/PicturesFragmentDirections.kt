/*
 * Builds the navigation action from the pictures list to the full image view: the companion hands
 * out a fresh direction and setImageLink fills in its link.
 */
package lanlario.lemonlab.com.lanlario

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * Hand-written equivalent of the class that the Safe Args plugin would generate.
 */
class PicturesFragmentDirections private constructor() {
    class ImagesFragmentToFullView : NavDirections {
        private var imageLink: String = ""

        fun setImageLink(imageLink: String): ImagesFragmentToFullView {
            this.imageLink = imageLink
            return this
        }

        override fun getActionId(): Int = R.id.imagesFragmentToFullView

        /**
         * Uses the key imageLink, which is the key ViewImageFragmentArgs.fromBundle reads.
         */
        override fun getArguments(): Bundle = Bundle().apply { putString("imageLink", imageLink) }
    }

    companion object {
        fun imagesFragmentToFullView(): ImagesFragmentToFullView = ImagesFragmentToFullView()
    }
}
