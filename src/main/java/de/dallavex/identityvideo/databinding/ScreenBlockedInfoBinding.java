/*
 * Wraps the blocked-info screen layout in a binding object. It holds a next button, an info icon,
 * the RelativeLayout that contains them and an info text. inflate creates the view tree and then
 * passes it to bind. bind checks the four views in a fixed order and builds the binding only when
 * every one exists. Otherwise it reports the missing one by resource name.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.dallavex.identityvideo.R;

public final class ScreenBlockedInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnNext;

    @NonNull
    public final AppCompatImageView ivEmailInfo;

    @NonNull
    public final RelativeLayout lEmailInfo;

    @NonNull
    public final TextView tvEmailInfo;

    private ScreenBlockedInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNext,
            @NonNull AppCompatImageView ivEmailInfo, @NonNull RelativeLayout lEmailInfo,
            @NonNull TextView tvEmailInfo) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.ivEmailInfo = ivEmailInfo;
        this.lEmailInfo = lEmailInfo;
        this.tvEmailInfo = tvEmailInfo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScreenBlockedInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form: no parent and no attaching, so the root comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScreenBlockedInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand below, so the value passed on to bind is always the inflated
        // root itself. A parent returned by the inflater would fail the root cast in bind.
        View root = inflater.inflate(R.layout.screen_blocked_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScreenBlockedInfoBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets any failed lookup jump straight to the error path, with id still
        // holding the id being searched. For example, if btn_next and iv_email_info are found but
        // l_email_info is not, the message names l_email_info.
        missingId: {
            id = R.id.btn_next;
            Button btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.iv_email_info;
            AppCompatImageView ivEmailInfo = ViewBindings.findChildViewById(rootView, id);
            if (ivEmailInfo == null) {
                break missingId;
            }

            id = R.id.l_email_info;
            // The container layout is itself a required child, checked like the other views.
            RelativeLayout lEmailInfo = ViewBindings.findChildViewById(rootView, id);
            if (lEmailInfo == null) {
                break missingId;
            }

            id = R.id.tv_email_info;
            TextView tvEmailInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvEmailInfo == null) {
                break missingId;
            }

            // Succeeds only if the root view is a ConstraintLayout; any other root type makes this
            // cast throw.
            return new ScreenBlockedInfoBinding((ConstraintLayout) rootView, btnNext, ivEmailInfo,
                    lEmailInfo, tvEmailInfo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
