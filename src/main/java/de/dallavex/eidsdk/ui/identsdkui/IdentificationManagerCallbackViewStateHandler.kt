package de.dallavex.eidsdk.ui.identsdkui

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.dallavex.eidsdk.identsdk.core.Card
import de.dallavex.eidsdk.identsdk.core.CertificateInfo
import de.dallavex.eidsdk.identsdk.core.CertificateValidity
import de.dallavex.eidsdk.identsdk.core.IdentificationManager
import de.dallavex.eidsdk.identsdk.core.IdentificationManager.Callback
import de.dallavex.eidsdk.identsdk.util.Tags

/**
 * A [IViewStateHandler] implementation for [IdentificationManager.Callback]
 * that gives you a [DropInIdentificationViewState]
 */
open class IdentificationManagerCallbackViewStateHandler : IdentificationManager.Callback,
    IViewStateHandler<DropInIdentificationViewState> {

    /**
     * Starts with a default state, so observers get a value before any callback arrives. Outside
     * code only sees it read-only through viewState.
     */
    private val _viewState =
        MutableLiveData<DropInIdentificationViewState>(DropInIdentificationViewState())
    override val viewState: LiveData<DropInIdentificationViewState>
        get() = _viewState


    /**
     * Callback which gets called if the automatic identification process reaches the end.
     * @param resultUrl url is the result url from the automatic identification process.
     **/
    override fun onCompleted(resultUrl: String) {
        Log.d(Tags.TAG_IDENT_DEBUG + " u=", resultUrl)
        Log.d(Tags.TAG_IDENT_DEBUG + " ", "Got onComplete Callback")
        _viewState.postDropInState(DropInViewState.Done)
    }

    /**
     * Callback which gets called when access rights are requested.
     * @param accessRights List of access rights that gets requested from the idProvider.
     */
    override fun onRequestAccessRights(accessRights: List<String>) {
        Log.d(Tags.TAG_IDENT_DEBUG + " ", "Got onRequestAccessRights Callback")
        _viewState.postDropInState(DropInViewState.Initialize)
    }

    /**
     * Callback which gets called if the scanner has recognised an eID card.
     * @param card The recognised card.
     */
    override fun onCardRecognized(card: Card?) {
        Log.d(Tags.TAG_IDENT_DEBUG + " ", "Got onCardRecognized Callback")
        _viewState.postDropInState(DropInViewState.AwaitingCard)
    }

    /**
     * Callback which gets called when the user's pin code is requested.
     * @param card The card whose state is used to update [cardState].
     */
    override fun onRequestPin(card: Card?) {
        Log.d(Tags.TAG_IDENT_DEBUG + " ", "Got onRequestPin Callback")
        _viewState.postDropInState(DropInViewState.Done)

        // A null card leaves cardState as it was. Deactivated is tested first, so a deactivated
        // card with a non-zero retry counter maps to Deactivated even if it is also inoperative.
        // With a retry counter of 0 it falls through to the inoperative test.
        card?.let {
            cardState =
                if (card.deactivated && card.retryCounter != 0)
                    Callback.CardState.Deactivated
                else if (card.inoperative)
                    Callback.CardState.Blocked
                else
                    Callback.CardState.Default

        }
    }

    /**
     * Callback which gets called if the pin change went well.
     */
    override fun onPinChangedSuccess() {
        Log.d(Tags.TAG_IDENT_DEBUG + " ", "onPinChangedSuccess()")
    }

    /**
     * Callback which gets called if the PUK is required.
     */
    override fun onRequestPuk(card: Card?) {
        Log.d(Tags.TAG_IDENT_DEBUG + " ", "Got onRequestPuk Callback")
        _viewState.postDropInState(DropInViewState.HideLoadingAndBottomSheet)

        // Same card-state mapping as in onRequestPin and onRequestCan; changing one needs the same
        // change in the other two.
        card?.let {
            cardState =
                if (card.deactivated && card.retryCounter != 0)
                    Callback.CardState.Deactivated
                else if (card.inoperative)
                    Callback.CardState.Blocked
                else
                    Callback.CardState.Default
        }
    }

    /**
     * Callback which gets called if the CAN is required.
     */
    override fun onRequestCan(card: Card?) {
        Log.d(
            Tags.TAG_IDENT_DEBUG + " ",
            "Got onRequestCan Callback isBtnChangePinClicked="
        )
        _viewState.postDropInState(DropInViewState.HideLoadingAndBottomSheet)
        // Same card-state mapping as in onRequestPin and onRequestPuk.
        card?.let {
            cardState =
                if (card.deactivated && card.retryCounter != 0)
                    Callback.CardState.Deactivated
                else if (card.inoperative)
                    Callback.CardState.Blocked
                else
                    Callback.CardState.Default

        }
    }

    /**
     * Callback which gets called if a new secret for the id card is requested.
     * @param card The card the new secret is meant for.
     */
    override fun onRequestNewPin(card: Card?) {
        Log.d(Tags.TAG_IDENT_DEBUG + " ", "onRequestNewPin()")
        // Unlike the PIN, PUK and CAN requests, this one never updates cardState.
        _viewState.postDropInState(DropInViewState.HideLoadingAndBottomSheet)

    }

    /**
     * Callback which gets called if the manager has been fully initialized.
     */
    override fun onInitialized() {
        _viewState.postDropInState(DropInViewState.Initialize)
    }

    /**
     * Callback that gets called if an error has occurred.
     * @param error The error message that occurred.
     */
    override fun onError(error: String) {
        Log.d(Tags.TAG_IDENT_DEBUG + " ", "Got onError Callback")
    }

    /**
     * Callback that is called when the reader reports a card; shows the loader.
     */
    override fun onReader(card: Card?) {
        // A null card keeps the current view state instead of showing the loader.
        card ?: return
        _viewState.postDropInState(DropInViewState.Loading)
    }

    /**
     * Callback that is called when the certificate is requested.
     */
    override fun onRequestCertificate(
        certificateInfo: CertificateInfo,
        certificateValidity: CertificateValidity
    ) {


    }

    /**
     * Posts the same state as the PUK, CAN and new-PIN callbacks, so UI code can close the sheet
     * outside any callback.
     */
    fun hideBottomSheet() {
        _viewState.postDropInState(DropInViewState.HideLoadingAndBottomSheet)
    }

    /**
     * Holds the result of the last PIN, PUK or CAN request that had a non-null card. Until then it
     * stays Default.
     */
    override var cardState: Callback.CardState = Callback.CardState.Default
        set(value) {
            field = value
        }
}
