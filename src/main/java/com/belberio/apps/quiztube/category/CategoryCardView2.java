/*
 * Renders one category as a tappable card. bind fills the icon, medal-coloured background, title,
 * star progress, lock, a free-try badge and an animated new badge from a UserCategoryEntry, and
 * onClick passes taps to a listener. onClick reads the entry that bind stored, so bind must run
 * before the card is tapped. Icon and background load through Picasso. The two badges come from
 * view stubs inflated on first use, and their fields stay null until then. A global layout
 * listener keeps the free-try badge straddling the bottom of the background after every layout.
 */
package com.belberio.apps.quiztube.category;

import android.content.Context;
import android.os.Build;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.ViewStubCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.common.FontUtils;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.star.StarColors;
import com.belberio.apps.quiztube.star.StarProgressView;
import com.squareup.picasso.Picasso;

public class CategoryCardView2 extends LinearLayout implements View.OnClickListener {

    /**
     * Optional. When null, a qualifying tap still plays the sound but notifies nobody.
     */
    @Nullable private OnCategoryViewClickedListener clickListener;

    private ImageView iconView;
    private ImageView backgroundView;
    private TextView titleView;
    private View lockContainer;
    private StarProgressView starProgress;
    /**
     * Null until showFreeTryBadge first inflates its stub. Code that may run before that checks
     * for null.
     */
    @Nullable private TextView freeTryView;
    private ViewStubCompat badgeViewStub;
    private ViewStubCompat freeTryBadgeViewStub;
    /**
     * Null until showNewBadge inflates its stub. bind hides it only when it already exists.
     */
    @Nullable private LottieAnimationView newBadgeView;

    private SoundPlayer soundPlayer;
    private FeatureDiscovery featureDiscovery;

    /**
     * Set by bind and read by onClick to decide whether a tap counts.
     */
    @Nullable private UserCategoryEntry category;

    public CategoryCardView2(Context context) {
        super(context);
        initViews(context);
    }

    public void setOnCategoryViewClickedListener(OnCategoryViewClickedListener clickListener) {
        this.clickListener = clickListener;
    }

    private void initViews(Context context) {
        // The card plays its own effect through soundPlayer on click, so the framework click sound
        // is turned off.
        setSoundEffectsEnabled(false);
        setOnClickListener(this);
        setClipChildren(false);

        // Passing this as the root attaches the layout's views to this card. cardView is therefore
        // this view, and the findViewById calls search the inflated children.
        View cardView = LayoutInflater.from(context).inflate(R.layout.view_category_card, this);
        this.setOrientation(LinearLayout.VERTICAL);

        iconView = (ImageView) cardView.findViewById(R.id.view_category_card_icon);
        backgroundView = (ImageView) cardView.findViewById(R.id.view_category_card_bg);
        titleView = (TextView) cardView.findViewById(R.id.view_category_title);
        lockContainer = cardView.findViewById(R.id.view_category_card_lock_container);
        starProgress = (StarProgressView) cardView.findViewById(R.id.view_category_stars);
        badgeViewStub = (ViewStubCompat) cardView.findViewById(R.id.view_category_card_badge_view_stub);
        freeTryBadgeViewStub = (ViewStubCompat) cardView.findViewById(R.id.view_category_card_badge_free_try_view_stub);

        TextView lockText = (TextView) cardView.findViewById(R.id.view_category_card_lock_text);
        FontUtils.setFont(lockText, "fonts/Cubano-Regular.otf");

        // setElevation exists only from Lollipop, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View lockView = cardView.findViewById(R.id.view_category_card_lock);
            lockView.setElevation(5);
        }

        // Skipped in the layout editor preview, where soundPlayer and featureDiscovery stay null.
        if (!isInEditMode()) {
            soundPlayer = QuizApp.getAppComponent(context).getMessageManager();
            featureDiscovery = QuizApp.getAppComponent(context).getFeatureDiscoveryManager();
        }

        cardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (freeTryView != null) {
                    // Lays the badge over the background's bottom edge by two thirds of its
                    // height. With bottom 300 and height 60, y = 300 - 40 = 260. This runs after
                    // each layout, so it corrects any placement made before the badge had a
                    // measured height.
                    freeTryView.setY(backgroundView.getBottom() - (freeTryView.getHeight() * 2 / 3));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the card itself registers this listener in initViews, so any other view throws.
        if (view != this) {
            throw new IllegalArgumentException("Unsupported view clicked. Found: " + view);
        }

        // A tap counts when the category is unlocked, has free tries left, or isCategoryShown is
        // false. Otherwise it is ignored with no sound. For example, a locked entry with 0
        // remaining and the flag on does nothing.
        if (this.category.isUnlocked() || (this.category.getRemaining() != 0) || !featureDiscovery.isCategoryShown()) {
            soundPlayer.playEffect(1);

            if (clickListener != null && category != null) {
                clickListener.onCategoryViewClicked(this, category);
            }
        }
    }

    /**
     * Touches views, so it must run on the main thread. Each call resets alpha, the lock and the
     * free-try badge, so a card bound again does not keep an earlier entry's state there.
     */
    @MainThread
    public void bind(@NonNull UserCategoryEntry category, boolean showProgress) {
        this.category = category;

        loadIcon(category);
        loadBackground(category);

        // showStarProgress also hides the lock here, and the stars take the colour of the entry's
        // medal.
        if (showProgress) {
            showStarProgress(category.getProgress());
            this.starProgress.setStarColor(StarColors.getStarColor(this.getContext(), category.getMedal()));

            int remainingGames = category.getRemaining();

            // Any non-zero count shows the badge with a plural label. For 3, the plural resource
            // is looked up with quantity 3 and formatted with 3.
            if (remainingGames != 0) {
                showFreeTryBadge();
                String remainingGamesString = getResources().getQuantityString(R.plurals.category_number_free_try, remainingGames, remainingGames);
                this.freeTryView.setText(remainingGamesString);
            } else {
                if (freeTryView != null) {
                    freeTryView.setVisibility(View.GONE);
                }
            }

        } else {
            // Order matters here. showStarProgress hides the lock container, so showLock must come
            // after it for the lock to stay visible.
            showStarProgress(0);
            showLock();
            if (freeTryView != null) {
                freeTryView.setVisibility(View.GONE);
            }
        }

        titleView.setText(category.getCategory().getTitle());

        // Reset first so a card dimmed for an earlier entry becomes opaque again.
        setAlpha(1f);
        // Locked entries are dimmed to half opacity while the discovery flag is on. Bought and
        // unlocked entries get the new badge. All others hide that badge if it was ever inflated.
        if (!category.isUnlocked() && featureDiscovery.isCategoryShown()) {
            setAlpha(0.5f);
        } else if (category.isBought() && category.isUnlocked()) {
            showNewBadge();
            newBadgeView.setVisibility(VISIBLE);

            // The animation starts 400 ms after binding, not at once.
            newBadgeView.postDelayed(new Runnable() {
                @Override public void run() {
                    newBadgeView.playAnimation();
                }
            }, 400);

        } else {
            if (newBadgeView != null) {
                newBadgeView.setVisibility(GONE);
            }
        }
    }

    @MainThread
    private void loadIcon(@NonNull UserCategoryEntry category) {
        Context context = this.getContext();

        ImageView imageView = this.iconView;
        // The icon loads only for a playable entry, meaning unlocked or with free tries left. Any
        // earlier request on the view is cancelled first so an older load does not land after this
        // one. Otherwise the icon is cleared.
        if (category.isUnlocked() || (category.getRemaining() > 0)) {
            String url = CategoryHelper.buildImageUrl(this.getContext(), category.getCategory(), false, true);
            Picasso.with(context).cancelRequest(imageView);
            Picasso.with(context).load(url).into(imageView);

        } else {
            imageView.setImageDrawable(null);
        }
    }

    @MainThread
    private void loadBackground(@NonNull UserCategoryEntry category) {
        Context context = this.getContext();
        ImageView imageView = this.backgroundView;
        if (category.isUnlocked() || (category.getRemaining()>0)) {
            int rsId = R.drawable.card_white;
            int medal = category.getMedal();

            // Medals 1, 2 and 3 pick the bronze, silver and gold cards. Any other value, such as
            // 0, keeps the white card.
            switch (medal) {
                case 1:
                    rsId= R.drawable.card_bronze;
                    break;
                case 2:
                    rsId = R.drawable.card_silver;
                    break;
                case 3:
                    rsId = R.drawable.card_gold;
                    break;
            }
            Picasso.with(context).load(rsId).into(imageView);
        } else {
            // A locked entry with no free tries shows an image built from its category instead.
            // When no path comes back, the background is cleared.
            String fileImage = CategoryHelper.buildImageUrl(this.getContext(), category.getCategory(), false, false);
            Picasso.with(context).cancelRequest(imageView);
            if (fileImage != null) {
                Picasso.with(context).load(fileImage).into(imageView);
            } else {
                imageView.setImageDrawable(null);
            }
        }
    }

    /**
     * Hiding the lock is a side effect that bind relies on in its progress branch.
     */
    @MainThread
    private void showStarProgress(float progress) {
        lockContainer.setVisibility(GONE);
        starProgress.setProgress(progress);
    }

    @MainThread
    private void showNewBadge() {
        // A view stub can be inflated only once, so the inflated view is kept and reused. The
        // asset folder and animation are set again on every call.
        if (newBadgeView == null) {
            newBadgeView = (LottieAnimationView) badgeViewStub.inflate();
        }
        newBadgeView.setImageAssetsFolder("animations/badge_new/images");
        newBadgeView.setAnimation("animations/badge_new/badge_new.json");
    }

    @MainThread
    private void showFreeTryBadge() {
        if (freeTryView == null) {
            freeTryView = (TextView) freeTryBadgeViewStub.inflate();
        }
        freeTryView.setVisibility(VISIBLE);

        FontUtils.setFont(freeTryView, "fonts/Cubano-Regular.otf");
        // Right after the first inflation the height is still 0, so the badge sits at the
        // background's bottom until the layout listener moves it.
        freeTryView.setY(backgroundView.getBottom() - (freeTryView.getHeight() * 2 / 3));
    }

    @MainThread
    private void showLock() {
        lockContainer.setVisibility(VISIBLE);
    }

    /**
     * Receives the tapped card and the entry last bound to it.
     */
    interface OnCategoryViewClickedListener {
        void onCategoryViewClicked(CategoryCardView2 categoryView, UserCategoryEntry category);
    }
}
