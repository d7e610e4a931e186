/*
 * Forwards any click on its view to IntroductionActivity.finishIntroduction.
 */
package com.telbevia.main;

import android.view.View;

class IntroductionClickListener implements View.OnClickListener {
    final IntroductionActivity activity;

    IntroductionClickListener(IntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishIntroduction();
    }
}
