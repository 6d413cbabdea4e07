/*
 * Builds the drawables behind a MaterialCardView and keeps them in sync. These are a shape
 * drawable for the background and a content layer stack of ripple, background and a checked-state
 * icon. setShapeAppearanceModel shares one ShapeModel with every shape drawable that exists, and
 * the corner insets derived from it decide the content padding and compat-padding insets. The
 * constructor creates the shape drawables and applies the CardView corner radius, so the other
 * methods rely on it having run.
 */
package ui.card;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.R$dimen;
import com.google.android.material.R$id;
import com.google.android.material.R$style;
import com.google.android.material.R$styleable;
import com.google.android.material.card.MaterialCardView;

import java.util.Objects;

import ripple.RippleStates;
import shape.CornerShape;
import shape.CutCorner;
import shape.RoundCorner;
import shape.ShapeModel;
import shape.ShapeModelDrawable;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class CardViewHelper {

    // State set under which the checked icon is shown.
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    // About 0.7071; a radius times 1 - COS_45 is how far a round corner's arc, at 45 degrees, sits
    // in from each straight edge.
    public static final double COS_45 = Math.cos(Math.toRadians(45.0));
    @NonNull
    public final ShapeModelDrawable shapeDrawable;

    @NonNull
    public final MaterialCardView cardView;
    @Nullable
    public ShapeModel shapeAppearanceModel;

    @Dimension
    public final int checkedIconMargin;
    @Dimension
    public final int checkedIconSize;

    @NonNull
    public final Rect contentPadding = new Rect();

    public boolean backgroundDrawableSet = false;
    @Nullable
    public ColorStateList rippleColor;

    @NonNull
    public final ShapeModelDrawable backgroundDrawable;
    @Nullable
    public ShapeModelDrawable rippleMask;
    @Nullable
    public ShapeModelDrawable rippleShape;
    @Nullable
    public Drawable rippleDrawable;
    @Nullable
    public Drawable checkedIcon;
    @Nullable
    public ColorStateList checkedIconTint;
    public boolean checked;
    @Nullable
    public Drawable foregroundDrawable;
    @Nullable
    public LayerDrawable checkedLayer;
    @Nullable
    public ColorStateList strokeColor;
    @Dimension
    public int strokeWidth;

    public CardViewHelper(@NonNull MaterialCardView card, AttributeSet attrs, int defStyleAttr, @StyleRes int defStyleRes) {
        cardView = card;

        shapeDrawable = new ShapeModelDrawable(ShapeModel.builder(card.getContext(), attrs, defStyleAttr, defStyleRes).build());
        shapeDrawable.initialize(card.getContext());
        shapeDrawable.setShadowColor(-12303292);

        ShapeModel shapeAppearanceModel = shapeDrawable.state.shapeModel;
        Objects.requireNonNull(shapeAppearanceModel);
        ShapeModel.Builder shapeAppearanceModelBuilder = new ShapeModel.Builder(shapeAppearanceModel);
        TypedArray a =
                card.getContext().obtainStyledAttributes(attrs, R$styleable.CardView, defStyleAttr, R$style.CardView);
        // cardCornerRadius, when present, replaces all four corner sizes taken from the shape
        // attributes.
        if (a.hasValue(R$styleable.CardView_cardCornerRadius)) {
            shapeAppearanceModelBuilder.setAllCornerSizes(
                    a.getDimension(R$styleable.CardView_cardCornerRadius, 0));
        }
        // backgroundDrawable must exist before setShapeAppearanceModel runs, so that the model
        // reaches it as well.
        backgroundDrawable = new ShapeModelDrawable();
        setShapeAppearanceModel(shapeAppearanceModelBuilder.build());
        final Resources resources = card.getResources();
        checkedIconMargin = resources.getDimensionPixelSize(R$dimen.mtrl_card_checked_icon_margin);
        checkedIconSize = resources.getDimensionPixelSize(R$dimen.mtrl_card_checked_icon_size);

        // The typed array is recycled only after every value has been read from it.
        a.recycle();
    }

    // Largest of the four corner insets. Each uses the corner shape from shapeAppearanceModel and
    // the size shapeDrawable resolves for its current bounds.
    public final float getMaxCornerInset() {
        return Math.max(
                Math.max(
                        getCornerInset(shapeAppearanceModel.topLeftCorner, shapeDrawable.getTopLeftCornerResolvedSize()),
                        getCornerInset(shapeAppearanceModel.topRightCorner, shapeDrawable.state.shapeModel.topRightCornerSize.getCornerSize(shapeDrawable.getBoundsAsRectF()))),
                Math.max(
                        getCornerInset(shapeAppearanceModel.bottomRightCorner, shapeDrawable.state.shapeModel.bottomRightCornerSize.getCornerSize(shapeDrawable.getBoundsAsRectF())),
                        getCornerInset(shapeAppearanceModel.bottomLeftCorner, shapeDrawable.state.shapeModel.bottomLeftCornerSize.getCornerSize(shapeDrawable.getBoundsAsRectF()))));
    }

    // A round corner insets by (1 - cos 45°) times its size, so 16px gives about 4.69. A cut
    // corner insets by half, so 16px gives 8. Any other corner shape gives 0.
    public final float getCornerInset(CornerShape corner, float shapeCornerSize) {
        if (corner instanceof RoundCorner) {
            return (float) ((1 - COS_45) * shapeCornerSize);
        } else if (corner instanceof CutCorner) {
            return shapeCornerSize / 2;
        }
        return 0;
    }

    @NonNull
    public final Drawable buildCardContentDrawable() {
        // The ripple and the layer are built once and then reused. The ripple is masked by a shape
        // drawable built from the current model, and later model changes reach the mask through
        // setShapeAppearanceModel.
        if (rippleDrawable == null) {
            rippleMask = new ShapeModelDrawable(shapeAppearanceModel);
            rippleDrawable = new RippleDrawable(rippleColor, null, rippleMask);
        }

        if (checkedLayer == null) {
            StateListDrawable checkedStateListDrawable = new StateListDrawable();

            if (checkedIcon != null) {
                checkedStateListDrawable.addState(CHECKED_STATE_SET, checkedIcon);
            }

            // The layer order is ripple, background, then the checked icon on top. Index 2 gets an
            // id so that setCheckedIcon can swap it later.
            checkedLayer =
                    new LayerDrawable(
                            new Drawable[]{rippleDrawable, backgroundDrawable, checkedStateListDrawable});
            checkedLayer.setId(2, R$id.mtrl_card_checked_layer_id);
        }

        return checkedLayer;
    }

    @NonNull
    public final Drawable insetDrawable(Drawable drawable) {
        int horizontalInset = 0;
        int verticalInset = 0;
        // Insets apply only when compat padding is on: vertically maxElevation times 1.5,
        // horizontally maxElevation, each plus the corner inset when shouldAddCompatPadding holds,
        // then rounded up. For example, elevation 4 gives 6 and 4.
        if (cardView.getUseCompatPadding()) {
            float cornerRadius = cardView.getMaxCardElevation() * 1.5f;
            float halfCornerRadius = cardView.getMaxCardElevation();
            if (shouldAddCompatPadding()) {
                cornerRadius += getMaxCornerInset();
                halfCornerRadius += getMaxCornerInset();
            }
            horizontalInset = (int) Math.ceil(halfCornerRadius);
            verticalInset = (int) Math.ceil(cornerRadius);
        }
        return new InsetDrawable(drawable, horizontalInset, verticalInset, horizontalInset, verticalInset) {
            // Not calling super leaves the padding rect untouched, so the insets do not turn into
            // view padding when this is used as a background.
            @Override
            public boolean getPadding(@NonNull Rect padding) {
                return false;
            }
        };
    }

    public void setCheckedIcon(@Nullable Drawable checkedIcon) {
        this.checkedIcon = checkedIcon;
        // The icon is mutated before it is wrapped, so the tint does not spread to other users of
        // the same drawable.
        if (checkedIcon != null) {
            this.checkedIcon = DrawableCompat.wrap(checkedIcon.mutate());
            DrawableCompat.setTintList(this.checkedIcon, checkedIconTint);
        }
        // An existing layer stack gets its checked slot replaced. Before the stack exists,
        // buildCardContentDrawable picks up the icon on its first run.
        if (checkedLayer != null) {
            StateListDrawable checkedStateListDrawable = new StateListDrawable();
            if (checkedIcon != null) {
                checkedStateListDrawable.addState(CHECKED_STATE_SET, this.checkedIcon);
            }
            checkedLayer.setDrawableByLayerId(R$id.mtrl_card_checked_layer_id, checkedStateListDrawable);
        }
    }

    public void setShapeAppearanceModel(@NonNull ShapeModel shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;

        // The same model is set on each shape drawable that exists. Ripple masks created later
        // take it from this field.
        shapeDrawable.state.shapeModel = shapeAppearanceModel;
        shapeDrawable.invalidateSelf();
        if (backgroundDrawable != null) {
            backgroundDrawable.state.shapeModel = shapeAppearanceModel;
            backgroundDrawable.invalidateSelf();
        }

        if (rippleMask != null) {
            rippleMask.state.shapeModel = shapeAppearanceModel;
            rippleMask.invalidateSelf();
        }
        if (rippleShape != null) {
            rippleShape.state.shapeModel = shapeAppearanceModel;
            rippleShape.invalidateSelf();
        }
    }

    // Corner padding applies only to shapes that are not plain round rects, and compat padding
    // only to round rects, so the two never hold at the same time.
    public final boolean shouldAddCornerPadding() {
        return cardView.getPreventCornerOverlap() && !shapeDrawable.isRoundRect();
    }

    public final boolean shouldAddCompatPadding() {
        return (cardView.getPreventCornerOverlap()
                && shapeDrawable.isRoundRect()
                && cardView.getUseCompatPadding());
    }

    public void updateInsets() {
        // The inset is the max corner inset when either padding rule holds, minus the inset of the
        // CardView radius when overlap prevention and compat padding are both on. For example,
        // round 16px corners with radius 16 and both flags give 4.69 - 4.69 = 0.
        int inset = (int) ((shouldAddCornerPadding() || shouldAddCompatPadding() ? getMaxCornerInset() : 0)
                - (this.cardView.getPreventCornerOverlap() && this.cardView.getUseCompatPadding()
                ? (float) ((1 - COS_45) * this.cardView.getCardViewRadius())
                : 0));
        cardView.g(
                contentPadding.left + inset,
                contentPadding.top + inset,
                contentPadding.right + inset,
                contentPadding.bottom + inset);
    }

    public void updateBackgroundDrawables() {
        // A background marked by backgroundDrawableSet is not replaced, while the foreground is
        // rebuilt from foregroundDrawable on every call.
        if (!backgroundDrawableSet) {
            cardView.setBackgroundInternal(insetDrawable(shapeDrawable));
        }
        cardView.setForeground(insetDrawable(foregroundDrawable));
    }

    public final void updateRippleColor() {
        int[] rippleStateSet = RippleStates.STATE_SET;
        // The ripple drawable takes the colour when it exists. Otherwise the ripple shape's fill
        // is set, and with neither present nothing changes.
        if (rippleDrawable != null) {
            ((RippleDrawable) rippleDrawable).setColor(rippleColor);
        } else if (rippleShape != null) {
            rippleShape.setFillColor(rippleColor);
        }
    }

    public void updateStroke() {
        // The stroke is drawn by backgroundDrawable, not by shapeDrawable.
        backgroundDrawable.setStroke(strokeWidth, strokeColor);
    }
}
