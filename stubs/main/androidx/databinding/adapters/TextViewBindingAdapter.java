/*
 * Stand-in for androidx.databinding.adapters.TextViewBindingAdapter of the androidx data-binding adapters library
 * (androidx.databinding:databinding-adapters), which is not served. Written from the bindings that call it: the
 * adapters for android:text, android:drawableRight, android:drawableStart and android:drawableEnd.
 */
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    /**
     * Shows text unless the view already shows the same text, so that a rebind does not reset the cursor or the
     * selection. A null text counts as the same as an empty one. Where either side is styled text, the spans count
     * too.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence shown = view.getText();
        boolean same;
        if (text == null) {
            same = shown.length() == 0;
        } else if (text instanceof Spanned || shown instanceof Spanned) {
            same = text.equals(shown);
        } else {
            same = TextUtils.equals(text, shown);
        }
        if (!same) {
            view.setText(text);
        }
    }

    /** Puts drawable (null removes it) on the right, keeping the other three compound drawables. */
    public static void setDrawableRight(TextView view, Drawable drawable) {
        setIntrinsicBounds(drawable);
        Drawable[] drawables = view.getCompoundDrawables();
        view.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
    }

    /** Puts drawable (null removes it) at the start, the left in a left-to-right layout. */
    public static void setDrawableStart(TextView view, Drawable drawable) {
        setIntrinsicBounds(drawable);
        Drawable[] drawables = view.getCompoundDrawablesRelative();
        view.setCompoundDrawablesRelative(drawable, drawables[1], drawables[2], drawables[3]);
    }

    /** Puts drawable (null removes it) at the end, the right in a left-to-right layout. */
    public static void setDrawableEnd(TextView view, Drawable drawable) {
        setIntrinsicBounds(drawable);
        Drawable[] drawables = view.getCompoundDrawablesRelative();
        view.setCompoundDrawablesRelative(drawables[0], drawables[1], drawable, drawables[3]);
    }

    /** setCompoundDrawables draws a drawable within its bounds, so it gets its own size. */
    private static void setIntrinsicBounds(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }
}
