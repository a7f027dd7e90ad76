/*
 * Implements the game repository on top of a Retrofit game API. createMatch or createMatchForLists
 * asks the server to start a match, then stores the returned match id and pushes the profile's
 * lives, coins and categories into the local managers. endMatch turns a SoloMatchResult into an
 * EndGameRequest and sends it; on success it copies the returned profile, category, stars and gift
 * state into the injected stores, reports the rewards and clears the match id. The matchId field
 * is the shared state: a successful start sets it, getMatchId reads it while an end request is
 * built, and a successful end clears it. Every network result arrives through Retrofit callbacks.
 */
package com.belberio.apps.quiztube.game;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.belberio.apps.quiztube.category.UserCategoryEntry2;
import com.belberio.apps.quiztube.coins.CoinManager;
import com.belberio.apps.quiztube.connectivity.NetworkStatus;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.gifts.Gift;
import com.belberio.apps.quiztube.gifts.GiftsResponse;
import com.belberio.apps.quiztube.gifts.GiftsStore;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.match.MatchNotStartedException;
import com.belberio.apps.quiztube.match.SoloRound;
import com.belberio.apps.quiztube.match.result.SoloMatchResult;
import com.belberio.apps.quiztube.profile2.LifeStatus;
import com.belberio.apps.quiztube.profile2.ProfileResponse;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.questions.QuizAnswerEntry;
import com.belberio.apps.quiztube.questions.QuizEntry;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.store2.LongStore;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.util.Preconditions;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class NetworkGameManager implements GameRepository {

    private static final String TAG = "NetworkGameManager";
    private final ProfileSession profileSession;
    private final GameApi gameService;
    private final LifeManager lifeManager;
    private final LevelTracker levelManager;
    private final ValueStore starManager;
    private final CoinManager coinManager;
    private final ThemeManager themeManager;
    private final EventTracker resultStore;
    private final NetworkStatus sessionManager;
    private final LongStore categoryManager;
    private final GiftsStore giftManager;
    private final GameStatsStore userStore;
    /**
     * Null until a start call returns 200 with an id. Only a successful endMatch sets it back to
     * null, so submitMatchResult and a failed endMatch leave it in place.
     */
    private String matchId;


    /**
     * Each of the twelve collaborators goes through Preconditions.checkNotNull before any field is
     * assigned; the giftStore argument is stored as giftManager.
     */
    NetworkGameManager(ProfileSession profileSession,
                       CoinManager coinManager,
                       GameApi gameService,
                       LifeManager lifeManager,
                       LevelTracker levelManager,
                       ThemeManager themeManager,
                       ValueStore starManager,
                       LongStore categoryManager,
                       GiftsStore giftStore,
                       EventTracker resultStore,
                       GameStatsStore userStore,
                       NetworkStatus sessionManager) {

        Preconditions.checkNotNull(profileSession);
        Preconditions.checkNotNull(gameService);
        Preconditions.checkNotNull(lifeManager);
        Preconditions.checkNotNull(levelManager);
        Preconditions.checkNotNull(starManager);
        Preconditions.checkNotNull(coinManager);
        Preconditions.checkNotNull(themeManager);
        Preconditions.checkNotNull(categoryManager);
        Preconditions.checkNotNull(giftStore);
        Preconditions.checkNotNull(resultStore);
        Preconditions.checkNotNull(userStore);
        Preconditions.checkNotNull(sessionManager);

        this.profileSession = profileSession;
        this.gameService = gameService;
        this.lifeManager = lifeManager;
        this.levelManager = levelManager;
        this.starManager = starManager;
        this.coinManager = coinManager;
        this.themeManager = themeManager;
        this.categoryManager = categoryManager;
        this.giftManager = giftStore;
        this.resultStore = resultStore;
        this.userStore = userStore;
        this.sessionManager = sessionManager;
    }

    /**
     * Throws MatchNotStartedException instead of returning null, so buildEndGameRequest fails at
     * once when no match has started or the last one has already ended.
     */
    @Override
    public String getMatchId() {
        if (matchId == null) {
            throw new MatchNotStartedException("The matchId is null, you can get matchId only if a match is started");
        }
        return this.matchId;
    }

    /**
     * Wraps the single theme and category in one-element lists and delegates; for example, theme
     * "t1" and category "c1" go out as theme_ids ["t1"] and category_ids ["c1"].
     */
    @Override
    public void createMatch(String userId,
                            String themeId,
                            String categoryId,
                            final EndGameCallback callback) {


        validateMatchArgs(userId, themeId, categoryId, callback);

        List<String> themeIds = new ArrayList<>();
        themeIds.add(themeId);
        List<String> categoryIds = new ArrayList<>();
        categoryIds.add(categoryId);


        createMatchForLists(userId, themeIds, categoryIds, callback);
    }

    /**
     * Sends the start request asynchronously and maps the HTTP status to exactly one callback
     * method; the manager's own state changes only on a 200.
     */
    public void createMatchForLists(String userId, List<String> themeIds, List<String> categoryIds, final EndGameCallback callback) {
        validateMatchArgs(userId, themeIds, categoryIds, callback);

        MatchRequest matchRequest = new MatchRequest(userId, themeIds, categoryIds);
        Call<MatchResponse> startCall = gameService.startGame(matchRequest);

        startCall.enqueue(new Callback<MatchResponse>() {
            @Override
            public void onResponse(Call<MatchResponse> call, Response<MatchResponse> result) {
                // Status mapping: 200 starts the match; 400, 404 and 409 mean the game cannot
                // start; 401 is reported as a locked category; 403 as too few lives; any other
                // code is logged and treated as cannot-start.
                switch (result.code()) {
                    case HttpURLConnection.HTTP_OK:
                        MatchResponse matchResponse = result.body();

                        String matchId = matchResponse.getMatchId();

                        if (matchId == null) {
                            throw new IllegalStateException("Match Id returned by server should not be null");
                        }

                        // The id is stored before applyMatchResponse and onMatchReady run, so code
                        // reacting to the ready callback can already call getMatchId.
                        NetworkGameManager.this.matchId = matchId;

                        applyMatchResponse(matchResponse);

                        callback.onMatchReady(matchResponse);
                        break;
                    case HttpURLConnection.HTTP_BAD_REQUEST:
                    case HttpURLConnection.HTTP_NOT_FOUND:
                    case HttpURLConnection.HTTP_CONFLICT:
                        callback.onCantStartGame();
                        break;
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        callback.onCategoryNotUnlocked();
                        break;
                    case HttpURLConnection.HTTP_FORBIDDEN:
                        callback.onLifeInsufficient();
                        break;
                    default:
                        Log.e(TAG, "This error case must not arrive, http error code : " + result.code());
                        callback.onCantStartGame();
                        break;
                }


            }

            @Override
            public void onFailure(Call<MatchResponse> call, Throwable t) {
                callback.onCantStartGame();
            }
        });
    }


    @Override
    public void endMatch(String userId, SoloMatchResult result, final MatchResultCallback callback) {
        final EndGameRequest request = buildEndGameRequest(userId, result);
        Call<EndGameResponse> endCall = gameService.endGame(request);
        endCall.enqueue(new Callback<EndGameResponse>() {

            @Override
            public void onFailure(Call<EndGameResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                callback.onError(-2);
                Crashlytics.log("Request EndGame failed -> errorCode : NA (Retrofit Failed : " + t.getLocalizedMessage() + ")");
            }

            @Override
            public void onResponse(Call<EndGameResponse> call, Response<EndGameResponse> result) {
                EndGameResponse resultBody = result.body();

                if (resultBody == null || !result.isSuccessful()) {
                    callback.onError(-1);
                    Crashlytics.log("Request EndGame failed -> errorCode : " + result.code());
                    return;
                }
                ProfileResponse user = resultBody.getUser();

                // If the returned user id differs from the caller's, nothing is written locally
                // and the end is reported as an error.
                if (!userId.equals(user.getUserId())) {
                    callback.onError(-1);
                    return;
                }

                // Local state is updated from the returned profile in a fixed order: lives, coins,
                // level, name and picture, match total, then the category's high score and
                // progression, then theme categories, stars and gifts.
                LifeStatus life = user.getLife();
                lifeManager.applyLifeUpdate(life);

                coinManager.applyCurrency(user.getCoinBalance());

                levelManager.update(user.getLevel());

                profileSession.updateProfile(user.getName(), user.getProfilePicture());
                userStore.setLocalKey(user.getMatchTotal());

                UserCategoryEntry2 userCategory = resultBody.getCategory();
                String categoryId = userCategory.getCategoryId();
                categoryManager.put(categoryId, userCategory.getHighScore());
                // The category's level progression and card level are stored under its id, and the
                // same two values are passed to onSuccess below.
                starManager.setValues(categoryId, userCategory.getLevelProgression(), userCategory.getCardLevel(), 0L);

                themeManager.setCategories(user.getCategories());
                themeManager.setStars(user.getStars(), user.getNextDraw());


                //Init gift manager
                giftManager.setProgress(user.getGiftCount());

                GiftsResponse.GiftContent content = user.getDailyGift();
                // gift stays null when the profile carries no daily gift, but addGift is still
                // called with the days-connected count and the null gift.
                Gift gift = null;
                if (content != null) {
                    gift = Gift.forDailyReward(Gift.toStorageType(content.getType()), content.getQuantity());
                }
                giftManager.addGift(user.getDaysConnected(), gift);


                EndGameResponse.Rewards rewards = resultBody.getRewards();


                // The field matchId is read here, before the next statement clears it. The xp
                // comes from resultBody.getUser(), which is the same profile as user.
                callback.onSuccess(matchId,
                        rewards.getCurrency(),
                        rewards.getExtraCurrency(),
                        rewards.getExp(),
                        resultBody.getUser().getLevel().getXp(),
                        userCategory.getCardLevel(),
                        userCategory.getLevelProgression(),
                        user.getLevel().getLevel(),
                        resultBody.getLevelGains());

                // Clearing the id ends the match: getMatchId, endMatch and submitMatchResult throw
                // until a createMatch succeeds again.
                matchId = null;

                // The end event is logged only after a successful end, using the request built
                // before the call and the current network type.
                resultStore.logMatchEnd(request, sessionManager.getNetworkType());
            }
        });
    }

    @Override
    public void submitMatchResult(String userId, SoloMatchResult matchResult) {
        EndGameRequest endGameRequest = buildEndGameRequest(userId, matchResult);
        resultStore.logMatchEnd(endGameRequest, sessionManager.getNetworkType());
    }

    @Override
    public void claimReward(String userId, String matchId, final BonusCallback bonusCallback) {
        Preconditions.checkNotNull(userId);
        Preconditions.checkNotNull(matchId);

        BonusRequest request = new BonusRequest(userId, matchId);

        Call<BonusResponse> call = gameService.endGameBonus(request);
        call.enqueue(new Callback<BonusResponse>() {
            @Override
            public void onFailure(Call<BonusResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                bonusCallback.onError();
            }

            @Override
            public void onResponse(Call<BonusResponse> call, Response<BonusResponse> result) {
                BonusResponse body = result.body();

                if (body == null || !result.isSuccessful()) {
                    bonusCallback.onError();
                    return;
                }

                ProfileResponse user = body.getUser();
                if (!userId.equals(user.getUserId())) {
                    bonusCallback.onError();
                    return;
                }

                int stars = body.getStars();
                themeManager.addStars(stars);

                bonusCallback.onSuccess(stars);
            }
        });

    }

    /**
     * Applies only the part of the profile a match start affects: lives, coin balance and
     * categories. Level, stars and gifts are refreshed only at match end.
     */
    private void applyMatchResponse(MatchResponse matchResponse) {
        ProfileResponse user = matchResponse.getUser();

        LifeStatus life = user.getLife();
        lifeManager.applyLifeUpdate(life);
        coinManager.applyCurrency(user.getCoinBalance());

        themeManager.setCategories(user.getCategories());

    }


    /**
     * The list parameters are typed Object so the same check serves both the String arguments of
     * createMatch and the List arguments of createMatchForLists.
     */
    private void validateMatchArgs(String userId, Object themeIds, Object categoryIds, EndGameCallback callback) {
        Preconditions.checkNotNull(userId);
        Preconditions.checkNotNull(themeIds);
        Preconditions.checkNotNull(categoryIds);
        Preconditions.checkNotNull(callback);
    }

    /**
     * Builds the server recap: the one theme id and the original category id wrapped in lists, the
     * total score, and one RoundRecap per round in the order the result returns them.
     */
    private EndGameRequest buildEndGameRequest(String userId, SoloMatchResult result) {
        Preconditions.checkNotNull(userId);

        List<String> themeIds = new ArrayList<>();
        themeIds.add(result.getThemeId());

        List<String> categoryId = new ArrayList<>();
        categoryId.add(result.getOriginalCategoryId());

        long score = result.getScore();


        List<RoundRecap> roundRecaps = new ArrayList<>();

        List<SoloRound> rounds = result.getRounds();
        for (SoloRound round : rounds) {
            QuizAnswerEntry quizAnswer = round.getQuizAnswer();
            // Copies the answers shown this round, so the removal below leaves the round's own
            // list untouched.
            List<String> answerList = new ArrayList<>(round.getCurrentAnswerUsed());


            // Removes the correct answer so the recap holds it once plus the others as
            // alternatives; for example, shown [A, B, C, D] with correct B gives answer B and
            // others [A, C, D]. Only the first equal entry is removed.
            answerList.remove(quizAnswer.getAnswer());
            QuizAnswerEntry questionAnswerEntry = new QuizAnswerEntry(quizAnswer.getAnswer(), answerList, quizAnswer.getAnswerType());

            QuizEntry quizEntry = round.getQuizEntry();

            String answer = round.getUserAnswer();
            long elapsedTime = round.getElapsedTime();
            List<String> bonusUsed = round.getBonusUsed();
            int videoTimerUsed = round.getVideoTimerUsed();
            int roundNumber = round.getOrder();

            // The category id here is taken from the round itself, not from the match-level list
            // built above.
            RoundRecap roundRecap = new RoundRecap(questionAnswerEntry, quizEntry.getEntryId(), round.getCategoryId(), videoTimerUsed, answer, bonusUsed, elapsedTime, roundNumber);
            roundRecaps.add(roundRecap);

        }

        GameRecap gameRecap = new GameRecap(themeIds, categoryId, roundRecaps, score);

        // getMatchId throws here when no match is in progress, which is what makes endMatch and
        // submitMatchResult require a started match.
        return new EndGameRequest(gameRecap, userId, getMatchId());
    }

}
