// Stand-in for com.android.vending.licensing.ServerManagedPolicy of the licence server client (LVL),
// with the extendLicense() member the app calls. It holds no valid licence: it has always expired and
// nothing extends it.
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {
	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}

	public boolean hasExpired() {
		return true;
	}

	public void extendLicense() {
		// No licence is held, so there is nothing to extend.
	}
}
