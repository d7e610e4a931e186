/*
 * Opens the next screen when a category row is tapped. It reads the row's id and title from its
 * text views, and the list type, parent title and parent path from the CategoryList arguments.
 * Non-tag types open StampList with a filtered path; "tag" opens StampGrid with a tag list query.
 */
package com.telbevia.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.net.URLEncoder;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryTabFactory tabFactory;

    CategoryItemClickListener(CategoryTabFactory tabFactory) {
        this.tabFactory = tabFactory;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        String pid = (String) ((TextView) view.findViewById(R.id.stamp_id)).getText();
        String pTitle = (String) ((TextView) view.findViewById(R.id.stamp_title)).getText();
        Intent intent;
        Bundle data = new Bundle();
        String type = tabFactory.categoryList.arguments.getString("type");
        data.putString("type", type);

        if (!type.equals("tag")) {
            intent = new Intent(tabFactory.categoryList.getHostContext().getApplicationContext(), StampList.class);
            // Id "0" is the root entry and keeps the parent title and path unchanged. Ids above
            // 1000 filter by year and others by type, e.g. 1990 appends "&year=1990" and 12
            // appends "&type=12". For non-tag types the id must parse as an integer.
            Boolean isRoot = pid.equals("0");
            Boolean isYearCategory = Integer.parseInt(pid) > 1000;
            String title = tabFactory.categoryList.arguments.getString("parentTitle");
            data.putString("title", isRoot ? title : title + " - " + pTitle);
            data.putString("path", tabFactory.categoryList.arguments.getString("parentPath") + (!isRoot ? ((isYearCategory ? "&year=" : "&type=") + pid) : ""));
        } else {
            data.putString("title", pTitle);
            intent = new Intent(tabFactory.categoryList.getHostContext().getApplicationContext(), StampGrid.class);
            // The tag text is URL-encoded because it goes into a query string.
            data.putString("path", "table=tag_list&key=" + URLEncoder.encode(pid));
        }
        intent.putExtras(data);
        tabFactory.categoryList.startActivity(intent);
    }
}
