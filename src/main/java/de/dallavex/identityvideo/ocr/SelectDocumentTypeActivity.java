/*
 * Lets the user pick an identity document and, for some documents, a nationality, then returns the
 * choice to the caller through setResult and finishes. Choosing a passport returns at once. The
 * German ID or the residence permit instead reveals the nationality row. There, "German" may pass
 * through an NFC check before returning with eID enabled, while "other EU" returns without eID.
 * The documentType field, set by the document clicks, decides which nationality options appear and
 * is the value returned, and isEidClicked lets onResume repeat the NFC check.
 */
package de.dallavex.identityvideo.ocr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import de.dallavex.eidsdk.EidSdk;
import de.dallavex.identityvideo.R;
import de.dallavex.identityvideo.activity.BaseActivity;
import de.dallavex.identityvideo.activity.InfoActivity;
import de.dallavex.identityvideo.modules.log.Logger;
import de.dallavex.identityvideo.ocr.sendphotos.NfcChecker;
import de.dallavex.identityvideo.sdk.IdentityVideoSDK;
import de.dallavex.identityvideo.sdk.ToolbarButton;

public class SelectDocumentTypeActivity extends BaseActivity
{
  private static final String TAG = SelectDocumentTypeActivity.class.getCanonicalName();

  /**
   * These keys are shared by the start intent and the result intent; startVideoIdentity echoes the
   * short code and surname back under the same names.
   */
  public static final String KEY_SELECT_DOCUMENT_RESULT = "KEY_SELECT_DOCUMENT_RESULT";
  public static final String KEY_SHORT_CODE = "KEY_SHORT_CODE";
  public static final String KEY_SURNAME = "KEY_SURNAME";
  public static final String KEY_USE_EID = "KEY_USE_EID";

  private String documentType;
  private String shortCode;
  private String surname;
  /**
   * Whether the caller allows eID at all; it defaults to true when the extra is absent.
   */
  private boolean useEid;
  private NfcChecker mNfcChecker;

  TextView tvSelectDocument;
  RelativeLayout rlSelectDocument;
  RelativeLayout rlSelectNationality;
  RelativeLayout rlSelectDocType;
  TextView tvGermanId;
  TextView tvResidencePermit;
  TextView tvTravelPassport;
  RelativeLayout rlGermanTv;
  TextView tvOtherEu;
  TextView tvSelectDocType;
  TextView tvSelectNationality;
  AppCompatImageView ivSelectDocument;
  AppCompatImageView ivSelectNationality;
  Group docsGroup;
  AppCompatImageView ivEidIcon;
  ConstraintLayout root;
  /**
   * Only a RESULT_OK under this request code makes onActivityResult return the selection without
   * eID.
   */
  private static final int SHOULD_START_SDK_REQUEST_CODE = 101;

  /**
   * Set once the NFC check has started, so that onResume repeats the check when the user comes
   * back, for example after switching NFC on.
   */
  private boolean isEidClicked = false;

  public static Intent getIntent(Context context, String surname, String shortCode, boolean useEid)
  {
    Intent intent = new Intent(context, SelectDocumentTypeActivity.class);
    intent.putExtra(KEY_SURNAME, surname);
    intent.putExtra(KEY_SHORT_CODE, shortCode);
    intent.putExtra(KEY_USE_EID, useEid);

    Log.d(TAG, "KEY_SHORT_CODE: " + shortCode);
    Log.d(TAG, "KEY_SURNAME: " + surname);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_document_type);

    initView();

    mNfcChecker = new NfcChecker(this);

    setTitle(R.string.itm_vsdk_generic_title);
    initToolbarViews();

    EidSdk.initialize(getApplicationContext());

    // getExtras() is dereferenced directly, so the activity must be started with an intent that
    // has extras, such as one from getIntent.
    surname = getIntent().getExtras().getString(KEY_SURNAME);
    shortCode = getIntent().getExtras().getString(KEY_SHORT_CODE);
    useEid = getIntent().getBooleanExtra(KEY_USE_EID,true);

    rlSelectDocument.setOnClickListener(view -> onSelectDocumentClick());
    rlSelectNationality.setOnClickListener(view -> onSelectNationalityClick());
    rlSelectDocType.setOnClickListener(view -> onSelectDocumentTypeClick());
    tvGermanId.setOnClickListener(view -> onGermanIdClick());
    tvResidencePermit.setOnClickListener(view -> omResidencePermitClick());
    tvTravelPassport.setOnClickListener(view -> onTravelPassportClick());
    rlGermanTv.setOnClickListener(view -> onGermanNationalityClick());
    tvOtherEu.setOnClickListener(view -> onOtherEuNationalityClick());
  }

  private void initView()
  {
    tvSelectDocument = findViewById(R.id.tv_select_document);
    rlSelectDocument = findViewById(R.id.rl_select_document);
    rlSelectNationality = findViewById(R.id.rl_select_nationality);
    rlSelectDocType = findViewById(R.id.rl_select_doc_type);
    tvGermanId = findViewById(R.id.tv_german_id);
    rlSelectNationality = findViewById(R.id.rl_select_nationality);
    tvResidencePermit = findViewById(R.id.tv_residence_permit);
    tvTravelPassport = findViewById(R.id.tv_travel_passport);
    rlGermanTv = findViewById(R.id.rlGermanTv);
    tvOtherEu = findViewById(R.id.tv_other_eu);
    tvSelectDocType = findViewById(R.id.tv_select_doc_type);
    tvSelectNationality = findViewById(R.id.tv_select_nationality);
    ivSelectDocument = findViewById(R.id.iv_select_document);
    ivSelectNationality = findViewById(R.id.iv_select_nationality);
    docsGroup = findViewById(R.id.docs_group);
    ivEidIcon = findViewById(R.id.ivEidIcon);
    root = findViewById(R.id.root);
  }


  private void initToolbarViews()
  {
    setTitle(R.string.identityui_selectdocument_title);
    setMenuButton(R.drawable.itm_vsdk_back, ToolbarButton.LEFT);
    if (IdentityVideoSDK.getInstance().getParams().isHelpButtonEnable())
    {
      setMenuButton(R.drawable.itm_vsdk_helpbutton, ToolbarButton.RIGHT);
    }

  }

  /**
   * Flips the document list. If it is hidden, it is shown and the header resets to the prompt
   * text. If it is shown, it is hidden and the header keeps its text, which the document clicks
   * then overwrite through setSelectedDocument.
   */
  public void toggleDocumentListVisibility()
  {
    boolean isVisible = docsGroup.getVisibility() == View.VISIBLE;

    if (!isVisible)
    {
      tvSelectDocument.setText(R.string.identityui_selectdocument_select_id);
    }

    ivSelectDocument.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    docsGroup.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    startFadeVisibilityAnimation();
  }

  private void startFadeVisibilityAnimation()
  {
    // Each call fades the layout changes under root over 600 ms, and most visibility helpers below
    // call it again.
    Transition transition = new Fade();
    transition.setDuration(600);
    TransitionManager.beginDelayedTransition(root, transition);
  }

  //Document selection
  public void onSelectDocumentClick()
  {
    showSelectIdentification(false);
    setSelectedIdentification(R.string.identityui_selectdocument_select_document_type, false);
    startFadeVisibilityAnimation();

    showNationalitySelect(false);
    setSelectedNationality(R.string.identityui_selectdocument_select_nationality,true);
    hideNationalityItems();

    toggleDocumentListVisibility();
  }

  public void setSelectedDocument(int stringId)
  {
    tvSelectDocument.setText(stringId);
  }


  //Nationality selection
  public void onSelectNationalityClick()
  {
    showSelectIdentification(false);
    setSelectedIdentification(R.string.identityui_selectdocument_select_document_type, false);
    startFadeVisibilityAnimation();

    setSelectedNationality(R.string.identityui_selectdocument_select_nationality,true);
    toggleNationalityItemsVisibility();
  }

  public void setSelectedNationality(int stringId, boolean isSelected)
  {
    tvSelectNationality.setText(stringId);
    ivSelectNationality.setVisibility(isSelected  ? View.VISIBLE : View.GONE);
  }

  public void showNationalitySelect(boolean isShown)
  {
    rlSelectNationality.setVisibility(isShown ? View.VISIBLE : View.GONE);
    startFadeVisibilityAnimation();
  }

  public void hideNationalityItems()
  {
    rlGermanTv.setVisibility(View.GONE);
    tvOtherEu.setVisibility(View.GONE);
    startFadeVisibilityAnimation();
  }

  public void toggleNationalityItemsVisibility()
  {
    // If either option shows, both are hidden. Otherwise, GERMAN_ID shows both German and other
    // EU, RESIDENCE_PERMIT shows only German, and any other documentType, including null, leaves
    // both hidden.
    if(isVisible(rlGermanTv) || isVisible(tvOtherEu))
    {
      rlGermanTv.setVisibility(View.GONE);
      tvOtherEu.setVisibility(View.GONE);
    }else
    {
      if ("GERMAN_ID".equals(documentType))
      {
        rlGermanTv.setVisibility(View.VISIBLE);
        tvOtherEu.setVisibility(View.VISIBLE);
      }else if("RESIDENCE_PERMIT".equals(documentType))
      {
        rlGermanTv.setVisibility(View.VISIBLE);
        tvOtherEu.setVisibility(View.GONE);
      }
    }

    startFadeVisibilityAnimation();
  }

  public void onGermanNationalityClick()
  {
    // German nationality is the only path that can lead to eID.
    goForEidVerification();
  }

  public void onOtherEuNationalityClick()
  {
    startVideoIdentity(false);
  }


  //Id Type selection
  public void onSelectDocumentTypeClick()
  {
    startFadeVisibilityAnimation();
  }

  public void showSelectIdentification(boolean isShown)
  {
    rlSelectDocType.setVisibility(isShown ? View.VISIBLE : View.GONE);
    startFadeVisibilityAnimation();
  }

  public void setSelectedIdentification(int stringId, boolean isSelected)
  {
    tvSelectDocType.setText(stringId);
  }

  //Id types selection
  public void onGermanIdClick()
  {
    // The list was open for this click, so toggling hides it before the header shows the chosen
    // document and the nationality row appears.
    documentType = "GERMAN_ID";
    toggleDocumentListVisibility();
    setSelectedDocument(R.string.identityui_selectdocument_id_german);
    showNationalitySelect(true);
  }

  public void omResidencePermitClick()
  {
    documentType = "RESIDENCE_PERMIT";
    toggleDocumentListVisibility();
    setSelectedDocument(R.string.identityui_selectdocument_residence_permit);
    showNationalitySelect(true);
  }

  public void onTravelPassportClick()
  {
    // Passports skip the nationality step and return straight away with eID off.
    documentType = "ALL_PASSPORTS";
    startVideoIdentity(false);
  }

  private boolean isVisible(View view)
  {
    return view.getVisibility() == View.VISIBLE;
  }

  /**
   * Takes the NFC path only when the caller allows eID and the device reports NFC available;
   * otherwise the selection is returned with eID off.
   */
  private void goForEidVerification()
  {
    if (useEid && mNfcChecker.isNfcAvailable() )
    {
      checkNfcStatus();
    } else {
      startVideoIdentity(false);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == SHOULD_START_SDK_REQUEST_CODE && resultCode == RESULT_OK)
    {
      startVideoIdentity(false);
    }
  }

  @Override
  protected boolean keepScreenOn()
  {
    return false;
  }

  @Override
  protected void onLeftMenuButtonClicked()
  {
    onBackPressed();
  }

  @Override
  public void onBackPressed()
  {
    // Backing out returns RESULT_CANCELED with no data and no selection.
    setResult(RESULT_CANCELED);
    finish();
  }

  @Override
  protected void onRightMenuButtonClicked()
  {
    startActivity(InfoActivity.getIntent(this));
  }

  /**
   * The parameter, not the useEid field, goes into the result, so the caller receives true only
   * from checkNfcStatus with NFC on. For example, German ID, German nationality and NFC on return
   * GERMAN_ID with eID true.
   */
  private void startVideoIdentity(boolean useEid)
  {
    Log.i(TAG, "Document Type: " + documentType);
    Logger.log("Ausweisdokument: " + documentType);
    Intent result = new Intent();
    result.putExtra(KEY_SELECT_DOCUMENT_RESULT, documentType);
    result.putExtra(KEY_SHORT_CODE, shortCode);
    result.putExtra(KEY_SURNAME, surname);
    result.putExtra(KEY_USE_EID,useEid);

    setResult(RESULT_OK, result);
    finish();
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    // returning from the NFC settings after an eID selection
    if ((isEidClicked && useEid && mNfcChecker.isNfcAvailable()))
    {
      checkNfcStatus();
    }

    // This class only ever hides the eID icon, never shows it, so once hidden it stays hidden for
    // the life of the activity.
    if (!mNfcChecker.isNfcAvailable() || !useEid)
    {
      ivEidIcon.setVisibility(View.GONE);
    }
  }

  /**
   * Marks the eID path as started. With NFC on, it returns the selection with eID enabled;
   * otherwise it asks NfcChecker to get NFC switched on, and onResume runs this check again when
   * the user returns.
   */
  private void checkNfcStatus()
  {
    isEidClicked = true;
    if (mNfcChecker.isNfcOn())
    {
      startVideoIdentity(true);
    }
    else
    {
      mNfcChecker.setNfcOn(this);
    }
  }
}
