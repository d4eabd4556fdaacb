/*
 * Subclass of WhiskyAddFragment that fills the parent's view, argument and service fields,
 * attaches its click handlers, and moves chosen parent methods onto the UI thread or a background
 * thread. A fragment is made through builder(), which stores the optional "id" argument. onCreate
 * reads that argument and obtains mWhiskyService. onCreateView inflates the layout, and
 * onViewCreated triggers onViewChanged, which looks up every widget, binds clicks and finally
 * calls afterviews(). onDestroyView drops all widget references so that a recreated view is bound
 * afresh.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.widget.NestedScrollView;

import com.obnero.obnero.Data.Models.Bottler;
import com.obnero.obnero.Data.Models.Type;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Data.Services.WhiskyService_;
import com.obnero.obnero.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements HasViews so that onViewChanged can look up widgets through internalFindViewById.
 * Implements BeanHolder so that it can be passed to WhiskyService_.getInstance_ along with the
 * activity.
 */
public final class WhiskyAddFragment_
    extends WhiskyAddFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by FragmentBuilder_.id and injectFragmentArguments_. Both also spell it as
     * a literal, so a change here must be made there too.
     */
    public static final String ID_ARG = "id";
    /**
     * Root view returned from onCreateView. It is null before creation and after onDestroyView,
     * which makes internalFindViewById return null in those periods.
     */
    private View contentView_;
    /**
     * Per-instance notifier that receives this fragment's registration during init_. It fires only
     * from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean and putBean, keyed by class. One value is kept per class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as the current one, keeping the previous one. The
        // static registration inside init_ then lands on onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that id and mWhiskyService are already set when the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so that later registrations elsewhere do not attach to
        // this fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before onCreateView or after onDestroyView return null rather than
        // throwing. The null checks in onViewChanged allow for that.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent takes priority. The fragment_add_bottle layout is
        // inflated only as a fallback.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflation passes false for attachToRoot, because the fragment manager adds the returned
        // view to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_bottle, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every widget field lets the destroyed view hierarchy be released while the
        // fragment instance lives on. Any use of these fields before the next onViewChanged sees
        // null.
        contentView_ = null;
        tvTitle = null;
        etWhiskyName = null;
        etCaskNumber = null;
        etCaskType = null;
        etStrength = null;
        ivBottle = null;
        ivBottlePlus = null;
        btnStrengthUnit = null;
        etBottleSize = null;
        btnType = null;
        actvBottler = null;
        actvDistillery = null;
        btnSerie = null;
        etBottledDay = null;
        etBottledMonth = null;
        etBottledYear = null;
        etVintageDay = null;
        etVintageMonth = null;
        etVintageYear = null;
        nsvMain = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Goes to the notifier that onCreate swapped in, so the callback is tied to this
        // instance's notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read on every onCreate, so a recreated fragment gets id back from its
        // saved arguments.
        injectFragmentArguments_();
        // Passes this fragment as the BeanHolder, alongside the activity, to obtain the service.
        mWhiskyService = WhiskyService_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged after the parent's onViewCreated has finished. Widget binding
        // therefore happens only once a view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments. For example, builder().id(5).build()
     * returns a WhiskyAddFragment_ whose arguments hold id 5.
     */
    public static WhiskyAddFragment_.FragmentBuilder_ builder() {
        return new WhiskyAddFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast of the stored object. A class with no stored bean yields null.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        // A second put for the same class replaces the earlier value.
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null if the layout lacks that id. Fields are assigned regardless;
        // only the listener wiring below checks for null.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        etWhiskyName = ((EditText) hasViews.internalFindViewById(R.id.etWhiskyName));
        etCaskNumber = ((EditText) hasViews.internalFindViewById(R.id.etCaskNumber));
        etCaskType = ((EditText) hasViews.internalFindViewById(R.id.etCaskType));
        etStrength = ((EditText) hasViews.internalFindViewById(R.id.etStrength));
        ivBottle = ((ImageView) hasViews.internalFindViewById(R.id.ivBottle));
        ivBottlePlus = ((ImageView) hasViews.internalFindViewById(R.id.ivBottlePlus));
        btnStrengthUnit = ((Button) hasViews.internalFindViewById(R.id.btnStrengthUnit));
        etBottleSize = ((EditText) hasViews.internalFindViewById(R.id.etBottleSize));
        btnType = ((Button) hasViews.internalFindViewById(R.id.btnType));
        actvBottler = ((AppCompatAutoCompleteTextView) hasViews.internalFindViewById(R.id.actvBottler));
        actvDistillery = ((AppCompatAutoCompleteTextView) hasViews.internalFindViewById(R.id.actvDistillery));
        btnSerie = ((Button) hasViews.internalFindViewById(R.id.btnSerie));
        etBottledDay = ((EditText) hasViews.internalFindViewById(R.id.etBottledDay));
        etBottledMonth = ((EditText) hasViews.internalFindViewById(R.id.etBottledMonth));
        etBottledYear = ((EditText) hasViews.internalFindViewById(R.id.etBottledYear));
        etVintageDay = ((EditText) hasViews.internalFindViewById(R.id.etVintageDay));
        etVintageMonth = ((EditText) hasViews.internalFindViewById(R.id.etVintageMonth));
        etVintageYear = ((EditText) hasViews.internalFindViewById(R.id.etVintageYear));
        nsvMain = ((NestedScrollView) hasViews.internalFindViewById(R.id.nsvMain));
        // These two views are kept only as locals because they are needed just to attach the save
        // and back handlers.
        View viewDone = hasViews.internalFindViewById(R.id.tvDone);
        View viewCancel = hasViews.internalFindViewById(R.id.tvCancel);
        // Every listener is attached only if its view was found, so a layout missing a control
        // loses that action instead of crashing.
        if (btnSerie!= null) {
            btnSerie.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    selectSerie();
                }

            }
            );
        }
        if (btnType!= null) {
            btnType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    selectType();
                }

            }
            );
        }
        if (btnStrengthUnit!= null) {
            btnStrengthUnit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    selectStrengthUnit();
                }

            }
            );
        }
        // Both the bottle image and its plus icon start the same addImage action.
        if (ivBottle!= null) {
            ivBottle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addImage();
                }

            }
            );
        }
        if (ivBottlePlus!= null) {
            ivBottlePlus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addImage();
                }

            }
            );
        }
        // Tapping the done view calls save() and tapping the cancel view calls back(). Neither
        // handler does any work of its own here.
        if (viewDone!= null) {
            viewDone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    save();
                }

            }
            );
        }
        if (viewCancel != null) {
            viewCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    back();
                }

            }
            );
        }
        // Runs last, after every field and listener is in place, so afterviews can rely on the
        // widgets that were found.
        afterviews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Only copies the value when the key is present. Otherwise id keeps whatever value it
            // already had.
            if (args_.containsKey("id")) {
                id = args_.getInt("id");
            }
        }
    }

    @Override
    protected void bottlersLoaded() {
        // Posts the parent's bottlersLoaded to the UI thread with no delay, so callers on any
        // thread can trigger widget updates. The other overrides with a delay of 0 follow the same
        // pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WhiskyAddFragment_.super.bottlersLoaded();
            }

        }
        , 0);
    }

    @Override
    protected void updateScroll() {
        // Delays the parent's updateScroll by 500 milliseconds on the UI thread, rather than
        // running it immediately. updateScrollDistillery uses the same delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WhiskyAddFragment_.super.updateScroll();
            }

        }
        , 500);
    }

    @Override
    protected void updateScrollDistillery() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WhiskyAddFragment_.super.updateScrollDistillery();
            }

        }
        , 500);
    }

    @Override
    protected void distilleriesLoaded() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WhiskyAddFragment_.super.distilleriesLoaded();
            }

        }
        , 0);
    }

    /**
     * The whisky is captured as a final local so that the deferred runnable passes the same object
     * to the parent method.
     */
    @Override
    void loadWhisky(final Whisky whisky) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WhiskyAddFragment_.super.loadWhisky(whisky);
            }

        }
        , 0);
    }

    @Override
    void setDistillery(final Type distillery) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WhiskyAddFragment_.super.setDistillery(distillery);
            }

        }
        , 0);
    }

    @Override
    void setBottler(final Bottler bottler) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WhiskyAddFragment_.super.setBottler(bottler);
            }

        }
        , 0);
    }

    @Override
    void setSerie(final String serie) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WhiskyAddFragment_.super.setSerie(serie);
            }

        }
        , 0);
    }

    @Override
    void setType(final String type) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WhiskyAddFragment_.super.setType(type);
            }

        }
        , 0);
    }

    @Override
    void setUnit(final String strengthUnit) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WhiskyAddFragment_.super.setUnit(strengthUnit);
            }

        }
        , 0);
    }

    /**
     * Lets a service callback report status and message from a worker thread, while the parent's
     * handling runs on the UI thread.
     */
    @Override
    public void callDone(final String status, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WhiskyAddFragment_.super.callDone(status, message);
            }

        }
        , 0);
    }

    @Override
    void getDistilleries() {
        // Runs the parent's getDistilleries on the library's background executor. The call returns
        // at once, and any results must come back through the UI-thread methods above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WhiskyAddFragment_.super.getDistilleries();
                } catch (Throwable e) {
                    // Errors thrown in the background are passed to the default uncaught exception
                    // handler instead of being swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<WhiskyAddFragment_.FragmentBuilder_, WhiskyAddFragment>
    {


        @Override
        public WhiskyAddFragment build() {
            // Each build call creates a new fragment and attaches the builder's argument bundle.
            // The "id" argument is therefore present when onCreate runs.
            WhiskyAddFragment_ fragment_ = new WhiskyAddFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Returns the builder itself so that calls can be chained. The value is stored under the
         * same key that injectFragmentArguments_ reads.
         */
        public WhiskyAddFragment_.FragmentBuilder_ id(int id) {
            args.putInt("id", id);
            return this;
        }

    }

}
