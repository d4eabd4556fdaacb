/*
 * Subclass of LoginActivity run through the AndroidAnnotations runtime API. onCreate assigns the
 * auth, user and notification services, runs the base onCreate, then inflates the login layout.
 * Inflating fires the private notifier, which calls onViewChanged to bind fields and click
 * handlers and then runs afterViews. The loading methods and updateScroll are moved onto the main
 * thread, with updateScroll delayed. The nested IntentBuilder_ starts this activity from a Context
 * or a Fragment.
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
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.obnero.obnero.Data.Services.AuthService_;
import com.obnero.obnero.Data.Services.Notifications.NotificationService_;
import com.obnero.obnero.Data.Services.UserService_;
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

public final class LoginActivity_
    extends LoginActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Per-instance notifier. setContentView fires it, and it reaches onViewChanged through the
   * registration made in init_.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Storage for the BeanHolder contract. getBean returns null for a class that was never put.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this notifier current only while init_ and super.onCreate run, then restores the
    // previous one. This keeps the registration scoped to this activity.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflated after the base onCreate, so binding and afterViews follow the base setup.
    setContentView(R.layout.activity_login);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast chosen by the caller. A mismatched view type fails with ClassCastException at
    // the assignment.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // All three services are assigned before baseAfterInject, so the base hook and later callbacks
    // can use them.
    mAuthService = AuthService_.getInstance_(this);
    mUserService = UserService_.getInstance_(this, null);
    mNotificationService = NotificationService_.getInstance_(this, null);
    baseAfterInject();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifies only once the layout exists; the other two overloads follow the same order.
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

  public static LoginActivity_.IntentBuilder_ intent(Context context) {
    return new LoginActivity_.IntentBuilder_(context);
  }

  public static LoginActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new LoginActivity_.IntentBuilder_(supportFragment);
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
    // An id absent from the layout leaves its field null, and the matching listener below is
    // skipped.
    loader = ((ConstraintLayout) hasViews.internalFindViewById(R.id.loader));
    tvLoadingText = ((TextView) hasViews.internalFindViewById(R.id.tvLoadingText));
    bottleLarge = ((ConstraintLayout) hasViews.internalFindViewById(R.id.bottleLarge));
    ivBigImage = ((ImageView) hasViews.internalFindViewById(R.id.ivBigImage));
    ivClose = ((ImageView) hasViews.internalFindViewById(R.id.ivClose));
    ivLogo = ((ImageView) hasViews.internalFindViewById(R.id.ivLogo));
    etUsername = ((EditText) hasViews.internalFindViewById(R.id.etUsername));
    etPassword = ((EditText) hasViews.internalFindViewById(R.id.etPassword));
    nsvMain = ((NestedScrollView) hasViews.internalFindViewById(R.id.nsvMain));
    // Clickable views that need only a listener are kept as locals rather than fields.
    View view_btnLogin = hasViews.internalFindViewById(R.id.btnLogin);
    View view_ibBack = hasViews.internalFindViewById(R.id.ibBack);
    View view_tvForgotPassword = hasViews.internalFindViewById(R.id.tvForgotPassword);
    if (ivClose != null) {
      ivClose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LoginActivity_.this.closeBigImage();
        }
      });
    }
    if (view_btnLogin != null) {
      view_btnLogin.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LoginActivity_.this.login();
        }
      });
    }
    if (view_ibBack != null) {
      view_ibBack.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LoginActivity_.this.back();
        }
      });
    }
    if (view_tvForgotPassword != null) {
      view_tvForgotPassword.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LoginActivity_.this.forgot_password();
        }
      });
    }
    // Called last because its listeners use etPassword and nsvMain, which must already be bound.
    afterViews();
  }

  @Override
  public void toggleLoading() {
    // Sends the base toggle to the main thread, so the service callbacks in LoginActivity can call
    // it from any thread. The toggle takes effect after this returns.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        LoginActivity_.super.toggleLoading();
      }
    }, 0);
  }

  @Override
  public void startLoading() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        LoginActivity_.super.startLoading();
      }
    }, 0);
  }

  @Override
  public void stopLoading() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        LoginActivity_.super.stopLoading();
      }
    }, 0);
  }

  @Override
  protected void updateScroll() {
    // Applies the 500 ms delay declared on updateScroll. For example, focus gained at time t
    // scrolls at t + 500 ms, on the main thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        LoginActivity_.super.updateScroll();
      }
    }, 500);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_> {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, LoginActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The host activity serves as the context, and the fragment is kept so results return to it.
      super(fragment.getActivity(), LoginActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The fragment is preferred, then an Activity context with the stored options. A plain
      // Context starts the activity without expecting a result.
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
