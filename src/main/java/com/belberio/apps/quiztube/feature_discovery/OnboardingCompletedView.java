/*
 * Builds the final tutorial screen in one of two layouts, chosen once at construction from the
 * account state. Guests get separate continue and Facebook buttons plus a styled message, and
 * everyone else gets a screen where any tap continues. Clicks go to the single registered
 * listener, which receives this view so that one listener can serve several instances.
 */
package com.belberio.apps.quiztube.feature_discovery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.common.FontUtils;

/**
 * View shown at the last step of the tutorial.
 */
public class OnboardingCompletedView extends FrameLayout {

    /**
     * Null until set, so clicks made before a listener is registered are dropped by the null check
     * in each click handler.
     */
    private OnboardingCompletedListener listener;

    public OnboardingCompletedView(Context context) {
        super(context);
        setupView(context);
    }

    // PUBLIC

    public void setOnBoardingCompletedViewListener(OnboardingCompletedListener listener) {
        this.listener = listener;
    }

    /**
     * Listener triggered by user action.
     */
    public interface OnboardingCompletedListener {

        void onContinueClicked(OnboardingCompletedView onboardingCompletedView);

        void onFacebookClicked(OnboardingCompletedView onboardingCompletedView);
    }

    // PRIVATE

    private void setupView(Context context) {
        // Read only here, so a later change of account state does not switch the layout of an
        // existing view.
        final int loggedStatus = QuizApp.getAppComponent(context).getAuthenticationManager().getAccountState();
        // Status 3 is a guest session.
        final boolean guestUser = loggedStatus == 3;

        if (guestUser)
            setupGuestView(context);
        else
            setupNonGuestView(context);
    }

    private void setupNonGuestView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_on_boarding_completed_for_non_guest_user, this);
        // The whole frame is the click target, so a tap anywhere continues.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onContinueClicked(OnboardingCompletedView.this);
            }
        });
    }

    private void setupGuestView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_on_boarding_completed_for_guest_user, this);
        findViewById(R.id.view_on_boarding_completed_for_guest_btn_continue).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onContinueClicked(OnboardingCompletedView.this);
            }
        });
        findViewById(R.id.view_on_boarding_completed_for_guest_btn_fb).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onFacebookClicked(OnboardingCompletedView.this);
            }
        });
        // Requires the guest layout to contain this id as a TextView.
        final TextView message = (TextView) findViewById(R.id.view_on_boarding_completed_for_guest_message);
        FontUtils.setFont(message, "fonts/Cubano-Regular.otf");
    }
}
