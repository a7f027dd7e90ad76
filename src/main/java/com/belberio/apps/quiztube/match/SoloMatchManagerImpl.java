/*
 * Runs one solo match at a time. startMatch picks the questions, sets questionMode from the
 * category's medals, chooses one answer per question and stores the new SoloMatch. getCurrentMatch
 * and endMatch need that match to exist, and endMatch clears it. Questions come from an onboarding
 * path while the in-game onboarding has not been shown. Otherwise a normal path balances unplayed
 * and already played questions by star level and past success rate. Answers follow the mode's
 * answer type, falling back to a random answer with a log entry. replaceCurrentQuestion reuses the
 * same helpers mid-match.
 */
package com.belberio.apps.quiztube.match;

import com.crashlytics.android.Crashlytics;
import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.category.CategoryQuizzes;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.feature_discovery.QuizEntryFilter;
import com.belberio.apps.quiztube.played.PlayedStore;
import com.belberio.apps.quiztube.played.QuestionStat;
import com.belberio.apps.quiztube.match.result.SoloMatchResult;
import com.belberio.apps.quiztube.questions.QuizAnswerEntry;
import com.belberio.apps.quiztube.questions.QuizEntry;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.store2.LongStore;
import com.belberio.apps.quiztube.theme.ThemeEntry;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

class SoloMatchManagerImpl implements SoloMatchManager {

    private final LongStore bestTimeProvider;
    private final AnalyticsEvents matchHistoryTracker;
    private final RemoteConfig questionSettings;
    private final PlayedStore categoryStats;
    private final FeatureDiscovery onboardingState;
    private ValueStore starLevelProvider;

    /**
     * The match in progress, or null between endMatch and the next startMatch. getCurrentMatch,
     * endMatch and replaceCurrentQuestion need it to be set.
     */
    private SoloMatch currentMatch;

    // 0: video, 1: artist, 2: title, 3: tv/movie, 4: artist with some title questions
    private int questionMode = 0;

    SoloMatchManagerImpl(LongStore bestTimeStore, AnalyticsEvents matchHistoryTracker, RemoteConfig questionSettings, PlayedStore categoryStats, FeatureDiscovery onboardingState, ValueStore starLevelProvider) {
        Preconditions.checkNotNull(bestTimeStore);
        Preconditions.checkNotNull(matchHistoryTracker);
        Preconditions.checkNotNull(questionSettings);
        Preconditions.checkNotNull(categoryStats);
        Preconditions.checkNotNull(onboardingState);
        Preconditions.checkNotNull(starLevelProvider);

        this.bestTimeProvider = bestTimeStore;
        this.matchHistoryTracker = matchHistoryTracker;
        this.questionSettings = questionSettings;
        this.categoryStats = categoryStats;
        this.onboardingState = onboardingState;
        this.starLevelProvider = starLevelProvider;
    }

    @Override
    public SoloMatch startMatch(String matchId, ThemeEntry theme, CategoryQuizzes category) {
        // Starting over an open match only logs it. The old match is replaced without its rounds
        // being saved, since only endMatch saves rounds.
        if (currentMatch != null) {
            Crashlytics.log("We can start new match whereas the previous one is not closed (matchId : '" + currentMatch.getMatchId() + "')");
        }

        List<QuizEntry> quizEntries;
        // Until the in-game onboarding has been shown, the match uses the filtered onboarding list
        // instead of the star-level pool.
        if (!onboardingState.isInGameShown()) {
            quizEntries = buildOnboardingQuestions(category);
        } else {
            quizEntries = buildQuestions(category);
        }
        // define question mode
        List<String> medals = category.getMedals();
        // questionMode must be set here, before buildAnswerChoices reads it. A tv_movie medal wins
        // over the others. Artist alone, title alone or no medal gives video mode 0.
        if (medals.contains("tv_movie")) {
            questionMode = 3;
        } else if (medals.contains("artist") && medals.contains("title")) {
            questionMode = 4;
        } else {
            // video mode for remaining
            questionMode = 0;
        }
        List<QuizAnswerEntry> choices = buildAnswerChoices(category.getId(), quizEntries);

        currentMatch = new SoloMatch(matchId, theme, category, quizEntries, choices);
        matchHistoryTracker.launchGame(theme, category);
        return currentMatch;
    }

    @Override
    public SoloMatch getCurrentMatch() {
        checkMatchStarted();

        return currentMatch;
    }

    @Override
    public boolean hasCurrentMatch() {
        return currentMatch != null;
    }

    @Override
    public SoloMatchResult endMatch(boolean abandon) {
        checkMatchStarted();

        boolean isNewRecord = false;

        SoloMatch finishedMatch = currentMatch;
        if (!abandon) {
            // The LongStore value for the category id is compared with the total score. An
            // abandoned match is never a new record, and neither is a score equal to the stored
            // value.
            long oldBestTime = bestTimeProvider.get(finishedMatch.getCategory().getId());
            if (finishedMatch.getTotalScore() > oldBestTime) {
                isNewRecord = true;
            }
        }

        SoloMatchResult result = new SoloMatchResult(finishedMatch, isNewRecord);

        // Rounds are saved even for an abandoned match, and this happens before the current match
        // is cleared.
        categoryStats.savePlayedRounds(finishedMatch.getTheme().getThemeId(), finishedMatch.getCategory().getId(), finishedMatch.getRounds());

        currentMatch = null;
        return result;
    }

    @Override
    public void replaceCurrentQuestion(String categoryId) {
        Random rnd = new Random();
        // pickNextQuizEntry reads currentMatch, so a match must be running. If every candidate at
        // the current star level is already in the match, the question is kept and nothing
        // changes.
        QuizEntry entry = pickNextQuizEntry();
        if (entry == null) {
            return;
        }
        // The replacement keeps the answer type of the question it replaces, so a title question
        // becomes another title question. questionTypeOf throws if the current answer is null or
        // of an unknown type.
        QuizAnswerEntry answer = pickAnswer(questionTypeOf(getCurrentMatch().getCurrentAnswer()), categoryId, entry, rnd);
        currentMatch.replaceCurrentQuestion(entry, answer);
    }

    /**
     * Picks one answer per question in the same order, so index i of the result belongs to
     * quizzes[i].
     */
    private List<QuizAnswerEntry> buildAnswerChoices(String categoryId, List<QuizEntry> quizzes) {
        Random rnd = new Random();

        List<QuizAnswerEntry> choices = new ArrayList<>();

        // add answer choices
        for (int index = 0; index < quizzes.size(); index++) {
            QuizEntry entry = quizzes.get(index);
            int answerType = questionMode;
            // Mode 0 has no fixed answer type, so any of the entry's answers is taken at random.
            // The entry needs at least one answer, or nextInt throws.
            if (answerType == 0) {
                List<QuizAnswerEntry> answers = entry.getAnswers();
                // pick a random answer
                choices.add(answers.get(rnd.nextInt(answers.size())));
            } else {
                // Mode 4 first gives every question an artist answer, and below a share of them is
                // switched to title.
                if (answerType == 4) {
                    answerType = 1;
                }
                choices.add(pickAnswer(answerType, categoryId, entry, rnd));
            }
        }

        // if is random title question, pick exact number of title question
        if (questionMode == 4) {
            int starLevel = starLevelProvider.getInt(categoryId);
            float titlePercent = questionSettings.getTitleQuestionPercent(starLevel);
            int questionsPerMatch = questionSettings.getQuestionsPerMatch();
            // Example: 10 questions per match and a title percent of 0.25 give 2.5. That means 2
            // title questions, plus a third when nextInt(10) returns 0 to 4, a 50% chance. A
            // fraction of 0.23 gives chance < 2.3, so values 0 to 2 and a 30% chance.
            int exactTitleCount = (int) (questionsPerMatch * titlePercent);
            float rest = (questionsPerMatch * titlePercent) - exactTitleCount;

            if (rest != 0) {
                int chance = rnd.nextInt(10);
                if (chance < (rest * 10)) {
                    exactTitleCount++;
                }
            }
            List<Integer> indexes = new ArrayList<>();
            for (int i = 0; i < quizzes.size(); i++) {
                indexes.add(i);
            }
            // Shuffled indexes pick which questions become title questions without repeats. The i
            // < indexes.size() bound caps the count at the number of questions.
            Collections.shuffle(indexes, rnd);
            for (int i = 0; i < exactTitleCount && i < indexes.size(); i++) {
                // set new entry at index
                int index = indexes.get(i);
                choices.set(index, pickAnswer(2, categoryId, quizzes.get(index), rnd));
            }
        }

        // Enforces the one-answer-per-question rule that SoloMatch's parallel queues rely on.
        if (choices.size() != quizzes.size()) {
            throw new IllegalArgumentException("not enough answer");
        }
        return choices;
    }

    /**
     * Returns the first answer of the wanted type. Failing that, it logs to Crashlytics and
     * returns a random answer, so the result is not null as long as the entry has answers.
     */
    private QuizAnswerEntry pickAnswer(int answerType, String categoryId, QuizEntry entry, Random rnd) {
        QuizAnswerEntry quizAnswerEntry = findAnswerOfType(answerType, entry);
        if (quizAnswerEntry == null) {
            // not found : bug let's use a random question
            Crashlytics.log("The category : '"+categoryId+"' with question : '"+entry.getEntryId()+"' hasn't question type specified : "+answerType);
            List<QuizAnswerEntry> answers = entry.getAnswers();
            quizAnswerEntry = answers.get(rnd.nextInt(answers.size()));
        }
        return quizAnswerEntry;
    }

    /**
     * Find the answer which covers the question mode
     * @return null if there is no
     */
    private QuizAnswerEntry findAnswerOfType(int questionMode, QuizEntry entry) {
        QuizAnswerEntry foundEntry = null;
        List<QuizAnswerEntry> answers = entry.getAnswers();
        for (int index = 0; index < answers.size() ; index++) {
            QuizAnswerEntry answerEntry = answers.get(index);
            String answerType = answerEntry.getAnswerType();
            // Only modes 1, 2 and 3 can match here. For mode 0 or 4 the loop finds nothing.
            if ((questionMode == 1 && answerType.equals("artist")) ||
                    (questionMode == 2 && answerType.equals("title")) ||
                    (questionMode == 3 && answerType.equals("tv_movie"))) {
                return answerEntry;
            }
        }
        return foundEntry;
    }

    private void checkMatchStarted() {
        if (currentMatch == null) {
            throw new MatchNotStartedException("Can't get current match, no match started, he is null");
        }
    }

    /**
     * Candidates are the category's quizzes for the current star level, shuffled. The first one
     * that is not queued or already played in this match wins, compared through contains and thus
     * QuizEntry equality. Returns null when none is left.
     */
    private QuizEntry pickNextQuizEntry() {
        CategoryQuizzes category = currentMatch.getCategory();
        int currentLevel = starLevelProvider.getInt(category.getId());
        List<QuizEntry> candidateQuizEntries = category.getQuizzesForLevel(currentLevel);

        // find quiz entry candidate if it's not already in the match
        // create list of quizEntries already in the match
        List<QuizEntry> playedQuizEntries = new ArrayList<>();
        playedQuizEntries.addAll(currentMatch.getRemainingQuizEntries());
        for (SoloRound currentRound : currentMatch.getRounds()) {
            playedQuizEntries.add(currentRound.getQuizEntry());
        }

        Collections.shuffle(candidateQuizEntries);

        QuizEntry selectedQuizEntry = null;
        for (QuizEntry quizEntry : candidateQuizEntries) {
            if (playedQuizEntries.contains(quizEntry) == false) {
                // this question is not played
                selectedQuizEntry = quizEntry;
                break;
            }
        }

        return selectedQuizEntry;
    }

    private int questionTypeOf(QuizAnswerEntry answerEntry) {
        Preconditions.checkNotNull(answerEntry);
        int questionType = 2; // default
        switch (answerEntry.getAnswerType()) {
            case "artist":
                questionType = 1;
                break;
            case "title":
                questionType = 2;
                break;
            case "tv_movie":
                questionType = 3;
                break;
            default:
                throw new IllegalArgumentException("Unknown questionType " + questionMode);
        }
        return questionType;
    }

    /**
     * Onboarding list: every entry QuizEntryFilter keeps for the category comes first, added as is
     * without a ytid check among them. Random entries from the whole category then fill up to the
     * per-match count, skipping any ytid already taken.
     */
    private List<QuizEntry> buildOnboardingQuestions(CategoryQuizzes categoryQuiz) {
        int questionsPerMatch = questionSettings.getQuestionsPerMatch();

        List<QuizEntry> quizEntries = categoryQuiz.getAllQuizzes();

        List<QuizEntry> questions = new ArrayList<>(questionsPerMatch);
        List<String> ytids = new ArrayList<>(questionsPerMatch);

        List<QuizEntry> preferredEntries = QuizEntryFilter.filterEntries(categoryQuiz.getId(), quizEntries);
        for (QuizEntry preferredQuizEntry : preferredEntries) {
            ytids.add(preferredQuizEntry.getYtid());
            questions.add(preferredQuizEntry);
        }

        // for each quizEntry in the list preferredQuizEntries, make sure there is no doublon
        // * First check by ytid
        // * Then, take a random sampling of QuizEntries

        int nbQuestionsLeft = questionsPerMatch - preferredEntries.size();
        // Logs whenever the filter did not yield exactly the per-match count. If it yielded more,
        // nbQuestionsLeft is negative and the fill loop adds nothing.
        if (nbQuestionsLeft != 0) {
            Crashlytics.log("For category " + categoryQuiz.getKey() + " id : " + categoryQuiz.getId() + " Onboarding question list is not full");
        }

        // randomly pick QuizEntries to fill the list
        Collections.shuffle(quizEntries);
        int addedQuestionsCount = 0;
        for (int index = 0; addedQuestionsCount < nbQuestionsLeft && index < quizEntries.size(); index++) {
            QuizEntry candidateQuizEntry = quizEntries.get(index);
            String ytid = candidateQuizEntry.getYtid();
            // check the candidate QuizEntry is not already used
            if (ytids.contains(ytid) == false) {
                questions.add(candidateQuizEntry);
                ytids.add(ytid);
                addedQuestionsCount++;
            }
        }

        // return the list of QuizEntries with no doublon
        return questions;
    }

    /**
     * Normal question list: unplayed questions come from the star-level pool first, in the number
     * set by computeExtraQuestions. Already played questions from the stats fill the rest, and a
     * final shuffle mixes both kinds.
     */
    private List<QuizEntry> buildQuestions(CategoryQuizzes categoryQuiz) {
        int questionCountPerMatch = questionSettings.getQuestionsPerMatch();
        String categoryId = categoryQuiz.getId();
        int starLevel = starLevelProvider.getInt(categoryId);

        List<QuizEntry> questionPool = categoryQuiz.getQuizzesForLevel(starLevel);

        Collections.shuffle(questionPool);

        String categoryName = categoryQuiz.getName();

        List<QuestionStat> questionStats = categoryStats.loadQuestions(categoryId, categoryName);
        int playedCount = categoryStats.getPlayedCount(categoryId, categoryName);

        List<QuizEntry> questions = new ArrayList<>(questionCountPerMatch);
        List<String> ytids = new ArrayList<>(questionCountPerMatch);

        int goodCount = 0, badCount = 0;
        for (QuestionStat questionStat : questionStats) {
            goodCount += questionStat.getUserNbResponseSuccess();
            badCount += questionStat.getUserNbResponseFail();
        }

        // Share of correct answers across all stored stats, from 0 to 1. It scales how many new
        // questions are drawn.
        float goodPercentage = (goodCount / (float) (goodCount + badCount));

        List<String> playedIds = new ArrayList<>(questionStats.size());
        for (QuestionStat questionStat : questionStats) {
            playedIds.add(questionStat.getQuestionId());
        }

        int questionsCountPickedFromPool = computeExtraQuestions(questionPool.size(), starLevel, playedCount, questionCountPerMatch, goodPercentage, questionStats);

        // for each quizEntry picked from the pool, make sure there is no doublon
        // * First check by ytid
        // * Second, skip the already played entries
        // * Then, take a random sampling of QuizEntries
        int addedQuestionsCount = 0;
        // A pool entry is taken only if its ytid is not yet in the list and its entry id has no
        // stored stat.
        for (int index = 0; addedQuestionsCount < questionsCountPickedFromPool && index < questionPool.size(); index++) {
            QuizEntry candidateQuizEntry = questionPool.get(index);
            String ytid = candidateQuizEntry.getYtid();
            // check the candidate QuizEntry is not already used
            if (!ytids.contains(ytid) && !playedIds.contains(candidateQuizEntry.getEntryId())) {
                questions.add(candidateQuizEntry);
                ytids.add(ytid);
                addedQuestionsCount++;
            }
        }

        // This covers the share computeExtraQuestions left out, plus any shortfall when the pool
        // ran out of unplayed entries.
        int remainingQuestionsCount = questionCountPerMatch - questions.size();

        if (remainingQuestionsCount > 0) {
            // pick them among the already played questions
            List<QuestionStat> shuffledQuestionStats = shuffleStats(goodPercentage, questionStats);

            // Each stat, in shuffled order, is matched against the pool by entry id. A stat is
            // skipped if its entry is not in the current level pool or its ytid is taken, so the
            // list can still end up short.
            for (int index = 0, counter = 0; counter < remainingQuestionsCount && index < shuffledQuestionStats.size(); index++) {
                QuestionStat qStat = shuffledQuestionStats.get(index);
                for (QuizEntry quizEntry : questionPool) {
                    String ytid = quizEntry.getYtid();
                    if (qStat.getQuestionId().equals(quizEntry.getEntryId()) && !ytids.contains(ytid)) {
                        questions.add(quizEntry);
                        ytids.add(ytid);
                        counter++;
                        break;
                    }
                }
            }
        }

        Collections.shuffle(questions);

        // return the list of QuizEntries with no doublon
        return questions;
    }

    /**
     * Shuffles the given stats list in place and returns that same list, so the caller's
     * questionStats order changes too.
     */
    private List<QuestionStat> shuffleStats(float goodPercentage, List<QuestionStat> questionStats) {
        Collections.shuffle(questionStats);
        return questionStats;
    }


    /**
     * Returns how many unplayed questions to draw from the pool, from 0 up to fallback, the
     * per-match count. With no played rounds it returns fallback. Otherwise the target runs from
     * poolSize/sqrt(10*star+15) up toward poolSize/sqrt(7*star+10) as goodQuestionPercent rises.
     * It is then multiplied by sqrt(nbRound), and the number of stored stats is subtracted.
     * Example: pool 100, star 1, percent 0.5 and 20 stats give a baseline of 20, a top of about
     * 24.25 and adjusted = round(22.13) = 22. One round gives 22-20 = 2, and four rounds give
     * 44-20 = 24, capped to a fallback of 10.
     */
    private int computeExtraQuestions(int poolSize, int starLevel, int nbRound, int fallback, float goodQuestionPercent, List<QuestionStat> roundHistory) {
            // without played rounds, every question comes from the pool
            if (nbRound != 0) {
                // base number of questions: baseline
                float baseline = (float) (poolSize / Math.sqrt(starLevel * 10 + 15));
                float baseScore = (float) (poolSize / Math.sqrt(starLevel * 7 + 10) - baseline);
                // the more good answers, the closer to the top score
                int adjusted = Math.round(baseScore * goodQuestionPercent + baseline);

                // now, we use the playedCount to augment the result so when user comes back, he gets harder rounds
                // and remove the already played questions
                fallback = Math.max(Math.min((int) (adjusted * Math.sqrt(nbRound) - roundHistory.size()), fallback), 0);
            }

        return fallback;

    }
}
