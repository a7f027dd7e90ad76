/*
 * A bonus that narrows the answers to a shuffled pair: one answer drawn at random plus the correct
 * one.
 */
package com.belberio.apps.quiztube.solorunner.bonus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import com.belberio.apps.quiztube.bonus.Bonus;

public class FiftyFiftyBonus extends Bonus {

    private Random random;

    public FiftyFiftyBonus(int diamondPrice, int quantity) {
        super("item-bonus-fifty-fifty", quantity, diamondPrice);
        random = new Random();
    }


    /* Public API */

    public List<String> pickTwoAnswers(List<String> answers, String correctAnswer) {
        List<String> twoAnswers = new ArrayList<>();
        // Removes the drawn entry from the caller's list, so that list shrinks by one; an empty
        // list makes nextInt(0) throw IllegalArgumentException.
        String incorrectAnswer = answers.remove(random.nextInt(answers.size()));
        twoAnswers.add(incorrectAnswer);
        twoAnswers.add(correctAnswer);
        Collections.shuffle(twoAnswers);

        return twoAnswers;
    }
}
