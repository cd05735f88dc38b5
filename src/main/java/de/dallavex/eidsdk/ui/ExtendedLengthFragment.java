/*
 * Shows a screen that, in the code here, ends the SDK with EXTENDED_LENGTH_NOT_SUPPORTED when its
 * next button is pressed. onCreateView inflates the layout, binds the button and toolbar, and then
 * wires their listeners, so the binding must come first. The toolbar's left view opens the
 * end-process dialog instead of stopping the SDK directly.
 */
package de.dallavex.eidsdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import de.dallavex.eidsdk.R;
import de.dallavex.eidsdk.interfaces.callbacks.sdk_stopped.StoppedReason;
import de.dallavex.eidsdk.managers.SdkManager;
import de.dallavex.eidsdk.ui.main.base.BaseFragment;
import de.dallavex.eidsdk.ui.widgets.MToolbarView;
import de.dallavex.eidsdk.utils.DialogUtils;

public class ExtendedLengthFragment extends BaseFragment {
    private AppCompatButton btn_next;
    private MToolbarView toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.default_screen_extended_length, container, false);

        initViews(baseView);
        // Listeners are set only after initViews, because they use the bound fields.
        initClickListeners();

        return baseView;
    }

    private void initClickListeners() {
        btn_next.setOnClickListener(view -> {
            // The stop reaches stop-stream subscribers and then the registered SDK callback.
            SdkManager.getInstance().stopSdk(StoppedReason.EXTENDED_LENGTH_NOT_SUPPORTED);
        });

        toolbar.getLeftView().setOnClickListener(view -> DialogUtils.endProcessDialog(getContext()));
    }

    private void initViews(View baseView) {
        btn_next = baseView.findViewById(R.id.btn_next);
        toolbar = baseView.findViewById(R.id.toolbar);
    }
}
