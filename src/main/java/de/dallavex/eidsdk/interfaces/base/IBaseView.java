/*
 * Base view contract that reports errors from a Throwable or a message, and exposes a Context.
 */
package de.dallavex.eidsdk.interfaces.base;

import android.content.Context;

public interface IBaseView {
    void showError(Throwable throwable);
    void showError(String message);
    Context getContext();
}
