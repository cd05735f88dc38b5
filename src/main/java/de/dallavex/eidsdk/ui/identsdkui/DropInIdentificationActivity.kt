/*
 * Hosts the eID identification on screen and turns IdentificationManager callbacks into fragments
 * and an activity result. On initialisation it either starts the identification with the TC token
 * URL from the intent or starts a PIN change. Access rights then lead to AccessRightsFragment and
 * card requests to handleCardState and AuthorisationFragment, and a secret entered there comes
 * back through showInstructions to the manager. lastCommand and the intent extras carry state
 * between callbacks, and the NFC bottom sheet follows the callback handler's viewState. Completion
 * finishes with RESULT_OK and the result URL; errors, back and SDK stop also finish the activity.
 */
package de.dallavex.eidsdk.ui.identsdkui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

import com.google.android.material.bottomsheet.BottomSheetBehavior

import de.dallavex.eidsdk.R
import de.dallavex.eidsdk.api.ProcedureType
import de.dallavex.eidsdk.identsdk.core.Card
import de.dallavex.eidsdk.identsdk.core.IdentificationActivity
import de.dallavex.eidsdk.identsdk.core.IdentificationManager
import de.dallavex.eidsdk.identsdk.util.NfcChecker
import de.dallavex.eidsdk.interfaces.callbacks.sdk_stopped.StoppedReason
import de.dallavex.eidsdk.managers.SdkManager
import de.dallavex.eidsdk.ui.dropinui.InsertCardFragmentViewState
import de.dallavex.eidsdk.ui.dropinui.InsertCardViewState
import de.dallavex.eidsdk.ui.dropinui.ServideProviderActivity
import de.dallavex.eidsdk.ui.dropinui.postInsertCardViewState
import de.dallavex.eidsdk.ui.widgets.MToolbarView
import de.dallavex.eidsdk.utils.DialogUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Safe cast that gives null for any activity that does not implement IsIdentificationUI.
 */
fun Activity.asIdentificationUI(): IsIdentificationUI? = this as? IsIdentificationUI

class DropInIdentificationActivity : IdentificationActivity(), IsIdentificationUI, InsertCardFragment.IInsertCardFragmentCallback {
    companion object {
        /**
         * Used as the intent extra key for the TC token URL that startIdent passes to the manager.
         */
        var EXTRA_TC_TOKEN_URL:String = "twigbit-ident-extra-tc-token-url"
            private set
        const val KEY_IS_BTN_CHANGE_PIN_CLICKED = "isBtnChangePinClicked"
        const val KEY_PROCEDURE_TYPE = "procedureType"
        const val KEY_CAN = "can"
        /**
         * Result extra: true when an error ended the flow, false when the user went back.
         */
        const val NFCNOTPOSSIBLE = "nfcnotpossible"

        @JvmStatic
        fun getIntent(context: Context, tcTokenUrl: String, isBtnChangePinClicked: Boolean, procedureType: ProcedureType, can: String? = null): Intent {
            val intent = Intent(context, DropInIdentificationActivity::class.java)
            intent.putExtra(EXTRA_TC_TOKEN_URL, tcTokenUrl)
            intent.putExtra(KEY_IS_BTN_CHANGE_PIN_CLICKED, isBtnChangePinClicked)
            intent.putExtra(KEY_PROCEDURE_TYPE, procedureType)

            if (can != null) {
                intent.putExtra(KEY_CAN, can)
            }
            return intent
        }
    }

    // Handler for managing delayed (auto removing card) operations
    private var handler: Handler? = null

    /**
     * Holds SET_CAN from a CAN submission until onRequestPin or the Default branch of
     * handleCardState clears it. While it is set, handleCardState skips the retry counter and
     * shows the wrong-CAN dialog.
     */
    private var lastCommand: String? = null

    /**
     * Read from the intent in onInitialized and passed on when the CAN screen is shown.
     */
    private var isBtnChangePinClicked = false

    private lateinit var procedureType: ProcedureType

    /**
     * Shared state passed to every InsertCardFragment built here. Ready is posted before reading,
     * and Finish is posted when a card request, error or PIN change ends that phase.
     */
    val _insertCardFragmentViewState: MutableLiveData<InsertCardFragmentViewState> = MutableLiveData(InsertCardFragmentViewState())

    private val callbackViewStateHandler = object : IdentificationManagerCallbackViewStateHandler() {
        override fun onRequestPin(card: Card?) {
            super.onRequestPin(card)
            // Waits removeCardDelay (1500 ms) before showing the PIN screen; nothing runs if
            // handler is null.
            handler?.postDelayed({
                hideBottomSheet()
                // A PIN request clears the SET_CAN marker first, so the screen built next gets the
                // retry counter and no wrong-CAN dialog follows.
                if (lastCommand == "SET_CAN") {
                    lastCommand = null
                }
                // Read from the intent here rather than from the field, because
                // onPinChangedSuccess resets this extra to false and the next PIN request must
                // then show the six-digit screen.
                val isBtnChangePinClicked = intent.getBooleanExtra(KEY_IS_BTN_CHANGE_PIN_CLICKED, false)
                handleCardState(card, AuthorisationFragment.MODE_PIN, isBtnChangePinClicked)
            },removeCardDelay)
        }

        override fun onRequestNewPin(card: Card?) {
            super.onRequestNewPin(card)

            val f = InsertCardFragment(this@DropInIdentificationActivity, _insertCardFragmentViewState)
            // Posts Finish to the shared card screen state before the new-PIN input is shown.
            _insertCardFragmentViewState.postInsertCardViewState(InsertCardViewState.Finish)
            f.viewState = _insertCardFragmentViewState
            handleCardState(card, AuthorisationFragment.MODE_NEW_PIN, false)
        }

        override fun onRequestPuk(card: Card?) {
            super.onRequestPuk(card)

            val f = InsertCardFragment(this@DropInIdentificationActivity, _insertCardFragmentViewState)
            _insertCardFragmentViewState.postInsertCardViewState(InsertCardViewState.Finish)
            f.viewState = _insertCardFragmentViewState
            handleCardState(card, AuthorisationFragment.MODE_PUK)
        }

        override fun onRequestCan(card: Card?) {
            val sdkManager = SdkManager.getInstance()
            // When SdkManager says there is no CAN screen, the SDK is stopped with SKIP_CAN_SCREEN
            // on the UI thread instead.
            if (sdkManager.showCanScreen) {
                super.onRequestCan(card)
                val f = InsertCardFragment(this@DropInIdentificationActivity, _insertCardFragmentViewState)
                _insertCardFragmentViewState.postInsertCardViewState(InsertCardViewState.Finish)
                f.viewState = _insertCardFragmentViewState
                handleCardState(card, AuthorisationFragment.MODE_CAN, isBtnChangePinClicked)
            } else {
                this@DropInIdentificationActivity.runOnUiThread {
                    SdkManager.getInstance().stopSdk(StoppedReason.SKIP_CAN_SCREEN)
                }
            }
        }

        override fun onReader(card: Card?) {
            // Card events are forwarded only once scanning has started. sendPinForVerification
            // sets that flag, and onCreate and onPinChangedSuccess reset it.
            if (InsertCardFragment.isScanningStarted)
                super.onReader(card)
        }

        override fun onInitialized() {
            super.onInitialized()

            val authorisationFragment = AuthorisationFragment()
            isBtnChangePinClicked = intent.getBooleanExtra(KEY_IS_BTN_CHANGE_PIN_CLICKED, false)

            // Without the change-pin flag, a loader is shown and the identification starts; with
            // it, the PIN change starts.
            if(!isBtnChangePinClicked) {
                showLoader()
                startIdent()
            } else if (isBtnChangePinClicked) {
                authorisationFragment.setBtnChangePinClicked(isBtnChangePinClicked)
                gotoPinChange()
            }
        }

        override fun onPinChangedSuccess() {
            super.onPinChangedSuccess()

            // Clears the flag so that the following identification asks for the six-digit PIN, not
            // the transport PIN.
            intent.putExtra(KEY_IS_BTN_CHANGE_PIN_CLICKED, false)
            val f = InsertCardFragment(this@DropInIdentificationActivity, _insertCardFragmentViewState)
            _insertCardFragmentViewState.postInsertCardViewState(InsertCardViewState.Finish)
            f.viewState = _insertCardFragmentViewState
            showToast(this@DropInIdentificationActivity, getString(R.string.itm_eid_pin_update_succesfully_msg))
            // The new identification begins with the technical check, as a fresh one does.
            InsertCardFragment.isScanningStarted = false
            startIdent()
        }

        override fun onCompleted(resultUrl: String) {
            super.onCompleted(resultUrl)
            // Delays the result by removeCardDelay before finishing with RESULT_OK.
            handler?.postDelayed({ eidVerificationSuccess(resultUrl) }, removeCardDelay)
        }

        override fun onError(error: String) {
            super.onError(error)

            val f = InsertCardFragment(this@DropInIdentificationActivity, _insertCardFragmentViewState)
            _insertCardFragmentViewState.postInsertCardViewState(InsertCardViewState.Finish)
            f.viewState = _insertCardFragmentViewState
            // Finishes with RESULT_CANCELED and NFCNOTPOSSIBLE set to true.
            eidNotPossible()
        }

        override fun onRequestAccessRights(accessRights: List<String>) {
            super.onRequestAccessRights(accessRights)

            // Request the certificate before showing the access rights screen.
            identificationManager.certificate
            // Hide the NFC bottom sheet.
            setBottomSheetVisibility(BottomSheetBehavior.STATE_HIDDEN)
            // This activity serves as the fragment's callback, so the fragment's Next leads to
            // acceptAccessRights.
            showFragment(AccessRightsFragment(this@DropInIdentificationActivity, accessRights))
        }

        /**
         * The current card state has been read.
         * Shows the screen matching the card state.
         */
        private fun handleCardState(card: Card?,  mode: Int, isBtnChangePinClicked: Boolean? = null) {
            // Deactivated and Blocked show status screens, using the CAN variant for both in the
            // CAN procedure. Default shows AuthorisationFragment for the given mode, and any other
            // state changes nothing.
            when (cardState) {
                IdentificationManager.Callback.CardState.Deactivated -> {
                    if (procedureType == ProcedureType.CAN) {
                        showFragment(DeactivatedStatusCanFragment())
                    } else {
                        showFragment(DeactivatedStatusFragment())
                    }
                }

                IdentificationManager.Callback.CardState.Blocked -> {
                    if (procedureType == ProcedureType.CAN) {
                        showFragment(DeactivatedStatusCanFragment())
                    } else {
                        showFragment(BlockedStatusFragment())
                    }
                }

                IdentificationManager.Callback.CardState.Default -> {
                    changeActionBarTitle(getString(R.string.itm_eid_release))
                    val fragmentAuthorisation = AuthorisationFragment()
                    if (isBtnChangePinClicked != null) {
                        fragmentAuthorisation.setBtnChangePinClicked(isBtnChangePinClicked)
                    }
                    // The mode is set on the fragment directly and also placed in the bundle,
                    // which setArguments reads again.
                    fragmentAuthorisation.mode = mode
                    val bundle = Bundle()
                    bundle.putInt(AuthorisationFragment.KEY_MODE,mode)
                    // The CAN extra is present only when getIntent got a non-null CAN.
                    val canCodeExtra = intent?.getStringExtra(KEY_CAN)
                    if(canCodeExtra != null)
                        bundle.putString(AuthorisationFragment.KEY_CAN, canCodeExtra)

                    // The activity's KEY_PROCEDURE_TYPE equals the fragment's, so setArguments
                    // finds the value.
                    bundle.putSerializable(KEY_PROCEDURE_TYPE, procedureType)
                    fragmentAuthorisation.arguments = bundle
                    // After a CAN submission the retry counter is withheld, so no wrong-PIN
                    // warning mixes with the wrong-CAN dialog.
                    if (card != null && lastCommand != "SET_CAN") {
                        fragmentAuthorisation.setRetryCounter(card.retryCounter);
                    }
                    showFragment(fragmentAuthorisation)

                    // If SET_CAN is still set, for instance when the card requests the CAN again
                    // after a submission, the wrong-CAN dialog is shown and the marker is cleared.
                    if (lastCommand == "SET_CAN") {
                        this@DropInIdentificationActivity.runOnUiThread{
                            showWrongCanDialog()
                        }
                        lastCommand = null
                    }
                }

                else -> {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new reading starts with the technical check, whatever an earlier reading left.
        InsertCardFragment.isScanningStarted = false

        setContentView(R.layout.activity_dropin_identification)
        // The handler and the callback registration come before any card callback, because those
        // callbacks post delayed work on the handler.
        handler = Handler()
        subscribeForSdkStop()
        mNfcChecker = NfcChecker(this)
        identificationManager.addCallback(callbackViewStateHandler)

        // The procedure type defaults to PIN when the extra is absent.
        intent?.apply {
            this.extras?.apply {
                if(this.get(KEY_PROCEDURE_TYPE) != null)
                    procedureType = this.get(KEY_PROCEDURE_TYPE) as ProcedureType
                else
                    procedureType = ProcedureType.PIN
            }
        }
        val toolbar: MToolbarView = findViewById(R.id.toolbar)
        // The toolbar's left view opens the dialog for ending the process.
        toolbar.getLeftView().setOnClickListener {
                DialogUtils.endProcessDialog(this@DropInIdentificationActivity)
        }


        val behavior = BottomSheetBehavior.from<ConstraintLayout>(findViewById(R.id.nfc_scan_bottomsheet))
        // The sheet cannot be dragged, so only the viewState below opens or closes it.
        behavior.isDraggable = false

        // The progress bar shows only while loading with the sheet open. The text says ready when
        // neither loading nor done, waiting while loading, and complete when done. The sheet
        // expands or hides with showBottomSheet.
        callbackViewStateHandler.viewState.observe(this@DropInIdentificationActivity) { state ->
            findViewById<ProgressBar>(R.id.reading_card_loading_view).visibility =
                if (state.isLoading && state.showBottomSheet) View.VISIBLE else View.GONE

            if(state.showBottomSheet) {
                // Update text communicating the current state of the NFC
                if (!state.isLoading && !state.isDone) {
                    findViewById<TextView>(R.id.nfc_readout_text).text =
                        getString(R.string.itm_eid_nfc_ready_for_reading)
                } else if (state.isLoading) {
                    findViewById<TextView>(R.id.nfc_readout_text).text =
                        getString(R.string.itm_eid_waiting_for_reading)
                } else if (state.isDone) {
                    findViewById<TextView>(R.id.nfc_readout_text).text =
                        getString(R.string.itm_eid_reading_complete)
                }
            }

            behavior.state = if (state.showBottomSheet) {
                BottomSheetBehavior.STATE_EXPANDED
            } else {
                BottomSheetBehavior.STATE_HIDDEN
            }
        }
        findViewById<Button>(R.id.itm_eid_nfc_cancel).setOnClickListener {
            onBackPressed()
        }

        // set title of this screen
        findViewById<MToolbarView>(R.id.toolbar).setTitle(R.string.itm_eid_technical_check)
    }

    private var sdkStopSubscriber: Disposable? = null
    @SuppressLint("CheckResult")
    private fun subscribeForSdkStop() {
        // Any stop reason from SdkManager finishes this activity on the main thread; errors are
        // only printed. onDestroy disposes the subscription.
        sdkStopSubscriber = SdkManager.getInstance().subscribeForFinishSdk()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<StoppedReason> { finish() }, Consumer { obj: Throwable -> obj.printStackTrace() })
    }

    private fun unsubscribeForSdkStop() {
        if (sdkStopSubscriber != null && !sdkStopSubscriber!!.isDisposed) {
            sdkStopSubscriber!!.dispose()
        }
    }

    private var mNfcChecker: NfcChecker? = null

    override fun onResume() {
        super.onResume()
        // NFC is checked on every resume, so if it was turned off in between, this is noticed when
        // the user comes back.
        checkNfcStatus()
    }

    private fun checkNfcStatus() {
        if (mNfcChecker != null && !mNfcChecker!!.isNfcOn()) {
            mNfcChecker!!.setNfcOn(this)
        }
    }

    /**
     * Does not call super. It cancels with both flags false, so the caller can tell a user exit
     * from an error.
     */
    override fun onBackPressed() {
        intent.putExtra(NFCNOTPOSSIBLE, false)
        intent.putExtra(KEY_IS_BTN_CHANGE_PIN_CLICKED, false)
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        unsubscribeForSdkStop()
    }

    /**
     * Delay in milliseconds before the PIN screen and before the success result.
     */
    private val removeCardDelay: Long = 1500

    /**
     * Sets the sheet state directly; a later viewState emission sets it again from
     * showBottomSheet.
     */
    fun setBottomSheetVisibility(visibilityStatus:Int) {
        val behavior = BottomSheetBehavior.from<ConstraintLayout>(findViewById(R.id.nfc_scan_bottomsheet))
        behavior.isDraggable = false
        behavior.state = visibilityStatus
    }

    /* IsIdentificationUI implementation */
    override fun acceptAccessRights() {
        // Posts Ready to the shared state and shows the card screen for the access-rights step.
        val f = InsertCardFragment(this, _insertCardFragmentViewState)
        _insertCardFragmentViewState.postInsertCardViewState(InsertCardViewState.Ready)
        f.viewState = _insertCardFragmentViewState
        showFragment(f)
    }

    /**
     * Shows the card screen in the Ready state and passes the secret to the manager call matching
     * mode. A CAN also sets lastCommand, and a null or unknown mode sends nothing.
     */
    override fun showInstructions(mode: Int?, pin: String) {

        val f = InsertCardFragment(this, _insertCardFragmentViewState)
        _insertCardFragmentViewState.postInsertCardViewState(InsertCardViewState.Ready)
        showFragment(f)

        when (mode) {
            AuthorisationFragment.MODE_CAN -> {
                lastCommand = "SET_CAN"
                identificationManager.setCan(pin)
            }
            AuthorisationFragment.MODE_PIN -> identificationManager.setPin(pin)
            AuthorisationFragment.MODE_PUK -> identificationManager.setPuk(pin)
            AuthorisationFragment.MODE_NEW_PIN -> identificationManager.setNewPin(pin)
        }
    }

    /**
     * Shows the card screen with Finish posted, then asks the manager to start the PIN change.
     */
    override fun changePin() {
        val f = InsertCardFragment(this, _insertCardFragmentViewState)
        _insertCardFragmentViewState.postInsertCardViewState(InsertCardViewState.Finish)
        f.viewState = _insertCardFragmentViewState
        showFragment(f)
        identificationManager.changePin()
    }

    override fun startScanClicked() {
        // The cast always succeeds here, because this class implements IsIdentificationUI.
        this.asIdentificationUI()?.identificationManager?.acceptAccessRights()
    }

    override fun startIdent() {
        // Does nothing when the intent has no TC token URL.
        intent.getStringExtra(EXTRA_TC_TOKEN_URL)?.let {
            identificationManager.startIdent(it)
        }
    }

    override fun showLoader() {
        showFragment(LoaderFragment())
    }

    override fun showHelpInfo() {
        startActivity(Intent(this, ServideProviderActivity::class.java))
    }

    override fun changeActionBarTitle(title: String) {
        // Runs on the UI thread, so callers off the main thread can set the title.
        runOnUiThread {
            findViewById<MToolbarView>(R.id.toolbar).setTitle(title)
        }
    }

    override fun showCertificate() {}

    /* other methods */
    fun showFragment(f: Fragment) {
        val ft = supportFragmentManager.beginTransaction()
        // Replaces the container content without adding to the back stack, so back leaves through
        // onBackPressed.
        ft.replace(R.id.container, f).commit()
    }

    fun gotoPinChange() {
        this.asIdentificationUI()!!.changePin()
    }

    fun showToast(activity: Activity?, message: String) {
        activity?.runOnUiThread { Toast.makeText(activity, message, Toast.LENGTH_SHORT).show() }
    }

    /**
     * Non-cancellable dialog; OK only closes it.
     */
    fun showWrongCanDialog() {
        val messageText: String
        val dialogBuilder: AlertDialog.Builder
        val alert: AlertDialog
        messageText = getString(R.string.itm_eid_wron_can_title)
        dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle(messageText)
        dialogBuilder.setMessage(R.string.itm_eid_wron_can).setCancelable(false)
            .setPositiveButton(getString(R.string.itm_eid_ok),
                DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() })
        alert = dialogBuilder.create()
        alert.show()
    }

    fun eidVerificationSuccess(resultUrl: String) {
        // Finishes with RESULT_OK and the result URL under redirecturl in the intent.
        setResult(Activity.RESULT_OK, intent)
        intent.putExtra("redirecturl", resultUrl)
        finish()
    }

    fun eidNotPossible() {
        intent.putExtra(NFCNOTPOSSIBLE, true)
        setResult(RESULT_CANCELED, intent)
        finish()
    }
}
