package com.belberio.apps.quiztube.match.result;

import android.content.Context;

import com.belberio.apps.quiztube.match.SoloRound;

/**
 * A round answered wrong or not at all: red, with the answer given and the right one.
 */
class IncorrectSoloRoundView extends SoloRoundView {

    IncorrectSoloRoundView(Context context) {
        super(context, 0xFFC62828);
    }

    @Override
    CharSequence getAnswerText(SoloRound round) {
        return round.getUserAnswer() + " \u2192 " + round.getQuizAnswer().getAnswer();
    }
}
