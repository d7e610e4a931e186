/*
 * Handles search box input. Typing does nothing, and a submitted query opens a stamp list of type
 * search whose path carries the URL-encoded query as key.
 */
package com.telbevia.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.SearchView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final Stamp stamp;
    SearchQueryListener(Stamp stamp) {
        this.stamp = stamp;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String queryStr) {
        Intent intent = new Intent(this.stamp.getContext().getApplicationContext(), StampList.class);
        Bundle bundle = new Bundle();

        bundle.putString("type", "search");
        try {
            // If normalize throws, the stack trace is printed and the list opens with no title
            // extra.
            bundle.putString("title", UrlUtils.normalize(queryStr));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        bundle.putString("path", "table=search&key=" + URLEncoder.encode(queryStr));
        // Collapses the search view back to its icon before the list opens.
        this.stamp.searchView.setIconified(true);
        intent.putExtras(bundle);
        stamp.startActivity(intent);
        return true;
    }
}
