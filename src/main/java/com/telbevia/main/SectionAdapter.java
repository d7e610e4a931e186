/*
 * List adapter for detail sections that keeps rows of four kinds in one items list. Three sets of
 * positions mark which rows are titles, text or tables, and any other row is a label/value pair.
 * Each add method appends to the shared list, records the new last index where its kind needs one,
 * and notifies the list view. getItemViewType maps a position to 0–3, and getView inflates a fresh
 * layout for that kind.
 */
package com.telbevia.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

class SectionAdapter extends BaseAdapter {
	/**
	 * The sets hold boxed Integer positions, because size() - 1 is autoboxed, so
	 * contains(position) compares by value.
	 */
	private TreeSet titleIndexes = new TreeSet();
	private TreeSet textIndexes = new TreeSet();
	private TreeSet tableIndexes = new TreeSet();
	private List items;
	private LayoutInflater inflater;
	private Context context;
	
	public SectionAdapter(Context context, List items){
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public void addTable(HashMap item){
		this.items.add(item);
		// The index is taken after the add, so size() - 1 is the new item's position; on an empty
		// list the first table gets 0.
		this.tableIndexes.add(this.items.size() - 1);
		this.notifyDataSetChanged();
	}
	
	/**
	 * These items are given no index, so they render as type 0 label/value rows.
	 */
	public void addItems(List items){
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}
	
	public void addTitle(Map item){
		this.items.add(item);
		this.titleIndexes.add(this.items.size() - 1);
		this.notifyDataSetChanged();
	}
	
	public void addText(List items){
		this.items.addAll(items);
		// Only the last appended item is marked as text. For example, adding 3 items to a list of
		// 2 marks index 4, while positions 2 and 3 stay type 0.
		this.textIndexes.add(this.items.size() - 1);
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

	/**
	 * The check order decides a position found in several sets, and a title wins.
	 */
	@Override
	public int getItemViewType(int position){
		int t = 0;
		if(titleIndexes.contains(position)){
			t = 1;
		}else if(textIndexes.contains(position)){
			t = 2;
		}else if(tableIndexes.contains(position)){
			t = 3;
		}
		return t;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cases 0 to 3 each inflate a new view instead of reusing convertView.
		View view = convertView;
		int t = getItemViewType(position);
		switch (t){
			case 0:
				view = inflater.inflate(R.layout.section_table, null);
				((TextView)view.findViewById(R.id.stampLabel)).setText(((Map)items.get(position)).get("label").toString());
				((TextView)view.findViewById(R.id.stampValue)).setText(((Map)items.get(position)).get("value").toString());
				break;
			case 1:
				view = inflater.inflate(R.layout.section_title, null);
				((TextView)view.findViewById(R.id.titleText)).setText(((Map)items.get(position)).get("title").toString());
				break;
			case 2:
				view = inflater.inflate(R.layout.section_text, null);
				((TextView)view.findViewById(R.id.contentText)).setText(((Map)items.get(position)).get("content").toString());
				break;
			case 3:
				view = inflater.inflate(R.layout.special_view, null);
				TextView tv1 = (TextView)view.findViewById(R.id.col1);
				TextView tv2 = (TextView)view.findViewById(R.id.col2);
				TextView tv3 = (TextView)view.findViewById(R.id.col3);
				TextView tv4 = (TextView)view.findViewById(R.id.col4);
				TextView tv5 = (TextView)view.findViewById(R.id.col5);
				// A table row holds its cell texts under "content" and needs at least three of
				// them. A fourth cell is shown only when present, and col5 is given no text here.
				List cells = (List)((HashMap)this.items.get(position)).get("content");
				tv1.setText((CharSequence)cells.get(0));
				tv2.setText((CharSequence)cells.get(1));
				tv3.setText((CharSequence)cells.get(2));
				if(cells.size() > 3){
					tv4.setText((CharSequence)cells.get(3));
					tv4.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
		return view;
	}
}
