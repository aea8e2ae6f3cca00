// Stand-in for the AppBrain ad SDK, which no registry here serves. Called members only; there is
// no ad service here, so it shows no ad.
package com.appbrain;

import android.app.Activity;
import android.content.Context;

public final class AppBrain {
	private static final Ads ADS = new Ads();

	public static void addTestDevice(String deviceId) {
	}

	public static void init(Context context) {
	}

	public static Ads getAds() {
		return ADS;
	}

	public static final class Ads {
		/** Returns whether an interstitial was shown: never, with no ad service. */
		public boolean showInterstitial(Activity activity) {
			return false;
		}
	}
}
