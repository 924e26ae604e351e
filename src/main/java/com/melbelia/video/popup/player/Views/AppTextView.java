/*
 * A text view that sets its typeface from the asset at Constant.roboto_font_path in each of its
 * three constructors, so views built from XML and from code both get it. Every new view loads the
 * font file from assets again.
 */
package com.melbelia.video.popup.player.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.melbelia.video.popup.player.Activity.Constant;

public class AppTextView extends AppCompatTextView {

    public AppTextView(Context context) {
        super(context);
        SetFont();
    }

    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SetFont();
    }

    public AppTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SetFont();
    }

    private void SetFont() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), Constant.roboto_font_path));
    }
}
