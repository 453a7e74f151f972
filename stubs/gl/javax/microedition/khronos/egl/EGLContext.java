/*
 * Stand-in for the device's EGL, on the test class path only, ahead of android-all. Robolectric
 * leaves javax.* uninstrumented, so android-all's EGLContext would reach EGLImpl's natives. This
 * EGL10 reports one OpenGL ES 2.0 config, and its current context gives a GL10 that names that
 * version; everything else it answers with true, 0 or null.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public abstract class EGLContext {

	private static final EGLConfig CONFIG = new EGLConfig() {
	};

	private static final GL10 GL = (GL10) standIn(GL10.class);

	private static final EGLContext CURRENT = new EGLContext() {
		@Override
		public GL getGL() {
			return GL;
		}
	};

	private static final EGL EGL_INSTANCE = (EGL) standIn(EGL10.class);

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();

	private static Object standIn(Class<?> type) {
		return Proxy.newProxyInstance(EGLContext.class.getClassLoader(), new Class<?>[] { type }, EGLContext::answer);
	}

	private static Object answer(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
		case "eglChooseConfig":
			if (args[2] != null) {
				((EGLConfig[]) args[2])[0] = CONFIG;
			}
			((int[]) args[4])[0] = 1;
			return true;
		case "eglGetCurrentContext":
			return CURRENT;
		case "glGetString":
			return "OpenGL ES 2.0";
		case "equals":
			return proxy == args[0];
		case "hashCode":
			return System.identityHashCode(proxy);
		case "toString":
			return "EGL stand-in";
		}
		Class<?> returnType = method.getReturnType();
		return returnType == boolean.class ? Boolean.TRUE : returnType == int.class ? Integer.valueOf(0) : null;
	}
}
