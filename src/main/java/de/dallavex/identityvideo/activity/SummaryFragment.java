/*
 * loadSummary must run after onCreateView, because it fills the views that method found. With data
 * passed in, it shows that data at once; without it, it fetches the server's summary for the hash
 * and shows either that or an error text. In both cases the buttons send the stored requestCode
 * back through answer.
 */
package de.dallavex.identityvideo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import de.dallavex.identityvideo.config.AppConfig;
import de.dallavex.identityvideo.network.UrlConfig;
import de.dallavex.identityvideo.sdk.R;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The summary of the user's data inside IdentificationActivity. As a confirmation (request 1441)
 * it shows the data the agent sent and asks to confirm or reject it; otherwise it shows the data
 * the video server holds for the identification, with an OK. The answer goes to
 * IdentificationActivity.hideSummaryWithResult (RESULT_OK confirms, RESULT_CANCELED rejects).
 */
public class SummaryFragment extends Fragment {

    private TextView summaryText;
    private Button acceptButton;
    private Button rejectButton;
    private int requestCode;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.itm_vsdk_fragment_summary, container, false);
        summaryText = view.findViewById(R.id.summary_text);
        acceptButton = view.findViewById(R.id.summary_accept);
        rejectButton = view.findViewById(R.id.summary_reject);
        acceptButton.setOnClickListener(v -> answer(Activity.RESULT_OK));
        rejectButton.setOnClickListener(v -> answer(Activity.RESULT_CANCELED));
        return view;
    }

    public void loadSummary(int requestCode, JSONObject jData, String identificationHash,
                            boolean isSummaryConfirmation, boolean isAsynchronousTan) {
        this.requestCode = requestCode;
        // A confirmation needs both the flag and agent data; null data always gives the OK-only
        // form with the reject button hidden.
        boolean confirmation = jData != null && isSummaryConfirmation;
        acceptButton.setText(confirmation ? R.string.itm_vsdk_summary_accept : R.string.itm_vsdk_summary_ok);
        rejectButton.setVisibility(confirmation ? View.VISIBLE : View.GONE);
        if (jData != null) {
            showData(jData);
            return;
        }
        // Clears text left from an earlier summary while the request is in flight.
        summaryText.setText(null);
        AppConfig.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET,
                UrlConfig.Vos.getEndpointUrl() + "identifications/" + identificationHash + "/summary", null,
                response -> {
                    // The response can arrive after the fragment has left its activity; isAdded
                    // drops it then, and likewise for errors.
                    if (isAdded()) showData(response);
                },
                error -> {
                    if (isAdded()) summaryText.setText(R.string.itm_vsdk_generic_error_message);
                }));
    }

    private void showData(JSONObject data) {
        StringBuilder text = new StringBuilder();
        // Writes one line per key, in the object's iteration order. Example:
        // {"name":"Doe","city":"Bonn"} becomes "name: Doe" and "city: Bonn" on two lines, and trim
        // cuts the final newline.
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            text.append(key).append(": ").append(data.opt(key)).append('\n');
        }
        summaryText.setText(text.toString().trim());
    }

    /**
     * The cast needs IdentificationActivity as the host; any other host throws ClassCastException.
     */
    private void answer(int resultCode) {
        ((IdentificationActivity) requireActivity()).hideSummaryWithResult(requestCode, resultCode);
    }
}
