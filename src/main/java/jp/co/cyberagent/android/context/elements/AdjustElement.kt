/*
 * Abstract ArtElement subtype restricted to GLFilter types, adding no members of its own.
 */
package jp.co.cyberagent.android.context.elements

import jp.co.cyberagent.android.context.ArtElement
import render.filter.GLFilter

/**
 * Passes tag and clz unchanged to the ArtElement constructor.
 */
abstract class AdjustElement<T : GLFilter>(tag: String, clz: Class<T>) : ArtElement<T>(tag, clz) {
}
