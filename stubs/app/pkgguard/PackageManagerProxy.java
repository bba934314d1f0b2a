// Stand-in for the app protector's runtime helper app.pkgguard.PackageManagerProxy: invokeHooked hands on
// to Method.invoke.
package app.pkgguard;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PackageManagerProxy {
	public static Object invokeHooked(Method method, Object receiver, Object[] args)
			throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		return method.invoke(receiver, args);
	}
}
