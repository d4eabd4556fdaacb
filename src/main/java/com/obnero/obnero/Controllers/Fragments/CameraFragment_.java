/*
 * Concrete CameraFragment built through builder(): onCreate injects WhiskyService and
 * ScanResultBean, onCreateView inflates fragment_camera, and once the view exists the views are
 * bound by id, the help, OK and flash buttons are wired, and afterViews runs. View binding goes
 * through an OnViewChangedNotifier owned by this instance, registered to it during onCreate and
 * fired from onViewCreated. Six of the parent's UI methods are overridden to run the parent body
 * on the main thread through UiThreadExecutor, so network and scanner callbacks can call them.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obnero.obnero.Controllers.Fragments.ViewModels.ScanResultBean_;
import com.obnero.obnero.Controllers.Views.CustomZxingScannerView;
import com.obnero.obnero.Data.Services.WhiskyService_;
import com.obnero.obnero.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CameraFragment_
        extends CameraFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored per class by putBean and read back by getBean; it stays empty unless some
     * caller uses putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Root view from onCreateView; null before that and after onDestroyView, when
     * internalFindViewById returns null for every id.
     */
    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    /**
     * Runs with this fragment's notifier installed, so the listener registers with that notifier;
     * the service receives both the activity and this fragment.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mWhiskyService = WhiskyService_.getInstance_(getActivity(), this);
        scanResult = ScanResultBean_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class takes precedence; the camera layout is inflated only when it
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_camera, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops every bound view with the hierarchy; most CameraFragment methods check these for
        // null, and onViewChanged binds them again for a new view.
        super.onDestroyView();
        contentView_ = null;
        ivOverlay = null;
        ivPlaceholder = null;
        ivFlash = null;
        tvHelp = null;
        clOverlayBarcode = null;
        clOverlayLabel = null;
        mScannerView = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier only for init_ and super.onCreate, then restores the
        // previous one so later registrations go elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once per created view, which binds views and then runs afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups go through contentView_; a missing id yields null, which the click wiring below
        // checks.
        ivOverlay = ((ImageView) hasViews.internalFindViewById(R.id.ivOverlay));
        ivPlaceholder = ((ImageView) hasViews.internalFindViewById(R.id.ivPlaceholder));
        ivFlash = ((ImageView) hasViews.internalFindViewById(R.id.ivFlash));
        tvHelp = ((TextView) hasViews.internalFindViewById(R.id.tvHelp));
        clOverlayBarcode = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clOverlayBarcode));
        clOverlayLabel = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clOverlayLabel));
        mScannerView = ((CustomZxingScannerView) hasViews.internalFindViewById(R.id.zBarView));
        View view_tvOkLabel = hasViews.internalFindViewById(R.id.tvOkLabel);
        View view_tvOkBarcode = hasViews.internalFindViewById(R.id.tvOkBarcode);
        if (tvHelp != null) {
            tvHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CameraFragment_.this.help();
                }
            });
        }
        if (view_tvOkLabel != null) {
            view_tvOkLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CameraFragment_.this.labelDone();
                }
            });
        }
        if (view_tvOkBarcode != null) {
            view_tvOkBarcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CameraFragment_.this.barcodeDone();
                }
            });
        }
        if (ivFlash != null) {
            ivFlash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CameraFragment_.this.toggleFlash();
                }
            });
        }
        // afterViews runs last so resetView, the help overlay and the guard work on bound views.
        afterViews();
    }

    @Override
    public void showHelp() {
        // Posts the parent body to the main thread with no delay; the overrides below follow the
        // same pattern.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CameraFragment_.super.showHelp();
            }
        }, 0L);
    }

    @Override
    protected void labelDone() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CameraFragment_.super.labelDone();
            }
        }, 0L);
    }

    @Override
    public void barcodeDone() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CameraFragment_.super.barcodeDone();
            }
        }, 0L);
    }

    @Override
    void processBarcode(final String barcode) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CameraFragment_.super.processBarcode(barcode);
            }
        }, 0L);
    }

    @Override
    void scannerReceived() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CameraFragment_.super.scannerReceived();
            }
        }, 0L);
    }

    @Override
    void scannerEnded() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CameraFragment_.super.scannerEnded();
            }
        }, 0L);
    }

    /**
     * Builder whose build creates the concrete subclass and attaches the arguments gathered by
     * FragmentBuilder, so injection and view binding happen for every fragment it makes.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CameraFragment>
    {

        @Override
        public CameraFragment build() {
            CameraFragment_ fragment_ = new CameraFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
