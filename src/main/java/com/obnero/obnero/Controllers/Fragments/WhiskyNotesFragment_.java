/*
 * Subclass of WhiskyNotesFragment that wires it up through AndroidAnnotations. In onCreate it
 * copies whiskyId and whiskyName from the arguments, gets both service instances and calls
 * afterInject. After the view exists, the notifier calls onViewChanged, which looks up the views,
 * attaches the back clicks and runs afterviews. onDestroyView drops every view reference, and
 * showNotes is moved onto the UI thread. FragmentBuilder_ collects the arguments in a Bundle and
 * attaches it to a new instance.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Data.Models.Note;
import com.obnero.obnero.Data.Services.UserService_;
import com.obnero.obnero.Data.Services.WhiskyService_;
import com.obnero.obnero.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WhiskyNotesFragment_
    extends WhiskyNotesFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String WHISKY_ID_ARG = "whiskyId";
    public final static String WHISKY_NAME_ARG = "whiskyName";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in while init_ registers its listener, so the
        // listener goes to this instance; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView and after onDestroyView, when contentView_ is null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_whisky_notes, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields keeps the destroyed view hierarchy from being held; the next
        // onViewChanged assigns them again.
        contentView_ = null;
        rvNotes = null;
        clNoResults = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before afterInject and afterviews; a missing whiskyId key leaves 0,
        // which afterviews replaces with its fallback.
        injectFragmentArguments_();
        mWhiskyService = WhiskyService_.getInstance_(getActivity(), this);
        mUserService = UserService_.getInstance_(getActivity(), this);
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged, so afterviews runs again each time the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WhiskyNotesFragment_.FragmentBuilder_ builder() {
        return new WhiskyNotesFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rvNotes = ((RecyclerView) hasViews.internalFindViewById(R.id.rvNotes));
        clNoResults = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clNoResults));
        View view_tvBack = hasViews.internalFindViewById(R.id.tvBack);
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        // Either back view may be missing from the layout; each one found gets the same back
        // action.
        if (view_tvBack!= null) {
            view_tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WhiskyNotesFragment_.this.back();
                }
            });
        }
        if (view_ivBack!= null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WhiskyNotesFragment_.this.back();
                }
            });
        }
        // afterviews runs last, after rvNotes and clNoResults are assigned, because it uses
        // rvNotes.
        afterviews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(WHISKY_ID_ARG)) {
                whiskyId = args_.getInt(WHISKY_ID_ARG);
            }
            if (args_.containsKey(WHISKY_NAME_ARG)) {
                whiskyName = args_.getString(WHISKY_NAME_ARG);
            }
        }
    }

    @Override
    protected void showNotes(final List<Note> notes) {
        // The notes callback may arrive on any thread, so the view update goes through
        // UiThreadExecutor with an empty id and no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WhiskyNotesFragment_.super.showNotes(notes);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<WhiskyNotesFragment_.FragmentBuilder_, WhiskyNotesFragment>
    {

        @Override
        public WhiskyNotesFragment build() {
            // Each setter below puts a key into args that injectFragmentArguments_ reads back
            // during onCreate.
            WhiskyNotesFragment_ fragment_ = new WhiskyNotesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public WhiskyNotesFragment_.FragmentBuilder_ whiskyId(int whiskyId) {
            args.putInt(WHISKY_ID_ARG, whiskyId);
            return this;
        }

        public WhiskyNotesFragment_.FragmentBuilder_ whiskyName(String whiskyName) {
            args.putString(WHISKY_NAME_ARG, whiskyName);
            return this;
        }
    }
}
