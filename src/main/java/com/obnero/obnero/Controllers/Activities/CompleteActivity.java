/*
 * Shows a confirmation screen with an optional title and message passed as intent extras; the
 * confirm button closes it.
 */
package com.obnero.obnero.Controllers.Activities;

import android.widget.TextView;

import com.obnero.obnero.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_complete)
public class CompleteActivity extends BaseActivity {

    @Extra("title") String title;
    @Extra("message") String message;

    @ViewById
    TextView tvTitle, tvMessage;

    @AfterViews
    protected void afterviews(){
        // A missing extra leaves the layout's own text in place rather than blanking it.
        if(title != null)
            tvTitle.setText(title);
        if(message != null)
            tvMessage.setText(message);
    }

    @Click(R.id.btnConfirm)
    void confirm(){
        finish();
    }
}
