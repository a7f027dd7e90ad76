/*
 * Shows a two-step rating prompt and forwards each user action to a RatingPresenter, which calls
 * back through the RatingView methods. onCreate inflates the layout and looks up the views before
 * building the component, so the presenter exists by onStart. Step one slides up once the first
 * layout pass has measured the screen. Next fades the step-one buttons, slides the step down to
 * step two's position, and only then reveals step two with staggered animations. Both the back
 * press and the back button record a dismissal, and the back button also closes the screen through
 * the presenter.
 */
package com.belberio.apps.quiztube.rating;

import static com.belberio.apps.quiztube.util.Preconditions.checkNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.authentication.AuthenticationActivity;
import com.belberio.apps.quiztube.common.FontUtils;
import com.belberio.apps.quiztube.common.SystemUiUtils;
import com.belberio.apps.quiztube.star.StarProgressView;

public class RatingActivity extends AppCompatActivity implements View.OnClickListener, RatingView
{
	/**
	 * Shared by all step animations; tension 1.0 makes views pass their resting place slightly
	 * before settling.
	 */
	private static final Interpolator overshootInterpolator = new OvershootInterpolator(1.0f);



	private ViewGroup rootView;
	private View stepOneContainer;
	private TextView stepOneTitle;
	private View stepOneButtons;
	private View stepTwoContainer;
	private TextView stepTwoTitle;
	private View giveStarsContainer;
	private TextView rateButton;
	private View backButton;


	public static void start(Context context)
	{
		checkNotNull(context);

		Intent intent = new Intent(context, RatingActivity.class);
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
		// CLEAR_TOP closes any activities above an existing instance of this screen in the task.
		if (!(context instanceof Activity))
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		context.startActivity(intent);
		// Passing 0 for both animations turns off the window transition, leaving the entrance to
		// the step-one animation.
		if (context instanceof Activity)
		{
			((Activity) context).overridePendingTransition(0, 0);
		}
	}





	private RatingComponent component;
	private RatingPresenter presenter;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (SystemUiUtils.isKitKatOrNewer())
		{
			SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
		}

		// setup view
		setContentView(R.layout.activity_rating);
		initViews();

		// setup mvp pattern
		component = DaggerRatingComponent.builder()
				.setRatingModule(new RatingModule(this))
				.setAppComponent(QuizApp.getAppComponent(this))
				.build();
		presenter = component.presenter();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		if (presenter != null) presenter.onStart();
	}

	@Override
	protected void onDestroy()
	{
		// Dropping the reference releases the graph that holds this activity as its view.
		component = null;
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Immersive mode is applied again on each focus change, so the system bars are hidden
		// again after focus returns.
		if (SystemUiUtils.isKitKatOrNewer())
		{
			SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
		}
	}






	@Override
	public void onClick(View v)
	{
		// Only the four buttons registered in initViews use this listener; any other id throws
		// IllegalArgumentException.
		switch (v.getId())
		{
			case R.id.rating_activity_btn_dismiss:
				presenter.onDismiss();
				break;
			case R.id.rating_activity_btn_next:
				presenter.onNext();
				break;
			case R.id.rating_activity_btn_rate:
				presenter.onRate();
				break;
			// Passes true so that the presenter also closes the screen.
			case R.id.rating_activity_btn_back:
				presenter.dismiss(true);
				break;
			default:
				throw new IllegalArgumentException("Unknown view " + v);
		}
	}

	@Override
	public void onBackPressed()
	{
		// Passes false because super.onBackPressed finishes the activity itself, so the presenter
		// only records the dismissal.
		presenter.dismiss(false);
		super.onBackPressed();
	}


	@Override
	public void openAuthentication()
	{
		// finishAffinity removes this activity and those below it with the same affinity, so the
		// user cannot navigate back into them from authentication.
		finishAffinity();
		AuthenticationActivity.start(this);
	}

	@Override
	public void close()
	{
		finish();
	}

	@Override
	public void openStore()
	{
		AppRater.openStore(this);
	}

	/**
	 * The slide-out starts only when the 300 ms fade of the step-one buttons ends.
	 */
	@Override
	public void hideStepOne()
	{
		// hide step one of rating
		stepOneButtons.animate()
				.setDuration(300)
				.alpha(0.0f)
				.withEndAction(new Runnable()
				{
					@Override
					public void run()
					{
						slideStepOneOut();
					}
				})
				.start();
	}





	private void initViews()
	{
		// disable clipping on the root view so animated children may be drawn outside their parents' bounds.
		rootView = (ViewGroup) findViewById(android.R.id.content);
		rootView.setClipChildren(false);
		rootView.setClipToPadding(false);
		ViewTreeObserver rootViewTreeObserver = rootView.getViewTreeObserver();
		// Step one is animated only after the first layout pass, when measured heights and tops
		// are valid. The listener removes itself so later layouts do not replay the entrance.
		rootViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				animateStepOneIn();
			}
		});

		// step 1
		stepOneContainer = findViewById(R.id.rating_activity_container_step_1);
		stepOneTitle = (TextView) findViewById(R.id.rating_activity_title_container_step_1);
		FontUtils.setFont(stepOneTitle, "fonts/Cubano-Regular.otf");
		stepOneButtons = findViewById(R.id.rating_activity_btn_step_1_container);
		// dismiss button
		TextView stepOneDismissButton = (TextView) findViewById(R.id.rating_activity_btn_dismiss);
		stepOneDismissButton.setOnClickListener(this);
		FontUtils.setFont(stepOneDismissButton, "fonts/Roboto-Medium.ttf");
		// next button
		TextView stepOneNextButton = (TextView) findViewById(R.id.rating_activity_btn_next);
		stepOneNextButton.setOnClickListener(this);
		FontUtils.setFont(stepOneNextButton, "fonts/Roboto-Medium.ttf");

		// step 2
		stepTwoContainer = findViewById(R.id.rating_activity_container_step_2);
		stepTwoTitle = (TextView) findViewById(R.id.rating_activity_title_container_step_2);
		FontUtils.setFont(stepTwoTitle, "fonts/Cubano-Regular.otf");
		giveStarsContainer = findViewById(R.id.rating_activity_give_stars_msg_container);
		// star progress view
		StarProgressView starProgressView = (StarProgressView) findViewById(R.id.rating_star_progress_view);
		starProgressView.setStarValidatedShiftValue(getResources().getDimensionPixelSize(R.dimen.rating_shift_completed_stars));
		// give star message
		TextView giveStarsMessage = (TextView) findViewById(R.id.rating_activity_give_stars_msg);
		FontUtils.setFont(giveStarsMessage, "fonts/Roboto-Medium.ttf");
		// rate button
		rateButton = (TextView) findViewById(R.id.rating_activity_btn_rate);
		rateButton.setOnClickListener(this);
		FontUtils.setFont(rateButton, "fonts/Roboto-Medium.ttf");
		// back button
		backButton = findViewById(R.id.rating_activity_btn_back);
		backButton.setOnClickListener(this);
	}

	private void animateStepOneIn()
	{
		// This is the distance from the container's top to the root's bottom edge. For example, a
		// root of 1920 px and a top of 1200 px give 720, which places the title and buttons just
		// below the visible area before they slide back to 0.
		int shift = rootView.getMeasuredHeight() - stepOneContainer.getTop();

		// setup step one
		stepOneTitle.setTranslationY(shift);
		stepOneTitle.setAlpha(0.0f);
		stepOneButtons.setTranslationY(shift);
		stepOneButtons.setAlpha(0.0f);
		// The container becomes visible only after its children are moved off-screen and made
		// transparent.
		stepOneContainer.setVisibility(View.VISIBLE);

		// animate step one
		stepOneTitle.animate()
				.setDuration(300)
				.setInterpolator(overshootInterpolator)
				.translationY(0.0f)
				.alpha(1.0f)
				.start();
		// The buttons start 200 ms after the title, giving a staggered entrance.
		stepOneButtons.animate()
				.setDuration(300)
				.setInterpolator(overshootInterpolator)
				.setStartDelay(200)
				.translationY(0.0f)
				.alpha(1.0f)
				.start();
	}

	private void slideStepOneOut()
	{
		// This is the gap between the tops of the two step containers, so step one ends exactly
		// where step two sits. For example, tops of 600 and 1000 give 400 px.
		int bottomShift = stepTwoContainer.getTop() - stepOneContainer.getTop();
		// slide down step one
		stepOneContainer.animate()
				.setDuration(300)
				.translationY(bottomShift)
				.withEndAction(new Runnable()
				{
					@Override
					public void run()
					{
						showStepTwo();
					}
				})
				.start();
	}

	/**
	 * Each view here animates over 300 ms, with staggered delays: the message starts at 0 ms, the
	 * rate button at 200 ms and the back button at 400 ms.
	 */
	private void showStepTwo()
	{
		// calculate local shift of step two elements.
		int localShift = getResources().getDimensionPixelSize(R.dimen.rating_shift_container_step_2);
		// show step 2.
		giveStarsContainer.setAlpha(0.0f);
		giveStarsContainer.setTranslationY(localShift);
		rateButton.setAlpha(0.0f);
		rateButton.setTranslationY(localShift);
		stepTwoContainer.setVisibility(View.VISIBLE);
		giveStarsContainer.animate()
				.setDuration(300)
				.alpha(1.0f)
				.translationY(0.0f)
				.start();
		rateButton.animate()
				.setDuration(300)
				.setStartDelay(200)
				.alpha(1.0f)
				.translationY(0.0f)
				.start();
		// back button
		int shift = rootView.getMeasuredHeight() - backButton.getTop();
		// As in step one, the back button starts at the root's bottom edge, root height minus its
		// own top below its resting place.
		backButton.setTranslationY(shift);
		backButton.setAlpha(0.0f);
		backButton.setVisibility(View.VISIBLE);
		backButton.animate()
				.setStartDelay(400)
				.setDuration(300)
				.setInterpolator(overshootInterpolator)
				.translationY(0.0f)
				.alpha(1.0f)
				.start();
	}
}
