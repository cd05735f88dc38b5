/*
 * Inflates its screen and wires each control to one way out: the toolbar's left view asks before
 * ending the SDK with CANCELED_BY_USER, btNextWithoutEid ends it at once with
 * CONTINUE_WITHOUT_EID, btNext opens EidHandlerActivity on top, and the help icon has the host
 * show ServiceProviderFragment.
 */
package de.dallavex.eidsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.dallavex.eidsdk.R;
import de.dallavex.eidsdk.interfaces.callbacks.sdk_stopped.StoppedReason;
import de.dallavex.eidsdk.managers.SdkManager;
import de.dallavex.eidsdk.ui.main.base.BaseFragment;
import de.dallavex.eidsdk.ui.widgets.MToolbarView;
import de.dallavex.eidsdk.utils.DialogUtils;

/**
 * Lists what the identification with the eID card takes. Next starts the card reading
 * (EidHandlerActivity); the user may also go on without the eID, ask for help or end the process.
 */
public class PointsIdentificationFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.default_screen_points_identification, container, false);
        MToolbarView toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.itm_eid_identification);
        toolbar.getLeftView().setOnClickListener(v -> DialogUtils.endProcessDialog(getContext()));
        view.findViewById(R.id.btNext).setOnClickListener(
                v -> startActivity(new Intent(getContext(), EidHandlerActivity.class)));
        view.findViewById(R.id.btNextWithoutEid).setOnClickListener(
                v -> SdkManager.getInstance().stopSdk(StoppedReason.CONTINUE_WITHOUT_EID));
        // The cast needs NavigationActivity as host; under any other activity the help click
        // throws ClassCastException.
        view.findViewById(R.id.iv_help).setOnClickListener(
                v -> ((NavigationActivity) getActivity()).openFragment(new ServiceProviderFragment()));
        return view;
    }
}
