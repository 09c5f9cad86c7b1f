package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

/** Stand-in for the AMap map SDK's marker animations, which are not served here (no map is drawn): the settings a caller gives. */
public abstract class Animation {
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    public void setDuration(long duration) {
    }

    public void setInterpolator(Interpolator interpolator) {
    }

    public void setRepeatCount(int count) {
    }

    public void setFillMode(int mode) {
    }
}
