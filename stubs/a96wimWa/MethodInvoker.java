// Stand-in for the app protector's runtime helper a96wimWa.MethodInvoker: hands on to Method.invoke.
package a96wimWa;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodInvoker {
	public static Object invoke(Method method, Object receiver, Object... args)
			throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		return method.invoke(receiver, args);
	}
}
