/*
 * Shows a URL inside the app in a WebView and offers share, open in browser and campaign action
 * links from an overflow popup. onCreate reads the URL, settings, campaign and an optional result
 * bundle from the launching intent and builds the WebView, and the page title, loading progress
 * and favicon go to the action bar. Popup items are matched by their visible title, so the share
 * and browser entries work only while settings.getText returns the same strings when the popup is
 * built and when an item is clicked. Each action dispatches an ad event for the campaign, and load
 * failures and links no app can open are reported to the error endpoint.
 */
package com.bridano.sdkandroid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridano.sdkandroid.core.ActionLink;
import com.bridano.sdkandroid.core.AdEventDispatcher;
import com.bridano.sdkandroid.core.AppSettings;
import com.bridano.sdkandroid.core.Campaign;
import com.bridano.sdkandroid.core.ErrorReporter;
import com.bridano.sdkandroid.core.EventContext;
import com.bridano.sdkandroid.core.SdkManager;

/**
 * Present a URL in an internal browser.
 */
public class WebViewActivity extends android.support.v7.app.AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    /**
     * Holds the launcher's "playfragment_state" bundle; when it is non-null, back press returns it
     * as RESULT_OK data.
     */
    private Bundle resultExtras = null;

    /**
     * settings and campaign are set in onCreate from the intent and stay null if onCreate finishes
     * early because there are no extras.
     */
    AppSettings settings;
    Campaign campaign;
    private WebView webView;

    /**
     * Item ids count up from 1 and each order is id*100, so entries keep the order they are added
     * in. Example: with two action links and share and browser both enabled, the links get ids 1
     * and 2, share gets 3 and browser gets 4 (orders 100 to 400). The click-through event is sent
     * when the popup opens, before the user picks anything.
     */
    private void showOverflowMenu(View v) {
        AdEventDispatcher.dispatch(EventContext.getInstance(), campaign, Campaign.AdEventType.AdWebViewClickThruActionButton, null, SdkManager.getInstance().getConfig(), "WebViewActivity");
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.setOnMenuItemClickListener(this);
        int counter = 1;
        // A null or empty action link array adds no link entries.
        if (campaign.getActionLinks() != null && campaign.getActionLinks().length > 0) {
            for (ActionLink item : campaign.getActionLinks()) {
                popupMenu.getMenu().add(0, counter, counter * 100, item.getTitle());
                ++counter;
            }
        }
        if (campaign.isShareEnabled()) {
            popupMenu.getMenu().add(0, counter, counter * 100, settings.getText("android_webview_actionsheet_share"));
            ++counter;
        }
        if ( campaign.isBrowserEnabled() ) {
            // The browser entry is the last one added, so the counter is not increased after it.
            popupMenu.getMenu().add(0, counter, counter * 100, settings.getText("android_webview_actionsheet_browser"));
        }
        popupMenu.show();
    }

    /**
     * Shares plain text through a chooser titled actionText; when body is null, linkText is sent
     * instead.
     */
    public static void shareText(Context context, String subject, String body, String actionText, String linkText) {
        Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
        txtIntent.setType("text/plain");
        txtIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, (body != null) ? body : linkText);
        context.startActivity(Intent.createChooser(txtIntent, actionText));
    }

    @Override
    public void onBackPressed() {
        /* If we provide a result bundle we pass it. */
        if ( resultExtras != null ) {
            Intent intent = new Intent();
            intent.putExtras(resultExtras);
            // The result is set before finish so that it reaches the calling activity.
            setResult(RESULT_OK, intent);
            finish();
        }

        super.onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar can be absent, depending on the theme, so it is checked before use.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        /* Close when no extras were passed. */
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }

        // These keys have to match what the launcher puts in the extras; openWebViewOrBrowser
        // forwards its caller's state bundle as these extras.
        String url = getIntent().getStringExtra("urlWebview");
        settings = (AppSettings) getIntent().getSerializableExtra("settingsApp");
        campaign = (Campaign) getIntent().getSerializableExtra("campaign");
        // getBundleExtra gives null when the key is missing, and back press then keeps its default
        // behaviour.
        resultExtras = getIntent().getBundleExtra("playfragment_state");

        webView = new WebView(this);
        final WebSettings webSettings = webView.getSettings();
        // The SuppressLint annotation on onCreate covers this JavaScript setting.
        webSettings.setJavaScriptEnabled(true);
        // Together with the wide viewport, pages are laid out at their declared viewport width and
        // zoomed out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        (webView).loadUrl(url);
        (webView).setWebViewClient(new WebViewClient(){
             @Override
             public void onPageFinished(WebView view, final String finishedUrl) {
                 super.onPageFinished(view, finishedUrl);
                 // Uses the campaign's own web view title when it has one, otherwise the loaded
                 // page's title.
                 getSupportActionBar().setTitle(campaign.getWebViewTitle() == null ? view.getTitle() : campaign.getWebViewTitle());
             }

             @Override
             public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                 // The report includes the failing URL, the error code, the description, the
                 // campaign id and the video id, so a failure can be traced to one campaign.
                 ErrorReporter.report(ErrorReporter.ErrorLevel.ERROR, ErrorReporter.ErrorCategory.Error, SdkManager.getInstance().getConfig().getErrorEndpoint(),
                                            "2506 : WebView load failed",
                                                       "WebViewActivity - " + failingUrl + " - " + errorCode + " - " + description + " - " + campaign.getCampaignId() + " - " + campaign.getVideoId(),
                                                       SdkManager.getInstance().getSession().getId());
             }

             @Override
             public boolean shouldOverrideUrlLoading(WebView view, String url) {
                 // Every navigation is loaded in this same WebView and true is returned, so
                 // followed links stay inside the activity instead of opening another app.
                 view.loadUrl(url);
                 return true;
             }
         });
        (webView).setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
               // Example: at 40 percent the title is the loading text followed by " (40%) "; at
               // 100 it is cleared, and onPageFinished sets the final title.
               getSupportActionBar().setTitle( settings.getText("android_webview_loading") + " (" + newProgress + "%) ");
               if (newProgress == 100) getSupportActionBar().setTitle("");
            }
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                        // The favicon is wrapped with the activity's resources so that it is
                        // scaled for the screen density.
                        BitmapDrawable favIcon = new BitmapDrawable(getResources(),icon);
                        getSupportActionBar().setIcon(favIcon);
                        super.onReceivedIcon(view, icon);
            }
        });
        // The WebView built in code is the whole content view, so there is no layout file.
        setContentView(webView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only when the campaign allows it; returning true either way lets
        // the options menu be shown, even when it is empty.
        if (campaign.isMenuEnabled() && Build.VERSION.SDK_INT >= 10) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.vc__menu_web_view, menu);
        }

        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean isHandled = false;

        // Items are identified by title text, not by id, because the popup ids depend on how many
        // links came before.
        String title = item.getTitle().toString();
        if ( title.equals(settings.getText("android_webview_actionsheet_share"))) {
            // Example: with no share text, the body is the current page URL; if that URL is also
            // null, shareText falls back to the empty linkText.
            shareText(this, campaign.getShareSubject(), (campaign.getShareText() != null) ? campaign.getShareText() : (webView).getUrl(), settings.getText("android_webview_actionsheet_share"), "");
            AdEventDispatcher.dispatch(EventContext.getInstance(), campaign, Campaign.AdEventType.AdWebViewClickThruShareButton, null, SdkManager.getInstance().getConfig(), "WebViewActivity");

            isHandled = true;
        } else if ( title.equals(settings.getText("android_webview_actionsheet_browser"))) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The browser opens the campaign's browser URL when it is set, otherwise the page
            // currently shown.
            if (campaign.getBrowserUrl() == null) {
                intent.setData(Uri.parse((webView).getUrl()));
            } else {
                intent.setData(Uri.parse(campaign.getBrowserUrl()));
            }
            startActivity(intent);

            AdEventDispatcher.dispatch(EventContext.getInstance(), campaign, Campaign.AdEventType.AdWebViewClickThruBrowserButton, null, SdkManager.getInstance().getConfig(), "WebViewActivity");
            isHandled = true;
        }
        else {
            // Any other title is compared with the action link titles, and the first match wins
            // because of the break below.
            for (ActionLink item2 : campaign.getActionLinks()) {
                if (title.equals(item2.getTitle())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(item2.getUrl()));
                    // resolveActivity checks that some app can handle the URI before starting it,
                    // so a link no app supports is reported instead of throwing
                    // ActivityNotFoundException.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        ErrorReporter.report(ErrorReporter.ErrorLevel.ERROR, ErrorReporter.ErrorCategory.Error,
                                                   SdkManager.getInstance().getConfig().getErrorEndpoint(),
                                                   "2508 : URL not supported",
                                                               "WebViewActivity - " + item2.getUrl() + " - " + campaign.toString(),
                                                               SdkManager.getInstance().getSession().getId());
                    }
                    // The custom action event is dispatched whether or not the link could be
                    // opened.
                    AdEventDispatcher.dispatch(EventContext.getInstance(), campaign, Campaign.AdEventType.AdWebViewClickThruCustomActivity, null, SdkManager.getInstance().getConfig(), "WebViewActivity");

                    isHandled = true;
                    break;
                }
            }
        }

        // false when no entry matched the clicked title.
        return isHandled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The overflow action item opens the popup anchored to its own view, and the item is then
        // passed on to super.
        if (id == R.id.action_overflow) {
            showOverflowMenu(this.findViewById(R.id.action_overflow));
        } else if ( id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
