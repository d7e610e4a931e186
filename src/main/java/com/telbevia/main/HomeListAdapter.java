/*
 * Adapts a list of maps to rows of the home list, inflating a fresh htable_tr row on each getView
 * call without reusing convertView. Each position's row kind comes from two sets of positions:
 * type 1 rows are left blank, type 2 rows show the item's "content", and type 0 rows show its
 * "title", "id" and icon.
 */
package com.telbevia.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.TreeSet;

class HomeListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List items;
    private Context context;
    private TreeSet viewType1Positions = new TreeSet();
    private TreeSet viewType2Positions = new TreeSet();

    public HomeListAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        // A position found in both sets counts as type 1, since that set is checked first.
        return viewType1Positions.contains(position) ? 1
                : viewType2Positions.contains(position) ? 2 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        switch (getItemViewType(position)) {
            case 0:
                view = inflater.inflate(R.layout.htable_tr, null);
                holder = new ViewHolder((TextView) view.findViewById(R.id.htable_td));

                // The holder's single text field is reused: it first fills htable_td with the
                // title and is then pointed at htable_cue for the id. The "icon" value must be an
                // Integer drawable id or the cast throws, and a title or id missing from the map
                // throws on toString.
                holder.holderText.setText(((Map) this.items.get(position)).get("title").toString());
                holder.holderText = (TextView) view.findViewById(R.id.htable_cue);
                holder.holderText.setText(((Map) this.items.get(position)).get("id").toString());
                holder.holderImg = (ImageView) view.findViewById(R.id.htable_img);
                holder.holderImg.setImageResource((Integer) ((Map) this.items.get(position)).get("icon"));
                break;
            case 1:
                view = inflater.inflate(R.layout.htable_tr, null);
                break;
            case 2:
                view = inflater.inflate(R.layout.htable_tr, null);
                holder = new ViewHolder((TextView) view.findViewById(R.id.ptable_td));
                holder.holderText.setText(((Map) this.items.get(position)).get("content").toString());
                break;
            default:
                view = convertView;
                break;
        }
        return view;
    }

    private static class ViewHolder {
        TextView holderText;
        ImageView holderImg;

        ViewHolder(TextView holderText) {
            this.holderText = holderText;
        }
    }

}
