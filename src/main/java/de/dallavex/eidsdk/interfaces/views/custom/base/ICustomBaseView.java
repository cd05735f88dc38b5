/*
 * Custom view contract: initViews receives an inflater and a container, and getView returns its
 * View.
 */
package de.dallavex.eidsdk.interfaces.views.custom.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ICustomBaseView {
    View getView();
    void initViews(LayoutInflater inflater, ViewGroup container);
}
