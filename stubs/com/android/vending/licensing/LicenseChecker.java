// Stand-in for com.android.vending.licensing.LicenseChecker of the licence server client (LVL). No
// licence server is reached and the policy holds no licence, so every check refuses: checkAccess ends
// in the callback's dontAllow, delivered later on the main thread as the real answer would be.
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
	}

	public void checkAccess(final LicenseCheckerCallback callback) {
		handler.post(new Runnable() {
			public void run() {
				callback.dontAllow();
			}
		});
	}

	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
