/*
 * Builds one tab's list view from a JSON array of category strings. Each entry is split into a
 * title and an id, shown through listview_item. A click goes to CategoryItemClickListener, which
 * reads those values back from the row's text views.
 */
package com.telbevia.main;

import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

class CategoryTabFactory implements TabHost.TabContentFactory {
    final CategoryList categoryList;
    final JSONArray categories;

    CategoryTabFactory(CategoryList categoryList, JSONArray categories) {
        this.categoryList = categoryList;
        this.categories = categories;
    }

    @Override
    public View createTabContent(String tag) {
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();

        for (int i = 0; i < categories.length(); i++) {
            HashMap<String, String> item = new HashMap<String, String>();
            try {
                // "Flowers:12" gives title "Flowers" and id "12". An entry with no colon uses its
                // whole text for both, and parts after a second colon are dropped.
                String[] params = categories.get(i).toString().split(":");
                item.put("title", params[0]);

                if (params.length == 1) {
                    item.put("id", params[0]);
                } else {
                    item.put("id", params[1]);
                }
            } catch (JSONException e) {
                // A failed entry is logged and still added as an empty row, so row positions keep
                // matching array indexes.
                e.printStackTrace();
            }
            data.add(item);
        }

        ListView lv = new ListView(categoryList.getHostContext());

        SimpleAdapter adapter = new SimpleAdapter(
                categoryList.getHostContext(),
                data,
                R.layout.listview_item,
                new String[]{"title", "id"},
                new int[]{R.id.stamp_title, R.id.stamp_id}
        );

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new CategoryItemClickListener(this));
        return lv;
    }
}
