/*
 * Keeps only the quiz entries that a fixed table lists for a given category and returns copies in
 * input order. Each copy carries a one-element integer list taken from the table in place of the
 * list the QuizEntry constructor takes after the answers. All other fields are passed through as
 * they are.
 */
package com.belberio.apps.quiztube.feature_discovery;

import android.util.Pair;

import com.belberio.apps.quiztube.questions.QuizEntry;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class QuizEntryFilter {

    /**
     * Pairs of entry id and number, consulted for only one category.
     */
    private static final List<Pair<String, Integer>> knownEntries = new ArrayList<Pair<String, Integer>>() {{
        add(new Pair<String, Integer>("cd0ecf91bb0c", 198));
        add(new Pair<String, Integer>("f54ef333f776", 132));
        add(new Pair<String, Integer>("2ff1dadc85af", 63));
        add(new Pair<String, Integer>("247c195c5766", 230));
        add(new Pair<String, Integer>("90cba188679c", 93));
    }};

    public static List<QuizEntry> filterEntries(String categoryHash, List<QuizEntry> categories) {
        Preconditions.checkNotNull(categoryHash);
        Preconditions.checkNotNull((Object) categories);

        final List<QuizEntry> filteredEntries = new ArrayList<>();
        for (final QuizEntry entry : categories) {
            // For example, entry id "2ff1dadc85af" in category "vHqk4fQt" yields a copy whose list
            // is [63]. An input with duplicate entries yields duplicate copies.
            final Pair<String, Integer> validEntry = findEntryByHash(entry.getEntryId(), categoryHash);
            if (validEntry != null) {
                filteredEntries.add(new QuizEntry(entry.getEntryId(), entry.getYtid(), entry.getCover(),
                        entry.getTitle(), entry.getArtist(), entry.getAnswers(),
                        new ArrayList<Integer>(){{ add(validEntry.second); }}, entry.getThumbnail()));
            }
        }
        return filteredEntries;
    }

    /**
     * @return First entry matching the given hash or null.
     */
    private static Pair<String, Integer> findEntryByHash(String entryHash, String categoryHash) {
        // Any other category falls to default and matches nothing, so filterEntries returns an
        // empty list.
        switch (categoryHash) {
            case "vHqk4fQt":
                for (final Pair<String, Integer> knownEntryHash : knownEntries) {
                    if (knownEntryHash.first.equals(entryHash))
                        return knownEntryHash;
                }
                return null;
            default:
                return null;
        }
    }
}
