/*
 * Cubic easing curves that map elapsed time to a value moving from start toward start + end over
 * duration, so end is the total change rather than the target. For example, easeIn(5, 0, 10, 10)
 * gives 10 × 0.5³ = 1.25.
 */
package com.nd.module_cloudalbum.ui.widget.ImageCrop.util;

public final class CubicEasing {

    public static float easeOut(float time, float start, float end, float duration) {
        return end * ((time = time / duration - 1.f) * time * time + 1.f) + start;
    }

    public static float easeIn(float time, float start, float end, float duration) {
        return end * (time /= duration) * time * time + start;
    }

    public static float easeInOut(float time, float start, float end, float duration) {
        if ((time /= duration / 2.f) < 1f)
            return end / 2.f * time * time * time + start;

        return end / 2.f * ((time -= 2.f) * time * time + 2.f) + start;
    }
}
