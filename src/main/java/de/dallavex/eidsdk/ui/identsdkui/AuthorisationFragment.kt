/*
 * Collects a secret from the user (CAN, PIN, five-digit transport PIN, new PIN or PUK) and passes
 * it on to the hosting activity. The mode, a preset CAN and the procedure type arrive through
 * setArguments, and the change-pin flag and retry counter through setters, all before
 * onCreateView. selectMode then shows the one matching input group and may raise a retry or
 * blocked dialog. Every input gets its listeners whatever the mode. On submit,
 * sendPinForVerification picks the first field whose length fits and sends its text through
 * onEntered to the activity's showInstructions.
 */
package de.dallavex.eidsdk.ui.identsdkui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import de.dallavex.eidsdk.R
import de.dallavex.eidsdk.api.ProcedureType
import de.dallavex.eidsdk.identsdk.util.Tags
import de.dallavex.eidsdk.interfaces.callbacks.sdk_stopped.StoppedReason
import de.dallavex.eidsdk.managers.SdkManager
import de.dallavex.eidsdk.ui.widgets.PinEntryEditText
import de.dallavex.eidsdk.utils.CheckInternetState
import de.dallavex.eidsdk.utils.DialogUtils

/**
 * Maps true to VISIBLE and false to GONE, which also frees the view's space in the layout.
 */
val Boolean.asViewVisible: Int
    get() = if (this) View.VISIBLE else View.GONE

class AuthorisationFragment : Fragment() {
    private val logClassName = AuthorisationFragment::class.java.name

    /**
     * Set after a secret is sent while mode is MODE_PIN, and cleared when the PIN error dialog is
     * closed.
     */
    private var isBtConfirmClicked = false

    /**
     * In MODE_PIN, chooses between the five-digit transport PIN screen (true) and the six-digit
     * PIN screen (false).
     */
    private var isBtnChangePinClicked = false

    /**
     * Set to true whenever mode becomes MODE_CAN, either through the mode setter or through
     * setUIForCanPin.
     */
    private var isCanNeeded = false

    /**
     * CAN passed in the arguments; when it is non-empty it pre-fills the CAN field.
     */
    private var can: String? = null

    /**
     * Remaining PIN attempts as given by setRetryCounter; -1 means none was given, so no warning
     * is shown.
     */
    private var retryCounter: Int = -1

    /**
     * Nullable because selectMode reads it with arguments?.getInt, which yields null when there
     * are no arguments. Only MODE_CAN has a side effect in the setter.
     */
    var mode: Int? = MODE_CAN
        set(value) {
            field = value
            when (mode) {
                MODE_CAN -> setCanNeeded(isCanNeeded = true)
                MODE_PIN -> Unit
                MODE_PUK -> Unit
                MODE_NEW_PIN -> Unit
            }
        }

    /**
     * Defaults to PIN until setArguments reads the value from the bundle.
     */
    private var procedureType: ProcedureType = ProcedureType.PIN

    companion object {
        const val MODE_CAN = 0
        const val MODE_PIN = 1
        const val MODE_PUK = 2
        const val MODE_NEW_PIN = 3
        /**
         * Field lengths accepted by sendPinForVerification: six for PIN, new PIN and CAN, ten for
         * PUK, and at least five for the transport PIN.
         */
        const val PIN_LENGTH = 6
        const val PUK_LENGTH = 10
        const val PIN_CHANGE_LENGTH = 5
        /**
         * Bundle keys. KEY_PROCEDURE_TYPE has the same value as the activity's key of that name,
         * which handleCardState uses when it builds the bundle.
         */
        const val KEY_MODE = "key-mode"
        const val KEY_CAN = "can"
        const val KEY_PROCEDURE_TYPE = "procedureType"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_authorisation, container, false)

        // Listeners go on every input first, so whichever group selectMode shows is already wired.
        setOnClickListener(view)

        selectMode(view)

        return view
    }

    private fun setUIForNewPin(view: View) {
        view.findViewById<TextView>(R.id.tv_content)?.apply {
            text = getText(R.string.itm_eid_choose_new_pin_title)
        }

        val groupNewPin = view.findViewById<Group>(R.id.groupNewPin)
        hideGroupsExcept(view, groupNewPin)
    }

    private fun setUIForPukPin(view: View) {
        view.findViewById<TextView>(R.id.tv_content)?.apply {
            text = getText(R.string.itm_eid_input_10_digits_puk)
        }

        val groupPukPin = view.findViewById<Group>(R.id.groupPukPin)
        hideGroupsExcept(view, groupPukPin)

        // Besides showing the PUK input, this opens the error dialog with the blocked text at
        // once.
        context?.showPinErrorDialog(getString(R.string.itm_eid_eid_blocked_error))
    }

    private fun setUIForSixDigitPin(view: View) {
        view.findViewById<TextView>(R.id.tv_content)?.apply {
            text = getText(R.string.itm_eid_input_6_digits_pin)
        }

        val groupSixDigitPin = view.findViewById<Group>(R.id.groupSixDigitPin)
        hideGroupsExcept(view, groupSixDigitPin)
    }

    private fun setUIForCanPin(view: View) {
        setCanNeeded(isCanNeeded = true)

        view.findViewById<TextView>(R.id.tv_content)?.apply {
            text = getText(R.string.itm_eid_input_6_digits_can)
        }

        val groupCanPin = view.findViewById<Group>(R.id.groupCanPin)
        hideGroupsExcept(view, groupCanPin)

        // A null CAN leaves the field alone. An empty CAN fills the field but keeps the
        // without-eID button, while any other value also hides that button.
        if (can != null) {
            val etCanPin = view.findViewById<PinEntryEditText>(R.id.etCanPin)
            etCanPin.setText(can)
            if (can?.isNotEmpty() == true) {
                val btnNextWithoutEid = view.findViewById<AppCompatButton>(R.id.btnNextWithoutEid)
                btnNextWithoutEid.visibility = View.GONE
            }
        }

        // In the CAN procedure this button reads back, and its listener in setOnClickListener then
        // goes back instead of stopping the SDK.
        if (procedureType == ProcedureType.CAN) {
            view.findViewById<AppCompatButton>(R.id.btnNextWithoutEid)
                    .text = getString(R.string.itm_eid_back)
        }
    }

    /**
     * Warns only in the PIN procedure: a counter of 2 gives the first wrong-PIN message and 1
     * gives the second; 0, 3 and -1 show nothing here.
     */
    private fun setRetryMsgUI() {
        if (procedureType == ProcedureType.PIN) {
            if (retryCounter > -1 && retryCounter < 3 && context != null) {
                if (retryCounter == 2)
                    context?.showPinErrorDialog(getString(R.string.itm_eid_first_time_wrong_pin))
                else if (retryCounter == 1)
                    context?.showPinErrorDialog(getString(R.string.itm_eid_second_time_wrong_pin))
            }
        }
    }

    private fun setUIForFiveDigitPin(view: View) {
        view.findViewById<TextView>(R.id.tv_content)?.apply {
            text = getString(R.string.itm_eid_pin_change)
        }

        val groupTransportPin = view.findViewById<Group>(R.id.groupTransportPin)
        hideGroupsExcept(view, groupTransportPin)
    }

    /**
     * Each of the five groups is compared with the wanted one. Only that group becomes VISIBLE,
     * the others become GONE, and groups missing from the layout are skipped.
     */
    private fun hideGroupsExcept(view: View, visibleGroup: Group) {
        val allGroupsToHide = listOf(
                view.findViewById<Group>(R.id.groupTransportPin),
                view.findViewById<Group>(R.id.groupCanPin),
                view.findViewById<Group>(R.id.groupSixDigitPin),
                view.findViewById<Group>(R.id.groupNewPin),
                view.findViewById<Group>(R.id.groupPukPin))

        allGroupsToHide.forEach { group ->
            group?.visibility = (group == visibleGroup).asViewVisible
        }
    }

    /**
     * Must be called before the view is created, because selectMode reads the flag there.
     */
    fun setBtnChangePinClicked(isClicked: Boolean) {
        isBtnChangePinClicked = isClicked
    }

    private fun selectMode(view: View) {
        // With arguments but no KEY_MODE entry, getInt gives 0, which is MODE_CAN. With no
        // arguments, mode is null and no group is chosen.
        mode = arguments?.getInt(KEY_MODE)
        when(mode) {
            MODE_CAN -> setUIForCanPin(view)
            // In MODE_PIN, the change-pin flag picks the five-digit transport PIN input over the
            // six-digit one.
            MODE_PIN -> if (isBtnChangePinClicked) {
                setUIForFiveDigitPin(view)
            } else {
                setUIForSixDigitPin(view)
            }
            MODE_PUK -> setUIForPukPin(view)
            MODE_NEW_PIN -> setUIForNewPin(view)
        }
        // Runs after the screen is set, so a warning dialog appears over the chosen input.
        setRetryMsgUI()
    }

    fun setOnClickListener(view: View) {
        view.findViewById<Button>(R.id.buttonContinue).setOnClickListener { sendPinForVerification(view) }
        // In the CAN procedure this goes back. Otherwise it stops the SDK with the
        // don't-know-password reason and closes the activity.
        view.findViewById<AppCompatButton>(R.id.btnNextWithoutEid).setOnClickListener {
            if (procedureType == ProcedureType.CAN) {
                activity?.onBackPressed()
            } else {
                SdkManager.getInstance().stopSdk(StoppedReason.DON_NOT_KNOW_PASSWORD)
                activity?.finish()
            }
        }

        setOnClickListenerForSixDigitPin(view)
        setOnClickListenerForPinChange(view)
        setOnClickListenerForPuk(view)
        setOnClickListenerForCan(view)
        setOnClickListenerForNewPin(view)
    }

    private fun setOnClickListenerForNewPin(view: View) {
        val etNewPin = view.findViewById<PinEntryEditText>(R.id.etNewPin)
        // Any editor action submits the field; returning true marks the action as handled.
        etNewPin.setOnEditorActionListener(TextView.OnEditorActionListener { _: TextView?, _: Int, _: KeyEvent? ->
            sendPinForVerification(view)
            return@OnEditorActionListener true
        })

        etNewPin.addTextChangedListener(NewPinTextWatcher(etNewPin, this, view))
        val cbShowPass = view.findViewById<CheckBox>(R.id.cbShowNewPass)

        cbShowPass.setOnCheckedChangeListener(NewPinCheckedChangeListener(view))
    }

    private fun setOnClickListenerForCan(view: View) {
        val etCanPin = view.findViewById<PinEntryEditText>(R.id.etCanPin)
        etCanPin.setOnEditorActionListener { _: TextView?, _: Int, _: KeyEvent? ->
            sendPinForVerification(view)
            return@setOnEditorActionListener true
        }
        etCanPin.addTextChangedListener(CanPinTextWatcher(etCanPin, this, view))

        // The CAN field is set to show its digits; the other inputs get a show-password checkbox
        // instead.
        etCanPin.setPassVisible(true)

        view.findViewById<TextView>(R.id.tvAdditionalCanInformation)
                .setOnClickListener { onAdditionalCanInformationViewClick() }
    }

    private fun setOnClickListenerForPuk(view: View) {
        val etPukPin = view.findViewById<PinEntryEditText>(R.id.etPukPin)

        etPukPin.addTextChangedListener(PukTextWatcher(etPukPin, this, view))
        etPukPin.setOnEditorActionListener { _: TextView?, _: Int, _: KeyEvent? ->
            sendPinForVerification(view)
            return@setOnEditorActionListener true
        }

        val cbShowPukPin = view.findViewById<CheckBox>(R.id.cbShowPukPass)
        cbShowPukPin.setOnCheckedChangeListener(PukCheckedChangeListener(etPukPin))

        view.findViewById<TextView>(R.id.tvAdditionalPukInformation)
                .setOnClickListener { onAdditionalPukInformationViewClick() }
    }

    private fun setOnClickListenerForPinChange(view: View) {
        val cbShowFiveDigitPass = view.findViewById<CheckBox>(R.id.cbShowFiveDigitPass)
        cbShowFiveDigitPass.setOnCheckedChangeListener(PinChangeCheckedChangeListener(view))

        val etFiveDigitPin = view.findViewById<PinEntryEditText>(R.id.etFiveDigitPin)
        etFiveDigitPin.addTextChangedListener(PinChangeTextWatcher(etFiveDigitPin, this, view))
        etFiveDigitPin.setOnEditorActionListener { _: TextView?, _: Int, _: KeyEvent? ->
            sendPinForVerification(view)
            return@setOnEditorActionListener true
        }

        view.findViewById<TextView>(R.id.tvTransportPin).setOnClickListener {
            // Ends the activity with RESULT_CANCELED and with the change-pin flag set to true in
            // the result data.
            activity?.setResult(Activity.RESULT_CANCELED, Intent().also {
                it.putExtra(DropInIdentificationActivity.KEY_IS_BTN_CHANGE_PIN_CLICKED, true)
            })
            activity?.finish()
        }

        // The dialog's OK only closes it (handing this listener on would open the dialog again)
        view.findViewById<AppCompatImageView>(R.id.ivHelpTransportPin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                DialogUtils.showConfirmationDialog(activity, R.string.itm_eid_transport_pin_info, null)
            }
        })
    }

    private fun setOnClickListenerForSixDigitPin(view: View) {
        val etSixDigitPin = view.findViewById<PinEntryEditText>(R.id.etSixDigitPin)

        etSixDigitPin.setOnEditorActionListener(TextView.OnEditorActionListener { _: TextView?, _: Int, _: KeyEvent? ->
            sendPinForVerification(view)
            return@OnEditorActionListener true
        })

        etSixDigitPin.addTextChangedListener(SixDigitPinTextWatcher(etSixDigitPin, this, view))
        val cbShowPass = view.findViewById<CheckBox>(R.id.cbShowSixDigitPass)

        cbShowPass.setOnCheckedChangeListener(SixDigitPinCheckedChangeListener(view))
    }

    private fun sendPinForVerification(view: View) {
        // Set before the internet check, so from here on the activity's onReader forwards card
        // events even if nothing is sent.
        InsertCardFragment.isScanningStarted = true
        val context = view.context
        if (!CheckInternetState.isInternetConnected(context)) return

        // Fields are tried in a fixed order, and only the first one of accepted length is sent.
        // For example, with the six-digit field empty and the five-digit field holding 5 digits,
        // the transport PIN is sent. Each sent field is cleared except the CAN field.
        if (view.findViewById<PinEntryEditText>(R.id.etSixDigitPin).text.length == PIN_LENGTH) {
            onEntered(view.findViewById<PinEntryEditText>(R.id.etSixDigitPin).text.toString())
            view.findViewById<PinEntryEditText>(R.id.etSixDigitPin).text = Editable.Factory.getInstance().newEditable("")
            if (mode == MODE_PIN) {
                isBtConfirmClicked = true
            }
        } else if (view.findViewById<PinEntryEditText>(R.id.etNewPin).text.length == PIN_LENGTH) {
            onEntered(view.findViewById<PinEntryEditText>(R.id.etNewPin).text.toString())
            view.findViewById<PinEntryEditText>(R.id.etNewPin).text = Editable.Factory.getInstance().newEditable("")
            if (mode == MODE_PIN) {
                isBtConfirmClicked = true
            }
        } else if (view.findViewById<PinEntryEditText>(R.id.etCanPin).text.length == PIN_LENGTH) {
            onEntered(view.findViewById<PinEntryEditText>(R.id.etCanPin).text.toString())
            if (mode == MODE_PIN) {
                isBtConfirmClicked = true
            }
        } else if (view.findViewById<PinEntryEditText>(R.id.etFiveDigitPin).text.length >= PIN_CHANGE_LENGTH) {
            onEntered(view.findViewById<PinEntryEditText>(R.id.etFiveDigitPin).text.toString())
            view.findViewById<PinEntryEditText>(R.id.etFiveDigitPin).text = Editable.Factory.getInstance().newEditable("")
        } else if (view.findViewById<PinEntryEditText>(R.id.etPukPin).text.length == PUK_LENGTH) {
            onEntered(view.findViewById<PinEntryEditText>(R.id.etPukPin).text.toString())
            view.findViewById<PinEntryEditText>(R.id.etPukPin).text = Editable.Factory.getInstance().newEditable("")
        } else {
            CheckInternetState.showNoNetworkConnectivityDialog(context)
        }
    }

    /**
     * Only the background and text colour change. The button's enabled state is not touched, so a
     * click still reaches sendPinForVerification.
     */
    internal fun enableConfirmButton(enable: Boolean, view: View) {
        with(view.findViewById<Button>(R.id.buttonContinue)) {
            background = ContextCompat.getDrawable(
                    context, if (enable) R.drawable.itm_eid_selector_blue_rectangle
            else R.drawable.itm_eid_selector_white_bordered)

            setTextColor(ContextCompat.getColor(
                    context,
                    if (enable) R.color.itm_eid_white
                    else R.color.itm_eid_button_primary_background))
        }
    }

    private fun setCanNeeded(isCanNeeded: Boolean) {
        this.isCanNeeded = isCanNeeded
    }

    /**
     * A CAN is also stored in SdkManager. Then the activity, if it implements IsIdentificationUI,
     * shows the card screen and hands the secret to the identification manager according to mode.
     */
    private fun onEntered(pin: String) {
        Log.d(Tags.TAG_IDENT_DEBUG + " " + logClassName, "Pin entered")

        if (mode == MODE_CAN) {
            SdkManager.getInstance().setCan(pin)
        }

        (activity?.asIdentificationUI())?.showInstructions(mode, pin)
    }

    /**
     * Overridden so that mode, CAN and procedure type are set as soon as the bundle is attached,
     * before onCreateView. The cast expects KEY_PROCEDURE_TYPE to be present, and the activity's
     * handleCardState always puts it.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)

        if (args != null) {
            mode = args.getInt(KEY_MODE)
            can = args.getString(KEY_CAN)
            procedureType = args.getSerializable(KEY_PROCEDURE_TYPE) as ProcedureType
        }
    }

    private fun onAdditionalPukInformationViewClick() {
        val dialogHeader = context!!.getString(R.string.itm_eid_additional_puk_information)
        val message = context!!.getString(R.string.itm_eid_additional_puk_information_msg)
        DialogUtils.showAdditionalCanInformationDialog(context, dialogHeader, message)
    }

    private fun onAdditionalCanInformationViewClick() {
        context?.apply {
            val dialogHeader = getString(R.string.itm_eid_additional_can_information)
            // The PIN procedure gets its own CAN help text; every other procedure type gets the
            // CAN-only text.
            val message = if (procedureType == ProcedureType.PIN)
                getString(R.string.itm_eid_additional_can_information_msg)
            else
                getString(R.string.itm_eid_additional_can_information_msg_can)

            DialogUtils.showAdditionalCanInformationDialog(context, dialogHeader, message)
        }
    }

    /**
     * Must be called before the view is created, since selectMode reads the counter through
     * setRetryMsgUI.
     */
    fun setRetryCounter(counter: Int) {
        retryCounter = counter
    }

    /**
     * The dialog cannot be cancelled by back or outside taps; OK closes it and clears
     * isBtConfirmClicked. Its title is the PIN update failed text for every message.
     */
    private fun Context.showPinErrorDialog(msg: String) {
        val dialogHeader = this.getString(R.string.itm_eid_pin_update_failed)
        val alertDialogBuilder = AlertDialog.Builder(this).apply {
            setTitle(dialogHeader)
        }
        alertDialogBuilder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.itm_eid_ok),
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog.cancel()
                            isBtConfirmClicked = false
                        })

        alertDialogBuilder.create().show()
    }
}
