/*
 * Holds one solo match as two index-aligned queues plus the rounds already played: the questions
 * still to play, and the answer chosen for each of them. recordRound pops the head of both queues
 * and appends a scored SoloRound. The getters peek at the heads, and replaceCurrentQuestion swaps
 * them. SoloMatchManagerImpl builds the match and keeps it as its current match until endMatch.
 */
package com.belberio.apps.quiztube.match;

import com.belberio.apps.quiztube.category.CategoryQuizzes;
import com.belberio.apps.quiztube.questions.QuizAnswerEntry;
import com.belberio.apps.quiztube.questions.QuizEntry;
import com.belberio.apps.quiztube.solorunner.SuccessType;
import com.belberio.apps.quiztube.theme.ThemeEntry;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class SoloMatch {

    private final String matchId;

    private final ThemeEntry theme;

    private final CategoryQuizzes category;

    private final List<SoloRound> rounds;

    private final List<QuizEntry> remainingQuizEntries;

    /**
     * Position i here belongs to position i of remainingQuizEntries. Every method removes or
     * replaces index 0 of both lists together, which keeps the pairs aligned.
     */
    private final List<QuizAnswerEntry> remainingAnswers;

    SoloMatch(String matchId, ThemeEntry theme, CategoryQuizzes category, List<QuizEntry> quizEntries, List<QuizAnswerEntry> answers) {
        Preconditions.checkNotNull(matchId);
        Preconditions.checkNotNull(theme);
        Preconditions.checkNotNull(category);
        Preconditions.checkNotNull(quizEntries);
        Preconditions.checkNotEmpty(quizEntries);
        Preconditions.checkNotEmpty(answers);

        this.matchId = matchId;
        this.theme = theme;
        this.category = category;
        this.rounds = new ArrayList<>();
        // Both lists are copied, so later changes to the caller's lists do not shift the queues.
        this.remainingQuizEntries = new ArrayList<>(quizEntries);
        this.remainingAnswers = new ArrayList<>(answers);
    }

    public CategoryQuizzes getCategory() {
        return category;
    }

    public void recordRound(String userAnswer, SuccessType successType, long elapsedTime, List<String> bonusUsed, List<String> currentAnswerUsed, int videoTimerUsed) {
        if (remainingQuizEntries.size() == 0) {
            throw new IllegalArgumentException("There are no quiz entries to end.");
        }

        QuizEntry quizEntry = remainingQuizEntries.remove(0);
        QuizAnswerEntry answerEntry = remainingAnswers.remove(0);

        final long score;
        // Any success type whose identifier differs from BAD is scored by answer time in
        // milliseconds, and BAD scores 0. For example, 300 ms gives 200000 and 1000 ms gives
        // 131413/e + 112000, about 160344. 2000 ms gives about 129784, and 3000 ms gives -16100*3
        // + 161900 = 113600.
        if (!SuccessType.BAD.getIdentifier().equals(successType.getIdentifier())) {
            if (elapsedTime <= 400) {
                score = 200000;
            } else if (elapsedTime <= 2000) {
                score = (long) (131413.0 / Math.exp((float) elapsedTime / 1000) + 112000);
            } else {
                score = (long) (-16100 * ((float) elapsedTime / 1000) + 161900);
            }
        } else {
            score = 0;
        }

        // Order is 1-based, so the first recorded round gets 1.
        SoloRound soloRound = new SoloRound(rounds.size() + 1, quizEntry, answerEntry, category.getId(), userAnswer, successType, score, elapsedTime, bonusUsed, currentAnswerUsed, videoTimerUsed);
        rounds.add(soloRound);
    }

    public List<SoloRound> getRounds() {
        // Returns a copy, so callers cannot add or remove rounds through it.
        return new ArrayList<>(rounds);
    }


    public long getTotalScore() {
        long totalScore = 0;
        int size = rounds.size();
        for (int index = 0; index < size; index++) {
            SoloRound round = rounds.get(index);
            totalScore += round.getScore();
        }
        return totalScore;
    }

    public QuizEntry getCurrentQuizEntry() {
        return remainingQuizEntries.size() > 0 ? remainingQuizEntries.get(0) : null;
    }

    public QuizAnswerEntry getCurrentAnswer() {
        return remainingAnswers.size() > 0 ? remainingAnswers.get(0) : null;
    }

    public QuizAnswerEntry getNextAnswer() {
        // Peeks at the answer after the current one, or returns null when the current one is the
        // last.
        return remainingAnswers.size() > 1 ? remainingAnswers.get(1) : null;
    }

    public List<QuizEntry> getRemainingQuizEntries() {
        return new ArrayList<>(remainingQuizEntries);
    }

    public ThemeEntry getTheme() {
        return theme;
    }

    public String getMatchId() {
        return matchId;
    }

    /**
     * Swaps the head of both queues in place, so the round count and the number of remaining
     * questions stay the same. remove(0) throws IndexOutOfBoundsException when no question is
     * left.
     */
    void replaceCurrentQuestion(QuizEntry newQuizEntry, QuizAnswerEntry newQuizAnswerEntry) {
        Preconditions.checkNotNull(newQuizEntry);
        Preconditions.checkNotNull(newQuizAnswerEntry);

        remainingQuizEntries.remove(0);
        remainingQuizEntries.add(0, newQuizEntry);

        remainingAnswers.remove(0);
        remainingAnswers.add(0, newQuizAnswerEntry);
    }
}
