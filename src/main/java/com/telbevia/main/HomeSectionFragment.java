/*
 * Builds one page of the home pager. Section 0 shows the section1 layout with nothing added, and
 * any other section shows section2 and fills its home list. The rows come from string arrays
 * looked up by a name built from the section number; each row is a map of title, id and icon,
 * shown through HomeListAdapter, with HomeItemClickListener handling taps.
 */
package com.telbevia.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeSectionFragment extends Fragment {
    public static HomeSectionFragment newInstance(int i) {
        HomeSectionFragment frag = new HomeSectionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("section_number", i);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        int layoutId = getArguments().getInt("section_number") == 0 ? R.layout.section1 : R.layout.section2;
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int index = getArguments().getInt("section_number");
        if (index != 0) {
            List list = new ArrayList();
            // Array names are built from the section number, so section 1 reads home_list1 for
            // titles and home_list_id1 for ids. The two arrays are paired by index, so the id
            // array must be at least as long as the title array.
            String[] titleList = getResources().getStringArray(getResources().getIdentifier("home_list" + index, "array", getActivity().getPackageName()));
            String[] idList = getResources().getStringArray(getResources().getIdentifier("home_list_id" + index, "array", getActivity().getPackageName()));
            ListView listView = (ListView) this.getView().findViewById(R.id.home_list);

            for (int i = 0; i < titleList.length; i += 1) {
                Map map = new HashMap();
                map.put("title", titleList[i]);
                map.put("id", idList[i]);
                String iconName = "ic_" + idList[i];
                // The icon is the drawable named ic_ plus the row id, and getIdentifier returns 0
                // when no such drawable exists.
                int icon = this.getResources().getIdentifier(iconName, "drawable", this.getActivity().getPackageName());
                map.put("icon", icon);
                list.add(map);
            }
            HomeListAdapter adapter = new HomeListAdapter(this.getActivity(), list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new HomeItemClickListener(this, index));

        }
    }
}
