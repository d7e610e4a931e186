package com.telbevia.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.Map;

class DetailOpenListener implements OnItemClickCallback {
    final Stamp stamp;
    DetailOpenListener(Stamp stamp) {
        this.stamp = stamp;
    }

    @Override
    public void onItemClick(View view, int position, long id) {

        // position indexes the soon adapter's items directly. Each item must be a Map whose "id"
        // and "title" are Strings, or the casts throw.
        Map item = (Map) this.stamp.soonAdapter.getItems().get(position);
        Intent intent = new Intent(this.stamp.getContext().getApplicationContext(), StampDetail.class);

        Bundle bundle = new Bundle();
        bundle.putString("id", (String) item.get("id"));
        bundle.putString("title", (String) item.get("title"));
        intent.putExtras(bundle);
        this.stamp.startActivity(intent);
    }
}
