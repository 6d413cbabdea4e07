/*
 * Flexible type that acts as its delegate for bounds, simple type and normal rendering, and
 * carries an extra enhancement type alongside it. Each transforming method applies the same change
 * to the delegate and, where it applies, to the enhancement, then wraps the results again so the
 * pair stays aligned. In text output, the enhancement appears only in toString and in debug
 * rendering.
 */
package types

import renderer.DescriptorRenderer
import renderer.RenderingOptions
import refiner.KotlinTypeRefiner

class EnhancedFlexibleType(override val delegate: FlexibleType, override val enhancement: KotlinType) :
    FlexibleType(delegate.lowerBound, delegate.upperBound), TypeRefinement {
    override val simpleType: SimpleType
        get() = delegate.simpleType

    /**
     * Delegates to refineType, so both entry points return an EnhancedFlexibleType whose delegate
     * and enhancement were refined by the same refiner.
     */
    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): UnwrappedType =
        refineType(kotlinTypeRefiner)

    /**
     * The cast expects that refining a FlexibleType gives a FlexibleType; any other result throws
     * ClassCastException.
     */
    override fun refineType(kotlinTypeRefiner: KotlinTypeRefiner): EnhancedFlexibleType =
        EnhancedFlexibleType(
            kotlinTypeRefiner.refineType(delegate) as FlexibleType,
            kotlinTypeRefiner.refineType(enhancement)
        )

    override fun makeNullableAsSpecified(newNullability: Boolean): UnwrappedType {
        val newDelegate = delegate.makeNullableAsSpecified(newNullability)
        val newEnhancement = enhancement.unwrap().makeNullableAsSpecified(newNullability)
        // If the delegate is no longer flexible after the nullability change, the enhancement is
        // dropped and the plain delegate is returned.
        return if (newDelegate is FlexibleType) EnhancedFlexibleType(newDelegate, newEnhancement) else newDelegate
    }

    /**
     * Only the delegate receives the new attributes; the enhancement stays unchanged, and it is
     * dropped if the delegate stops being flexible.
     */
    override fun replaceAttributes(newAttributes: TypeAttributes): UnwrappedType {
        val newDelegate = delegate.replaceAttributes(newAttributes)
        return if (newDelegate is FlexibleType) EnhancedFlexibleType(newDelegate, enhancement) else newDelegate
    }

    override fun render(renderer: DescriptorRenderer, options: RenderingOptions): String {
        // Debug mode renders the enhancement in place of the delegate, so debug output shows the
        // enhanced type.
        return if (options.debugMode)
            renderer.renderType(enhancement)
        else
            delegate.render(renderer, options)
    }

    override fun toString() = "[@EnhancedForWarnings($enhancement)] $delegate"
}
