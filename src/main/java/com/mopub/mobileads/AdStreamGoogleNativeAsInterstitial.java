/*
 * Loads a Google native ad through AdStreamGooglePlayServicesNative and shows it, rendered
 * full-screen in a dialog, as an interstitial. load keeps the context, reads the ad unit from the
 * "adUnitID" extra and starts a GooglePlayServicesNativeAd whose listener reports load success or
 * failure. show builds a renderer bound to the nativeInterstitial layout ids, attaches an event
 * listener that forwards impressions and clicks, prepares and renders the view, and then opens the
 * dialog. Closing the dialog through its close button reports a dismissal, and onInvalidate
 * destroys the native ad.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.mopub.common.LifecycleListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.nativeads.AdStreamGooglePlayServicesAdRenderer;
import com.mopub.nativeads.AdStreamGooglePlayServicesNative;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.GooglePlayServicesViewBinder;
import com.mopub.nativeads.NativeErrorCode;

import adstream.resources.Ids;
import adstream.resources.Layouts;

import java.util.Map;

public final class AdStreamGoogleNativeAsInterstitial extends BaseAd {
   public static final Companion Companion = new Companion();
   private Context context;
   private String adUnitId;
   /**
    * Assigned as soon as load starts the request, so show's non-null check alone does not show
    * that loading finished.
    */
   private AdStreamGooglePlayServicesNative.GooglePlayServicesNativeAd nativeAd;
   private final GooglePlayServicesAdapterConfiguration adapterConfiguration = new GooglePlayServicesAdapterConfiguration();

   /**
    * Target of the dialog's dismiss lambda; it reads the interstitial's listener at dismissal time
    * and reports onAdDismissed.
    */
   private static final void onDialogDismissed(AdStreamGoogleNativeAsInterstitial interstitial, DialogInterface it) {
      AdLifecycleListener.InteractionListener interactionListener = interstitial.mInteractionListener;
      if (interactionListener != null) {
         interactionListener.onAdDismissed();
      }

   }

   /**
    * Close-button handler; dismissing the dialog triggers onDialogDismissed.
    */
   private static final void dismissDialog(Dialog dialog, View it) {
      dialog.dismiss();
   }

   @Override
   protected String getAdNetworkId() {
      String adUnitId = this.adUnitId;
      return adUnitId == null ? "" : adUnitId;
   }

   @Override
   protected boolean checkAndInitializeSdk(Activity launcherActivity, AdData adData) {
      return false;
   }

   @Override
   protected void show() {
      // Reported before the context and ad checks, so a failed show sends shown and then failed.
      AdLifecycleListener.InteractionListener interactionListener = this.mInteractionListener;
      if (interactionListener != null) {
         interactionListener.onAdShown();
      }

      Context context = this.context;
      if (context != null) {
         AdStreamGooglePlayServicesNative.GooglePlayServicesNativeAd nativeAd = this.nativeAd;
         if (nativeAd != null) {
            // The binder maps each native asset, such as title, text, media, icon, call to action
            // and privacy icon, to its view id in the nativeInterstitial layout.
            AdStreamGooglePlayServicesAdRenderer adRenderer = new AdStreamGooglePlayServicesAdRenderer(
               new GooglePlayServicesViewBinder.Builder(Layouts.nativeInterstitial).titleId(Ids.title).textId(Ids.text).mediaLayoutId(Ids.mediaLayout).iconImageId(Ids.icon).callToActionId(Ids.callToAction).privacyInformationIconImageId(Ids.privacyInformationIcon).build()
            );
            // A null parent means the inflated view is not attached to anything until it becomes
            // the dialog content.
            View adView = adRenderer.createAdView(context, null);
            // Automatic tracking is disabled in load, so these callbacks are the only source of
            // impression and click reports.
            nativeAd.setNativeEventListener(new BaseNativeAd.NativeEventListener() {
               @Override
               public void onAdImpressed() {
                  AdLifecycleListener.InteractionListener listener = AdStreamGoogleNativeAsInterstitial.this.mInteractionListener;
                  if (listener != null) {
                     listener.onAdImpression();
                  }

               }

               @Override
               public void onAdClicked() {
                  AdLifecycleListener.InteractionListener listener = AdStreamGoogleNativeAsInterstitial.this.mInteractionListener;
                  if (listener != null) {
                     listener.onAdClicked();
                  }

               }
            });
            // The view is prepared before it is rendered with the ad's assets, and before it is
            // placed in the dialog.
            nativeAd.prepare(adView);
            adRenderer.renderAdView(adView, nativeAd);
            final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(1);
            // Back presses and outside taps cannot close it, which leaves the close button.
            dialog.setCancelable(false);
            AdStreamGoogleNativeAsInterstitial interstitial = this;
            dialog.setOnDismissListener(it -> onDialogDismissed(interstitial, it));
            // The rendered ad view is the whole content, so the close button is looked up inside
            // the nativeInterstitial layout itself.
            dialog.setContentView(adView);
            ((Button)dialog.findViewById(Ids.closeButton)).setOnClickListener(it -> dismissDialog(dialog, it));
            dialog.show();
         } else {
            AdLifecycleListener.InteractionListener interactionListener1 = this.mInteractionListener;
            if (interactionListener1 != null) {
               interactionListener1.onAdFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
         }
      } else {
         AdLifecycleListener.InteractionListener interactionListener2 = this.mInteractionListener;
         if (interactionListener2 != null) {
            interactionListener2.onAdFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
         }
      }

   }

   @Override
   protected void load(Context context, AdData adData) {
      this.context = context;
      // Impressions and clicks come only from the native event listener set in show.
      this.setAutomaticImpressionAndClickTracking(false);
      Map localExtras = adData.getExtras();
      // Without the key, nothing is requested; the failure is logged and reported as
      // NETWORK_NO_FILL.
      if (localExtras.containsKey("adUnitID")) {
         this.adUnitId = (String)localExtras.get("adUnitID");
         this.adapterConfiguration.setCachedInitializationParameters(context, localExtras);
         CustomEventNative.CustomEventNativeListener listener = new CustomEventNative.CustomEventNativeListener() {
            @Override
            public void onNativeAdLoaded(BaseNativeAd nativeAd) {
               // The loaded ad passed in is not used; show works from the nativeAd field.
               AdLifecycleListener.LoadListener loadListener = AdStreamGoogleNativeAsInterstitial.this.mLoadListener;
               if (loadListener != null) {
                  loadListener.onAdLoaded();
               }

            }

            @Override
            public void onNativeAdFailed(NativeErrorCode errorCode) {
               // Every NativeErrorCode is reported as ADAPTER_CONFIGURATION_ERROR, without
               // mapping.
               AdLifecycleListener.LoadListener loadListener = AdStreamGoogleNativeAsInterstitial.this.mLoadListener;
               if (loadListener != null) {
                  loadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
               }

            }
         };
         AdStreamGooglePlayServicesNative.GooglePlayServicesNativeAd ad = new AdStreamGooglePlayServicesNative.GooglePlayServicesNativeAd(listener);
         this.nativeAd = ad;
         if (ad != null) {
            // The full extras map and the stored ad unit are passed through to the native loader.
            ad.loadAd(context, this.adUnitId, localExtras);
         }

      } else {
         // When the key is missing, this is the ad unit left from an earlier load, or an empty
         // string.
         String adnString = this.getAdNetworkId();
         MoPubLog.log(adnString, MoPubLog.AdapterLogEvent.LOAD_FAILED, new Object[]{"AdStreamGoogleNativeAsInterstitial", MoPubErrorCode.NETWORK_NO_FILL.getIntCode(), MoPubErrorCode.NETWORK_NO_FILL});
         AdLifecycleListener.LoadListener loadListener = this.mLoadListener;
         if (loadListener != null) {
            loadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
         }
      }
   }

   @Override
   protected void onInvalidate() {
      // Destroys the ad even if it never finished loading or was never shown.
      AdStreamGooglePlayServicesNative.GooglePlayServicesNativeAd nativeAd = this.nativeAd;
      if (nativeAd != null) {
         nativeAd.destroy();
      }

   }

   @Override
   protected LifecycleListener getLifecycleListener() {
      // No Activity lifecycle hooks are provided.
      return null;
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
