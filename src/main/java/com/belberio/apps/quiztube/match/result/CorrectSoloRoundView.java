package com.belberio.apps.quiztube.match.result;

import android.content.Context;

import com.belberio.apps.quiztube.match.SoloRound;

/**
 * A round answered right: green, with the answer given.
 */
class CorrectSoloRoundView extends SoloRoundView {

    CorrectSoloRoundView(Context context) {
        super(context, 0xFF2E7D32);
    }

    @Override
    CharSequence getAnswerText(SoloRound round) {
        return round.getQuizAnswer().getAnswer();
    }
}
