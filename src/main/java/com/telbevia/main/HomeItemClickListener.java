/*
 * Turns a tap on a home list row into an activity launch. The row's map gives its "id" as the type
 * and its "title", and both are copied into the extras; the type then chooses the target activity
 * plus either a "path" query or a "uri". Types zhenyou and history open a grid, tag a category
 * list, wiki a wiki list, hmt and plan a web view, and anything else a stamp list filtered by
 * category.
 */
package com.telbevia.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final HomeSectionFragment fragment;
    final int index;
    HomeItemClickListener(HomeSectionFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        HashMap map = (HashMap) parent.getItemAtPosition(position);
        // The row map must carry a String id, because a null id gets past the contains check and
        // then throws at type.equals.
        String type = (String) map.get("id");

        List<String> forward = Arrays.asList("zhenyou", "history");
        Intent intent = null;
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("title", (String) map.get("title"));
        if (forward.contains(type)) {
            intent = new Intent(this.fragment.getActivity().getApplicationContext(), StampGrid.class);
            // For example, a type of history yields the path table=history_list.
            bundle.putString("path", "table=" + type + "_list");
        } else if (type.equals("tag")) {
            intent = new Intent(this.fragment.getActivity().getApplicationContext(), CategoryList.class);
            bundle.putString("path", "table=tag_category");
        } else if (type.equals("wiki")) {
            bundle.putString("path", "table=" + type + "_list");
            intent = new Intent(this.fragment.getActivity().getApplicationContext(), WikiList.class);
        } else if (type.equals("hmt")) {
            bundle.putString("uri", "http://shop.example/");
            intent = new Intent(this.fragment.getActivity().getApplicationContext(), StampWebView.class);
        } else if (type.equals("plan")) {
            bundle.putString("uri", "http://catalog.example/plan.html?device=mobile");
            // The plan entry replaces the row's title with a fixed one.
            bundle.putString("title", "邮票发行计划");
            intent = new Intent(this.fragment.getActivity().getApplicationContext(), StampWebView.class);

        } else {
            // For example, a type of abc yields the path table=stamp_list&category=abc.
            bundle.putString("path", "table=stamp_list&category=" + type);
            intent = new Intent(this.fragment.getActivity().getApplicationContext(), StampList.class);
        }
        if (intent != null) {
            intent.putExtras(bundle);
            this.fragment.startActivity(intent);
        }
    }
}
