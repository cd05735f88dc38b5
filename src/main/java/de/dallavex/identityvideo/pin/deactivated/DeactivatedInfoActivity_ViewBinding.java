/*
 * Binds DeactivatedInfoActivity's next button and email-info row and forwards their clicks to
 * onNextClick and onEmailInfoClick, which here take no view argument. The clickable views are kept
 * in fields so unbind can null the activity's fields and then remove each listener; unbind may run
 * only once.
 */
package de.dallavex.identityvideo.pin.deactivated;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.dallavex.identityvideo.R;

public class DeactivatedInfoActivity_ViewBinding implements Unbinder {
    private DeactivatedInfoActivity target;

    private View viewNext;
    private View viewEmailInfo;

    public DeactivatedInfoActivity_ViewBinding(DeactivatedInfoActivity target) {
        // Uses the activity window's decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    public DeactivatedInfoActivity_ViewBinding(final DeactivatedInfoActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onNextClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.l_email_info, "field 'lEmailInfo' and method 'onEmailInfoClick'");
        // Casts the email-info view to RelativeLayout; a view of another type under l_email_info
        // makes castView throw.
        target.lEmailInfo = Utils.castView(view, R.id.l_email_info, "field 'lEmailInfo'", RelativeLayout.class);
        viewEmailInfo = view;
        // Debounced, so a burst of rapid taps reaches onEmailInfoClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEmailInfoClick();
            }
        });
    }

    @Override
    public void unbind() {
        DeactivatedInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnNext = null;
        target.lEmailInfo = null;

        // Removing the listeners drops the views' references to the activity held through the
        // anonymous listeners.
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewEmailInfo.setOnClickListener(null);
        viewEmailInfo = null;
    }
}
