/*
 * Hosts the leaderboard screen for one category. It reads the category from its intent, passes
 * itself and that category to LeaderboardModule2 to build a Dagger component, and then answers the
 * LeaderboardRepository2 calls by swapping the board area between a global ranking view, a friends
 * list view and a Facebook connect view. Tab, retry, share and back clicks, connect taps and
 * invite taps all go to the presenter. The header, board and bottom bar slide in after the first
 * layout, and the presenter's onResume runs only when the last of those animations ends. Listeners
 * on the child views are removed in onStop and added again in onStart.
 */
package com.belberio.apps.quiztube.leaderboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.authentication.AuthenticationActivity;
import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.common.ColorUtils;
import com.belberio.apps.quiztube.common.FontUtils;
import com.belberio.apps.quiztube.common.SystemUiUtils;
import com.belberio.apps.quiztube.util.Preconditions;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

import java.util.List;

public class LeaderboardActivity extends AppCompatActivity implements View.OnClickListener,
        FacebookConnectView.OnConnectListener, FriendsLeaderboardView.InviteListener,
        LeaderboardRepository2 {

    /**
     * Key for the Parcelable CategoryEntry: start writes it and onCreate throws if it is absent.
     */
    private static final String EXTRA_CATEGORY
            = "LeaderboardActivity.Extra.EXTRA_CATEGORY";

    /**
     * A tension of 1 makes each entrance animation run slightly past its resting place before it
     * settles back.
     */
    private static final Interpolator overshootInterpolator = new OvershootInterpolator(1);

    // colors

    private int colorStart;
    /**
     * applyTheme stores both colors, and every board view bound afterwards reuses them, so
     * applyTheme must run before the board is filled for the rows to pick up the theme.
     */
    private int colorEnd;

    // views

    private TextView globalSelectButton;
    private TextView friendsSelectButton;

    /**
     * Built in onCreate and kept until onDestroy, where it is set to null.
     */
    private LeaderboardComponent component;

    private ViewGroup rootView;
    private View headerContainer;
    private TextView categoryTitle;
    private TextView userRankText;
    private TextView themeTitle;

    private View headerAndBoardContainer;
    private View boardContainer;
    private FrameLayout boardContent;
    private View loaderView;
    private View retryView;
    private View bottomView;

    /**
     * The board child now attached to boardContent, or null after hideContent; the show methods
     * compare against it so the view already shown is not removed and added again.
     */
    private View currentView;
    /**
     * Each of these three is created on first use and then reused, so its state survives switching
     * between tabs.
     */
    private GlobalLeaderboardView sectionedView;
    private FriendsLeaderboardView listView;
    private FacebookConnectView facebookView;

    private LeaderboardPresenter presenter;

    // PUBLIC

    public static void start(Context context, CategoryEntry category) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(category);

        Intent intent = new Intent(context, LeaderboardActivity.class);
        intent.putExtra(EXTRA_CATEGORY, category);

        if (!(context instanceof Activity)) {
            // need to add "new task" flag in this case.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
        // Passing 0 for both animations turns off the window transition, leaving animateEntrance
        // as the only visible entrance.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    // ACTIVITY

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // enable the immersive mode
        if (SystemUiUtils.isKitKatOrNewer()) {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }

        final Bundle args = getIntent().getExtras();
        final CategoryEntry categoryEntry;
        // The category is required. Build the intent with start.
        if (args != null && args.containsKey(EXTRA_CATEGORY)) {
            categoryEntry = args.getParcelable(EXTRA_CATEGORY);
        } else {
            throw new IllegalStateException("Missing extra. Please use the start activity.");
        }
        setContentView(R.layout.activity_leaderboard);
        // initViews must come after setContentView because it looks views up in the inflated
        // layout; its layout callback reaches presenter only after the entrance animation ends, by
        // which time onCreate has assigned it.
        initViews();

        // setup mvp
        component = DaggerLeaderboardComponent.builder()
                .setLeaderboardModule(new LeaderboardModule2(this, categoryEntry))
                .setAppComponent(QuizApp.getAppComponent(this))
                .build();
        // Each lifecycle and click method below dereferences presenter.
        presenter = component.getPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // listen view events again after a stop; views are reused once created
        if (facebookView != null) {
            // The board views are created lazily, so on the first start these are null;
            // addListener ignores duplicates, so a view that registered this activity on creation
            // is not registered twice.
            facebookView.addListener(this);
        }
        if (listView != null) {
            listView.addInviteListener(this);
        }

        if (presenter != null) {
            // Runs on every start, including the first, which comes before the entrance animation
            // ends and calls presenter.onResume.
            presenter.loadCurrentData();
        }
    }

    @Override
    protected void onStop() {
        // stop listening view events
        if (facebookView != null) {
            // Listeners are removed before presenter.onStop so that no view event reaches the
            // presenter after it has stopped.
            facebookView.removeListener(this);
        }
        if (listView != null) {
            listView.removeInviteListener(this);
        }

        if (presenter != null) {
            presenter.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the bottom bar animation also drops its end action, so presenter.onResume
        // cannot run after the activity is destroyed.
        bottomView.animate().cancel();
        component = null;
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is applied again on every focus change, not only once in onCreate.
        if (SystemUiUtils.isKitKatOrNewer()) {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the presenter, including request code 88 from
        // showFacebookPermission.
        presenter.onActivityResult(getApplicationContext(), requestCode, resultCode, data);
    }

    // ONCLICK LISTENER

    @Override
    public void onClick(View view) {
        // Each id here belongs to a view that initViews gives this listener; any other view
        // throws.
        switch (view.getId()) {
            case R.id.leaderboard_activity_board_select_global:
                presenter.showGlobalTab();
                break;
            case R.id.leaderboard_activity_board_select_friends:
                presenter.showFriendsTab();
                break;
            case R.id.leaderboard_activity_board_retry:
                presenter.refresh();
                break;
            case R.id.leaderboard_activity_back:
                presenter.onStop();
                break;
            case R.id.leaderboard_activity_share:
                // The share action receives the container that holds both the header and the
                // board.
                presenter.onViewClick(headerAndBoardContainer);
                break;
            default:
                throw new IllegalArgumentException("Unknown view " + view);
        }
    }

    // LEADERBOARD REPOSITORY

    @Override
    public void showLoggedOut() {
        // finishAffinity closes this activity and those below it in the task before the
        // authentication screen starts, so back does not return to the leaderboard.
        finishAffinity();
        AuthenticationActivity.start(this);
    }

    @Override
    public void cancelLoading() {
        finish();
    }

    @Override
    public void applyTheme(int color1, int color2, String theme, String topic) {
        // Stored for views bound later: rankings and friends rows use them in this order, while
        // the Facebook and invite user rows receive them swapped.
        colorStart = color1;
        colorEnd = color2;

        // Darken the color
        int darkenColor1 = ColorUtils.darken(color1);
        int darkenColor2 = ColorUtils.darken(color2);

        // The header gradient runs from darkened color1 at the top left to darkened color2 at the
        // bottom right, with the same corner radius as the board rows.
        int[] colors = new int[2];
        colors[0] = darkenColor1;
        colors[1] = darkenColor2;

        float radius = getResources().getDimensionPixelSize(R.dimen.leaderboard_container_background_radius);
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, null);
        gradient.setCornerRadius(radius);
        gradient.setDither(true);
        gradient.setColors(colors);

        headerContainer.setBackground(gradient);
        categoryTitle.setText(topic);
        themeTitle.setText(theme);
    }

    @Override
    public void setGlobalTabSelected(boolean global) {
        if (global) {
            // The selected tab is fully opaque and the other is dimmed to 40 percent.
            globalSelectButton.setAlpha(1f);
            friendsSelectButton.setAlpha(0.4f);
        } else {
            friendsSelectButton.setAlpha(1f);
            globalSelectButton.setAlpha(0.4f);
        }
    }

    @Override
    public void setRankings(int currentUserPosition, List<LeaderboardEntry> first,
                                          List<LeaderboardEntry> after) {
        // showSectionedView creates the view when needed and attaches it, so it is non-null by the
        // time the check below runs.
        showSectionedView();

        if (sectionedView != null) {
            sectionedView.setItemColors(colorStart, colorEnd);
            sectionedView.setRankings(currentUserPosition, first, after);

            // Each update restarts a 300 ms fade from fully transparent, even when the same view
            // was already on screen.
            sectionedView.setAlpha(0f);
            sectionedView.animate()
                    .setDuration(300)
                    .alpha(1f).start();
        }
    }

    @Override
    public void setFriends(int currentUserPosition, List<LeaderboardEntry> friends) {
        showListView();

        if (listView != null) {
            listView.setItemColors(colorStart, colorEnd);
            listView.setFriends(currentUserPosition, friends);

            listView.setAlpha(0f);
            listView.animate()
                    .setDuration(300)
                    .alpha(1f).start();
        }
    }

    @Override
    public void setFriendsInvite(boolean list, LeaderboardEntry currentUserEntry, boolean need) {
        // The invite state is shown in the same friends view that setFriends uses, so switching
        // between them keeps one attached instance.
        showListView();

        if (listView != null) {
            listView.setInviteMode(list, need);
            listView.bindUserRow(currentUserEntry, colorEnd, colorStart);

            listView.setAlpha(0f);
            listView.animate()
                    .setDuration(300)
                    .alpha(1f).start();
        }
    }

    @Override
    public void setCurrentEntry(LeaderboardEntry entry) {
        // showFacebookView binds the entry on every call, then attaches the view only if another
        // view is showing.
        showFacebookView(entry);

        if (facebookView != null) {
            facebookView.setAlpha(0f);
            facebookView.animate()
                    .setDuration(300)
                    .alpha(1f).start();
        }
    }

    @Override
    public void setPlayerPosition(int position) {
        // Position 0 hides the rank; INVISIBLE rather than GONE keeps its space, so the header
        // layout does not shift. For position 5 the text is leaderboard_user_position formatted
        // with 5.
        if (position != 0) {
            userRankText.setVisibility(View.VISIBLE);
            String rankRawString = getString(R.string.leaderboard_user_position, position);
            userRankText.setText(rankRawString);
        } else {
            userRankText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showError() {
        Toast.makeText(this, R.string.leaderboard_error_retry_later, Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public void showLoading() {
        loaderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loaderView.setVisibility(View.GONE);
    }

    @Override
    public void showRetry() {
        retryView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
        retryView.setVisibility(View.GONE);
    }

    @Override
    public void hideContent() {
        // Clearing currentView lets the next show method attach its view again, even when it is
        // the one just removed.
        boardContent.removeAllViews();
        currentView = null;
    }

    @Override
    public void showFacebookPermission() {
        AuthenticationActivity.startForResult(this, 88);
    }

    @Override
    public void onSignInSucceeded() {
        Toast.makeText(this, R.string.authentication_success, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void showSignInPrompt() {
        Toast.makeText(this, R.string.authentication_error, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void shareAppInvite(String appLinkUrl, String previewImageUrl) {
        // check for 'can present' dialog
        if (AppInviteDialog.canShow()) {
            // open dialog
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl)
                    .setPreviewImageUrl(previewImageUrl)
                    .build();
            AppInviteDialog.show(this, content);
        } else {
            // When the invite dialog cannot be shown, the generic retry-later message is used.
            Toast.makeText(this, R.string.leaderboard_error_retry_later,
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    // CONNECT LISTENER

    @Override
    public void onConnect() {
        presenter.onFacebookPermissionCheck();
    }

    // INVITE LISTENER

    @Override
    public void onInvite() {
        presenter.onInviteClick();
    }

    // FACEBOOK PERMISSION LISTENER

    @Override
    public void onFbPermissionRequest() {
        presenter.attachActivity(this);
    }

    // BASE

    private void initViews() {
        rootView = (ViewGroup) findViewById(android.R.id.content);
        // With clipping off, children that are drawn outside their parent during the overshooting
        // entrance animations stay visible.
        rootView.setClipChildren(false);
        rootView.setClipToPadding(false);
        headerContainer = findViewById(R.id.leaderboard_activity_header_container);
        categoryTitle = (TextView) findViewById(R.id.leaderboard_activity_header_category_title);
        FontUtils.setFont(categoryTitle, "fonts/Cubano-Regular.otf");
        userRankText = (TextView) findViewById(R.id.leaderboard_activity_header_user_rank);
        FontUtils.setFont(userRankText, "fonts/Roboto-Light.ttf");
        // The rank stays hidden until setPlayerPosition gets a non-zero position.
        userRankText.setVisibility(View.INVISIBLE);
        themeTitle = (TextView) findViewById(R.id.leaderboard_activity_header_theme_title);
        FontUtils.setFont(themeTitle, "fonts/Roboto-Medium.ttf");

        boardContainer = findViewById(R.id.leaderboard_activity_board_container);
        headerAndBoardContainer = findViewById(R.id.leaderboard_activity_header_and_board_container);
        globalSelectButton = (TextView) findViewById(R.id.leaderboard_activity_board_select_global);
        globalSelectButton.setOnClickListener(this);
        FontUtils.setFont(globalSelectButton, "fonts/Cubano-Regular.otf");
        friendsSelectButton = (TextView) findViewById(R.id.leaderboard_activity_board_select_friends);
        friendsSelectButton.setOnClickListener(this);
        FontUtils.setFont(friendsSelectButton, "fonts/Cubano-Regular.otf");
        boardContent = (FrameLayout) findViewById(R.id.leaderboard_activity_board_content);
        loaderView = findViewById(R.id.leaderboard_activity_board_loader);
        retryView = findViewById(R.id.leaderboard_activity_board_retry);
        retryView.setOnClickListener(this);
        findViewById(R.id.leaderboard_activity_back)
                .setOnClickListener(this);
        findViewById(R.id.leaderboard_activity_share)
                .setOnClickListener(this);
        bottomView = findViewById(R.id.leaderboard_activity_bottom);

        // The entrance waits for the first layout, because animateEntrance needs the measured
        // positions of the root and its children.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Removing the listener before animating keeps later layouts from replaying the
                // entrance.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                animateEntrance();
            }
        });
    }

    private void showSectionedView() {
        if (sectionedView == null) {
            sectionedView = new GlobalLeaderboardView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            sectionedView.setLayoutParams(params);
        }

        // View does not override equals, so this is an identity test; the board is rebuilt only
        // when a different view, or none, is showing.
        if (currentView == null || !currentView.equals(sectionedView)) {
            // remove old view
            boardContent.removeAllViews();
            boardContent.addView(sectionedView);
            currentView = sectionedView;
        }
    }

    private void showListView() {
        if (listView == null) {
            listView = new FriendsLeaderboardView(this);
            // Registered once at creation; onStop and onStart remove and add it again afterwards.
            listView.addInviteListener(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            listView.setLayoutParams(params);
        }

        if (currentView == null || !currentView.equals(listView)) {
            // remove old view
            boardContent.removeAllViews();
            boardContent.addView(listView);
            currentView = listView;
        }
    }

    private void showFacebookView(LeaderboardEntry currentUserEntry) {
        if (facebookView == null) {
            facebookView = new FacebookConnectView(this);
            facebookView.addListener(this);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            facebookView.setLayoutParams(params);
        }
        // Bound before the attach check so the user row reflects the latest entry and colors even
        // when the view is already on screen.
        facebookView.bind(currentUserEntry, colorEnd, colorStart);

        if (currentView == null || !currentView.equals(facebookView)) {
            // remove old view
            boardContent.removeAllViews();
            boardContent.addView(facebookView);
            currentView = facebookView;
        }
    }

    private void animateEntrance() {
        // Each part is pushed down until its top sits at the root's bottom edge: with a root
        // bottom of 1920 and a header top of 200, the header moves 1720 pixels down, out of sight.
        int offsetScreen = rootView.getBottom() - headerContainer.getTop();
        headerContainer.setTranslationY(offsetScreen);
        headerContainer.setAlpha(0f);
        offsetScreen = rootView.getBottom() - boardContainer.getTop();
        boardContainer.setTranslationY(offsetScreen);
        boardContainer.setAlpha(0f);
        offsetScreen = rootView.getBottom() - bottomView.getTop();
        bottomView.setTranslationY(offsetScreen);
        bottomView.setAlpha(0f);

        // Start delays of 200, 400 and 600 ms stagger the three parts from top to bottom; each
        // lasts 300 ms, so the last one settles about 900 ms after the first layout.
        headerContainer.animate()
                .setDuration(300)
                .setStartDelay(200)
                .setInterpolator(overshootInterpolator)
                .translationY(0).alpha(1f).start();

        boardContainer.animate()
                .setDuration(300)
                .setStartDelay(400)
                .setInterpolator(overshootInterpolator)
                .translationY(0).alpha(1f).start();

        bottomView.animate()
                .setDuration(300)
                .setStartDelay(600)
                .setInterpolator(overshootInterpolator)
                .translationY(0).alpha(1f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Runs only if the bottom bar animation ends normally, which onDestroy
                        // prevents by cancelling it.
                        presenter.onResume();
                    }
                }).start();
    }
}
