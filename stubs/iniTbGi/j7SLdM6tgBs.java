// Stand-in for the app protector's runtime helper iniTbGi.j7SLdM6tgBs: each method hands on to the
// platform call it stands for (Context.getApplicationInfo(), PackageManager.getPackageInfo()).
package iniTbGi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class j7SLdM6tgBs {
	public static ApplicationInfo M6dsfAgqWUrI48(Context context) {
		return context.getApplicationInfo();
	}

	public static PackageInfo spgrYfEcE4CqlOexJ(PackageManager packageManager, String packageName, int flags)
			throws PackageManager.NameNotFoundException {
		return packageManager.getPackageInfo(packageName, flags);
	}
}
