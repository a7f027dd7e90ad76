/*
 * Runs a video ad inside an activity and tracks how far it was watched. onCreate reads the
 * campaign and settings from the arguments and sends the impression. onCreateView binds the views
 * for the current orientation, styles them, looks for a stored video whose name matches the
 * campaign, and attaches a retained worker fragment that plays it and calls back through
 * PlaybackListener. Progress callbacks update the bar and timer on the UI thread and send quartile
 * and percentage events for two spans: the guaranteed span (minimum duration) and the full span
 * (maximum duration). Continue, or play after the end, swaps in the landing fragment, while an
 * error or a cancel sets a status and finishes the activity.
 */
package com.bridano.sdkandroid;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridano.sdkandroid.core.ActivityHost;
import com.bridano.sdkandroid.core.AdEventDispatcher;
import com.bridano.sdkandroid.core.AppSettings;
import com.bridano.sdkandroid.core.AssetCache;
import com.bridano.sdkandroid.core.Campaign;
import com.bridano.sdkandroid.core.CircleProgressBar;
import com.bridano.sdkandroid.core.ErrorReporter;
import com.bridano.sdkandroid.core.EventContext;
import com.bridano.sdkandroid.core.SdkManager;
import com.bridano.sdkandroid.core.ThemeColor;
import com.bridano.sdkandroid.core.VolumeReceiver;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * The campaign and settings used throughout are not declared here; onCreate fills them from the
 * arguments.
 */
public class PlayerFragment extends ActivityHost implements View.OnClickListener, PlaybackListener {

	ProgressBar bottomProgressBar;
	CircleProgressBar timerProgress;
	TextView timerText;

    /**
     * Created only by startTimer, so this stays null when the campaign disables the timer or the
     * timer was never started; every use checks it for null first.
     */
    private Handler progressHandler;
	/**
	 * Posted after getUpdateDelay milliseconds, and posted again when controls reappear or
	 * playback resumes; removed on pause, hide, finish and end.
	 */
	private Runnable progressRunnable;

	private Button detailButton;
	private ImageButton detailImageButton;
	private ImageButton playButton;
	private Button continueButton;
	/**
	 * Set once the guaranteed span is reached in onVideoFinished and reset by setupViews; together
	 * with videoEnded it lets the play button open the landing page.
	 */
	private boolean videoCompleted;

	/**
	 * Keeps the first transition into playing from sending AdVideoPlay, so only resumes send it.
	 */
	private boolean firstPlay = true;

	private RelativeLayout footerLayout;
	private TextView headerText;
	private TextView headerNumberText;

	private TextView continueTextView;
	FrameLayout topFragmentContainer;
	FrameLayout footerFragmentContainer;
	/**
	 * Flipped only by toggleFooter (and reset in setupViews); its inverse feeds the
	 * [CONTROLSVISIBLE] macro.
	 */
	boolean controlsHidden;

	private RelativeLayout playerLayout;
	private ImageButton landscapePlayButton;
	private ImageView topLandingImage;
	private ImageView footerLandingImage;
	private ImageView videoThumbnail;

    private final int fadeInAnimId = R.anim.vc__fade_in;
    private final int playDrawableId = R.drawable.vc__play;
    private final int pauseDrawableId = R.drawable.vc__pause;

	final int fadeOutAnimId = R.anim.vc__fade_out;
	/**
	 * Static, so it is shared by every instance and outlives a fragment recreated on rotation. It
	 * is -1 before any callback, takes the worker's value in onBufferingUpdate (1 means playing),
	 * and becomes 2 in onPlaybackPaused. The landscape play button reappears only when it is 0.
	 */
	private static int playState = -1;
	/**
	 * Saved under "player_ended" and restored in onCreateView, so a recreated fragment shows the
	 * end thumbnail again.
	 */
	private boolean videoEnded = false;
	
	/**
	 * Written to the SDK status when leaving for the landing page, on error, or on cancel.
	 */
	private Campaign.CampaignStatus campaignStatus = Campaign.CampaignStatus.OK;
	
	/**
	 * Highest non-quartile full-span percentage sent so far, so AdVideoProgressXX never goes
	 * backwards after a seek.
	 */
	private int lastProgressPercent = 0;
	/**
	 * Same as lastProgressPercent but for the guaranteed span; also published as the
	 * [GUARANTEEDPERCENTAGEPLAYED] macro.
	 */
	private int lastGuaranteedPercent = 0;
	/**
	 * Last rounded percentage text seen; repeated callbacks at the same rounded value send
	 * nothing.
	 */
	private String lastProgressText = "";
	private String lastGuaranteedText = "";
	
	/**
	 * Created only when the campaign has both mute and unmute tracking URLs; registered in
	 * onResume and unregistered in onPause.
	 */
	private VolumeReceiver volumeReceiver = null;

	private PlayerWorkerFragment workerFragment;

	private boolean playerReady = false;

	/**
	 * The "#" pattern formats with no fraction digits, so 24.6 becomes "25" and 12.4 becomes "12";
	 * both tracking methods switch on this text.
	 */
	private final DecimalFormat percentFormat = new DecimalFormat("#");

	
	/**
	 * Each call makes a new Handler bound to the calling thread's looper and posts the runnable
	 * once.
	 */
	private void startTimer(){
		if(!campaign.isTimerDisabled()){
			progressHandler = new Handler();
			progressRunnable = new HideControlsRunnable(this);
			progressHandler.postDelayed(progressRunnable, getUpdateDelay());
		}
	}
	
	/**
	 * View.setAlpha exists from API 11, and the annotation silences lint; the call is skipped when
	 * the device reports API 10 (GINGERBREAD_MR1).
	 */
	@SuppressLint("NewApi")
	private void setViewAlpha(View control, float alpha){
		if(Build.VERSION.SDK_INT != Build.VERSION_CODES.GINGERBREAD_MR1)
			control.setAlpha(alpha);
	}
	
	/**
	 * A custom delay of -1 means unset and falls back to the settings default. Both are seconds,
	 * turned into milliseconds: custom 5 gives 5000, while -1 with a default of 3 gives 3000.
	 */
	private int getUpdateDelay(){
		int delay = campaign.getCustomDelay() != -1 ?  campaign.getCustomDelay() * 1000 : settings.getDefaultDelay() * 1000;
		return delay;
	}
	
	
	/**
	 * Returns null or empty input as it is. Otherwise it maps each bracketed placeholder to a live
	 * value (orientation read now, player state, banner presence, readiness, end and control
	 * visibility) and lets settings.formatUrl do the replacement, with the SDK manager, API level
	 * and device model also passed in.
	 */
	private String replaceMacros(String url) {
        if(url == null || url.isEmpty())
            return url;
        HashMap<String, Object> macros = new HashMap<String, Object>();
        macros.put("[CURRENTORIENTATION]", this.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "Landscape" : "Portrait");
        macros.put("[PLACEMENTCODE]", campaign.getPlacementCode());
        macros.put("[CAMPAIGNCODE]", campaign.getCampaignCode());
        macros.put("[CURRENTPAGE]", "Player");
        macros.put("[MINDURATION]", campaign.getMinDuration());
        macros.put("[GUARANTEEDDURATION]", campaign.getMinDuration());
        macros.put("[GUARANTEEDPERCENTAGEPLAYED]", this.lastGuaranteedPercent);
        macros.put("[MAXDURATION]", campaign.getMaxDuration());
        macros.put("[CURRENTSTATEPLAYER]", playState == 1 ? "Play" : "Pause");
        macros.put("[HASBANNER]", campaign.getBannerUrl() != null);
        macros.put("[PLAYERREADY]", this.playerReady);
        macros.put("[VIDEOENDED]", this.videoEnded);
        macros.put("[CONTROLSVISIBLE]", !this.controlsHidden);
        return this.settings.formatUrl(url, macros, SdkManager.getInstance(), Build.VERSION.SDK_INT, Build.MODEL);
    }
	
	/**
	 * Landscape binds the footer container, both landing images and the landscape play button;
	 * portrait binds only playerLayout. Fields for the other orientation stay null, and later code
	 * uses that null to choose its branch, as applyThemeColors does with playerLayout.
	 */
	private void bindViews(View view){
		bottomProgressBar = (ProgressBar) view.findViewById(R.id.vc__include_bottom_progressbar);
		playButton = (ImageButton) view.findViewById(R.id.vc__include_bottom_imgbtn_play);
		detailButton = (Button) view.findViewById(R.id.vc__include_bottom_detail_button);
		continueButton = (Button) view.findViewById(R.id.vc__include_bottom_continue_button);
		timerProgress = (CircleProgressBar) view.findViewById(R.id.vc__include_bottom_timer);
		timerText = (TextView) view.findViewById(R.id.vc__include_bottom_text_view_timer);
		footerLayout = (RelativeLayout) view.findViewById(R.id.vc__fragment_footer_layout_base);
		headerText = (TextView) view.findViewById(R.id.vc__player_txtview_header_txt);
		headerNumberText = (TextView) view.findViewById(R.id.vc__player_number_header_txt);
		topFragmentContainer = (FrameLayout) view.findViewById(R.id.vc__top_fragment_player);

		detailImageButton = (ImageButton) view.findViewById(R.id.vc__include_bottom_detail_image_button);
		continueTextView = (TextView) view.findViewById(R.id.vc__footer_continue_textview);
		videoThumbnail = (ImageView) view.findViewById(R.id.vc__player_video_thumbnail);

		if(this.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			footerFragmentContainer = (FrameLayout) view.findViewById(R.id.vc__footer_fragment_player);
			topLandingImage =(ImageView) view.findViewById(R.id.imageview_top_landing);
			footerLandingImage = (ImageView) view.findViewById(R.id.vc__imageview_footer_landing);
			landscapePlayButton = (ImageButton) view.findViewById(R.id.vc__include_landscape_imgbtn_play);
		} else
			playerLayout = (RelativeLayout) view.findViewById(R.id.vc__player_relative_layout);
	}
		
	/**
	 * Runs on every view creation, so it also resets state after rotation. In portrait, when the
	 * detail is not hidden, a banner image button wins over the text detail button. A click
	 * listener is attached only when a click URL exists, which lets onClick rely on a non-null
	 * URL.
	 */
	private void setupViews(){
		if(!campaign.isDetailHidden() && this.detailImageButton != null && campaign.getBannerUrl() != null && this.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			this.detailImageButton.setVisibility(View.VISIBLE);

			Bitmap bit = AssetCache.loadAsset(this.getActivity(), campaign, AssetCache.AssetType.banners.toString());
			this.detailImageButton.setImageBitmap(bit);
			if(campaign.getClickUrl() != null)
				this.detailImageButton.setOnClickListener(this);
		}else{
			if(!campaign.isDetailHidden() && detailButton != null && campaign.getDetailButtonText() != null && this.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				detailButton.setText(campaign.getDetailButtonText());
				detailButton.setVisibility(View.VISIBLE);
				
				if(campaign.getClickUrl() != null)
					detailButton.setOnClickListener(this);
			}
		}
			
		if(continueTextView != null)
			continueTextView.setText(this.settings.getLabel("android_player_label_continue"));
		
		// Bar and circular timer count in milliseconds up to minDuration*1000, while the text
		// shows whole seconds; a 15 s minimum gives a max of 15000 and "15".
		bottomProgressBar.setProgress(0);
		timerProgress.setProgress(1000f);
		timerText.setText(String.valueOf(campaign.getMinDuration()));
		continueButton.setEnabled(false);
		this.controlsHidden = false;
		
		bottomProgressBar.setMax(campaign.getMinDuration() * 1000);
		playButton.setOnClickListener(this);
			
		timerProgress.setMax(campaign.getMinDuration() * 1000);

		headerText.setText(this.settings.getLabel("android_player_label_watch"));
		headerNumberText.setText("1");
		continueButton.setText(this.settings.getLabel("android_player_button_continue"));
		continueButton.setOnClickListener(this);
		videoCompleted = false;
		
		// Restores the pause icon after recreation when the shared playState still says playing.
		if(playState == 1) {
			playButton.setImageDrawable(getResources().getDrawable(pauseDrawableId));
		}

		// A recreated fragment whose video had already ended shows the thumbnail again, here with
		// no fade.
		if(this.videoEnded && !this.campaign.isThumbnailHidden()){
			Bitmap bit = AssetCache.loadAsset(this.getActivity(), this.campaign, AssetCache.AssetType.thumbnails.toString());
			if(bit != null){
				int width = bit.getWidth();
				int height = bit.getHeight();
				
				int screenWidth = this.getActivity().getWindowManager().getDefaultDisplay().getWidth();
				// Scales to the screen width and keeps the aspect ratio: a 640x360 thumbnail on a
				// 1080-wide screen gives 1080/640*360 = 607.5, truncated to 607.
				int screenHeight = (int) ((screenWidth / (float)width) * height);
				
				bit =  Bitmap.createScaledBitmap(bit, screenWidth, screenHeight, true);
				
				if(bit != null){
					this.videoThumbnail.setImageBitmap(bit);
					this.videoThumbnail.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Progress as a rounded percentage of the maximum duration. With a 30 s maximum, position 7500
	 * gives 25.0 and "25", which sends the first-quartile event. Quartile values send their own
	 * events and leave lastProgressPercent unchanged; any other value sends AdVideoProgressXX with
	 * the text only when it exceeds the highest sent so far.
	 */
	private void trackProgress(int currentPosition) {
		double durationPercentage = (double)(currentPosition) / (double)(campaign.getMaxDuration() * 1000) * 100.0;
		String text = this.percentFormat.format(durationPercentage);
		
		if(!lastProgressText.equals(text)) {
			lastProgressText = text;
			
			switch(text) {
				case "25": AdEventDispatcher.dispatch(EventContext.getInstance(), campaign, Campaign.AdEventType.AdVideoFirstQuartile, null, settings, "PlayerFragment"); 
						   break;
			           
				case "50": AdEventDispatcher.dispatch(EventContext.getInstance(), campaign, Campaign.AdEventType.AdVideoMidpoint, null, settings, "PlayerFragment");
						   break;
			           
				case "75": AdEventDispatcher.dispatch(EventContext.getInstance(), campaign, Campaign.AdEventType.AdVideoThirdQuartile, null, settings, "PlayerFragment");
						   break;

				default: if (lastProgressPercent < Integer.valueOf(text)) {
							lastProgressPercent = Integer.valueOf(text);
							AdEventDispatcher.dispatch(EventContext.getInstance(), campaign, Campaign.AdEventType.AdVideoProgressXX, text, settings, "PlayerFragment");
						}
						break;
			}
		}
	}
	
	/**
	 * Same scheme as trackProgress but measured against the minimum duration, sending the
	 * guaranteed-span events. With a 15 s minimum, position 7500 gives "50" and the guaranteed
	 * midpoint.
	 */
	void trackGuaranteedProgress(int currentPosition) {
		double durationPercentage = (double) (currentPosition) / (double)(campaign.getMinDuration() * 1000) * 100.0;
		String text = this.percentFormat.format(durationPercentage);
		
		if(!lastGuaranteedText.equals(text)) {
			lastGuaranteedText = text;
			
			switch(text) {
				case "25": AdEventDispatcher.dispatch(EventContext.getInstance(), campaign, Campaign.AdEventType.AdVideoGuaranteedFirstQuartile, null, settings, "PlayerFragment"); 
						   break;
			           
				case "50": AdEventDispatcher.dispatch(EventContext.getInstance(), campaign, Campaign.AdEventType.AdVideoGuaranteedMidpoint, null, settings, "PlayerFragment");
						   break;
			           
				case "75": AdEventDispatcher.dispatch(EventContext.getInstance(), campaign, Campaign.AdEventType.AdVideoGuaranteedThirdQuartile, null, settings, "PlayerFragment");
						   break;

				default: if (lastGuaranteedPercent < Integer.valueOf(text)) {
							lastGuaranteedPercent = Integer.valueOf(text);
							AdEventDispatcher.dispatch(EventContext.getInstance(), campaign, Campaign.AdEventType.AdVideoGuaranteedProgressXX, text, settings, "PlayerFragment"); 
						}
						break;
			}
		}
	}
	
	/**
	 * Shows or hides both containers with a fade. currentPosition decides whether the auto-hide is
	 * armed again on show: only while the position is still under minimum*1000, so with a 15 s
	 * minimum 10000 rearms it and 16000 does not. Hiding first removes the pending runnable so it
	 * cannot fire while the controls are already hidden.
	 */
	void toggleFooter(int currentPosition) {

		if(controlsHidden){
			this.topFragmentContainer.setVisibility(View.VISIBLE);
			this.footerFragmentContainer.setVisibility(View.VISIBLE);

			Animation anim = AnimationUtils.loadAnimation(this.getActivity().getApplicationContext(), fadeInAnimId);
			footerFragmentContainer.startAnimation(anim);
			topFragmentContainer.startAnimation(anim);

			// postDelayed with a runnable already queued adds a second entry rather than replacing
			// it.
			if(currentPosition < campaign.getMinDuration() * 1000 && progressHandler != null)
				progressHandler.postDelayed(progressRunnable, getUpdateDelay());
			controlsHidden = false;
		}
		else{
			if(progressHandler != null)
				progressHandler.removeCallbacks(progressRunnable);

			// Visibility becomes GONE only in onAnimationEnd so the fade-out can be seen; on show,
			// VISIBLE is set before the fade-in starts.
			Animation anim = AnimationUtils.loadAnimation(this.getActivity().getApplicationContext(), fadeOutAnimId);
			anim.setAnimationListener(new AnimationListener(){
				@Override
				public void onAnimationEnd(Animation animation) {
					footerFragmentContainer.setVisibility(View.GONE);
					topFragmentContainer.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationStart(Animation animation) {}
			});
			footerFragmentContainer.startAnimation(anim);
			topFragmentContainer.startAnimation(anim);
			controlsHidden = true;
		}
	}
	
	/**
	 * Marks the guaranteed span as done: it sends the last guaranteed percentage and then
	 * AdVideoGuaranteedComplete, hides the timer widgets, enables continue and cancels the
	 * auto-hide. In landscape it also swaps the footer and play button for a fading-in detail
	 * banner or text button, and shows the landscape play button only when playback is paused
	 * (playState 0).
	 */
	void onVideoFinished(int currentPosition){
		videoCompleted = true;
		this.trackGuaranteedProgress(currentPosition);
		AdEventDispatcher.dispatch(EventContext.getInstance(), this.campaign, Campaign.AdEventType.AdVideoGuaranteedComplete, null, this.settings, "PlayerFragment");
		bottomProgressBar.setVisibility(View.GONE);
		continueButton.setEnabled(true);
		timerText.setVisibility(View.GONE);
		timerProgress.setVisibility(View.GONE);

		if(progressHandler != null)
			progressHandler.removeCallbacks(progressRunnable);

		if(continueTextView != null){
			Animation anim = AnimationUtils.loadAnimation(this.getActivity().getApplicationContext(), fadeInAnimId);

			continueTextView.setVisibility(View.VISIBLE);
			continueTextView.startAnimation(anim);
		}

		if(this.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			playButton.setVisibility(View.GONE);

			Animation anim = AnimationUtils.loadAnimation(this.getActivity().getApplicationContext(), fadeInAnimId);
			this.footerLayout.setVisibility(View.GONE);

			if (!campaign.isDetailHidden()) {
				if (detailImageButton != null && campaign.getBannerUrl() != null) {
					detailImageButton.setVisibility(View.VISIBLE);
					if(campaign.getClickUrl() != null)
						detailImageButton.setOnClickListener(this);
					detailImageButton.startAnimation(anim);

					Bitmap bit = AssetCache.loadAsset(this.getActivity(), campaign, AssetCache.AssetType.banners.toString());
					detailImageButton.setImageBitmap(bit);
				}
				else {
					detailButton.setVisibility(View.VISIBLE);
					if(campaign.getClickUrl() != null)
						detailButton.setOnClickListener(this);
					detailButton.setText(campaign.getDetailButtonText());
					detailButton.startAnimation(anim);
				}
			}

			if (playState == 0) {
				landscapePlayButton.setVisibility(View.VISIBLE);
				landscapePlayButton.setOnClickListener(this);
			}
		}
	}

	/**
	 * Carries the campaign and settings as serializable arguments, so a fragment the system
	 * recreates gets them again through onCreate.
	 */
	public static PlayerFragment newInstance(Campaign campaign, AppSettings settings){
		PlayerFragment frag = new PlayerFragment();
		Bundle args = new Bundle();
		args.putSerializable("campaign", campaign);
		args.putSerializable("settings", settings);
		frag.setArguments(args );

		return frag;
	}

	/**
	 * Each colour is applied only when present and valid: Color.rgb gives an opaque colour and the
	 * alpha goes on the whole view through setViewAlpha. On the continue and detail buttons the
	 * background and text both set view alpha, so the text colour's alpha, applied later, wins.
	 */
	private void applyThemeColors(){
		ThemeColor currentColor = campaign.getHeaderTextColor();
		if(currentColor != null && currentColor.isValid()){
			headerText.setTextColor(Color.rgb(currentColor.getRed(), currentColor.getGreen(), currentColor.getBlue()));
			setViewAlpha(headerText, currentColor.getAlpha());
		}
		currentColor = campaign.getContinueTextColor();
		if(currentColor != null && currentColor.isValid()){
			continueTextView.setTextColor(Color.rgb(currentColor.getRed(), currentColor.getGreen(), currentColor.getBlue()));
			setViewAlpha(continueTextView, currentColor.getAlpha());
		}

		currentColor = campaign.getBackgroundColor();

		if(currentColor != null && currentColor.isValid()){
			// playerLayout is non-null only in portrait, where the background is forced to full
			// opacity; landscape tints both landing images with the colour's own alpha.
			if(this.playerLayout != null){
				this.playerLayout.setBackgroundColor(Color.rgb(currentColor.getRed(), currentColor.getGreen(), currentColor.getBlue()));
				setViewAlpha(playerLayout, 1f);
			}else {
				this.topLandingImage.setBackgroundColor(Color.rgb(currentColor.getRed(), currentColor.getGreen(), currentColor.getBlue()));
				setViewAlpha(topLandingImage, currentColor.getAlpha());
				this.footerLandingImage.setBackgroundColor(Color.rgb(currentColor.getRed(), currentColor.getGreen(), currentColor.getBlue()));
				setViewAlpha(footerLandingImage, currentColor.getAlpha());
			}
		}

		if(campaign.getContinueButton() != null && campaign.getContinueButton().getBackground() != null){
			currentColor = campaign.getContinueButton().getBackground().getColor();
			if(currentColor != null && currentColor.isValid()){
				continueButton.setBackgroundColor(Color.rgb(currentColor.getRed(), currentColor.getGreen(), currentColor.getBlue()));
				setViewAlpha(continueButton, currentColor.getAlpha());
			}
		}
		if(campaign.getContinueButton() != null && campaign.getContinueButton().getText() != null){
			currentColor = campaign.getContinueButton().getText().getColor();
			if(currentColor != null && currentColor.isValid()){
				continueButton.setTextColor(Color.rgb(currentColor.getRed(), currentColor.getGreen(), currentColor.getBlue()));
				setViewAlpha(continueButton, currentColor.getAlpha());
			}
		}
		if(campaign.getDetailButton() != null && campaign.getDetailButton().getBackground() != null){
			currentColor = campaign.getDetailButton().getBackground().getColor();
			if(currentColor != null && currentColor.isValid()){
				detailButton.setBackgroundColor(Color.rgb(currentColor.getRed(), currentColor.getGreen(), currentColor.getBlue()));
				setViewAlpha(detailButton, currentColor.getAlpha());
			}
		}
		if(campaign.getDetailButton() != null && campaign.getDetailButton().getText() != null){
			currentColor = campaign.getDetailButton().getText().getColor();
			if(currentColor != null && currentColor.isValid()){
				detailButton.setTextColor(Color.rgb(currentColor.getRed(), currentColor.getGreen(), currentColor.getBlue()));
				setViewAlpha(detailButton, currentColor.getAlpha());
			}
		}

	}

	/**
	 * Stops the worker's playback before swapping fragments, and records the campaign status so
	 * the host can read it. The transaction removes this fragment, puts the landing fragment into
	 * the container and adds it to the back stack; the validate event is sent right after commit,
	 * which runs asynchronously.
	 */
	private void showLandingPage() {
		ErrorReporter.report(ErrorReporter.ErrorLevel.VIEWLANDING, null, settings.getLandingPageName(), null, null, BridaNoVideoManager.getInstance().getConfig().getEnvironment());
		if(this.workerFragment != null)
			this.workerFragment.stopPlayback();

		SdkManager.getInstance().setStatus(campaignStatus.toString());
		getFragmentManager().beginTransaction()
				.remove(this)
				.replace(R.id.vc__container, LandingFragment.newInstance(this.campaign, this.settings), "landingFragment")
				.addToBackStack("landingFragment")
				.commit();

		// VALIDATE EVENT
		AdEventDispatcher.dispatch(EventContext.getInstance(), this.campaign, Campaign.AdEventType.AdVideoGuaranteedValidate, null, this.settings, "PlayerFragment");
	}
	
	/**
	 * Value 1 means playing: show the pause icon, send AdVideoPlay on resumes only, and rearm the
	 * auto-hide. Any other value is treated as paused: show the play icon, send AdVideoPause,
	 * cancel the auto-hide and hide the landscape play button.
	 */
	@Override
	public void onBufferingUpdate(int play) {
		PlayerFragment.playState = play;
		
		if(play == 1) {
			if(playButton != null)
				playButton.setImageDrawable(getResources().getDrawable(pauseDrawableId));

            if(this.settings != null && this.campaign != null){
                if(!this.firstPlay)
                    AdEventDispatcher.dispatch(EventContext.getInstance(), this.campaign, Campaign.AdEventType.AdVideoPlay, null, this.settings, "PlayerFragment");
            }
            this.firstPlay = false;

			if(progressHandler != null)
			{
				progressHandler.postDelayed(progressRunnable, getUpdateDelay());
			}
		} else {
			if(playButton != null)
				playButton.setImageDrawable(getResources().getDrawable(playDrawableId));


			if(this.settings != null && this.campaign != null)
				AdEventDispatcher.dispatch(EventContext.getInstance(), this.campaign, Campaign.AdEventType.AdVideoPause, null, this.settings, "PlayerFragment");
				
			if(progressHandler != null)
				progressHandler.removeCallbacks(progressRunnable);

			if(landscapePlayButton != null && landscapePlayButton.getVisibility() == View.VISIBLE)
				landscapePlayButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The play buttons open the landing page once both videoCompleted and videoEnded are set;
	 * otherwise they ask the worker, if one exists, to toggle playback.
	 */
	@Override
	public void onClick(View v){
		if(v.getId() == playButton.getId() || (this.landscapePlayButton != null && v.getId() == this.landscapePlayButton.getId())){
			if(this.videoCompleted && this.videoEnded)
				this.showLandingPage();
			else if(workerFragment != null){
				workerFragment.togglePlayback();
			}

		}
		else if(v.getId() == detailButton.getId() || v.getId() == detailImageButton.getId()){
			playButton.setImageDrawable(getResources().getDrawable(playDrawableId));
			AdEventDispatcher.dispatch(EventContext.getInstance(), this.campaign, Campaign.AdEventType.AdPlayerClickThruMainRedirect, null, this.settings, "PlayerFragment");

			String[] splitUrl = campaign.getClickUrl().split(":");

			if(splitUrl.length > 0 && this.settings.isWebScheme(splitUrl[0])){
				String url = this.replaceMacros(campaign.getClickUrl());

				Bundle args = new Bundle();
				args.putString("urlWebview", url);
				args.putSerializable("settingsApp", this.settings);
				args.putSerializable("campaign", campaign);
				BridaNoVideoManager.openWebViewOrBrowser(this.getActivity(), this, campaign.isOpenInApp(), url, args);
			}
			else
			{
				String url = this.replaceMacros(this.campaign.getClickUrl());
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(browserIntent);
			}
		}
		else if(v.getId() == continueButton.getId()){
			this.showLandingPage();
		}
	}
		

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Campaign and settings must be read here, before onCreateView, which uses them at once.
		if(getArguments() != null) {
			campaign = (Campaign) getArguments().getSerializable("campaign");
			settings = (AppSettings) getArguments().getSerializable("settings");

			boolean existsUnmute = campaign.getTrackingUrl(Campaign.AdEventType.AdVideoVolumeUnmute) != null;
			boolean existsMute = campaign.getTrackingUrl(Campaign.AdEventType.AdVideoVolumeMute) != null;

			// Only a fresh creation sends the impression, so a rotation, which passes a saved
			// state, does not count it twice.
			if(savedInstanceState == null){
                AdEventDispatcher.dispatch(EventContext.getInstance(), this.campaign, Campaign.AdEventType.AdImpression, null, this.settings, "PlayerFragment");
            }

			if(existsUnmute && existsMute)
				this.volumeReceiver = new VolumeReceiver(this.campaign, this.settings);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.vc__fragment_player, container, false);

		// videoEnded is restored before setupViews, which reads it to decide whether to show the
		// thumbnail again.
		if(savedInstanceState != null){
			videoEnded = savedInstanceState.getBoolean("player_ended");
		}

		this.bindViews(view);
		this.setupViews();
		this.applyThemeColors();
		
		File path = this.getActivity().getFilesDir();
		
		// Check if file exists
		for (File file : path.listFiles()) {
			// Strips one or more digits followed by "p", any character and "mp4" from the end of
			// both names, so resolution variants compare equal: "ad720p.mp4" and "ad1080p.mp4"
			// both become "ad". The first match wins; if none matches, no worker exists and the
			// play button does nothing.
			if(file.getName().replaceAll("[0-9]{1,}p.mp4$", "").equals(campaign.getVideoFileName().replaceAll("[0-9]{1,}p.mp4$", ""))){
				FragmentManager fm = getActivity().getSupportFragmentManager();
				// The worker is found by tag and reused when it survived recreation, so playback
				// goes on across rotation; only a missing worker is created and added.
				this.workerFragment = (PlayerWorkerFragment) fm.findFragmentByTag("player_worker_fragment");
				
				// If the Fragment is non-null, then it is currently being retained
				if (this.workerFragment == null) {
					this.workerFragment = PlayerWorkerFragment.newInstance(file.getAbsolutePath(), this.campaign);
					fm.beginTransaction()
						.add(this.workerFragment, "player_worker_fragment")
						.commit();
				}

				// Set on every creation so callbacks reach this new instance and not the destroyed
				// one.
				this.workerFragment.setPlaybackListener(this);
				
				// The auto-hide timer starts here only in landscape; in portrait the handler stays
				// null.
				if(this.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
					this.startTimer();
				break;
			}
		}

		return view;
	}
	
	@Override
	public void onPause() {
		// Paired with registration in onResume, so the receiver is registered only while the
		// fragment is resumed.
		super.onPause();
		
		if(volumeReceiver != null)
			this.getActivity().unregisterReceiver(volumeReceiver);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if(volumeReceiver != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.media.VOLUME_CHANGED_ACTION");
			this.getActivity().registerReceiver(volumeReceiver, filter);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);

	    outState.putBoolean("player_ended", this.videoEnded);
	}
	
	
	@Override
	public void onPlaybackError() {
		this.campaignStatus = Campaign.CampaignStatus.ERROR;
		String error = "1505";
		ErrorReporter.report(ErrorReporter.ErrorLevel.ERROR, ErrorReporter.ErrorCategory.Error, SdkManager.getInstance().getSdkInfo().getSessionId(), error + " : Player error", "PlayerFragment" + " - " + BridaNoVideoManager.getInstance().getSdkVersion() + " - " + android.os.Build.MODEL + " - " + android.os.Build.VERSION.SDK_INT + " - " + campaign.getCampaignCode() + " - " + campaign.getVideoFileName(), 	BridaNoVideoManager.getInstance().getConfig().getEnvironment());
		
		AdEventDispatcher.dispatch(EventContext.getInstance(), campaign, Campaign.AdEventType.AdError, null, settings, "PlayerFragment");

		// remove asset
		AssetCache.removeAsset(SdkManager.getInstance().getAssetDir(), campaign);
		
		BridaNoVideoManager.getInstance().setStatus(this.campaignStatus.toString());
		getActivity().finish();
	}

	@Override
	public void onPlaybackStartedAt(int position) {
		this.toggleFooter(position);
	}
	
	@Override
	public void onUserCancel(){
		AdEventDispatcher.dispatch(EventContext.getInstance(), this.campaign, Campaign.AdEventType.AdUserCancel, null, this.settings, "PlayerFragment");
		campaignStatus = Campaign.CampaignStatus.CANCEL;
		BridaNoVideoManager.getInstance().setStatus(this.campaignStatus.toString());
		getActivity().finish();
	}	

	@Override
	public void onPlaybackPaused() {
		if(videoCompleted == false) {
			this.onProgress((this.campaign.getMinDuration() + 1) * 1000);
		}
		
		PlayerFragment.playState = 2;

		this.videoEnded = true;
		if(this.controlsHidden)
			this.toggleFooter(campaign.getMaxDuration() * 1000);
		
		if(!this.campaign.isThumbnailHidden()){
			Bitmap bit = AssetCache.loadAsset(this.getActivity(), this.campaign, AssetCache.AssetType.thumbnails.toString());
			
			if(bit != null){
				int width = bit.getWidth();
				int height = bit.getHeight();
				
				int screenWidth = this.getActivity().getWindowManager().getDefaultDisplay().getWidth();
				int screenHeight = (int) ((screenWidth / (float)width) * height);
				
				bit =  Bitmap.createScaledBitmap(bit, screenWidth, screenHeight, true);
				
				if(bit != null){
					this.videoThumbnail.setImageBitmap(bit);
					this.videoThumbnail.setVisibility(View.VISIBLE);

					Animation anim = AnimationUtils.loadAnimation(this.getActivity().getApplicationContext(), fadeInAnimId);
					this.videoThumbnail.startAnimation(anim);
				}
			}
		}
		
		playButton.setImageDrawable(getResources().getDrawable(playDrawableId));
		AdEventDispatcher.dispatch(EventContext.getInstance(), this.campaign, Campaign.AdEventType.AdVideoComplete, null, this.settings, "PlayerFragment");

		if(this.campaign.isLandingOnComplete())
			this.showLandingPage();

		if(this.progressHandler != null)
			this.progressHandler.removeCallbacks(this.progressRunnable);
	}

	@Override
	public void onProgress(int progress) {
		if(getActivity() != null){
			//Normal playback
			if(progress <= this.campaign.getMinDuration() * 1000) {
				getActivity().runOnUiThread(new ProgressUpdateRunnable(this, progress));
			} 
			else { 
				//Over min duration
				if(!videoCompleted)
					getActivity().runOnUiThread(new DelayedSeekRunnable(this, progress));
			}
		}

		this.trackProgress(progress);
	}

	@Override
	public void onPlaybackStateChanged(boolean playerReady) {
		this.playerReady = playerReady;
	}
}
