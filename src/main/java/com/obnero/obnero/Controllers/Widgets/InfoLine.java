/*
 * A labelled value row: the label, value and an importance flag are read from XML attributes at
 * construction, while the two TextViews are bound later by a subclass after it inflates the
 * layout. afterViews then copies the stored label and value into those views. Each setter both
 * stores the text and displays it, so a setter works only once tvLabel and tvValue are bound.
 */
package com.obnero.obnero.Controllers.Widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnero.obnero.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InfoLine extends LinearLayout {
    protected TextView tvLabel;
    protected TextView tvValue;

    private boolean mImportant = false;
    private String mLabel = "";
    private String mValue = "";

    public InfoLine(Context context) {
        super(context);
        init(context, null, 0);
    }

    public InfoLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public InfoLine(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        init(context, attrs, defStyleAttrs);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.InfoLine, defStyle, 0);

        mImportant = a.getBoolean(
                R.styleable.InfoLine_important,
                false);

        // getString yields null when the attribute is absent, so in that case the empty-string
        // defaults above are replaced by null.
        mLabel = a.getString(R.styleable.InfoLine_label);
        mValue = a.getString(R.styleable.InfoLine_value);
        a.recycle();
    }

    protected void afterViews(){
        setLabel(mLabel);
        setValue(mValue);
    }

    public void setLabel(String label){
        mLabel = label;
        tvLabel.setText(label);
    }

    public void setValue(String value) {
        mValue = value;
        tvValue.setText(value);
    }

    public void setValue(Date value) {
        // kk is the 1-24 hour field, so a quarter past midnight shows as 24:15; the pattern uses
        // the default locale and time zone, and a new formatter is made on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy, kk:mm");
        String s = sdf.format(value);
        mValue = s;
        tvValue.setText(s);
    }

    public void setValue(long value) {
        // The number is shown as plain decimal text with no grouping, so -1234 becomes "-1234".
        String s = Long.toString(value);
        mValue = s;
        tvValue.setText(s);
    }
}
