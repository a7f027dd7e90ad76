/*
 * Builds its whole layout in code: a title above a row holding a horizontal bar that takes the
 * spare width, the star icon, a count text, the draw card, the double-stars button and a spinner.
 * The owner feeds progress through updateProgress, switches the three trailing controls with the
 * visibility setters, and receives taps on the card and the button through a single
 * DrawButtonListener. getStarLocation gives the star's centre relative to another view, for
 * placing effects over it.
 */
package com.belberio.apps.quiztube.draw;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belberio.apps.quiztube.R;

/**
 * The star bar towards the next draw: a title, the stars gathered out of those a draw needs, and
 * either the draw card, the double-stars button or the double-stars progress.
 */
public class DrawBar extends LinearLayout implements View.OnClickListener {

    /**
     * Called from onClick, and only while a listener is set.
     */
    public interface DrawButtonListener {
        void onDrawClicked();

        void onDoubleStarsClicked();
    }

    private final TextView titleView;
    private final ProgressBar progressBar;
    private final ImageView starView;
    private final TextView countView;
    private final TextView drawCard;
    private final TextView doubleStarsButton;
    private final ProgressBar doubleStarsProgress;
    /**
     * Null until setDrawButtonListener is called; taps are dropped until then.
     */
    private DrawButtonListener listener;

    public DrawBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        titleView = new TextView(context);
        addView(titleView);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // The horizontal style attribute makes this a filling bar rather than the default spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Zero width with weight 1 lets the bar take whatever width the icon, count and buttons
        // leave.
        row.addView(progressBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        starView = new ImageView(context);
        starView.setImageResource(R.drawable.ic_star_jauge);
        row.addView(starView);
        countView = new TextView(context);
        row.addView(countView);
        drawCard = new TextView(context);
        drawCard.setText("Draw");
        drawCard.setBackgroundResource(R.drawable.card_gold);
        drawCard.setOnClickListener(this);
        row.addView(drawCard);
        doubleStarsButton = new TextView(context);
        doubleStarsButton.setText("x2");
        doubleStarsButton.setBackgroundResource(R.drawable.ic_ad);
        doubleStarsButton.setOnClickListener(this);
        // At first, of the three trailing controls, only the draw card is shown.
        doubleStarsButton.setVisibility(GONE);
        row.addView(doubleStarsButton);
        doubleStarsProgress = new ProgressBar(context);
        doubleStarsProgress.setVisibility(GONE);
        row.addView(doubleStarsProgress);
        addView(row);
    }

    public void setDrawButtonListener(DrawButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Progress and max are in units of scale per star, so (250, 500, 100) fills half the bar
     * and reads "2/5".
     */
    public void updateProgress(int progress, int max, int scale) {
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        // Integer division truncates, so a progress of 380 with a scale of 100 reads 3. A scale of
        // 0 throws an ArithmeticException.
        countView.setText((progress / scale) + "/" + (max / scale));
    }

    public int getDrawProgress() {
        // In the same scaled units passed to updateProgress, not in whole stars.
        return progressBar.getProgress();
    }

    public void setTitle(String title, int textSizePx, boolean animate) {
        // The size is in pixels, not sp, so callers pass an already converted value.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        titleView.setText(title);
    }

    public void setDrawCardVisibility(boolean visible) {
        drawCard.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDoubleStarsButtonVisibility(boolean visible) {
        doubleStarsButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDoubleStarsProgressVisibility(boolean visible) {
        doubleStarsProgress.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The centre of the star icon, in the coordinates of the given ancestor. */
    public PointF getStarLocation(View ancestor) {
        int[] star = new int[2];
        int[] origin = new int[2];
        starView.getLocationInWindow(star);
        ancestor.getLocationInWindow(origin);
        // Both positions are window coordinates, so their difference is the offset inside the
        // ancestor, and half the icon's size moves it to the centre. For example, a 48 px star at
        // (300, 500) inside an ancestor at (0, 100) gives (324, 424). Sizes are 0 before layout.
        return new PointF(star[0] - origin[0] + starView.getWidth() / 2f,
                star[1] - origin[1] + starView.getHeight() / 2f);
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        // The child views are created here without ids, so they are told apart by reference.
        if (view == drawCard) {
            listener.onDrawClicked();
        } else if (view == doubleStarsButton) {
            listener.onDoubleStarsClicked();
        }
    }
}
