// Stand-in for com.android.vending.licensing.AESObfuscator of the licence server client (LVL). The
// stand-in policy stores no licence, so nothing is obfuscated and no key is made.
package com.android.vending.licensing;

public class AESObfuscator {
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
