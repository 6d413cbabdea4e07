/*
 * A TextView base that loads four font weights from app assets and applies the one chosen by a
 * layout attribute. Outside the layout editor each instance loads its typefaces once in init, and
 * setTextStyle swaps between them at runtime.
 */
package com.telnovan.cam.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.entrance.FontWeight
import com.telnovan.cam.R

open class CommonTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attributeSet, defStyle) {

    private var boldTypeface: Typeface? = null
    private var bookTypeface: Typeface? = null
    private var lightTypeface: Typeface? = null
    private var mediumTypeface: Typeface? = null

    init {
        // In the layout editor no assets are loaded, so the fields stay null and the fallbacks
        // below apply.
        if (!isInEditMode) {
            boldTypeface = Typeface.createFromAsset(context.assets, "fonts/GothamRnd-Bold.otf")
            bookTypeface = Typeface.createFromAsset(context.assets, "fonts/GothamRnd-Book.otf")
            lightTypeface = Typeface.createFromAsset(context.assets, "fonts/GothamRnd-Light.otf")
            mediumTypeface = Typeface.createFromAsset(context.assets, "fonts/GothamRnd-Medium.otf")
        }

        var fontWeight = 0

        if (attributeSet != null) {
            val ta = context.obtainStyledAttributes(attributeSet, R.styleable.CommonTextView)
            fontWeight = ta.getInt(0, 0)
            ta.recycle()
        }

        // Attribute values 1 to 4 pick bold, book, light or medium. Zero, a missing attribute or
        // any other value gives the default face.
        val typeface = when (fontWeight) {
            1 -> boldTypeface ?: Typeface.DEFAULT_BOLD
            2 -> bookTypeface ?: Typeface.DEFAULT
            3 -> lightTypeface ?: Typeface.DEFAULT
            4 -> mediumTypeface ?: Typeface.DEFAULT
            else -> Typeface.DEFAULT
        }

        setTypeface(typeface)
    }

    fun setTextStyle(style: FontWeight) {
        val typeface = when (style) {
            // NORMAL always maps to the platform default rather than to a loaded font.
            FontWeight.NORMAL -> Typeface.DEFAULT
            FontWeight.BOOK -> bookTypeface
            FontWeight.BOLD -> boldTypeface
            FontWeight.MEDIUM -> mediumTypeface
            FontWeight.LIGHT -> lightTypeface
        }
        setTypeface(typeface)
    }
}
