/*
 * A function object matching the generated binding's inflate signature, so code that expects an
 * inflater lambda can be handed video item binding inflation.
 */
package co.garvolio.squid.app.main.video

import android.view.LayoutInflater
import android.view.ViewGroup
import co.garvolio.squid.databinding.VideoItemBinding

object VideoItemBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> VideoItemBinding {
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): VideoItemBinding {

        return VideoItemBinding.inflate(layoutInflater, parent, attachToParent)

    }
}
