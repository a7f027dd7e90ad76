/*
 * Bundles a category with its quizzes grouped under medal keys and its list of medal names, and
 * flattens the quizzes into one list up to a given medal level. The constructor copies the map and
 * the list, so later changes to the caller's collections do not reach this object. The quiz lists
 * inside the map are still shared.
 */
package com.belberio.apps.quiztube.category;

import com.belberio.apps.quiztube.questions.QuizEntry;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryQuizzes {

    CategoryEntry entry;
    private final Map<String, ArrayList<QuizEntry>> quizzesByMedal; // TODO: What about a model class instead?
    private final List<String> medals;

    public CategoryQuizzes(CategoryEntry entry, Map<String, ArrayList<QuizEntry>> quizzesByMedal, List<String> medals) {
        Preconditions.checkNotNull(entry);
        Preconditions.checkNotNull(quizzesByMedal);
        Preconditions.checkNotNull(medals);
        Preconditions.checkNotEmpty(medals);

        this.entry = entry;
        this.quizzesByMedal = new HashMap<>(quizzesByMedal);
        this.medals = new ArrayList<>(medals);
    }

    /**
     * Name, id and key read the entry's id, key and title respectively.
     */
    public String getName() {
        return entry.getId();
    }

    public String getId() {
        return entry.getKey();
    }

    public String getKey() {
        return entry.getTitle();
    }

    /**
     * Levels are cumulative in the fixed order white, copper, silver, gold. Level 1 gives white
     * then copper, any level above 3 gives all four, and a negative level gives an empty list. A
     * missing medal key is skipped, so with white [a, b], no copper and silver [c], level 2
     * returns [a, b, c]. A new list is built on each call.
     */
    public List<QuizEntry> getQuizzesForLevel(int level) {
        List<QuizEntry> result = new ArrayList<>();

        if (level >= 0) {
            List<QuizEntry> white = quizzesByMedal.get("white");
            if (white != null) {
                result.addAll(white);
            }
        }
        if (level >= 1) {
            List<QuizEntry> copper = quizzesByMedal.get("copper");
            if (copper != null) {
                result.addAll(copper);
            }
        }
        if (level >= 2) {
            List<QuizEntry> silver = quizzesByMedal.get("silver");
            if (silver != null) {
                result.addAll(silver);
            }
        }
        if (level >= 3) {
            List<QuizEntry> gold = quizzesByMedal.get("gold");
            if (gold != null) {
                result.addAll(gold);
            }
        }

        return result;
    }

    public List<QuizEntry> getAllQuizzes() {
        return getQuizzesForLevel(3);
    }

    public List<String> getMedals() {
        return medals;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CategoryQuizzes categoryQuizzes = (CategoryQuizzes)o;

        // Medal order counts, so the same names in another order make two objects unequal.
        if (!entry.equals(categoryQuizzes.entry)) return false;
        if (!medals.equals(categoryQuizzes.medals)) return false;
        return quizzesByMedal.equals(categoryQuizzes.quizzesByMedal);
    }

    @Override
    public int hashCode() {
        int result = entry.hashCode();
        result = 31 * result + medals.hashCode();
        result = 31 * result + quizzesByMedal.hashCode();
        return result;
    }
}
