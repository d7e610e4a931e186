package com.telbevia.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * Sign-in form. LoginTask checks the account and password against accounts.
 */
public class LoginActivity extends Activity {

	/**
	 * Stand-in for the sign-in service: the "account:password" entries LoginTask accepts, given
	 * comma-separated by the host in the system property "login.accounts"; none when it is unset.
	 */
	static String[] accounts = TextUtils.split(System.getProperty("login.accounts", ""), ",");

	LoginTask loginTask;
	EditText passwordField;
	/** The progress shown while a login runs. */
	View statusView;
	/** The login form, hidden while a login runs. */
	View form;
	private EditText accountField;

	/**
	 * Does nothing while a login is running; otherwise starts one with the entered values.
	 */
	void attemptLogin() {
		if (loginTask != null) {
			return;
		}
		showProgress(true);
		loginTask = new LoginTask(this, accountField.getText().toString(), passwordField.getText().toString());
		loginTask.execute((Void) null);
	}

	/**
	 * Fades the progress in and the form out, or back the other way.
	 */
	void showProgress(final boolean show) {
		int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

		statusView.setVisibility(View.VISIBLE);
		statusView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0)
				.setListener(new LoginAnimatorListener(this, show));

		form.setVisibility(View.VISIBLE);
		form.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1)
				.setListener(new LoginFormAnimatorListener(this, show));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		accountField = (EditText) findViewById(R.id.account);
		passwordField = (EditText) findViewById(R.id.password);
		passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));

		form = findViewById(R.id.login_form);
		statusView = findViewById(R.id.login_status);
		findViewById(R.id.sign_in_button).setOnClickListener(new LoginClickListener(this));
	}
}
