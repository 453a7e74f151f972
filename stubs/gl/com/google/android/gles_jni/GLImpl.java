/*
 * Stand-in for android-all's GLImpl, on the test class path only: EGL10's constants construct one,
 * and the real class's static initializer calls a native that Robolectric does not have. The game
 * draws through GLES20, never through this.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
}
