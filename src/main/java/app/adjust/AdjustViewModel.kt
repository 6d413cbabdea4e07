/*
 * Holds the adjust panel state shared by AdjustFragment and AdjustSeekBarListener: the current
 * scope, the elements the seek bar writes to, and the type last chosen per scope.
 */
package app.adjust

import androidx.lifecycle.ViewModel
import editing.Adjustment
import editing.SubjectType
import jp.co.cyberagent.android.context.elements.AdjustElement
import jp.co.cyberagent.android.context.elements.BrightnessElement
import jp.co.cyberagent.android.context.elements.ContrastElement
import jp.co.cyberagent.android.context.elements.SaturationElement
import jp.co.cyberagent.android.context.elements.WhiteBalanceElement

class AdjustViewModel  : ViewModel() {
    @JvmField var selectedTarget = SubjectType.ALL
    val selectedElements = ArrayList<AdjustElement<*>>()
    val adjustTypes = HashMap<SubjectType, Adjustment>()
    /**
     * True when the first selected element is one of the four tone element types; an empty
     * selection gives false.
     */
    val isToneAdjustable: Boolean
        get() = selectedElements.firstOrNull() is BrightnessElement || selectedElements.firstOrNull() is SaturationElement ||
            selectedElements.firstOrNull() is ContrastElement || selectedElements.firstOrNull() is WhiteBalanceElement
}
