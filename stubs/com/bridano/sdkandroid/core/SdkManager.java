// Stand-in for the BridaNo ad SDK core (not served by any registry; ad services are not rebuilt).
// The SDK's state: its campaigns by placement and what is playing. The ad server can't be had, so
// a placement's campaign is a stand-in made when the placement is first asked for, ready at once.
package com.bridano.sdkandroid.core;

import android.content.Context;

import com.bridano.sdkandroid.core.interfaces.BridaNoCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class SdkManager {

    /** What the app set: the log level and the callback. */
    public static class Options {
        private BridaNoCallBack delegate;
        private int logLevel;

        public int getLogLevel() {
            return logLevel;
        }

        public BridaNoCallBack getDelegate() {
            return delegate;
        }

        public void setDelegate(BridaNoCallBack delegate) {
            this.delegate = delegate;
        }
    }

    /** The current session of the SDK. */
    public static class Session {
        private final String id = UUID.randomUUID().toString();

        public String getId() {
            return id;
        }

        public String getSessionId() {
            return id;
        }
    }

    private static SdkManager instance;

    protected final Context appContext;
    protected final Options options = new Options();
    protected final AppSettings settings = new AppSettings();
    protected final Session session = new Session();
    protected boolean enabled = true;
    protected boolean busy;
    protected boolean playing;
    protected Campaign currentCampaign;

    private final Map<String, Campaign> campaigns = new HashMap<>();
    private boolean ready = true;
    private String status = Campaign.CampaignStatus.OK.toString();

    protected SdkManager(Context context, EventContext eventContext) {
        this.appContext = context.getApplicationContext();
        instance = this;
    }

    public static SdkManager getInstance() {
        return instance;
    }

    public abstract void showVideo(Context context, String placementId, int animId);

    public Options getOptions() {
        return options;
    }

    public synchronized Campaign findCampaign(String placementId) {
        Campaign campaign = campaigns.get(placementId);
        if (campaign == null) {
            campaign = new Campaign(placementId, "campaign-" + placementId, 15, 30);
            campaigns.put(placementId, campaign);
        }
        return campaign;
    }

    /** The placement's campaign, unless a video is still being shown. */
    public synchronized Campaign findReadyCampaign(String placementId) {
        return playing ? null : findCampaign(placementId);
    }

    public synchronized void setReady(boolean ready) {
        this.ready = ready;
    }

    public synchronized boolean isReady() {
        return ready && !playing;
    }

    /** Called when the player closes: the video is no longer playing. */
    public synchronized void onPlayerClosed() {
        playing = false;
        ready = true;
    }

    public boolean isAssetCached(Campaign campaign, AssetCache.AssetType type) {
        return new File(getAssetDir(), type + "/" + campaign.getCampaignCode()).exists();
    }

    public AppSettings getConfig() {
        return settings;
    }

    public synchronized String getStatus() {
        return status;
    }

    public synchronized void setStatus(String status) {
        this.status = status;
    }

    public Session getSdkInfo() {
        return session;
    }

    public Session getSession() {
        return session;
    }

    public File getAssetDir() {
        return appContext.getFilesDir();
    }

    public String getSdkVersion() {
        return "stand-in";
    }
}
