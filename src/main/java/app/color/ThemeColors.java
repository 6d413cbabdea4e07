/*
 * Reads color attributes from a context's or view's theme through ThemeAttributes, and composites
 * one color over another with a scaled alpha.
 */
package app.color;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

import resources.ThemeAttributes;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ThemeColors {

  @ColorInt
  public static int resolveAttrColor(@NonNull Context context, @AttrRes int attr, @ColorInt int defaultColor) {
    TypedValue typedValue = ThemeAttributes.resolve(context, attr);
    // When resolve returns null, the caller's default is used; otherwise typedValue.data is
    // returned as the packed ARGB int.
    if (typedValue != null) {
      return typedValue.data;
    }
    return defaultColor;
  }

  @ColorInt
  public static int resolveViewColor(@NonNull View view, @AttrRes int attr) {
    // Passes the view class's canonical name along with the attribute; what happens for a missing
    // attribute is decided in ThemeAttributes.resolveColor.
    return ThemeAttributes.resolveColor(view.getContext(), attr, view.getClass().getCanonicalName());
  }

  // Blends backgroundColor, with its alpha scaled by the given factor, over foregroundColor.
  @ColorInt
  public static int compositeColor(@ColorInt int foregroundColor, @ColorInt int backgroundColor,
      @FloatRange(from = 0.0, to = 1.0) float alpha) {
    // Example: an opaque background with alpha 0.5 gets alpha round(255 × 0.5) = 128 before being
    // drawn over the foreground.
    return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(
        backgroundColor, Math.round(Color.alpha(backgroundColor) * alpha)), foregroundColor);
  }
}
