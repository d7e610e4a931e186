package com.telbevia.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

/**
 * A wiki favorite opens WikiDetail; every other type opens StampDetail.
 */
class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    final MyFavoriteActivity activity;

    FavoriteItemClickListener(MyFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
		HashMap map = (HashMap) ((ListView) parent).getItemAtPosition(position);

        Intent intent = new Intent(activity.getContext().getApplicationContext(),
        		"wiki".equals(map.get("type")) ? WikiDetail.class : StampDetail.class);
        Bundle options = new Bundle();
        options.putString("title", (String) map.get("title"));
        // String.valueOf turns a numeric id into the string StampDetail and WikiDetail read. A
        // missing id becomes "null".
        options.putString("id", String.valueOf(map.get("id")));
        intent.putExtras(options);
        activity.startActivity(intent);
    }
}
