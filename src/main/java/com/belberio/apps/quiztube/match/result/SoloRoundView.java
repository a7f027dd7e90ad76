/*
 * Builds one row of the solo result list from an inflated layout, with the background colour and
 * the answer line left to each subclass. The constructor looks up the four text views once and
 * wires the listen button to this view. setSoloRound then fills the texts and keeps the round, so
 * a later click on that button hands the same round to the listener. A click before any round is
 * set, or with no listener, does nothing.
 */
package com.belberio.apps.quiztube.match.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.match.SoloRound;
import com.belberio.apps.quiztube.utils.NumberFormatter;

/**
 * One row of the result list: the round's number, the song, the answer and the score. A click on
 * the listen button asks to hear the round's song.
 */
abstract class SoloRoundView extends LinearLayout implements View.OnClickListener {

    interface OnSoloRoundListenForFreeClickListener {
        void onSoloRoundListenForFreeClick(SoloRound round);
    }

    private final TextView orderView;
    private final TextView songView;
    private final TextView answerView;
    private final TextView scoreView;
    private OnSoloRoundListenForFreeClickListener listener;
    private SoloRound round;

    SoloRoundView(Context context, int backgroundColor) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_solo_round, this);
        setBackgroundColor(backgroundColor);
        orderView = (TextView) findViewById(R.id.view_solo_round_order);
        songView = (TextView) findViewById(R.id.view_solo_round_song);
        answerView = (TextView) findViewById(R.id.view_solo_round_answer);
        scoreView = (TextView) findViewById(R.id.view_solo_round_score);
        // Only the listen button is wired, so taps elsewhere on the row do not reach the listener.
        findViewById(R.id.view_solo_round_listen).setOnClickListener(this);
    }

    void setOnSoloRoundListenForFreeClickListener(OnSoloRoundListenForFreeClickListener listener) {
        this.listener = listener;
    }

    /**
     * The side margins become the row's horizontal padding, while the current top and bottom
     * padding are kept.
     */
    void setMargins(int marginLeft, int marginRight) {
        setPadding(marginLeft, getPaddingTop(), marginRight, getPaddingBottom());
    }

    void setSoloRound(SoloRound round) {
        this.round = round;
        orderView.setText(String.valueOf(round.getOrder()));
        // Artist and title are joined by a dash, so artist A and title B read "A - B".
        songView.setText(round.getQuizEntry().getArtist() + " - " + round.getQuizEntry().getTitle());
        // The subclass decides this line, so the same row layout serves both right and wrong
        // answers.
        answerView.setText(getAnswerText(round));
        scoreView.setText(NumberFormatter.formatCount(round.getScore()));
    }

    /**
     * The answer line of the row.
     */
    abstract CharSequence getAnswerText(SoloRound round);

    @Override
    public void onClick(View v) {
        if (listener != null && round != null) {
            listener.onSoloRoundListenForFreeClick(round);
        }
    }
}
