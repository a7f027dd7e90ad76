/*
 * Opens the full-screen video activity for a placement, taking one of two paths chosen in
 * showVideo. When the manager is enabled and neither busy nor playing, the full path looks up a
 * ready campaign, marks a video as playing, fetches a missing thumbnail, reports a view and starts
 * an impression task, then opens MovieActivity with the campaign, the shared settings and an
 * optional animation id. When it is enabled but busy or playing, a lighter path opens the same
 * activity with the campaign from findCampaign and a new AppSettings. A static helper opens a URL
 * either in WebViewActivity or in an external browser.
 */
package com.bridano.sdkandroid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bridano.sdkandroid.core.ActivityHost;
import com.bridano.sdkandroid.core.AssetCache;
import com.bridano.sdkandroid.core.AssetDownloader;
import com.bridano.sdkandroid.core.AppSettings;
import com.bridano.sdkandroid.core.Campaign;
import com.bridano.sdkandroid.core.ErrorReporter;
import com.bridano.sdkandroid.core.EventContext;
import com.bridano.sdkandroid.core.ImpressionTask;
import com.bridano.sdkandroid.core.PlaybackTracker;
import com.bridano.sdkandroid.core.SdkManager;
import com.bridano.sdkandroid.core.SdkLogger;

/**
 * Fields used here but not declared, such as options, settings, session, enabled, busy, playing
 * and currentCampaign, come from the superclass, so both start paths read and change state that
 * the superclass shares.
 */
public class BridaNoVideoManager extends SdkManager {
    public BridaNoVideoManager(Context context, EventContext eventContext) {
        super(context, eventContext);
    }

    /**
     * Lighter path: it leaves playing and the ready flag as they are, sends no view report and
     * starts no impression, and it puts a fresh AppSettings in the bundle instead of the shared
     * settings.
     */
    private void startVideo(Context applicationContext, String placementId) {
        Campaign campaign = findCampaign(placementId);
        SdkLogger.log(options.getLogLevel(), "com.bridano.sdkandroid", "[AdReel] Playing a video for the placement "+placementId, SdkLogger.LogPriority.LOG_INFO);
        Context shownContext = applicationContext;
        if (shownContext != null) {
            if (options.getDelegate() != null)
                options.getDelegate().bridaNoViewWillAppear();
            currentCampaign = campaign; /* Bind the campaign to the movie activity being opened */
            Intent i = new Intent(shownContext, MovieActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("campaign", campaign);
            b.putSerializable("settings", new AppSettings());
            i.putExtras(b);
            // The context may be an application context, and starting an activity from a context
            // that is not an activity needs FLAG_ACTIVITY_NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shownContext.startActivity(i);
        } else {
            SdkLogger.log(options.getLogLevel(), "com.bridano.sdkandroid", "[AdReel] You must pass a valid context", SdkLogger.LogPriority.LOG_ERROR);
        }
    }

    /**
     * The ready flag is cleared before the lookup, so it is false afterwards even when no campaign
     * is found and the error branch runs.
     */
    private void startVideoWithAnimation(Context applicationContext, String placementId, int animationId) {
        setReady(false);
        Campaign campaign=findReadyCampaign(placementId);

        if (campaign != null) {
            SdkLogger.log(options.getLogLevel(), "com.bridano.sdkandroid", "[AdReel]\u00a0Playing a video for the placement "+placementId, SdkLogger.LogPriority.LOG_INFO);
            Context shownContext = applicationContext;
            if (shownContext != null) {
                playing = true; /* A video is playing*/
                if (options.getDelegate() != null)
                    options.getDelegate().bridaNoViewWillAppear();
                currentCampaign = campaign; /* Hook the campaign referenced for this new video */
                /* Download the thumbnail when it is not cached yet. */
                if ( currentCampaign.getThumbnailUrl() != null && !isAssetCached(currentCampaign, AssetCache.AssetType.thumbnails) ) {
                    // The downloader is constructed and not kept; right after it, the campaign is
                    // saved with the TSAVE update.
                    new AssetDownloader(appContext.getApplicationContext(), campaign.getThumbnailUrl(), AssetDownloader.AssetKind.THUMBNAIL, campaign);
                    campaign.update(Campaign.CampaignUpdateType.TSAVE);
                }

                // Sends a VIEW-level report to the view endpoint with the session id before the
                // activity is launched.
                ErrorReporter.report(ErrorReporter.ErrorLevel.VIEW, null, getConfig().getViewEndpoint(), null, null, session.getId());
                // This manager is passed in two argument positions, with zeros for the last two
                // arguments.
                new ImpressionTask(this, settings.getServerConfig(), campaign, this, 0, 0);
                Intent intent = new Intent(shownContext, MovieActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("campaign", campaign);
                bundle.putSerializable("settings", settings);
                // -1 means no animation: the "animation" key is left out of the bundle, so the
                // activity finds no such extra.
                if (animationId != -1) {
                    bundle.putInt("animation", animationId);
                }
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shownContext.startActivity(intent);
                // startActivity only queues the launch, so playback is marked as started when the
                // launch is requested and before the activity shows anything.
                PlaybackTracker.getInstance().markPlaybackStarted();
            } else {
                SdkLogger.log(options.getLogLevel(), "com.bridano.sdkandroid", "[AdReel] You must pass a valid context", SdkLogger.LogPriority.LOG_ERROR);
            }
        } else {
            // No ready campaign: an error is logged and reported with the manager status and the
            // placement id, and playing is not changed.
            SdkLogger.log(options.getLogLevel(), "com.bridano.sdkandroid", "[AdReel] No video is ready to play for the placement code given : " + placementId, SdkLogger.LogPriority.LOG_ERROR);
            ErrorReporter.report(ErrorReporter.ErrorLevel.ERROR, ErrorReporter.ErrorCategory.Error, getConfig().getErrorEndpoint(), "1501 : Video not available", "BridaNoManager - " + getStatus() + " - " + placementId, session.getId());
        }
    }

    /* Open a URL in the web view activity or in an external browser */
    public static void openWebViewOrBrowser(Context context, ActivityHost host, boolean openInBrowser, String url, Bundle state) {
        // The url argument is used only on the browser path; on the in-app path WebViewActivity
        // reads its URL and other inputs from the state bundle, which goes in as the intent
        // extras.
        if (!openInBrowser) {
            Intent callWebviewIntent = new Intent(context, WebViewActivity.class);
            callWebviewIntent.putExtras(state);
            callWebviewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            host.startActivity(callWebviewIntent);
        } else {
            // The browser path starts from context, not host, and uses ACTION_VIEW so the system
            // picks the app that handles the URI.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(browserIntent);
        }
    }


    @Override
    public void showVideo(Context context, final String placementId, int animId) {
        if (enabled && ! busy && ! playing) { /* Full flow only when enabled, not busy and no video is playing */
            startVideoWithAnimation(context, placementId, animId);
        } else if (enabled) {
            startVideo(context, placementId);
        } else {
            // Disabled: nothing is launched and the call only logs.
            SdkLogger.log(options.getLogLevel(), "com.bridano.sdkandroid", "[AdReel] AdReel was disabled by our server, canceling video.", SdkLogger.LogPriority.LOG_INFO);
        }
    }
}
