// Stand-in for the BridaNo ad SDK core (not served by any registry; ad services are not rebuilt).
// An ad campaign: the video, its durations and the player's options. The stand-in has no ad
// server, so its campaigns carry only what the placement gives and the defaults below.
package com.bridano.sdkandroid.core;

import java.io.Serializable;

public class Campaign implements Serializable {

    public enum AdEventType {
        AdImpression, AdVideoPlay, AdVideoPause, AdVideoFirstQuartile, AdVideoMidpoint,
        AdVideoThirdQuartile, AdVideoProgressXX, AdVideoGuaranteedFirstQuartile,
        AdVideoGuaranteedMidpoint, AdVideoGuaranteedThirdQuartile, AdVideoGuaranteedProgressXX,
        AdVideoGuaranteedComplete, AdVideoGuaranteedValidate, AdVideoComplete,
        AdPlayerClickThruMainRedirect, AdError, AdUserCancel, AdVideoVolumeMute, AdVideoVolumeUnmute,
        AdWebViewClickThruActionButton, AdWebViewClickThruShareButton,
        AdWebViewClickThruBrowserButton, AdWebViewClickThruCustomActivity
    }

    public enum CampaignStatus {
        OK, ERROR, CANCEL
    }

    public enum CampaignUpdateType {
        TSAVE
    }

    /** The text and background colours of a player button. */
    public static class ButtonStyle implements Serializable {
        public Style getBackground() {
            return null;
        }

        public Style getText() {
            return null;
        }
    }

    public static class Style implements Serializable {
        public ThemeColor getColor() {
            return null;
        }
    }

    private final String placementCode;
    private final String campaignCode;
    private final int minDuration;
    private final int maxDuration;

    public Campaign(String placementCode, String campaignCode, int minDuration, int maxDuration) {
        this.placementCode = placementCode;
        this.campaignCode = campaignCode;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
    }

    public String getPlacementCode() {
        return placementCode;
    }

    public String getCampaignCode() {
        return campaignCode;
    }

    public String getCampaignId() {
        return campaignCode;
    }

    public String getVideoId() {
        return campaignCode;
    }

    public String getVideoFileName() {
        return campaignCode + "720p.mp4";
    }

    public int getMinDuration() {
        return minDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    /** -1: the settings' default delay applies. */
    public int getCustomDelay() {
        return -1;
    }

    public boolean isTimerDisabled() {
        return false;
    }

    public boolean isDetailHidden() {
        return true;
    }

    public boolean isThumbnailHidden() {
        return true;
    }

    public boolean isOpenInApp() {
        return true;
    }

    public boolean isLandingOnComplete() {
        return true;
    }

    public boolean isShareEnabled() {
        return false;
    }

    public boolean isBrowserEnabled() {
        return false;
    }

    public boolean isMenuEnabled() {
        return false;
    }

    public String getBannerUrl() {
        return null;
    }

    public String getThumbnailUrl() {
        return null;
    }

    public String getClickUrl() {
        return null;
    }

    public String getDetailButtonText() {
        return null;
    }

    public String getWebViewTitle() {
        return null;
    }

    public String getShareSubject() {
        return null;
    }

    public String getShareText() {
        return null;
    }

    public String getBrowserUrl() {
        return null;
    }

    public ActionLink[] getActionLinks() {
        return null;
    }

    public ThemeColor getHeaderTextColor() {
        return null;
    }

    public ThemeColor getContinueTextColor() {
        return null;
    }

    public ThemeColor getBackgroundColor() {
        return null;
    }

    public ButtonStyle getContinueButton() {
        return null;
    }

    public ButtonStyle getDetailButton() {
        return null;
    }

    public String getTrackingUrl(AdEventType type) {
        return null;
    }

    public void update(CampaignUpdateType type) {
    }

    @Override
    public String toString() {
        return "Campaign{" + placementCode + "/" + campaignCode + "}";
    }
}
