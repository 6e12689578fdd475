/*
 * Loads a Google medium-rectangle banner and presents it as a full-screen interstitial through the
 * base-ad lifecycle. load keeps the context, reads the ad unit from the "adUnitID" extra and
 * builds an AdView whose Google callbacks are forwarded to mLoadListener and mInteractionListener.
 * show needs that stored context and view: it moves the banner into a dialog with a close button,
 * and closing the dialog reports a dismissal. Automatic tracking is turned off, so the impression
 * is reported by hand right after the dialog appears, and Google's "opened" event is reported as a
 * click. onInvalidate detaches and destroys the banner.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.mopub.common.LifecycleListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.Views;

import adstream.resources.Ids;
import adstream.resources.Layouts;

import java.util.Map;

public final class AdStreamGoogleBannerAsInterstitial extends BaseAd {
    public static final Companion Companion = new Companion();

    /**
     * Set by load and read by show to build the dialog; while it is null, show reports
     * ADAPTER_CONFIGURATION_ERROR.
     */
    private Context context;
    /**
     * Taken from the "adUnitID" extra and also returned by getAdNetworkId.
     */
    private String adUnitId;
    /**
     * Created in load and moved into the dialog by show; it stays null if load never reached the
     * point of creating it.
     */
    private AdView adView;
    private final GooglePlayServicesAdapterConfiguration adapterConfiguration =
            new GooglePlayServicesAdapterConfiguration();

    @Override
    protected boolean checkAndInitializeSdk(Activity launcherActivity, AdData adData) {
        // Returns false and does no work with the Activity or AdData; the Google request is made
        // entirely in load.
        return false;
    }

    @Override
    protected void show() {
        // onAdShown is sent before the context and view checks, so a failed show reports shown and
        // then failed.
        AdLifecycleListener.InteractionListener interactionListener = mInteractionListener;
        if (interactionListener != null) {
            interactionListener.onAdShown();
        }

        Context context = this.context;
        if (context != null) {
            AdView adView = this.adView;
            if (adView != null) {
                // Show the loaded banner in a full-screen dialog with a close button.
                final Dialog dialog = new Dialog(
                        context,
                        android.R.style.Theme_Black_NoTitleBar_Fullscreen
                );
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // With cancel off, back presses and outside taps do not close the dialog, so the
                // close button's dismiss is the way out, and it triggers the dismiss listener.
                dialog.setCancelable(false);
                dialog.setOnDismissListener( (DialogInterface di) -> {
                    // The listener is read when the dialog closes, not when show runs.
                    AdLifecycleListener.InteractionListener interactionListener1 = mInteractionListener;
                    if (interactionListener1 != null) {
                        interactionListener1.onAdDismissed();
                    }
                });

                dialog.setContentView(Layouts.bannerInterstitial);
                FrameLayout layout = dialog.findViewById(Ids.adContainer);
                // The banner view is reparented into the layout's container frame.
                layout.addView(adView);

                Button closeButton = dialog.findViewById(Ids.closeButton);
                closeButton.setOnClickListener((View view) -> { dialog.dismiss(); });

                dialog.show();

                // Sent only after dialog.show(), because automatic impression tracking was
                // disabled in load.
                AdLifecycleListener.InteractionListener listener = mInteractionListener;
                if (listener != null) {
                    listener.onAdImpression();
                }

            } else {
                // Reached when load exited before creating the view, such as when the ad unit was
                // missing.
                AdLifecycleListener.InteractionListener interactionListener2 = mInteractionListener;
                if (interactionListener2 != null) {
                    interactionListener2.onAdFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                }
            }

        } else {
            AdLifecycleListener.InteractionListener interactionListener1 = mInteractionListener;
            if (interactionListener1 != null) {
                interactionListener1.onAdFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        }
    }

    @Override
    protected void load(Context context, AdData adData) {
        this.context = context;

        // Turns off automatic tracking, so impressions and clicks are reported only by the
        // explicit calls in show and onAdOpened.
        setAutomaticImpressionAndClickTracking(false);

        Map<String, String> extras = adData.getExtras();
        // Without the key, no request is made; the failure is logged and reported as
        // NETWORK_NO_FILL.
        if (extras.containsKey("adUnitID")) {
            adUnitId = extras.get("adUnitID");

            adapterConfiguration.setCachedInitializationParameters(context, extras);

            String unitId = adUnitId;
            // Null when the extras map the key to a null value; then no view is built and the load
            // fails with ADAPTER_CONFIGURATION_ERROR.
            if (unitId != null) {
                AdView adView = new AdView(context);
                this.adView = adView;

                adView.setAdUnitId(unitId);
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        AdLifecycleListener.LoadListener loadListener = mLoadListener;
                        if (loadListener != null) {
                            // Google's numeric code is translated first; for example, code 3
                            // becomes NO_FILL.
                            MoPubErrorCode errorCode = mapErrorCode(loadAdError.getCode());
                            loadListener.onAdLoadFailed(errorCode);
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        AdLifecycleListener.LoadListener loadListener = mLoadListener;
                        if (loadListener != null) {
                            loadListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        AdLifecycleListener.InteractionListener interactionListener = mInteractionListener;
                        if (interactionListener != null) {
                            interactionListener.onAdClicked();
                        }
                    }
                });

                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                // Sets the mediation request agent on the request.
                adRequestBuilder.setRequestAgent("MoPub");
                adView.loadAd(adRequestBuilder.build());

            } else {
                AdLifecycleListener.LoadListener loadListener = mLoadListener;
                if (loadListener != null) {
                    loadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                }
            }


        } else {
            // When the key is missing, this is the adUnitId held from an earlier load, or an empty
            // string if none was stored.
            String adnString = getAdNetworkId();

            MoPubLog.log(
                    adnString,
                    MoPubLog.AdapterLogEvent.LOAD_FAILED,
                    "AdStreamGoogleBannerAsInterstitial",
                    MoPubErrorCode.NETWORK_NO_FILL.getIntCode(),
                    MoPubErrorCode.NETWORK_NO_FILL
            );

            AdLifecycleListener.LoadListener loadListener = mLoadListener;
            if (loadListener != null) {
                loadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    protected String getAdNetworkId() {
        String adUnitId = this.adUnitId;
        return adUnitId == null ? "" : adUnitId;
    }

    @Override
    protected void onInvalidate() {
        // The view is detached from its dialog container before destroy releases its resources.
        Views.removeFromParent((View) adView);
        AdView adView = this.adView;
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        // This adapter supplies no Activity lifecycle hooks.
        return null;
    }

    // Maps Google Mobile Ads load error codes to MoPub error codes.
    private MoPubErrorCode mapErrorCode(int errorCode) {
        switch(errorCode) {
            case 0:
                return MoPubErrorCode.INTERNAL_ERROR;
            case 1:
                return MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;
            case 2:
                return MoPubErrorCode.NO_CONNECTION;
            case 3:
                return MoPubErrorCode.NO_FILL;
            default:
                return MoPubErrorCode.UNSPECIFIED;
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
