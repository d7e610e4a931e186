/*
 * Offers an app update when the server's version is newer than the installed one. checkUpdate
 * makes this check only on Wi-Fi and shows the prompt at most once per day. The dialog's confirm
 * button hands the parsed JSON to DownloadDialogListener. downloadApk queues a URL with the system
 * DownloadManager and registers a DownloadCompleteReceiver built with that download's id.
 * installApk opens a file with the package installer only if its signature matches the installed
 * app's.
 */
package com.telbevia.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.telbevia.main.util.PreferenceStore;

import java.io.File;
import java.math.BigInteger;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {
	private Context context;
	private String versionJson;
	
	public UpdateChecker(Context ctx, String json){
		this.context = ctx;
		this.versionJson = json;
	}
	
	final void installApk(String fileStr){
		File file = new File(fileStr);
		// Both checks must pass, so a missing file or an archive that fails the signature check
		// starts nothing.
		if (file.exists() && isSignedLikeInstalledApp(file)) {  
            Intent intent = new Intent(Intent.ACTION_VIEW);  
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");  
            context.startActivity(intent);  
        } 
	}
	
	private boolean isSignedLikeInstalledApp(File file) {
		PackageManager pm = context.getPackageManager();
		// getPackageArchiveInfo returns null for a file it cannot parse as a package, and the null
		// check below handles that.
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// An archive with no signatures or another package name is rejected before any comparison.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals needs the same signatures in the same order; if the installed package
			// cannot be found, the result is false.
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	public void checkUpdate() {
		// goUpdate is set only together with wifi, so it is true only on an active Wi-Fi
		// connection.
		boolean checkWorking = false, wifi = false, goUpdate = false;
		ConnectivityManager check = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = check.getActiveNetworkInfo();
		if(info != null && info.isConnectedOrConnecting()){
			checkWorking = true;
			if(info.getType() == ConnectivityManager.TYPE_WIFI){
				wifi = true;
				goUpdate = true;
			}
		}else{
			checkWorking = false;
		}
		// With mobile data or no network, nothing is parsed or shown.
		if (checkWorking && wifi) {
			try {
				JSONObject json = new JSONObject(this.versionJson);
				String version = (String) json.get("version");
				
				String date = PreferenceStore.getString(context, "version", "date");
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				// Today's date formatted as yyyy-MM-dd in the default time zone, compared as a
				// string with the stored one.
				String now = df.format(new Date(System.currentTimeMillis()));
				// Versions are compared part by part by compareVersions. The prompt appears only
				// when the server's version comes after the installed one.
				if (compareVersions(version, this.getVersionName()) > 0) {
					// A stored date equal to today means the prompt was already shown today, so it
					// is skipped.
					if (goUpdate && !date.equals(now)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setMessage(context.getResources().getString(
								R.string.update_info)
								+ version)
								.setCancelable(false)
								.setPositiveButton(R.string.confirm,
										new DownloadDialogListener(this, json))
								.setNegativeButton(R.string.cancel, null)
								.show();
						// The date is saved when the dialog is shown, whichever button is then
						// chosen.
						PreferenceStore.putString(context, "version", "date", now);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Compares dotted versions part by part, as numbers where both parts are digits, so 1.10
	 * comes after 1.9. A missing part counts as 0.
	 */
	static int compareVersions(String a, String b) {
		// Examples: "2.0.1" against "2.0" compares 1 with "0" and returns a positive value.
		// "1.0-beta" against "1.0" has a non-digit part, so "0-beta" and "0" are compared as
		// strings, and the result is also positive. BigInteger keeps long digit runs from
		// overflowing.
		String[] x = a.split("\\."), y = b.split("\\.");
		// Runs to the longer part count, so the first differing part decides the result and equal
		// parts give 0.
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
			int order = p.matches("\\d+") && q.matches("\\d+")
					? new BigInteger(p).compareTo(new BigInteger(q)) : p.compareTo(q);
			if (order != 0) {
				return order;
			}
		}
		return 0;
	}
	
	public void downloadApk(String url){
		DownloadManager manager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		long downloadId = manager.enqueue(request);
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		BroadcastReceiver receiver = new DownloadCompleteReceiver(this, downloadId, manager);
		// ACTION_DOWNLOAD_COMPLETE is broadcast for each finished download and carries that
		// download's id. The receiver is registered on the constructor's context.
		context.registerReceiver(receiver, filter);  
	}
	
	/**
	 * Throws NameNotFoundException, which checkUpdate catches.
	 */
	public String getVersionName() throws PackageManager.NameNotFoundException {
	    return context.getPackageManager().getPackageInfo(
	            context.getPackageName(), 0).versionName;
	}
}
