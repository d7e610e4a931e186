package com.telbevia.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * When the animation ends, shows or removes the login progress according to visible. GONE also
 * frees its layout space.
 */
class LoginAnimatorListener extends AnimatorListenerAdapter {
    final LoginActivity activity;
    final boolean visible;

    LoginAnimatorListener(LoginActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.statusView.setVisibility(visible ? View.VISIBLE
                : View.GONE);
    }
}
