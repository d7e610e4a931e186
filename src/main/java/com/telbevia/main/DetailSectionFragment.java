/*
 * Builds one page of the stamp detail pager from its section number. newInstance stores the number
 * in the arguments, onCreateView picks a layout from it, and for section 0 onActivityCreated fills
 * the sections list from the shared static StampDetail.detailGroups. That list must be filled
 * before section 0's activity is created, and it is set to null once read, so each fill feeds one
 * section-0 build.
 */
package com.telbevia.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class DetailSectionFragment extends Fragment {
    @SuppressLint("ValidFragment")
    public static DetailSectionFragment newInstance(int i) {
        DetailSectionFragment frag = new DetailSectionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("section_number", i);
        frag.setArguments(bundle);
        return frag;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Section 1 gets detail_table, section 0 gets section_setup, and any other number gets the
        // mytable layout.
        int index = this.getArguments().getInt("section_number");
        int layoutID = R.layout.mytable;
        if (index == 1) {
            layoutID = R.layout.detail_table;
        } else if (index == 0) {
            layoutID = R.layout.section_setup;
        }

        View rootView = inflater.inflate(layoutID, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int index = this.getArguments().getInt("section_number");
        if (index == 0) {
            ListView listView = (ListView) this.getActivity().findViewById(R.id.sections);

            // Group 0 seeds the adapter with no heading. Groups 1, 2, 3, 6 and 5 follow in that
            // order, each preceded by a title row and each skipped when its list is empty, so
            // every one of these group indexes must exist in detailGroups.
            SectionAdapter listAdapter = new SectionAdapter(this.getActivity(), (List) StampDetail.detailGroups.get(0));
            listView.setAdapter(listAdapter);

            if (((List) StampDetail.detailGroups.get(1)).size() != 0) {
                HashMap title = new HashMap();
                title.put("title", this.getString(R.string.group_norm));
                listAdapter.addTitle((Map) title);
                listAdapter.addItems((List) StampDetail.detailGroups.get(1));
            }

            if (((List) StampDetail.detailGroups.get(2)).size() != 0) {
                HashMap title = new HashMap();
                title.put("title", this.getString(R.string.group_cancel));
                listAdapter.addTitle((Map) title);
                listAdapter.addItems((List) StampDetail.detailGroups.get(2));
            }

            if (((List) StampDetail.detailGroups.get(3)).size() != 0) {
                HashMap title = new HashMap();
                title.put("title", this.getString(R.string.group_design));
                listAdapter.addTitle((Map) title);
                listAdapter.addItems((List) StampDetail.detailGroups.get(3));
            }

            if (((List) StampDetail.detailGroups.get(6)).size() != 0) {
                HashMap title = new HashMap();
                title.put("title", this.getString(R.string.group_article));
                listAdapter.addTitle((Map) title);
                List data = (List) StampDetail.detailGroups.get(6);
                if (data != null) {
                    // Only the first entry of group 6 is read: its "content" is a list of strings,
                    // and each string is parsed by parseJsonArray and added as its own table row.
                    // For example, a content list of three strings adds three tables under the
                    // article title.
                    List article = (List) ((Map) data.get(0)).get("content");
                    for (int i = 0; i < article.size(); i += 1) {
                        HashMap item = new HashMap();
                        item.put("content", StampDetail.parseJsonArray((String) article.get(i)));
                        listAdapter.addTable(item);
                    }
                }
            }

            if (((List) StampDetail.detailGroups.get(5)).size() != 0) {
                HashMap title = new HashMap();
                title.put("title", this.getString(R.string.group_reference));
                listAdapter.addTitle((Map) title);
                // The reference group goes in as text rows through addText rather than as items.
                listAdapter.addText((List) StampDetail.detailGroups.get(5));
            }
            // Clearing the static reference drops the loaded groups once the adapter has been
            // built from them.
            StampDetail.detailGroups = null;
        }

    }
}
