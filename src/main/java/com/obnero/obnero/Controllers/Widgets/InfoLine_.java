/*
 * Concrete InfoLine that inflates the widget_info_line layout into itself, looks up the label and
 * value TextViews and then runs afterViews. Each constructor registers the instance as a listener
 * on its own notifier. onFinishInflate inflates the layout once and fires that notifier, which
 * lands in onViewChanged. The static build methods call onFinishInflate directly so that instances
 * made in code get their children, while inflation from XML reaches the same point through the
 * framework.
 */
package com.obnero.obnero.Controllers.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obnero.obnero.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InfoLine_ extends InfoLine implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice, since build and the framework can both call onFinishInflate
     * on one instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InfoLine_(Context context) {
        super(context);
        init_();
    }

    public InfoLine_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public InfoLine_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static InfoLine build(Context context) {
        InfoLine_ instance = new InfoLine_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_info_line, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass call runs on every invocation, including repeat ones that skip the
        // inflation above.
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener works on the static current notifier, so this instance's
        // own notifier is swapped in for the call and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's assignment decides T, and a mismatched view type fails with
        // ClassCastException at that assignment.
        return (T) findViewById(id);
    }

    public static InfoLine build(Context context, AttributeSet attrs) {
        InfoLine_ instance = new InfoLine_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static InfoLine build(Context context, AttributeSet attrs, int defStyleAttr) {
        InfoLine_ instance = new InfoLine_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views must be bound before afterViews, because its setters write straight into
        // them.
        tvLabel = (TextView) hasViews.internalFindViewById(R.id.tvLabel);
        tvValue = (TextView) hasViews.internalFindViewById(R.id.tvValue);

        afterViews();
    }
}
