/*
 * Binds SendPhotosActivity's two view groups and four buttons from a view tree, and sends each
 * button's clicks to a handler on the activity, on top of what the base MVP binding sets up. The
 * constructor fills the activity's fields and also keeps each clickable view in a field here.
 * Later, unbind nulls the activity's fields, detaches every listener and then hands over to the
 * base unbind. The binding can be cleared only once.
 */
package de.dallavex.identityvideo.ocr.sendphotos;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.Group;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.dallavex.identityvideo.BaseMvpActivity_ViewBinding;
import de.dallavex.identityvideo.R;

public class SendPhotosActivity_ViewBinding extends BaseMvpActivity_ViewBinding {
    /**
     * Set only until unbind runs; null afterwards marks the binding as cleared.
     */
    private SendPhotosActivity target;

    /**
     * Kept so unbind can remove the listener from this exact view even after the activity's own
     * button field has been nulled.
     */
    private View viewCancelSendingPhotos;

    private View viewRepeatSendingPhotos;

    private View viewSaveAndClose;

    private View viewCloseWithoutSaving;

    public SendPhotosActivity_ViewBinding(SendPhotosActivity target) {
        // Uses the window's decor view as the root, so every bound id is searched across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    public SendPhotosActivity_ViewBinding(final SendPhotosActivity target, View source) {
        // The base binding runs first, as Java requires, before this class binds its own views.
        super(target, source);
        this.target = target;

        target.sendingView = Utils.findRequiredViewAsType(source, R.id.sending_view, "field 'sendingView'", Group.class);
        target.sendingFailView = Utils.findRequiredViewAsType(source, R.id.sending_fail_view, "field 'sendingFailView'", Group.class);
        // findRequiredView throws if the id is absent from source; the description string names
        // the field and method in that error.
        View view = Utils.findRequiredView(source, R.id.cancel_sending_photos, "field 'cancelSendingButton' and method 'onCancelSendingPhotosClicked'");
        target.cancelSendingButton = Utils.castView(view, R.id.cancel_sending_photos, "field 'cancelSendingButton'", Button.class);
        viewCancelSendingPhotos = view;
        // The debouncing listener ignores a click that comes before the previous one has settled,
        // so a rapid double tap calls onCancelSendingPhotosClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelSendingPhotosClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.repeat_sending_photos, "field 'repeatSendingButton' and method 'onRepeatClicked'");
        target.repeatSendingButton = Utils.castView(view, R.id.repeat_sending_photos, "field 'repeatSendingButton'", Button.class);
        viewRepeatSendingPhotos = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRepeatClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.save_and_close, "field 'saveAndCloseButton' and method 'onSaveAndCloseClicked'");
        target.saveAndCloseButton = Utils.castView(view, R.id.save_and_close, "field 'saveAndCloseButton'", Button.class);
        viewSaveAndClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveAndCloseClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.close_without_saving, "field 'closeWithoutSavingButton' and method 'onCloseWithoutSavingClicked'");
        target.closeWithoutSavingButton = Utils.castView(view, R.id.close_without_saving, "field 'closeWithoutSavingButton'", Button.class);
        viewCloseWithoutSaving = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseWithoutSavingClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SendPhotosActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sendingView = null;
        target.sendingFailView = null;
        target.cancelSendingButton = null;
        target.repeatSendingButton = null;
        target.saveAndCloseButton = null;
        target.closeWithoutSavingButton = null;

        // Each anonymous listener captures the activity as target, so detaching them stops the
        // views from keeping the activity reachable.
        viewCancelSendingPhotos.setOnClickListener(null);
        viewCancelSendingPhotos = null;
        viewRepeatSendingPhotos.setOnClickListener(null);
        viewRepeatSendingPhotos = null;
        viewSaveAndClose.setOnClickListener(null);
        viewSaveAndClose = null;
        viewCloseWithoutSaving.setOnClickListener(null);
        viewCloseWithoutSaving = null;

        // Called last, after this class has released all of its own references.
        super.unbind();
    }
}
