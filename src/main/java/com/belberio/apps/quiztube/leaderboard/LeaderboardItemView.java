/*
 * Draws one leaderboard row with a rank, profile picture, name and score. init sets the padding,
 * builds a rounded gradient drawable, inflates the row layout and reads every color from
 * resources. bind then fills the row from a LeaderboardEntry, coloring the top three ranks apart
 * from the rest and giving the current user a gradient background and other text colors.
 * setGradientColors recolors the same drawable that bind attaches, so a row shows the new colors
 * whether they are set before or after bind.
 */
package com.belberio.apps.quiztube.leaderboard;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.common.ColorUtils;
import com.belberio.apps.quiztube.common.FontUtils;
import com.belberio.apps.quiztube.utils.NumberFormatter;
import com.belberio.apps.quiztube.util.Preconditions;
import com.squareup.picasso.Picasso;

public class LeaderboardItemView extends FrameLayout {

    // colors

    private int pairBackgroundColor;
    /**
     * All colors are read once in init and never change afterwards.
     */
    private int rank1Color;
    private int rank2Color;
    private int rank3Color;
    private int defaultRankColor;
    private int currentUserRankColor;

    private int defaultScoreColor;
    private int currentUserScoreColor;

    // views

    private GradientDrawable gradient;
    /**
     * Two slots, overwritten on each setGradientColors call instead of allocating a new array.
     */
    private int[] gradientColors;

    /**
     * Shown with the gradient only for the current user's row and GONE otherwise.
     */
    private View currentUserBackground;
    private TextView rankText;
    private ImageView profileImage;
    private TextView nameText;
    private TextView scoreText;

    public LeaderboardItemView(Context context) {
        super(context);
        init(context);
    }

    public LeaderboardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LeaderboardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LeaderboardItemView(Context context, AttributeSet attrs, int defStyleAttr,
                                  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    // ROW

    public void bind(LeaderboardEntry entry, boolean highlight, boolean isCurrentUser) {
        // A null entry fails here, before any view is changed.
        Preconditions.checkNotNull(entry);

        if (highlight) {
            setBackgroundColor(pairBackgroundColor);
        } else {
            // Clearing the background matters when the view is bound again after an earlier
            // highlighted entry.
            setBackground(null);
        }

        int rank = entry.getRank();
        String rankString = String.valueOf(rank);
        // A rank of 0 or below hides the rank but keeps its space, so the name and score columns
        // stay aligned with other rows.
        if (rank > 0) {
            rankText.setVisibility(VISIBLE);
            rankText.setText(rankString);
            rankText.setTextColor(rankColor(rank, isCurrentUser));
        } else {
            rankText.setVisibility(INVISIBLE);
        }

        String profileImageUrl = entry.getProfileImageUrl();
        // Null and empty URLs both fall through to the placeholder branch.
        if (profileImageUrl != null && !profileImageUrl.isEmpty()) {
            Picasso.with(getContext())
                    .load(profileImageUrl)
                    .into(profileImage);
        } else {
            // A Picasso load started by an earlier bind may still be pending; cancelling it stops
            // that old image from replacing the placeholder.
            Picasso.with(getContext()).cancelRequest(profileImage);
            profileImage.setImageResource(R.drawable.ic_user_with_bg_42dp);
        }

        nameText.setText(entry.getName());
        scoreText.setText(NumberFormatter.formatCount(entry.getScore()));

        final int color;
        if (isCurrentUser) {
            // Every current-user row shares this one drawable, so its colors follow the latest
            // setGradientColors call.
            currentUserBackground.setBackground(gradient);
            currentUserBackground.setVisibility(VISIBLE);
            color = currentUserScoreColor;
        } else {
            currentUserBackground.setVisibility(GONE);
            color = defaultScoreColor;
        }
        // The name and the score always share one color.
        scoreText.setTextColor(color);
        nameText.setTextColor(color);
    }

    public void setGradientColors(int color1, int color2) {
        // Darken the color
        int darkenColor1 = ColorUtils.darken(color1);
        int darkenColor2 = ColorUtils.darken(color2);

        gradientColors[0] = darkenColor1;
        gradientColors[1] = darkenColor2;
        gradient.setColors(gradientColors);
    }

    // BASE

    private void init(Context context) {
        int horizontal = getResources()
                .getDimensionPixelSize(R.dimen.leaderboard_container_background_half);
        int vertical = getResources()
                .getDimensionPixelSize(R.dimen.leaderboard_item_padding_vertical);
        // The horizontal padding uses the background half-size dimension and the vertical padding
        // its own item dimension.
        setPadding(horizontal, vertical, horizontal, vertical);

        // Create gradient array
        gradientColors = new int[2];

        int bgRadius = context.getResources()
                .getDimensionPixelSize(R.dimen.leaderboard_container_background_radius);
        gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, null);
        gradient.setCornerRadius(bgRadius);
        gradient.setDither(true);
        // Solid black until setGradientColors supplies two colors.
        gradient.setColor(0xff000000);

        // With attachToRoot true, inflate returns this view itself, so the lookups search the
        // inflated children.
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.view_leaderboard_item, this, true);
        currentUserBackground = rootView.findViewById(R.id.view_leaderboard_item_current_user_background);
        rankText = (TextView) rootView.findViewById(R.id.view_leaderboard_item_rank);
        FontUtils.setFont(rankText, "fonts/Cubano-Regular.otf");
        profileImage = (ImageView) rootView.findViewById(R.id.view_leaderboard_item_profile_picture);
        nameText = (TextView) rootView.findViewById(R.id.view_leaderboard_item_profile_name);
        FontUtils.setFont(nameText, "fonts/Roboto-Medium.ttf");
        scoreText = (TextView) rootView.findViewById(R.id.view_leaderboard_item_score);
        FontUtils.setFont(scoreText, "fonts/Cubano-Regular.otf");

        pairBackgroundColor = ContextCompat.getColor(getContext(), R.color.leaderboard_item_pair_background);
        rank1Color = ContextCompat.getColor(getContext(), R.color.leaderboard_item_rank_1);
        rank2Color = ContextCompat.getColor(getContext(), R.color.leaderboard_item_rank_2);
        rank3Color = ContextCompat.getColor(getContext(), R.color.leaderboard_item_rank_3);
        defaultRankColor = ContextCompat.getColor(getContext(), R.color.leaderboard_item_rank_default);
        currentUserRankColor = ContextCompat.getColor(getContext(),
                R.color.leaderboard_item_rank_default_current_user);

        defaultScoreColor = ContextCompat.getColor(getContext(), R.color.leaderboard_score_color_default);
        currentUserScoreColor = ContextCompat.getColor(getContext(),
                R.color.leaderboard_score_color_default_current_user);
    }

    private int rankColor(int rank, boolean isCurrentUser) {
        // Ranks 1 to 3 use their own colors for every user; any other rank, such as 7, depends on
        // isCurrentUser, giving currentUserRankColor for the current user and defaultRankColor
        // otherwise.
        switch (rank) {
            case 1:
                return rank1Color;
            case 2:
                return rank2Color;
            case 3:
                return rank3Color;
            default:
                if (isCurrentUser) {
                    return currentUserRankColor;
                } else {
                    return defaultRankColor;
                }
        }
    }
}
