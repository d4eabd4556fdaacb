/*
 * Subclass of ForgotPasswordActivity run through the AndroidAnnotations runtime API. onCreate
 * injects the auth service, runs the base onCreate, then inflates the forgot-password layout.
 * Inflating fires the private view-change notifier, which calls onViewChanged to bind the view
 * fields and click handlers, and then runs afterViews. The loading methods are moved onto the main
 * thread. The nested IntentBuilder_ is how other screens start this activity.
 */
package com.obnero.obnero.Controllers.Activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.obnero.obnero.Data.Services.AuthService_;
import com.obnero.obnero.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForgotPasswordActivity_
    extends ForgotPasswordActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Per-instance notifier. setContentView fires it, and it calls back onViewChanged because init_
   * registered this activity while this notifier was the current one.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Backs the BeanHolder contract. getBean returns null for any class that was never passed to
   * putBean.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this activity's notifier the static current one, so the registration in init_ lands on
    // it. The previous notifier is restored right after super.onCreate, so later registrations
    // elsewhere are not captured here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating after super.onCreate means view binding and afterViews run only once the base
    // setup has finished.
    setContentView(R.layout.activity_forgot_password);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast where the caller chooses T. A view of the wrong type fails with
    // ClassCastException at the caller's assignment.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    // Registers with the notifier that onCreate installed just before this call.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    mAuthservice = AuthService_.getInstance_(this);
    // Runs after the service field is assigned, so the base hook can already use it.
    baseAfterInject();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView overload notifies only after the view tree exists, so onViewChanged
    // finds the views whichever variant is called.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static ForgotPasswordActivity_.IntentBuilder_ intent(Context context) {
    return new ForgotPasswordActivity_.IntentBuilder_(context);
  }

  public static ForgotPasswordActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new ForgotPasswordActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
  public <T> T getBean(Class<T> clazz) {
    return (T) beans_.get(clazz);
  }

  @Override
  public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  public void onViewChanged(HasViews hasViews) {
    // An id that is missing from the layout yields null. That field stays null, and its click
    // listener below is skipped.
    loader = ((ConstraintLayout) hasViews.internalFindViewById(R.id.loader));
    tvLoadingText = ((TextView) hasViews.internalFindViewById(R.id.tvLoadingText));
    bottleLarge = ((ConstraintLayout) hasViews.internalFindViewById(R.id.bottleLarge));
    ivBigImage = ((ImageView) hasViews.internalFindViewById(R.id.ivBigImage));
    ivClose = ((ImageView) hasViews.internalFindViewById(R.id.ivClose));
    etUsername = ((EditText) hasViews.internalFindViewById(R.id.etUsername));
    View view_ibBack = hasViews.internalFindViewById(R.id.ibBack);
    View view_btnConfirm = hasViews.internalFindViewById(R.id.btnConfirm);
    if (ivClose != null) {
      ivClose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ForgotPasswordActivity_.this.closeBigImage();
        }
      });
    }
    if (view_ibBack != null) {
      view_ibBack.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ForgotPasswordActivity_.this.back();
        }
      });
    }
    if (view_btnConfirm != null) {
      view_btnConfirm.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ForgotPasswordActivity_.this.confirm();
        }
      });
    }
    // Runs last, so afterViews sees every bound field and listener.
    afterViews();
  }

  @Override
  public void toggleLoading() {
    // Passes the base implementation to UiThreadExecutor for the main thread, so callers on other
    // threads, such as service callbacks, can drive the loader. This method returns before the
    // loader changes.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ForgotPasswordActivity_.super.toggleLoading();
      }
    }, 0);
  }

  @Override
  public void startLoading() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ForgotPasswordActivity_.super.startLoading();
      }
    }, 0);
  }

  @Override
  public void stopLoading() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ForgotPasswordActivity_.super.stopLoading();
      }
    }, 0);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<ForgotPasswordActivity_.IntentBuilder_> {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ForgotPasswordActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // Uses the fragment's host activity as the intent context. The fragment is kept so that a
      // result is delivered to it rather than to the activity.
      super(fragment.getActivity(), ForgotPasswordActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Precedence is the fragment first, then an Activity context with the stored options. A
      // plain Context cannot receive results, so it starts the activity without the request code.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }
  }
}
