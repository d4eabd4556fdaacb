package com.obnero.obnero.Data.Services;

import com.obnero.obnero.Utils.Listeners.OnReadyListener;

/**
 * OnReadyListener for api(): done hands the ready client on to call.
 */
public abstract class ApiCallback<T> implements OnReadyListener<T> {

    public abstract void call(T client);

    @Override
    public void done(T obj) {
        call(obj);
    }
}
