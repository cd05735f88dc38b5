/*
 * Binds the document-selection screen of a SelectDocumentTypeActivity: three row containers for
 * document, nationality and document type, the document choices, the nationality choices, labels,
 * icons, a group and the root layout. Eight of the views get debounced click listeners that each
 * forward to one handler method on the activity, and the binding keeps its own reference to each
 * of those eight so it can detach them. Unbind nulls every field on the activity first and only
 * then clears the listeners through those private references. There is no base binding to defer
 * to.
 */
package de.dallavex.identityvideo.ocr;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.dallavex.identityvideo.R;

public class SelectDocumentTypeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private SelectDocumentTypeActivity target;

  /**
   * One field per clickable view, holding the same View as the matching activity field; unbind
   * nulls the activity fields first, so listener removal relies on these.
   */
  private View selectDocumentView;
  private View selectNationalityView;
  private View selectDocTypeView;
  private View germanIdView;
  private View residencePermitView;
  private View travelPassportView;
  private View otherEuView;
  private View germanNationalityView;

  public SelectDocumentTypeActivity_ViewBinding(SelectDocumentTypeActivity target) {
    // Uses the window decor view as the search root, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  public SelectDocumentTypeActivity_ViewBinding(final SelectDocumentTypeActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found once untyped, cast for the field, then given a
    // listener.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_select_document, "field 'rlSelectDocument' and method 'onSelectDocumentClick'");
    // Stored without a cast, so any view type under this id binds here.
    target.rlSelectDocument = view;
    selectDocumentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSelectDocumentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_nationality, "field 'rlSelectNationality' and method 'onSelectNationalityClick'");
    target.rlSelectNationality = view;
    selectNationalityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSelectNationalityClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_doc_type, "field 'rlSelectDocType' and method 'onSelectDocumentTypeClick'");
    target.rlSelectDocType = view;
    selectDocTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSelectDocumentTypeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_german_id, "field 'tvGermanId' and method 'onGermanIdClick'");
    // castView fails with the description text if the found view is not a TextView.
    target.tvGermanId = Utils.castView(view, R.id.tv_german_id, "field 'tvGermanId'", TextView.class);
    germanIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGermanIdClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_residence_permit, "field 'tvResidencePermit' and method 'omResidencePermitClick'");
    target.tvResidencePermit = Utils.castView(view, R.id.tv_residence_permit, "field 'tvResidencePermit'", TextView.class);
    residencePermitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.omResidencePermitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_travel_passport, "field 'tvTravelPassport' and method 'onTravelPassportClick'");
    target.tvTravelPassport = Utils.castView(view, R.id.tv_travel_passport, "field 'tvTravelPassport'", TextView.class);
    travelPassportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTravelPassportClick();
      }
    });
    // Only found and typed, with no listener, so no private reference is kept for unbind.
    target.tvGerman = Utils.findRequiredViewAsType(source, R.id.tv_german, "field 'tvGerman'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_other_eu, "field 'tvOtherEu' and method 'onOtherEuNationalityClick'");
    target.tvOtherEu = Utils.castView(view, R.id.tv_other_eu, "field 'tvOtherEu'", TextView.class);
    otherEuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOtherEuNationalityClick();
      }
    });
    target.tvSelectDocument = Utils.findRequiredViewAsType(source, R.id.tv_select_document, "field 'tvSelectDocument'", TextView.class);
    target.ivSelectDocument = Utils.findRequiredViewAsType(source, R.id.iv_select_document, "field 'ivSelectDocument'", AppCompatImageView.class);
    // A ConstraintLayout Group lets the activity change the visibility of all the views it
    // references at once.
    target.docsGroup = Utils.findRequiredViewAsType(source, R.id.docs_group, "field 'docsGroup'", Group.class);
    target.tvSelectNationality = Utils.findRequiredViewAsType(source, R.id.tv_select_nationality, "field 'tvSelectNationality'", TextView.class);
    target.ivSelectNationality = Utils.findRequiredViewAsType(source, R.id.iv_select_nationality, "field 'ivSelectNationality'", AppCompatImageView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.tvSelectDocType = Utils.findRequiredViewAsType(source, R.id.tv_select_doc_type, "field 'tvSelectDocType'", TextView.class);
    // Unlike the other nationality choice, this one binds a RelativeLayout container rather than a
    // TextView.
    view = Utils.findRequiredView(source, R.id.rlGermanTv, "field 'rlGermanTv' and method 'onGermanNationalityClick'");
    target.rlGermanTv = Utils.castView(view, R.id.rlGermanTv, "field 'rlGermanTv'", RelativeLayout.class);
    germanNationalityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGermanNationalityClick();
      }
    });
    target.ivEidIcon = Utils.findRequiredViewAsType(source, R.id.ivEidIcon, "field 'ivEidIcon'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    SelectDocumentTypeActivity target = this.target;
    // Checked before anything is cleared, so a second call throws without touching the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seventeen fields set in the constructor are nulled so the activity no longer holds views
    // from the unbound layout.
    target.rlSelectDocument = null;
    target.rlSelectNationality = null;
    target.rlSelectDocType = null;
    target.tvGermanId = null;
    target.tvResidencePermit = null;
    target.tvTravelPassport = null;
    target.tvGerman = null;
    target.tvOtherEu = null;
    target.tvSelectDocument = null;
    target.ivSelectDocument = null;
    target.docsGroup = null;
    target.tvSelectNationality = null;
    target.ivSelectNationality = null;
    target.root = null;
    target.tvSelectDocType = null;
    target.rlGermanTv = null;
    target.ivEidIcon = null;

    // Each listener captures the activity, so clearing it from the view stops later taps reaching
    // the unbound activity and drops that reference.
    selectDocumentView.setOnClickListener(null);
    selectDocumentView = null;
    selectNationalityView.setOnClickListener(null);
    selectNationalityView = null;
    selectDocTypeView.setOnClickListener(null);
    selectDocTypeView = null;
    germanIdView.setOnClickListener(null);
    germanIdView = null;
    residencePermitView.setOnClickListener(null);
    residencePermitView = null;
    travelPassportView.setOnClickListener(null);
    travelPassportView = null;
    otherEuView.setOnClickListener(null);
    otherEuView = null;
    germanNationalityView.setOnClickListener(null);
    germanNationalityView = null;
  }
}
