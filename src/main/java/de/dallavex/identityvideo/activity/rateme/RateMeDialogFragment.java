/*
 * onCreateView inflates the dialog layout and binds it through ButterKnife, keeping the Unbinder,
 * and onDestroyView releases that binding. The two click methods read the rating from rateMeView
 * and close the dialog with dismiss.
 */
package de.dallavex.identityvideo.activity.rateme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.dallavex.identityvideo.sdk.R;
import de.dallavex.identityvideo.view.RateMeView;

/**
 * Asks the user to rate the app with one to five stars. Rate opens the app's store page once a
 * star is chosen; Cancel just closes the dialog.
 */
public class RateMeDialogFragment extends DialogFragment {

    public static final String TAG = "RateMeDialogFragment";

    RateMeView rateMeView;
    Button cancelButton;
    Button rateItButton;

    private Unbinder unbinder;

    public static RateMeDialogFragment newInstance() {
        return new RateMeDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.itm_vsdk_dialog_rate_me, container, false);
        // The Unbinder is kept so that onDestroyView can drop the view references; onDestroyView
        // relies on onCreateView having set it.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super clears the bound fields while the fragment still owns its view.
        unbinder.unbind();
        super.onDestroyView();
    }

    void onCancelClicked() {
        dismiss();
    }

    void setRateItClicked() {
        // A rating of 0 means no star is chosen; the tap is ignored and the dialog stays open.
        if (rateMeView.getRating() == 0) {
            return;
        }
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + requireContext().getPackageName())));
        dismiss();
    }
}
