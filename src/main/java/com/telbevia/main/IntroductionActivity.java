/*
 * Fetches the introduction through ApiFetcher on a cached thread pool, with IntroductionHandler as
 * the receiver. parseItems builds the list from a JSON answer and showError reports a failure. The
 * list only replaces the message view once the whole answer has parsed.
 */
package com.telbevia.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Introduction fetched from "table=intro": every entry of "list" shows its "title" as a section
 * title and its "content" as text below it.
 */
public class IntroductionActivity extends Activity {

	@SuppressLint("HandlerLeak")
	Handler handler = new IntroductionHandler(this);
	private ExecutorService executor = Executors.newCachedThreadPool();
	private TextView messageView;

	final void parseItems(String jsonStr) {
		// The adapter is filled before it is attached, so a parse failure partway through never
		// shows a half-built list.
		SectionAdapter adapter = new SectionAdapter(this, new ArrayList());
		try {
			JSONArray list = new JSONObject(jsonStr).getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				JSONObject entry = list.getJSONObject(i);
				HashMap title = new HashMap();
				title.put("title", entry.getString("title"));
				adapter.addTitle(title);
				HashMap text = new HashMap();
				text.put("content", entry.getString("content"));
				// Each entry gets exactly one text row. It is wrapped as a one-element list
				// because addText is given a list.
				adapter.addText(Collections.singletonList(text));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showError(R.string.loadFail);
			// Returning here skips hiding the message view, which now holds the error text.
			return;
		}
		((ListView) findViewById(R.id.intro_list)).setAdapter(adapter);
		messageView.setVisibility(View.GONE);
	}

	final void showError(int loadCode) {
		Toast.makeText(this, loadCode, Toast.LENGTH_SHORT).show();
		// The error stays on screen after the toast fades, in the same view that parseItems hides
		// on success.
		messageView.setText(loadCode);
	}

	final void finishIntroduction() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduction);
		messageView = (TextView) findViewById(R.id.msg);
		findViewById(R.id.intro_button).setOnClickListener(new IntroductionClickListener(this));

		// Runs once per onCreate. The query names the intro table, and the fetcher is not kept
		// afterwards.
		new ApiFetcher(executor, handler).fetch(this, "table=intro");
	}

	@Override
	public void onPause() {
		super.onPause();
		com.b.a.g.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.b.a.g.b(this);
	}
}
