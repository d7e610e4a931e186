/*
 * Adapter for the wiki list that shows each item map's "title" and "id" in the stamp list cell
 * layout. The time text and thumbnail are left as the layout defines them. addItems appends to the
 * list given at construction and notifies the view. A fresh cell is inflated on every getView
 * call. An item missing "title" or "id" throws NullPointerException at toString.
 */
package com.telbevia.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class WikiListAdapter extends BaseAdapter {
	final WikiList list;
	private List items;
	private LayoutInflater inflater;

	public WikiListAdapter(WikiList list, Context context, List items){
		this.list = list;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	public void addItems(List newItems){
		this.items.addAll(newItems);
		this.notifyDataSetChanged();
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view =this.inflater.inflate(R.layout.stamp_list_cell, null);
		((TextView)view.findViewById(R.id.stampDesignerTitle)).setText(((Map<?, ?>)items.get(position)).get("title").toString());
		((TextView)view.findViewById(R.id.stampPreviewSmallCount)).setText(((Map<?, ?>)items.get(position)).get("id").toString());
		
		return view;
	}

}
