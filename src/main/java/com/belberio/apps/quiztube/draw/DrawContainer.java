package com.belberio.apps.quiztube.draw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.category.CategoryCardView;
import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.theme.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * The two drawn category cards. They turn face up together, then fan out; a tapped card is told to
 * the click listener.
 */
public class DrawContainer extends FrameLayout implements View.OnClickListener {

    public interface OnCardClickListener {
        void onCardClicked(CategoryEntry entry);
    }

    public interface RevealCardListener {
        void onRevealEnd();
    }

    private static final float FAN_ANGLE = 12f;

    private final List<CategoryCardView> cards = new ArrayList<>();
    private final List<CategoryEntry> entries = new ArrayList<>();
    private OnCardClickListener cardClickListener;
    private RevealCardListener revealCardListener;

    public DrawContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        this.cardClickListener = listener;
    }

    public void setRevealCardListener(RevealCardListener listener) {
        this.revealCardListener = listener;
    }

    /** One card a category, with the theme at the same position. */
    public void bindCards(List<CategoryEntry> categories, List<Theme> themes) {
        removeAllViews();
        cards.clear();
        entries.clear();
        int size = getResources().getDimensionPixelSize(R.dimen.draw_container_card_width);
        for (int i = 0; i < categories.size(); i++) {
            CategoryCardView card = new CategoryCardView(getContext());
            // The card's lock flag reads inverted: true draws the card without a lock.
            card.bind(categories.get(i), themes.get(i).getEntry(), true);
            card.setOnClickListener(this);
            addView(card, new LayoutParams(size, size * 4 / 3, Gravity.CENTER));
            cards.add(card);
            entries.add(categories.get(i));
        }
    }

    /** The cards turn face up, and the listener hears when both are shown. */
    public void startRevealAnimation() {
        for (int i = 0; i < cards.size(); i++) {
            View card = cards.get(i);
            card.setRotationY(90f);
            card.animate().rotationY(0f).setDuration(400).setStartDelay(i * 200L)
                    .withEndAction(i == cards.size() - 1 ? new Runnable() {
                        @Override
                        public void run() {
                            if (revealCardListener != null) {
                                revealCardListener.onRevealEnd();
                            }
                        }
                    } : null)
                    .start();
        }
    }

    /** The cards stop taking taps, once one has been chosen. */
    public void hideCardPlayButtons() {
        for (View card : cards) {
            card.setClickable(false);
        }
    }

    /** From 0, cards stacked, to 1, cards spread apart and tilted. */
    public void setFanProgress(float progress) {
        for (int i = 0; i < cards.size(); i++) {
            float side = cards.size() == 1 ? 0 : (i * 2f / (cards.size() - 1)) - 1f;
            View card = cards.get(i);
            card.setRotation(side * FAN_ANGLE * progress);
            card.setTranslationX(side * card.getWidth() * 0.6f * progress);
        }
    }

    @Override
    public void onClick(View view) {
        int index = cards.indexOf(view);
        if (index >= 0 && cardClickListener != null) {
            cardClickListener.onCardClicked(entries.get(index));
        }
    }
}
