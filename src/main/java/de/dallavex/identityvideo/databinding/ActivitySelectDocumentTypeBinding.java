/*
 * Binds the document-type selection layout and exposes nineteen public fields: one Group, four
 * image views, four relative layouts, the ConstraintLayout root again under the name root, and
 * nine text views. inflate loads the layout and passes it to bind. bind looks up the eighteen
 * children in field order and stops at the first one that is absent. Only when every lookup
 * succeeds does it call the private constructor, so every public field of a returned instance is
 * non-null.
 */
package de.dallavex.identityvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.dallavex.identityvideo.R;

public final class ActivitySelectDocumentTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * As a ConstraintLayout Group, it holds no content of its own; changing its visibility applies
   * to every view it references.
   */
  @NonNull
  public final Group docsGroup;

  @NonNull
  public final AppCompatImageView ivEidIcon;

  @NonNull
  public final AppCompatImageView ivSelectDocType;

  @NonNull
  public final AppCompatImageView ivSelectDocument;

  @NonNull
  public final AppCompatImageView ivSelectNationality;

  @NonNull
  public final RelativeLayout rlGermanTv;

  @NonNull
  public final RelativeLayout rlSelectDocType;

  @NonNull
  public final RelativeLayout rlSelectDocument;

  @NonNull
  public final RelativeLayout rlSelectNationality;

  /**
   * This is the same object as the private rootView returned by getRoot(), exposed as a public
   * field.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvGerman;

  @NonNull
  public final TextView tvGermanId;

  @NonNull
  public final TextView tvOtherEu;

  @NonNull
  public final TextView tvResidencePermit;

  @NonNull
  public final TextView tvSelectDocType;

  @NonNull
  public final TextView tvSelectDocument;

  @NonNull
  public final TextView tvSelectNationality;

  @NonNull
  public final TextView tvTravelPassport;

  /**
   * Private, and called only by bind after every lookup has succeeded; it receives the root view
   * twice, as rootView and as root.
   */
  private ActivitySelectDocumentTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group docsGroup, @NonNull AppCompatImageView ivEidIcon,
      @NonNull AppCompatImageView ivSelectDocType, @NonNull AppCompatImageView ivSelectDocument,
      @NonNull AppCompatImageView ivSelectNationality, @NonNull RelativeLayout rlGermanTv,
      @NonNull RelativeLayout rlSelectDocType, @NonNull RelativeLayout rlSelectDocument,
      @NonNull RelativeLayout rlSelectNationality, @NonNull ConstraintLayout root,
      @NonNull TextView tvContent, @NonNull TextView tvGerman, @NonNull TextView tvGermanId,
      @NonNull TextView tvOtherEu, @NonNull TextView tvResidencePermit,
      @NonNull TextView tvSelectDocType, @NonNull TextView tvSelectDocument,
      @NonNull TextView tvSelectNationality, @NonNull TextView tvTravelPassport) {
    this.rootView = rootView;
    this.docsGroup = docsGroup;
    this.ivEidIcon = ivEidIcon;
    this.ivSelectDocType = ivSelectDocType;
    this.ivSelectDocument = ivSelectDocument;
    this.ivSelectNationality = ivSelectNationality;
    this.rlGermanTv = rlGermanTv;
    this.rlSelectDocType = rlSelectDocType;
    this.rlSelectDocument = rlSelectDocument;
    this.rlSelectNationality = rlSelectNationality;
    this.root = root;
    this.tvContent = tvContent;
    this.tvGerman = tvGerman;
    this.tvGermanId = tvGermanId;
    this.tvOtherEu = tvOtherEu;
    this.tvResidencePermit = tvResidencePermit;
    this.tvSelectDocType = tvSelectDocType;
    this.tvSelectDocument = tvSelectDocument;
    this.tvSelectNationality = tvSelectNationality;
    this.tvTravelPassport = tvTravelPassport;
  }

  /**
   * Returns the same instance that the public root field holds.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root stays detached until the caller adds it to a container.
   */
  @NonNull
  public static ActivitySelectDocumentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectDocumentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to generate layout params. Attachment is done by addView afterwards,
    // so bind gets the inflated root rather than the parent. Passing attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_document_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectDocumentTypeBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its ID.
    int id;
    // A break jumps past the constructor with id set to the failed lookup. For example, if
    // tv_other_eu is absent, the twelve earlier lookups succeed and id equals R.id.tv_other_eu.
    // Later ids are never checked, so only the first missing view is reported even when several
    // are absent.
    missingId: {
      id = R.id.docs_group;
      Group docsGroup = ViewBindings.findChildViewById(rootView, id);
      if (docsGroup == null) {
        break missingId;
      }

      id = R.id.ivEidIcon;
      AppCompatImageView ivEidIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEidIcon == null) {
        break missingId;
      }

      id = R.id.iv_select_doc_type;
      AppCompatImageView ivSelectDocType = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectDocType == null) {
        break missingId;
      }

      id = R.id.iv_select_document;
      AppCompatImageView ivSelectDocument = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectDocument == null) {
        break missingId;
      }

      id = R.id.iv_select_nationality;
      AppCompatImageView ivSelectNationality = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectNationality == null) {
        break missingId;
      }

      id = R.id.rlGermanTv;
      RelativeLayout rlGermanTv = ViewBindings.findChildViewById(rootView, id);
      if (rlGermanTv == null) {
        break missingId;
      }

      id = R.id.rl_select_doc_type;
      RelativeLayout rlSelectDocType = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectDocType == null) {
        break missingId;
      }

      id = R.id.rl_select_document;
      RelativeLayout rlSelectDocument = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectDocument == null) {
        break missingId;
      }

      id = R.id.rl_select_nationality;
      RelativeLayout rlSelectNationality = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectNationality == null) {
        break missingId;
      }

      // root is not looked up because it is the root view itself. This cast leaves id unchanged,
      // so a later text-view failure still reports its own id. A non-ConstraintLayout root throws
      // ClassCastException here, before any text view is checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_german;
      TextView tvGerman = ViewBindings.findChildViewById(rootView, id);
      if (tvGerman == null) {
        break missingId;
      }

      id = R.id.tv_german_id;
      TextView tvGermanId = ViewBindings.findChildViewById(rootView, id);
      if (tvGermanId == null) {
        break missingId;
      }

      id = R.id.tv_other_eu;
      TextView tvOtherEu = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherEu == null) {
        break missingId;
      }

      id = R.id.tv_residence_permit;
      TextView tvResidencePermit = ViewBindings.findChildViewById(rootView, id);
      if (tvResidencePermit == null) {
        break missingId;
      }

      id = R.id.tv_select_doc_type;
      TextView tvSelectDocType = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectDocType == null) {
        break missingId;
      }

      id = R.id.tv_select_document;
      TextView tvSelectDocument = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectDocument == null) {
        break missingId;
      }

      id = R.id.tv_select_nationality;
      TextView tvSelectNationality = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectNationality == null) {
        break missingId;
      }

      id = R.id.tv_travel_passport;
      TextView tvTravelPassport = ViewBindings.findChildViewById(rootView, id);
      if (tvTravelPassport == null) {
        break missingId;
      }

      // rootView is cast a second time here; both casts yield the same object passed in as root.
      return new ActivitySelectDocumentTypeBinding((ConstraintLayout) rootView, docsGroup,
          ivEidIcon, ivSelectDocType, ivSelectDocument, ivSelectNationality, rlGermanTv,
          rlSelectDocType, rlSelectDocument, rlSelectNationality, root, tvContent, tvGerman,
          tvGermanId, tvOtherEu, tvResidencePermit, tvSelectDocType, tvSelectDocument,
          tvSelectNationality, tvTravelPassport);
    }
    // getResourceName yields the fully qualified package:id/entry name of the first id that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
