/*
 * Screen for a locked category. It resolves the category and theme from two string extras, builds
 * a CategoryComponent whose presenter drives the screen through the CategoryView callbacks, and
 * styles the views in the theme's colors. onCreate must look up that data before setupViews, which
 * reads it and finishes by calling presenter.showResult. The presenter is refreshed in onStart,
 * paused in onStop and released in onDestroy. Taps go to the presenter to start a quiz, buy with
 * coins or leave, and its callbacks show toasts, toggle views, set a result or open the draw or
 * store screen.
 */
package com.belberio.apps.quiztube.category;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.common.ColorUtils;
import com.belberio.apps.quiztube.common.FontUtils;
import com.belberio.apps.quiztube.common.SystemUiUtils;
import com.belberio.apps.quiztube.draw.DrawActivity;
import com.belberio.apps.quiztube.draw.DrawBar;
import com.belberio.apps.quiztube.store.StoreActivity;
import com.belberio.apps.quiztube.theme.ThemeEntry;
import com.belberio.apps.quiztube.theme.ThemeStore;
import com.belberio.apps.quiztube.util.Preconditions;

public class CategoryLockedActivity extends AppCompatActivity implements View.OnClickListener,
    CategoryView, DrawBar.DrawButtonListener {

    /**
     * The extras carry only the category key and the theme id as strings, and onCreate looks the
     * objects up again in ThemeStore.
     */
    private static final String KEY_CATEGORY = "CategoryLockedActivity.key.KEY_CATEGORY";
    private static final String KEY_THEME = "CategoryLockedActivity.key.KEY_THEME";

    // Component
    private CategoryComponent component;
    private CategoryPresenter presenter;

    // UI
    private View whiteCardContainer;
    private View bgTop;
    private View bgBottom;
    private TextView themeName;
    private TextView categoryName;
    private CategoryCardView categoryCard;
    private View buyButton;
    private TextView buyButtonText;
    private TextView buyButtonValue;
    private View backButton;
    private View loader;
    private DrawBar drawBar;
    private TextView unlockFreeButton;

    // Data
    private CategoryEntry category;
    private ThemeEntry theme;

    /**
     * resultCode is passed to startActivityForResult as the request code, which the caller later
     * receives in onActivityResult.
     */
    public static void startForResult(Activity context, CategoryEntry category, ThemeEntry theme,
        int resultCode) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(category);
        Preconditions.checkNotNull(theme);

        Intent intent = new Intent(context, CategoryLockedActivity.class);
        intent.putExtra(KEY_CATEGORY, category.getKey());
        intent.putExtra(KEY_THEME, theme.getThemeId());
        context.startActivityForResult(intent, resultCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Immersive mode applies only on KitKat or newer and is re-applied on every window focus
        // change.
        if (SystemUiUtils.isKitKatOrNewer()) {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }

        Bundle extras = getIntent().getExtras();
        AppComponent appComponent = QuizApp.getAppComponent(this);

        // Both extras are required, and without them the activity throws instead of running with
        // no data. The theme is found by the id sent under KEY_THEME and the category by its key.
        if (extras != null && extras.containsKey(KEY_CATEGORY) && extras.containsKey(KEY_THEME)) {
            ThemeStore themeStore = appComponent.getThemeHolder();
            theme = themeStore.getThemeByName(extras.getString(KEY_THEME));
            category = themeStore.getCategoryByName(extras.getString(KEY_CATEGORY));
        } else {
            throw new IllegalStateException(
                "Use method CategoryLockedActivity#startFor... for start this activity");
        }

        setContentView(R.layout.activity_category_locked);

        // Built after setContentView and before the views are bound, with a CategoryModule that is
        // given this activity.
        component = CategoryComponent.newBuilder()
            .appComponent(appComponent)
            .categoryModule(new CategoryModule(this))
            .build();

        presenter = component.getPresenter();

        // Get views
        bindViews();
        setupViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Presenter state is refreshed each time the screen becomes visible and paused when it is
        // hidden.
        presenter.refresh();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.pause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tracks the same event as the back button in onClick.
        presenter.trackStart();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy, and the component reference is
        // dropped.
        presenter.release();
        component = null;

        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (SystemUiUtils.isKitKatOrNewer()) {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only the three buttons registered in setupViews use this listener, so any other id
        // throws.
        switch (id) {
            case R.id.category_locked_view_unlock_free_btn:
                presenter.startQuiz();
                break;
            case R.id.category_locked_view_buy_btn:
                presenter.buyWithCoins();
                break;
            case R.id.category_locked_view_btn_back:
                presenter.trackStart();
                finish();
                break;
            default:
                throw new IllegalArgumentException("Unsupported view clicked. Found: " + id);
        }
    }

    @Override
    public void setProgress(int totalReward, int totalRequiredRewards) {
        drawBar.updateProgress(totalReward, totalRequiredRewards, 1);

        // For example, 3 of 5 rewards leaves 2 and picks the plural title, while 7 of 5 is clamped
        // to 0 and picks the single title.
        int remainingRewards = Math.max(0, (totalRequiredRewards - totalReward));

        String title;
        Resources res = getResources();
        if (remainingRewards == 0) {
            title = res.getString(R.string.draw_bar_can_get_next_draw_title);
        } else {
            title = res.getQuantityString(R.plurals.draw_bar_next_draw_title,
                remainingRewards, remainingRewards);
        }

        // stringResId holds a pixel size from a dimension resource, and setTitle receives it as
        // its second argument.
        int stringResId = res.getDimensionPixelSize(R.dimen.activity_solo_result_draw_title_size);
        drawBar.setTitle(title, stringResId, false);
    }

    @Override
    public void showUnlockButton() {
        // Shows the loader; hideUnlockButton hides it again, and neither touches the buy button.
        loader.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideUnlockButton() {
        loader.setVisibility(View.GONE);
    }

    @Override
    public void showStars() {
        finish();
    }

    @Override
    public void showPlayButton() {
        Toast.makeText(this, R.string.oops_something_went_wrong, Toast.LENGTH_LONG)
            .show();
    }

    @Override
    public void setCountLabel(String coinCost) {
        buyButtonValue.setText(coinCost);
    }

    @Override
    public void onDrawClicked() {
        presenter.updateThemeProgress();
    }

    @Override
    public void onDoubleStarsClicked() {
        // NOOP
    }

    public void showDrawPending() {
    }

    @Override
    public void showEnoughStars() {
        // DrawActivity starts before this screen finishes, so the new screen replaces it.
        DrawActivity.start(this);

        finish();
    }

    @Override
    public void showNotEnoughStars() {
        Toast.makeText(this, getResources().getString(R.string.home_no_draw_message),
            Toast.LENGTH_LONG).show();
    }

    @Override
    public void showUnlocked() {
        // Sets the result without finishing; closing is left to showStars() or the user.
        Toast.makeText(this, getResources()
                .getString(R.string.category_unlocked_success_message, categoryName.getText()),
            Toast.LENGTH_LONG).show();
        setResult(48);
    }

    @Override
    public void showNotEnoughCoins() {
        Toast.makeText(this, R.string.category_unlocked_not_enough_coin,
            Toast.LENGTH_LONG).show();
    }

    @Override
    public void showCoinsError() {
        // Opens the store without finishing, so going back from the store returns here.
        StoreActivity.start(this);
    }

    @Override
    public void setDoubleStarsEnabled(boolean enabled) {
        // GONE also removes the free button from the layout.
        unlockFreeButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Must run after setContentView, and each cast requires the layout to use that view type. The
     * draw bar reports taps to this activity through onDrawClicked and onDoubleStarsClicked.
     */
    private void bindViews() {
        whiteCardContainer = findViewById(R.id.category_locked_view_white_card_container);
        bgTop = findViewById(R.id.category_locked_view_bg_top);
        bgBottom = findViewById(R.id.category_locked_view_bg_bottom);
        themeName = (TextView) findViewById(R.id.category_locked_view_theme_name);
        categoryName = (TextView) findViewById(R.id.category_locked_view_category_name);
        categoryCard = (CategoryCardView) findViewById(R.id.category_locked_view_category_card);
        buyButton = findViewById(R.id.category_locked_view_buy_btn);
        buyButtonText = (TextView) findViewById(R.id.category_locked_view_buy_btn_text);
        buyButtonValue = (TextView) findViewById(R.id.category_locked_view_buy_btn_value);
        unlockFreeButton = (TextView) findViewById(R.id.category_locked_view_unlock_free_btn);
        backButton = findViewById(R.id.category_locked_view_btn_back);
        loader = findViewById(R.id.category_locked_view_loader);
        drawBar = (DrawBar) findViewById(R.id.category_locked_draw_bar);
        drawBar.setDrawButtonListener(this);
    }

    @SuppressWarnings("deprecation")
    private void setupViews() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // Lets children draw past the content frame's bounds and padding without being cut off.
        content.setClipToPadding(false);
        content.setClipChildren(false);

        FontUtils.setFont(categoryName, "fonts/Cubano-Regular.otf");
        FontUtils.setFont(themeName, "fonts/Roboto-Medium.ttf");

        FontUtils.setFont(buyButtonText, "fonts/Roboto-Bold.ttf");
        FontUtils.setFont(buyButtonValue, "fonts/Roboto-Medium.ttf");
        FontUtils.setFont(unlockFreeButton, "fonts/Roboto-Bold.ttf");

        int startColor = ContextCompat.getColor(this, R.color.rewarded_video_text_gradient_start);
        int endColor = ContextCompat.getColor(this, R.color.rewarded_video_text_gradient_end);

        // The gradient runs diagonally from (0,0) to (400,100) in the text's own pixel
        // coordinates, and CLAMP gives points past either end that end's color.
        Shader shader = new LinearGradient(0, 0, 400, 100, new int[]{startColor, endColor},
            new float[]{0, 1}, Shader.TileMode.CLAMP);
        unlockFreeButton.getPaint().setShader(shader);

        // Requires bgBottom's layout background to be a GradientDrawable; it is recolored to the
        // theme's two colors darkened by 30 percent.
        GradientDrawable bottomBgDrawable = (GradientDrawable) bgBottom.getBackground();
        bottomBgDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        bottomBgDrawable.setColors(new int[] {
            ColorUtils.darkenByFraction(theme.getPrimaryColor(), 0.3f),
            ColorUtils.darkenByFraction(theme.getSecondaryColor(), 0.3f)
        });
        bgBottom.setBackground(bottomBgDrawable);

        int cornerSize = getResources().getDimensionPixelOffset(R.dimen.default_big_radius);
        // In the pressed state the theme colors are drawn at alpha 200 of 255, so the button is
        // slightly see-through while pressed.
        GradientDrawable selectedButtonShape = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[] {
                Color.argb(200, Color.red(theme.getPrimaryColor()), Color.green(theme.getPrimaryColor()), Color.blue(theme.getPrimaryColor())),
                Color.argb(200, Color.red(theme.getSecondaryColor()), Color.green(theme.getSecondaryColor()), Color.blue(theme.getSecondaryColor()))
            }
        );
        selectedButtonShape.setCornerRadius(cornerSize);

        GradientDrawable normalButtonShape = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[] {theme.getPrimaryColor(), theme.getSecondaryColor()}
        );
        normalButtonShape.setCornerRadius(cornerSize);

        StateListDrawable buttonBackground = new StateListDrawable();
        // StateListDrawable uses the first matching entry, so the pressed state must come before
        // the empty set, which matches every state.
        buttonBackground.addState(new int[] {android.R.attr.state_pressed}, selectedButtonShape);
        buttonBackground.addState(new int[0], normalButtonShape);

        buyButton.setBackground(buttonBackground);

        categoryName.setText(category.getTitle());
        themeName.setText(theme.getName());
        themeName.setTextColor(theme.getPrimaryColor());
        // Bound as locked, so only the category and theme images load and the lock icon is drawn.
        categoryCard.bind(category, theme, false);

        int cardPaddingBottom = getResources().getDimensionPixelSize(R.dimen.default_space_1_5);
        // Called after bind; it refits the category image using the new bottom inset.
        categoryCard.setCategoryPaddingBottom(cardPaddingBottom);

        // These sizes depend on laid-out positions, so they are computed on the first global
        // layout, and removing the listener straight away makes it run once.
        buyButton.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    buyButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // compute and define the height of two background views
                    FrameLayout.LayoutParams drawBarParams =
                        (FrameLayout.LayoutParams) drawBar.getLayoutParams();
                    // For example, the draw bar at top 300 with a 20 px top margin gives
                    // drawBarTop 280; with the container at top 100 and 600 px tall, bgTop is 280
                    // tall and bgBottom starts at 380 and is 320 tall.
                    int drawBarTop = drawBar.getTop() - drawBarParams.topMargin;

                    ViewGroup.LayoutParams topLayoutParams = bgTop.getLayoutParams();
                    topLayoutParams.height = drawBarTop;
                    bgTop.setLayoutParams(topLayoutParams);

                    ViewGroup.MarginLayoutParams bottomLayoutParams = (ViewGroup.MarginLayoutParams) bgBottom.getLayoutParams();
                    bottomLayoutParams.topMargin = drawBarTop + whiteCardContainer.getTop();
                    bottomLayoutParams.height = whiteCardContainer.getHeight() - drawBarTop;
                    bgBottom.setLayoutParams(bottomLayoutParams);
                }
            }
        );

        buyButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        unlockFreeButton.setOnClickListener(this);

        // Runs last, once the views, listeners and data are all in place, so the presenter's
        // callbacks can update any view.
        presenter.showResult(this, category, theme);
    }
}
