// Stand-in for com.android.vending.licensing.LicenseCheckerCallback of the licence server client (LVL):
// the answers a licence check ends in.
package com.android.vending.licensing;

public interface LicenseCheckerCallback {
	void allow();

	void dontAllow();

	void applicationError(ApplicationErrorCode errorCode);

	/**
	 * The stand-in checker never reports an application error, so no code is listed.
	 */
	enum ApplicationErrorCode {
	}
}
