/*
 * Forwards each analytics hook to one or more back ends: a Google Analytics tracker for most
 * calls, Firebase for the onboarding steps, the Facebook logger also for registration, level-up
 * and tutorial completion, and the SDK EventManager for opening the app. Each public method fixes
 * a category and action string and picks one of four private tracker senders, which differ only in
 * whether a label or a value is attached. The three back-end handles are final, so every call uses
 * the ones given to the constructor.
 */
package com.belberio.apps.quiztube.analytics;

import static com.belberio.apps.quiztube.util.Preconditions.checkNotNull;

import android.os.Bundle;

import com.belberio.android.sdk.end.events.EventManager;
import com.belberio.apps.quiztube.category.CategoryQuizzes;
import com.belberio.apps.quiztube.theme.ThemeEntry;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

class AnalyticsEventsImpl implements AnalyticsEvents {

    private final Tracker tracker;

    private final FirebaseAnalytics firebaseAnalytics;
    private final AppEventsLogger facebookLogger;

    AnalyticsEventsImpl(Tracker tracker,
                               FirebaseAnalytics firebaseAnalytics,
                               AppEventsLogger facebookLogger) {

        // validate arguments
        checkNotNull(tracker);
        checkNotNull(firebaseAnalytics);
        checkNotNull(facebookLogger);

        // set fields
        this.tracker = tracker;
        this.firebaseAnalytics = firebaseAnalytics;
        this.facebookLogger = facebookLogger;
    }

    @Override
    public void watchOnYoutube() {
        sendEvent("watch-for-free", "watch-on-youtube");
    }

    @Override
    public void watchOnStream() {
        sendEvent("watch-for-free", "watch-on-stream");
    }

    @Override
    public void openStreamPage() {
        sendEvent("play-store", "open-stream-page");
    }

    @Override
    public void openApp() {
        // The app-open hook goes only to EventManager, not to the tracker; the cast on the last
        // null selects the sendEvent overload whose final parameter is a String.
        EventManager.getInstance().sendEvent("navigation", "open_app", null, null, (String) null);
    }

    @Override
    public void registrationCompleted(String method) {
        // The same method string is the tracker label and the Facebook registration parameter; a
        // null method sends the tracker event with no label.
        sendEventWithLabel("session", "login", method);

        // send to facebook
        Bundle facebookEventParameters = new Bundle();
        facebookEventParameters.putString("fb_registration_method", method);
        facebookLogger.logEvent("fb_mobile_complete_registration", facebookEventParameters);
    }

    @Override
    public void levelUp(int nextLevel) {
        // The level is written two ways: level 5 becomes the label "Lvl-5" for the tracker and the
        // string "5" for Facebook.
        sendEventWithLabel("game", "level-up", "Lvl-" + nextLevel);

        // send to facebook
        Bundle facebookEventParameters = new Bundle();
        facebookEventParameters.putString("fb_level", Integer.toString(nextLevel));
        facebookLogger.logEvent("fb_mobile_level_achieved", facebookEventParameters);
    }

    @Override
    public void launchGame(ThemeEntry theme, CategoryQuizzes category) {
        // The label joins theme name and quiz key with " - ", so name "A" and key "B" give "A -
        // B".
        sendEventWithLabel("game", "launch-game", theme.getName() + " - " + category.getKey());
    }

    @Override
    public void useBonus(String bonusName) {
        sendEventWithLabel("game", "use-bonus", bonusName);
    }

    @Override
    public void leaveGame() {
        sendEvent("game", "leave-game");
    }

    @Override
    public void reroll() {
        sendEvent("draw", "reroll");
    }

    @Override
    public void launchDraw() {
        sendEvent("draw", "launch-draw");
    }

    @Override
    public void turnOffSound() {
        sendEvent("settings", "turn-off-sound");
    }

    @Override
    public void turnOnSound() {
        sendEvent("settings", "turn-on-sound");
    }

    @Override
    public void turnOffAmbientMusic() {
        sendEvent("settings", "turn-off-ambient-music");
    }

    @Override
    public void turnOnAmbientMusic() {
        sendEvent("settings", "turn-on-ambient-music");
    }

    @Override
    public void clickHome() {
        sendEvent("result", "click-home");
    }

    @Override
    public void clickReplay() {
        sendEvent("result", "click-replay");
    }

    @Override
    public void launchStore() {
        sendEvent("store", "launch-store");
    }

    @Override
    public void buyItem(String itemKey) {
        sendEventWithLabel("store", "buy-item", itemKey);
    }

    @Override
    public void videoLoadError(String questionId, String ytId) {
        // String concatenation prints a null id as null, so the label is always built even for
        // missing ids.
        String label = "error on questionId : '" + questionId + "' with ytID : '" + ytId + "'";
        sendEventWithLabel("player", "error-loading-video", label);
    }

    @Override
    public void displayRatingPopup() {
        sendEvent("rating", "display-popup");
    }

    @Override
    public void rateFromUpdate() {
        sendEvent("rating", "rate-from-update");
    }

    @Override
    public void rateFromPopup() {
        sendEvent("rating", "rate-from-popup");
    }

    @Override
    public void ratingDismiss() {
        sendEvent("rating", "rating-dismiss");
    }

    @Override
    public void score(String categoryKey, long score) {
        // The score goes in the event value, the category key in the label, so scores can be
        // summed per category.
        sendEventWithLabelAndValue("game", "score", categoryKey, score);
    }

    @Override
    public void averageResponseTime(long averageResponseTimeInMilli) {
        // The value is sent as given, in milliseconds.
        sendEventWithValue("game", "average-response-time", averageResponseTimeInMilli);
    }

    @Override
    public void ratioGoodAnswer(String categoryKey, float goodAnswerRatio) {
        // The float is scaled and then truncated by the cast: a ratio of 0.756 gives 75.6 and is
        // sent as 75.
        long goodAnswerPercentage = (long) (goodAnswerRatio * 100f);
        sendEventWithLabelAndValue("game", "ratio_good_answer", categoryKey, goodAnswerPercentage);
    }

    @Override
    public void fullLife(String locale) {
        // Each push hook sends its argument as the label under category push; only the action
        // names the notification.
        sendEventWithLabel("push", "full-life", locale);
    }

    @Override
    public void playlistsD1(String locale) {
        sendEventWithLabel("push", "playlists-d1", locale);
    }

    @Override
    public void dailyRewardsD1(String locale) {
        sendEventWithLabel("push", "daily-rewards-d1", locale);
    }

    @Override
    public void dailyRewardsD3(String locale) {
        sendEventWithLabel("push", "daily-rewards-d3", locale);
    }

    @Override
    public void dailyRewardsD7(String locale) {
        sendEventWithLabel("push", "daily-rewards-d7", locale);
    }

    @Override
    public void categoryLockedDisplay(String themeName, String categoryName) {
        // Theme and category are joined with a hyphen, so "A" and "B" give the label "A-B"; the
        // four locked-category hooks differ only in the action.
        sendEventWithLabel("category-locked", "display", themeName + "-" + categoryName);
    }

    @Override
    public void categoryLockedClickBack(String themeName, String categoryName) {
        sendEventWithLabel("category-locked", "click-back", themeName + "-" + categoryName);
    }

    @Override
    public void categoryLockedClickPurchase(String themeName, String categoryName) {
        sendEventWithLabel("category-locked", "click-purchase", themeName + "-" + categoryName);
    }

    @Override
    public void categoryLockedClickTry(String themeName, String categoryName) {
        sendEventWithLabel("category-locked", "click-try", themeName + "-" + categoryName);
    }

    @Override
    public void openLeaderboardFromResult() {
        // The two leaderboard-open hooks share one action, and only the label tells which screen
        // opened it.
        sendEventWithLabel("leaderboard", "open-leaderboard", "result-game-activity");
    }

    @Override
    public void openLeaderboardFromLoading() {
        sendEventWithLabel("leaderboard", "open-leaderboard", "loading-game-activity");
    }

    @Override
    public void clickLeaderboardFriends() {
        sendEvent("leaderboard", "click-leaderboard-friends");
    }

    @Override
    public void onboardingSignIn() {
        // Firebase receives one event named page plus underscore plus step, here
        // onboarding_first_game_sign_in, with no parameters.
        logFirebaseEvent("onboarding_first_game", "sign_in");
    }

    @Override
    public void onboardingThemeSelection() {
        logFirebaseEvent("onboarding_first_game", "theme_selection");
    }

    @Override
    public void onboardingCategorySelection() {
        logFirebaseEvent("onboarding_first_game", "category_selection");
    }

    @Override
    public void onboardingStartGame() {
        logFirebaseEvent("onboarding_first_game", "start_game");
    }

    @Override
    public void onboardingAnswerQuestion(int nQuestion, boolean success) {
        // Question 3 answered wrongly logs onboarding_first_game_answer_question_3 with label
        // fail.
        logFirebaseEventWithLabel("onboarding_first_game", "answer_question_" + nQuestion, success ? "success" : "fail");
    }

    @Override
    public void onboardingRecapClickNext() {
        logFirebaseEvent("onboarding_first_game", "recap_click_next");
    }

    @Override
    public void onboardingLaunchDraw() {
        logFirebaseEvent("onboarding_first_game", "launch_draw");
    }

    @Override
    public void onboardingDrawContinue() {
        logFirebaseEvent("onboarding_first_game", "draw_continue");
    }

    @Override
    public void onboardingFinishTutorial() {
        // Tutorial completion is the only onboarding step also sent to Facebook, with a fixed
        // content id and success flag of 1.
        logFirebaseEvent("onboarding_first_game", "finish_tutorial");

        // send to facebook
        Bundle facebookEventParameters = new Bundle();
        facebookEventParameters.putString("fb_content_id", "finish_tutorial");
        facebookEventParameters.putInt("fb_success", 1);
        facebookLogger.logEvent("fb_mobile_tutorial_completion", facebookEventParameters);
    }

    /**
     * Send a google analytics event.
     */
    private void sendEvent(String category, String action) {
        // Builds and sends an event with only category and action set.
        EventBuilder eventBuilder = new EventBuilder()
                .setCategory(category)
                .setAction(action);

        tracker.send(eventBuilder.build());
    }

    /**
     * Send a google analytics event.
     */
    private void sendEventWithValue(String category, String action, long value) {
        EventBuilder eventBuilder = new EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setValue(value);

        tracker.send(eventBuilder.build());
    }

    /**
     * Send a google analytics event.
     */
    private void sendEventWithLabel(String category, String action, String label) {
        // A null label is skipped rather than set, so the event still goes out without one.
        EventBuilder eventBuilder = new EventBuilder()
                .setCategory(category)
                .setAction(action);

        if (label != null) {
            eventBuilder.setLabel(label);
        }

        tracker.send(eventBuilder.build());
    }

    /**
     * Send a google analytics event.
     */
    private void sendEventWithLabelAndValue(String category, String action, String label, long value) {
        // The value is always attached; the label is attached only when not null.
        EventBuilder eventBuilder = new EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setValue(value);

        if (label != null) {
            eventBuilder.setLabel(label);
        }

        tracker.send(eventBuilder.build());
    }

    private void logFirebaseEvent(String pageName, String eventName) {
        // An empty bundle is still passed, so the event carries no parameters.
        Bundle bund = new Bundle();
        firebaseAnalytics.logEvent(pageName + "_" + eventName, bund);
    }

    private void logFirebaseEventWithLabel(String pageName, String eventName, String label) {
        Bundle bund = new Bundle();
        // The label travels under the single parameter key label.
        bund.putString("label", label);
        firebaseAnalytics.logEvent(pageName + "_" + eventName, bund);
    }
}
