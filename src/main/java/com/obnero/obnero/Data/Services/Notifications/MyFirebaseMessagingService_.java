/*
 * Supplies the messaging service's mNotificationService with a NotificationService_, so onNewToken
 * has something to register the token through. Android builds the service via the public
 * constructor, and onCreate then binds it to itself. The getInstance_ factories instead bind a new
 * instance to a caller's context and an optional root object.
 */
package com.obnero.obnero.Data.Services.Notifications;

import android.content.Context;

public final class MyFirebaseMessagingService_
    extends MyFirebaseMessagingService
{

    private Context context_;
    private Object rootFragment_;

    public MyFirebaseMessagingService_() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, mNotificationService stays null and onNewToken skips registration.
        rebind(this);
    }

    private MyFirebaseMessagingService_(Context context) {
        context_ = context;
        init_();
    }

    private MyFirebaseMessagingService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static MyFirebaseMessagingService_ getInstance_(Context context) {
        return new MyFirebaseMessagingService_(context);
    }

    public static MyFirebaseMessagingService_ getInstance_(Context context, Object rootFragment) {
        return new MyFirebaseMessagingService_(context, rootFragment);
    }

    private void init_() {
        mNotificationService = NotificationService_.getInstance_(context_, rootFragment_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
