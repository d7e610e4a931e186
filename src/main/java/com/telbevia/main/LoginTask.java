/*
 * Checks an account and password in the background against LoginActivity's "name:password" entries
 * after a two-second pause, then reports back to the activity. Completion and cancellation both
 * clear the activity's task reference and hide the progress. Success finishes the activity, and
 * failure marks and focuses the password field.
 */
package com.telbevia.main;

import android.os.AsyncTask;

public class LoginTask extends AsyncTask<Void, Void, Boolean> {
    private final String account;
    private final String password;

    final LoginActivity activity;

    LoginTask(LoginActivity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            return false;
        }
        String[] accounts = LoginActivity.accounts;
        for (String account : accounts) {
            // The first entry whose name matches decides the result, so later duplicates are never
            // reached; a matching entry without a colon throws.
            String[] credential = account.split(":");
            if (credential[0].equals(this.account)) {

                return credential[1].equals(password);
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        onLoginResult(success);
    }

    protected void onLoginResult(final Boolean success) {
        activity.loginTask = null;
        activity.showProgress(false);

        if (success) {
            activity.finish();
        } else {
            activity.passwordField.setError(activity.getString(R.string.error_incorrect_password));
            activity.passwordField.requestFocus();
        }
    }

    @Override
    protected void onCancelled() {
        activity.loginTask = null;
        activity.showProgress(false);
    }
}
