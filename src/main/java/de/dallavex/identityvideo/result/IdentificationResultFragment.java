/*
 * Shows the final result screen: a message and an icon chosen by whether the status string handed
 * to newInstance is success or continue, plus a finish button that closes the hosting activity.
 * The status is stored in a plain field through newInstance and read again in onViewCreated, where
 * the views are looked up and then customised.
 */
package de.dallavex.identityvideo.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.dallavex.identityvideo.R;

public class IdentificationResultFragment extends Fragment {

    private String result;

    TextView resultMessage;
    ImageView resultIcon;

    private boolean isIdentificationPositive() {
        // A null status or any other value, for example "fail", counts as negative and shows the
        // failure text and icon.
        return result != null && (result.equals("success") || result.equals("continue"));
    }

    public static IdentificationResultFragment newInstance(String result) {
        IdentificationResultFragment fragment = new IdentificationResultFragment();
        fragment.setResult(result);
        return fragment;
    }

    private void setResult(String result) {
        this.result = result;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_identification_result, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        resultMessage = view.findViewById(R.id.result_message);
        resultIcon = view.findViewById(R.id.result_icon);

        view.findViewById(R.id.finish_button).setOnClickListener(v ->  {
            // The button is disabled first, so repeated taps do not call finish again while the
            // activity closes.
            v.setEnabled(false);
            closeCheckResult();
        });

        // customizeViews relies on the two view fields found above, so it must run after the
        // lookups.
        customizeViews(isIdentificationPositive());
        super.onViewCreated(view, savedInstanceState);
    }

    private void closeCheckResult() {
        getActivity().finish();
    }

    private void customizeViews(boolean isPositive) {
        // The text and drawable resources come from the SDK module's R class, not from this
        // module's R.
        resultMessage.setText(isPositive? de.dallavex.identityvideo.sdk.R.string.itm_vsdk_result_status_success : de.dallavex.identityvideo.sdk.R.string.itm_vsdk_result_status_failed);
        resultIcon.setImageResource(isPositive? de.dallavex.identityvideo.sdk.R.drawable.itm_vsdk_confirmation : de.dallavex.identityvideo.sdk.R.drawable.itm_vsdk_confirmationfailed);
    }
}
