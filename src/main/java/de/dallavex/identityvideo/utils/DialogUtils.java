/*
 * Shows a modal info dialog, inflated from a layout, whose single OK button runs an optional
 * action and then dismisses the dialog; a second overload takes a string resource id.
 */
package de.dallavex.identityvideo.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.dallavex.identityvideo.sdk.R;

public class DialogUtils {
    public static void showConfirmationDialog(Context context, String infoText, View.OnClickListener positiveAction) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewDialog = inflater.inflate(R.layout.itm_vsdk_dialog_info, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.itm_vsdk_dialog_wrap_content);
        builder.setView(viewDialog);
        AlertDialog alert = builder.create();
        ((TextView) viewDialog.findViewById(R.id.tv_info)).setText(infoText);
        // The action runs before dismiss; with a null action the button only closes the dialog.
        viewDialog.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            if (positiveAction != null) positiveAction.onClick(v);
            alert.dismiss();
        });
        // Only touches outside are blocked; the back key can still cancel, skipping the action.
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    public static void showConfirmationDialog(Context context, int infoText, View.OnClickListener positiveAction) {
        // Resolves the resource to text and delegates, so both overloads show the same dialog.
        showConfirmationDialog(context, context.getString(infoText), positiveAction);
    }
}
