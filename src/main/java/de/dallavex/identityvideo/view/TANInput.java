/*
 * Shows a TAN field, a check button and a status line, inflated from one layout into this
 * LinearLayout. A click passes the trimmed TAN to the listener. The host then calls setLoading
 * while the server checks, and setTanValidity with the answer. clean resets the controls but keeps
 * the failure count.
 */
package de.dallavex.identityvideo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.dallavex.identityvideo.sdk.R;

/**
 * Where the user enters the TAN that the agent had sent. The check button hands the TAN to the
 * OnCheckTANListener; setTanValidity shows the answer and counts the TANs found wrong.
 */
public class TANInput extends LinearLayout {

    public interface OnCheckTANListener {
        void onCheckTAN(String tan);
    }

    private final EditText input;
    private final Button check;
    private final TextView status;
    private OnCheckTANListener listener;
    /**
     * Counts wrong TANs since construction; clean does not reset it, only a new view does.
     */
    private int failCount;

    public TANInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.itm_vsdk_view_tan_input, this);
        input = findViewById(R.id.tan_input);
        check = findViewById(R.id.tan_check);
        status = findViewById(R.id.tan_status);
        check.setOnClickListener(v -> {
            // Trimmed so that spaces alone count as empty. An empty TAN or a missing listener
            // makes the click do nothing.
            String tan = input.getText().toString().trim();
            if (!TextUtils.isEmpty(tan) && listener != null) {
                listener.onCheckTAN(tan);
            }
        });
    }

    public void setOnCheckTANListener(OnCheckTANListener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void clean() {
        input.setText("");
        input.setEnabled(true);
        // Re-enables both controls, which setLoading or an accepted TAN may have disabled.
        check.setEnabled(true);
        status.setVisibility(View.GONE);
    }

    public void setLoading() {
        // Disabling the button keeps a second click from sending another check while one is
        // running.
        check.setEnabled(false);
        showStatus(R.string.itm_vsdk_tan_checking, android.R.color.darker_gray);
    }

    /**
     * requestOk false: the check itself failed, the TAN may be entered again. Else isValid tells
     * whether the server took the TAN; a wrong one counts as a failure.
     */
    public void setTanValidity(boolean isValid, boolean requestOk) {
        if (!requestOk) {
            check.setEnabled(true);
            showStatus(R.string.itm_vsdk_tan_check_failed, R.color.itm_vsdk_tan_invalid);
        } else if (isValid) {
            // An accepted TAN locks the field; the button stays as setLoading left it.
            input.setEnabled(false);
            showStatus(R.string.itm_vsdk_tan_valid, R.color.itm_vsdk_tan_valid);
        } else {
            // Only a TAN the server refused counts; a failed request leaves failCount unchanged
            // and keeps the entered text.
            failCount++;
            check.setEnabled(true);
            input.setText("");
            showStatus(R.string.itm_vsdk_tan_invalid, R.color.itm_vsdk_tan_invalid);
        }
    }

    public int getFailCount() {
        return failCount;
    }

    private void showStatus(int text, int color) {
        status.setText(text);
        status.setTextColor(ContextCompat.getColor(getContext(), color));
        status.setVisibility(View.VISIBLE);
    }
}
