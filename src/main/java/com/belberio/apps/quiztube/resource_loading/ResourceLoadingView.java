/*
 * Custom LinearLayout that mirrors the shared ResourceLoader's state. While loading it shows a
 * progress bar, and on error it shows a message with a retry button. On Ready it either hides
 * itself or raises a blocking update dialog, depending on the version manager's status. It listens
 * to the loader only while attached, and each callback re-reads the loader's state. In
 * layout-editor mode the loader and version manager are never fetched, so attach and detach skip
 * them.
 */
package com.belberio.apps.quiztube.resource_loading;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.rating.AppRater;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.minversion.MinAppVersionManager;

/**
 * Loading view.
 * The view manages its own visibility depending on the loading state.
 */
public class ResourceLoadingView extends LinearLayout implements View.OnClickListener, ResourceLoader.StateListener {

    /** Resource loader. */
    private ResourceLoader loader;

    /**
     * Read only in updateView; a status of 1 is the one value that lets the view hide itself on
     * Ready.
     */
    private MinAppVersionManager versionManager;

    /**
     * The dialog currently in use, kept so it is not shown twice and can be dismissed when the
     * view is detached.
     */
    private AlertDialog updateDialog;

    private TextView  messageView;
    private ProgressBar progressBar;
    private Button retryButton;

    public ResourceLoadingView(Context context) {
        super(context);
        initViews(context);
    }

    public ResourceLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ResourceLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public ResourceLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // The view is refreshed before registering, so it reflects any state change that
            // happened while it was detached.
            updateView();
            loader.addListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!isInEditMode()) {
            loader.removeListener(this);
        }
        // Clearing the reference after dismissing lets the next Ready after a reattach build a new
        // dialog.
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onStateChanged(int state) {
        // Re-reads loader.getState() instead of using the argument, so a late re-posted
        // notification still shows the current state.
        updateView();
    }

    @Override
    public void onClick(View v) {
        // The layout registers itself for clicks too, which makes it clickable; those clicks land
        // here and are ignored.
        if (v != this) {
            switch (v.getId()) {
                case R.id.view_resources_loading_retry:
                    loader.start();
                    break;

                default:
                    throw new IllegalArgumentException("Unsupported view clicked. Found: " + v);
            }
        }
    }

    /**
     * Init views
     * @param context context
     */
    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflating with this as root attaches the layout's children directly to this view.
        View contentView = inflater.inflate(R.layout.view_resources_loading, this);

        messageView = (TextView) contentView.findViewById(R.id.view_resources_loading_message);

        progressBar = (ProgressBar) contentView.findViewById(R.id.view_resources_loading_progress_bar);
        progressBar.setIndeterminate(true);

        Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable();
        if (indeterminateDrawable != null) {
            // mutate() gives this bar its own drawable state, so the tint does not spread to other
            // views sharing that drawable.
            indeterminateDrawable = indeterminateDrawable.mutate();
            int colorPrimary = ContextCompat.getColor(context, R.color.colorPrimaryDark);
            indeterminateDrawable.setColorFilter(colorPrimary, PorterDuff.Mode.SRC_ATOP);
        }

        retryButton = (Button) contentView.findViewById(R.id.view_resources_loading_retry);
        retryButton.setOnClickListener(this);

        setOnClickListener(this);

        // Outside edit mode the loader and version manager come from the app component; in edit
        // mode they stay null.
        if (!isInEditMode()) {
            loader = QuizApp.getAppComponent(context).getResourceLoader();
            versionManager = QuizApp.getAppComponent(context).getAssetsManager();
        }
    }

    private void showUpdateDialog() {
        // Repeated Ready notifications reuse the dialog already showing instead of stacking a new
        // one.
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }
        // The buttons get null listeners here and real ones in onShow; replacing a button's own
        // click listener bypasses AlertDialog's dismiss-on-click, so opening the store leaves the
        // dialog up. The dialog is not cancelable, so only the buttons or the key listener act.
        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.view_loading_popup_update_title)
                .setMessage(R.string.view_loading_popup_update_content)
                .setPositiveButton(R.string.view_loading_popup_update_ok, null)
                .setNegativeButton(R.string.view_loading_popup_update_leave, null)
                .setCancelable(false)
                .create();
        updateDialog = dialog;

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The back key closes the task through finishAffinity; this cast requires the
                    // view's context to be an Activity.
                    Activity activity = (Activity) getContext();
                    activity.finishAffinity();
                    return true;
                }
                return false;
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openStore();
                    }
                });

                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity activity = (Activity) getContext();
                        activity.finishAffinity();
                    }
                });
            }
        });

        dialog.show();
    }

    private void openStore() {
        AppRater.openStore(getContext());
    }

    /**
     * Update visibility and content depending on the current loading state.
     */
    private void updateView() {
        int loadingState = loader.getState();

        // Example: Ready with status 1 hides the view; Ready with any other status keeps the
        // view's last visibility and shows the update dialog instead.
        if (loadingState == ResourceLoader.LoadingState.Ready) {
            if (versionManager.getUpdateStatus() == 1) {
                // Requires OK to continue
                setVisibility(GONE);
            } else {
                showUpdateDialog();
            }
        } else if (loadingState == ResourceLoader.LoadingState.Loading) {
            // Loading and Error both make the view visible; they differ in which one of the
            // progress bar and the retry button is shown.
            setVisibility(VISIBLE);

            messageView.setText(R.string.view_resource_loading_message_loading);
            messageView.setVisibility(View.VISIBLE);

            progressBar.setVisibility(View.VISIBLE);
            retryButton.setVisibility(GONE);
        } else if (loadingState == ResourceLoader.LoadingState.Error) {
            setVisibility(VISIBLE);

            messageView.setText(R.string.view_resource_loading_message_error);
            messageView.setVisibility(View.VISIBLE);

            progressBar.setVisibility(GONE);
            retryButton.setVisibility(View.VISIBLE);
        }
    }


}
