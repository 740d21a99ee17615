/*
 * Stand-in for the InMobi SDK, which is not served here: no ad network, so nothing ever loads.
 */
package com.inmobi.ads;

import android.content.Context;

import java.util.Map;

public class InMobiInterstitial {

    public interface InterstitialAdListener2 {
        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);
        void onAdReceived(InMobiInterstitial ad);
        void onAdLoadSucceeded(InMobiInterstitial ad);
        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);
        void onAdDisplayFailed(InMobiInterstitial ad);
        void onAdWillDisplay(InMobiInterstitial ad);
        void onAdDisplayed(InMobiInterstitial ad);
        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);
        void onAdDismissed(InMobiInterstitial ad);
        void onUserLeftApplication(InMobiInterstitial ad);
    }

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
    }

    public void load() {
    }

    public boolean isReady() {
        return false;
    }

    /** Nothing is ready, so there is nothing to show. */
    public void show() {
    }
}
