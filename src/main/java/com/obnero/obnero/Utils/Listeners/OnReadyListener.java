/*
 * Callback that redeclares BaseCallback's done and adds no other method.
 */
package com.obnero.obnero.Utils.Listeners;

public interface OnReadyListener<T> extends BaseCallback<T> {

    void done(T obj);
}
