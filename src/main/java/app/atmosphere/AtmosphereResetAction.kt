/*
 * Follow-up run after an atmosphere bitmap is applied. With isSelect true the atmosphere layer is
 * shown and selected; otherwise its layer state is refreshed and the editor returns to
 * "layer_global" with an empty current tag.
 */
package app.atmosphere

class AtmosphereResetAction(private val isSelect: Boolean, private val fragment: AtmosphereFragment) : () -> Unit {
    override fun invoke() {
        if (isSelect) {
            AtmosphereFragment.defaultIndex
            fragment.showAtmosphereLayer()
        } else {
            if (fragment.editActivity != null) {
                fragment.editActivity!!.refreshLayerState("layer_atmosphere_bitmap", true)
            }
            fragment.editor.setCurrentTag("")
            fragment.editor.tags.select("layer_global")
        }
    }
}
