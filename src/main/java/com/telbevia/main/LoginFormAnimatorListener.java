/*
 * Sets the login form's final visibility when the animation ends: GONE when hidden is true, so the
 * form stops taking layout space, otherwise VISIBLE.
 */
package com.telbevia.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LoginFormAnimatorListener extends AnimatorListenerAdapter {
    final LoginActivity activity;
    final boolean hidden;

    LoginFormAnimatorListener(LoginActivity activity, boolean hidden) {
        super();
        this.activity = activity;
        this.hidden = hidden;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.form.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
