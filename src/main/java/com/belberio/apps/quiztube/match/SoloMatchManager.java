/*
 * Contract for running one solo match at a time: start it, read it, check for it, end it with a
 * result, and swap out its current question.
 */
package com.belberio.apps.quiztube.match;

import com.belberio.apps.quiztube.category.CategoryQuizzes;
import com.belberio.apps.quiztube.match.result.SoloMatchResult;
import com.belberio.apps.quiztube.theme.ThemeEntry;

/**
 * This interface provides method to manage a SoloMatch
 */
public interface SoloMatchManager {

    SoloMatch startMatch(String matchId, ThemeEntry theme, CategoryQuizzes category);

    SoloMatch getCurrentMatch();

    boolean hasCurrentMatch();

    SoloMatchResult endMatch(boolean abandon);

    void replaceCurrentQuestion(String categoryId);
}
