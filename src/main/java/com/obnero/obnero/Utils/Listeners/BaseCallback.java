/*
 * Single-method generic callback that hands one result of type T1 to done.
 */
package com.obnero.obnero.Utils.Listeners;

public interface BaseCallback<T1> {

    void done(T1 obj);
}
