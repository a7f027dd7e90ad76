/*
 * Builds a simple closing page in code: a black background with a centered continue button
 * labelled from the app settings, and a tap finishes the host activity. newInstance stores the
 * campaign and settings in the fragment arguments, and onCreate reads them back into the inherited
 * fields, so they survive the fragment being recreated.
 */
package com.bridano.sdkandroid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bridano.sdkandroid.core.ActivityHost;
import com.bridano.sdkandroid.core.AppSettings;
import com.bridano.sdkandroid.core.Campaign;

/**
 * The page shown once the ad has been watched: its continue button closes the player.
 */
public class LandingFragment extends ActivityHost implements View.OnClickListener {

    View backgroundView;
    View overlayView;

    /**
     * Use this instead of the constructor; without arguments, onCreate fails on getArguments().
     */
    static LandingFragment newInstance(Campaign campaign, AppSettings settings) {
        LandingFragment fragment = new LandingFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("campaign", campaign);
        arguments.putSerializable("settings", settings);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        campaign = (Campaign) getArguments().getSerializable("campaign");
        settings = (AppSettings) getArguments().getSerializable("settings");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // settings was read in onCreate, which runs before onCreateView, so the label lookup has
        // it.
        FrameLayout root = new FrameLayout(getActivity());
        backgroundView = new View(getActivity());
        // 0xFF000000 is opaque black in ARGB.
        backgroundView.setBackgroundColor(0xFF000000);
        root.addView(backgroundView);
        Button continueButton = new Button(getActivity());
        continueButton.setText(settings.getLabel("android_player_button_continue"));
        continueButton.setOnClickListener(this);
        overlayView = continueButton;
        root.addView(continueButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        return root;
    }

    @Override
    public void onClick(View view) {
        // Only the continue button uses this listener, so any click ends the ad screen.
        getActivity().finish();
    }
}
