/*
 * Binds PreVideoIdentificationActivity's email-info row to rlPerEmail and its next button to
 * btnNext, forwarding each debounced click with the clicked view to onEmailInfoClick and
 * onNextClick. The clickable views are held here so unbind can null both activity fields and
 * detach the listeners; a second unbind throws.
 */
package de.dallavex.identityvideo.pre_video;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.dallavex.identityvideo.R;

public class PreVideoIdentificationActivity_ViewBinding implements Unbinder {
    private PreVideoIdentificationActivity target;

    private View viewEmailInfo;

    private View viewNext;

    public PreVideoIdentificationActivity_ViewBinding(PreVideoIdentificationActivity target) {
        // Binds against the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public PreVideoIdentificationActivity_ViewBinding(final PreVideoIdentificationActivity target, View source) {
        this.target = target;

        View view;
        // Throws if l_email_info is missing from source; the description names the field and
        // handler in that error.
        view = Utils.findRequiredView(source, R.id.l_email_info, "field 'rlPerEmail' and method 'onEmailInfoClick'");
        target.rlPerEmail = Utils.castView(view, R.id.l_email_info, "field 'rlPerEmail'", RelativeLayout.class);
        viewEmailInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEmailInfoClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onNextClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PreVideoIdentificationActivity target = this.target;
        // target doubles as the cleared flag and is set to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlPerEmail = null;
        target.btnNext = null;

        // Detaching the listeners ends their hold on the activity through the captured target.
        viewEmailInfo.setOnClickListener(null);
        viewEmailInfo = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
    }
}
