/*
 * A custom frame that always draws the onboarding message background and inflates a text view
 * whose text and inner padding come from its XML attributes. Every constructor goes through
 * applyAttributes, so views built in code and views built from layouts are set up the same way.
 * Views built in code get no text and zero padding.
 */
package com.belberio.apps.quiztube.feature_discovery;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belberio.apps.quiztube.AppStyleables;
import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.common.FontUtils;

public class OnboardingMessageView extends FrameLayout {

    public OnboardingMessageView(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public OnboardingMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public OnboardingMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OnboardingMessageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        setBackgroundResource(R.drawable.bg_onboarding_msg);

        // With null attrs, as from the one-argument constructor, the array holds no values, so
        // text is null and every padding is 0.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                AppStyleables.MessageViewStyleables.OnboardingMessageView);
        final String text;
        final int paddingLeft, paddingTop, paddingRight, paddingBottom;
        try {
            // Attribute order: text, paddingLeft, paddingTop, paddingRight, paddingBottom.
            text = typedArray.getString(0);
            paddingLeft = typedArray.getDimensionPixelSize(1, 0);
            paddingTop = typedArray.getDimensionPixelSize(2, 0);
            paddingRight = typedArray.getDimensionPixelSize(3, 0);
            paddingBottom = typedArray.getDimensionPixelSize(4, 0);
        } finally {
            // Recycling in finally returns the array even when a read throws, and the values have
            // already been copied into locals.
            typedArray.recycle();
        }

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this makes root this view, and the text view is looked up inside it.
        final View root = inflater.inflate(R.layout.view_onboarding_message, this, true);
        final TextView textView = (TextView) root.findViewById(R.id.onboarding_msg_view_text);
        FontUtils.setFont(textView, "fonts/Cubano-Regular.otf");
        // Padding is set even when the attributes are absent, so any padding declared in the
        // inflated layout is replaced by 0.
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // Without a text attribute, the layout's own text stays.
        if (text != null)
            textView.setText(text);
    }

}
