package com.telbevia.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class AboutUsItemClickListener implements AdapterView.OnItemClickListener {
    final AboutUsActivity activity;

    AboutUsItemClickListener(AboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        HashMap data = (HashMap) parent.getItemAtPosition(position);
        // The row must be a HashMap holding a String "id"; a missing id leaves target null, and
        // equals then throws.
        String target = (String) data.get("id");
        Intent intent = null;
        if (target.equals("intro")) {
            intent = new Intent(activity.getContext().getApplicationContext(), IntroductionActivity.class);
        } else if (target.equals("rate")) {
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
