/*
 * Binds BlockedInfoActivity's next button and email-info row from a view tree and forwards their
 * clicks, with the clicked view, to onNextClick and onEmailInfoClick. Both views are stored here
 * so unbind can null the activity's fields and remove the listeners; unbind may run only once.
 */
package de.dallavex.identityvideo.pin.blocked;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.dallavex.identityvideo.R;

public class BlockedInfoActivity_ViewBinding implements Unbinder {
    private BlockedInfoActivity target;

    private View viewNext;
    private View viewEmailInfo;

    public BlockedInfoActivity_ViewBinding(BlockedInfoActivity target) {
        // Searches the activity window's decor view for both ids.
        this(target, target.getWindow().getDecorView());
    }

    public BlockedInfoActivity_ViewBinding(final BlockedInfoActivity target, View source) {
        this.target = target;

        View view;
        // Throws if btn_next is missing; castView then throws if that view is not a Button.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onNextClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        viewNext = view;
        // Debounced, so a quick second tap is ignored rather than calling onNextClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.l_email_info, "field 'lEmailInfo' and method 'onEmailInfoClick'");
        target.lEmailInfo = Utils.castView(view, R.id.l_email_info, "field 'lEmailInfo'", RelativeLayout.class);
        viewEmailInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEmailInfoClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        BlockedInfoActivity target = this.target;
        // A second unbind fails this check, because the first call nulls target just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnNext = null;
        target.lEmailInfo = null;

        viewNext.setOnClickListener(null);
        viewNext = null;
        viewEmailInfo.setOnClickListener(null);
        viewEmailInfo = null;
    }
}
