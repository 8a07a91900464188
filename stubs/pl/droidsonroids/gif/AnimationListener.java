/*
 * Stand-in for the gif library's AnimationListener (android-gif-drawable): told when a gif has
 * played a loop.
 */
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
