/*
 * Binds the identification result layout to typed fields. inflate loads the layout, then bind
 * looks up the finish button, result icon and message view and stores them with the root, so
 * callers need no lookups of their own. Both inflate overloads end in bind. bind throws as soon as
 * one required view is absent, so a binding it returns never holds a null view.
 */
package de.dallavex.identityvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.dallavex.identityvideo.R;

public final class FragmentIdentificationResultBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button finishButton;

    @NonNull
    public final AppCompatImageView resultIcon;

    @NonNull
    public final TextView resultMessage;

    private FragmentIdentificationResultBinding(@NonNull RelativeLayout rootView,
            @NonNull Button finishButton, @NonNull AppCompatImageView resultIcon,
            @NonNull TextView resultMessage) {
        this.rootView = rootView;
        this.finishButton = finishButton;
        this.resultIcon = resultIcon;
        this.resultMessage = resultMessage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentIdentificationResultBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout attributes have no container to resolve against,
        // and the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentIdentificationResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here, and the view is added afterward. Attaching inside the
        // inflater would return the parent, not the layout's own root. Passing attachToParent as
        // true requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_identification_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentIdentificationResultBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before it searches, so a break leaves id naming the first view not
        // found. For example, if finish_button exists but result_icon does not, the exception
        // names result_icon.
        missingId: {
            id = R.id.finish_button;
            Button finishButton = ViewBindings.findChildViewById(rootView, id);
            if (finishButton == null) {
                break missingId;
            }

            id = R.id.result_icon;
            AppCompatImageView resultIcon = ViewBindings.findChildViewById(rootView, id);
            if (resultIcon == null) {
                break missingId;
            }

            id = R.id.result_message;
            TextView resultMessage = ViewBindings.findChildViewById(rootView, id);
            if (resultMessage == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a RelativeLayout.
            return new FragmentIdentificationResultBinding((RelativeLayout) rootView, finishButton,
                    resultIcon, resultMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
