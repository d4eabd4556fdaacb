/*
 * Password reset screen whose back and confirm actions both close it.
 */
package com.obnero.obnero.Controllers.Activities;

public class PasswordResetActivity extends BaseActivity {

	void back() {
		finish();
	}

	protected void loginAgain() {
		finish();
	}
}
