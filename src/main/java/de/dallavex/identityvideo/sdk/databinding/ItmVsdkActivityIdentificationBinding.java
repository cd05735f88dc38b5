/*
 * Binds the identification screen's layout to typed fields. inflate builds the view tree, and bind
 * looks up every child by id and fails at once if any is absent. Each field is final and set once
 * in the private constructor, so callers reach views only through inflate or bind. The root must
 * be a LinearLayout because bind casts it.
 */
package de.dallavex.identityvideo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.dallavex.identityvideo.sdk.R;
import de.dallavex.identityvideo.view.TANInput;
import de.dallavex.identityvideo.view.instruction.CamWindowMask;
import de.dallavex.identityvideo.view.instruction.InstructionBar;

/**
 * Binding for itm_vsdk_activity_identification. All child fields are present once bind returns.
 */
public final class ItmVsdkActivityIdentificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar indicatorProgress;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final FrameLayout frameCameraAgentPreview;

  @NonNull
  public final ImageView frameCameraAgentLoading;

  @NonNull
  public final TextView frameCameraAgentMessage;

  @NonNull
  public final CamWindowMask camWindowMask;

  @NonNull
  public final FrameLayout frameCameraOwnPreview;

  @NonNull
  public final InstructionBar instructionBar;

  @NonNull
  public final FrameLayout summaryView;

  @NonNull
  public final FrameLayout chatView;

  /**
   * The TAN input view; it is found like the others, so it is never null after bind.
   */
  @NonNull
  public final TANInput tan;

  private ItmVsdkActivityIdentificationBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar indicatorProgress, @NonNull FrameLayout contentView, @NonNull FrameLayout frameCameraAgentPreview, @NonNull ImageView frameCameraAgentLoading, @NonNull TextView frameCameraAgentMessage, @NonNull CamWindowMask camWindowMask, @NonNull FrameLayout frameCameraOwnPreview, @NonNull InstructionBar instructionBar, @NonNull FrameLayout summaryView, @NonNull FrameLayout chatView, @NonNull TANInput tan) {
    this.rootView = rootView;
    this.indicatorProgress = indicatorProgress;
    this.contentView = contentView;
    this.frameCameraAgentPreview = frameCameraAgentPreview;
    this.frameCameraAgentLoading = frameCameraAgentLoading;
    this.frameCameraAgentMessage = frameCameraAgentMessage;
    this.camWindowMask = camWindowMask;
    this.frameCameraOwnPreview = frameCameraOwnPreview;
    this.instructionBar = instructionBar;
    this.summaryView = summaryView;
    this.chatView = chatView;
    this.tan = tan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItmVsdkActivityIdentificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the inflater returns the layout root itself rather
    // than the parent; attaching is done by hand just below. With attachToParent true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.itm_vsdk_activity_identification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItmVsdkActivityIdentificationBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step. When a lookup fails, the break leaves it set to
    // the missing id so the error below can name it.
    int id;
    // Every lookup breaks out of this labelled block on null; the return inside it runs only when
    // all eleven views are found. Lookups go in a fixed order, so when several views are absent,
    // the first in this sequence is the one reported.
    missingId: {
      id = R.id.indicator_progress;
      // findChildViewById searches the views under rootView for the id and returns null when none
      // matches.
      ProgressBar indicatorProgress = ViewBindings.findChildViewById(rootView, id);
      if (indicatorProgress == null) {
        break missingId;
      }

      id = R.id.content_view;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.frame_camera_agent_preview;
      FrameLayout frameCameraAgentPreview = ViewBindings.findChildViewById(rootView, id);
      if (frameCameraAgentPreview == null) {
        break missingId;
      }

      id = R.id.frame_camera_agent_loading;
      ImageView frameCameraAgentLoading = ViewBindings.findChildViewById(rootView, id);
      if (frameCameraAgentLoading == null) {
        break missingId;
      }

      id = R.id.frame_camera_agent_message;
      TextView frameCameraAgentMessage = ViewBindings.findChildViewById(rootView, id);
      if (frameCameraAgentMessage == null) {
        break missingId;
      }

      id = R.id.cam_window_mask;
      CamWindowMask camWindowMask = ViewBindings.findChildViewById(rootView, id);
      if (camWindowMask == null) {
        break missingId;
      }

      id = R.id.frame_camera_own_preview;
      FrameLayout frameCameraOwnPreview = ViewBindings.findChildViewById(rootView, id);
      if (frameCameraOwnPreview == null) {
        break missingId;
      }

      id = R.id.instruction_bar;
      InstructionBar instructionBar = ViewBindings.findChildViewById(rootView, id);
      if (instructionBar == null) {
        break missingId;
      }

      id = R.id.summary_view;
      FrameLayout summaryView = ViewBindings.findChildViewById(rootView, id);
      if (summaryView == null) {
        break missingId;
      }

      id = R.id.chat_view;
      FrameLayout chatView = ViewBindings.findChildViewById(rootView, id);
      if (chatView == null) {
        break missingId;
      }

      id = R.id.tan;
      TANInput tan = ViewBindings.findChildViewById(rootView, id);
      if (tan == null) {
        break missingId;
      }

      // The cast holds only when the layout's root is a LinearLayout; a different root type fails
      // here with ClassCastException.
      return new ItmVsdkActivityIdentificationBinding((LinearLayout) rootView, indicatorProgress, contentView, frameCameraAgentPreview, frameCameraAgentLoading, frameCameraAgentMessage, camWindowMask, frameCameraOwnPreview, instructionBar, summaryView, chatView, tan);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name,
    // so the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so a binding object never has a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
