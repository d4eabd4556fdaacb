/*
 * Callback adding an error path that receives a message string instead of a result.
 */
package com.obnero.obnero.Utils.Listeners;

public interface FetchObjectListener<T> extends BaseCallback<T> {

	void done(T obj);

	void error(String errorMessage);
}
