package com.obnero.obnero.Controllers.Activities;

import android.widget.ProgressBar;

import com.obnero.obnero.Controllers.Fragments.SignupEmailFragment_;
import com.obnero.obnero.Controllers.Fragments.ViewModels.SignupBean;
import com.obnero.obnero.Data.API.Requests.RegisterRequest;
import com.obnero.obnero.Data.Services.AuthService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

/**
 * Activity which contains the registration stepper.
 */
public class SignupActivity extends BaseActivity {
	ProgressBar progressBar;

	SignupBean bean;
	AuthService mAuthservice;
	protected void afterViews() {
		setAnalyticsScreenName("Register");

		// The first step is added as a back-stack entry. Pressing back on it pops to an empty
		// container, and onBackPressed then finishes. Steps restored with a recreated activity
		// stay, and no first step is added over them.
		if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView) == null) {
			getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.fragmentContainerView, SignupEmailFragment_.builder().build()).commit();
		}

		// Steps report progress under "progress" for the "progressBar" key. If that value is
		// missing, getInt gives 0.
		getSupportFragmentManager().setFragmentResultListener("progressBar", this, (requestKey, result) -> {
			int progress = result.getInt("progress");
			progressBar.setProgress(progress, true);
		});
	}

	public void register() {

		// Without a connection, or while finishing, only showNoInternet is called.
		if (isInternetAvailable() && !this.isFinishing()) {
			// toggleLoading runs here and once in each callback, so the loader flips back on
			// success and on error.
			this.toggleLoading();
			RegisterRequest request = new RegisterRequest(bean.userName, bean.email, bean.password, bean.country, bean.firstName, bean.lastName);
			this.mAuthservice.register(request, new FetchObjectListener<Boolean>() {
				@Override
				public void done(Boolean object) {
					toggleLoading();
					CompleteActivity_.intent(SignupActivity.this)
							.title(getString(R.string.registration_thanks))
							.message(getString(R.string.registration_info))
							.start();
					finish();
				}

				@Override
				public void error(String error) {
					toggleLoading();
					showSimpleDialog(getString(R.string.register_error_title), error);
				}
			});
		} else {
			showNoInternet();
		}

	}

	void back() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Finishes when nothing was popped, or when popping left no fragments.
		if (!getSupportFragmentManager().popBackStackImmediate() || getSupportFragmentManager().getFragments().size() == 0) {
			finish();
		}
	}
}
