/*
 * Runs the video identification screen, moving a numbered progress state from fetching the
 * identification data, through a Pusher channel connection, a TokBox video session and a ready
 * signal. updateState starts each step, and callbacks from IdentificationPresenter, PusherManager
 * and TokBoxManager call updateState again with the next state. onStart re-runs the current state,
 * so the pipeline starts only after connectToVideo has built the managers and progressState. Agent
 * instructions arriving over Pusher drive the camera, the flashlight, the progress bar, the TAN
 * input and the summary or chat panels. A one-second countdown on handler either cancels or
 * reconnects if no agent connection arrives in time. Every call to finish() comes after
 * disconnect, which stops the timer and releases Pusher, chat, TokBox, the presenter and the
 * tracker.
 */
package de.dallavex.identityvideo.activity

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import de.dallavex.identityvideo.FlowManagerActivity
import de.dallavex.identityvideo.ITokBoxCallback
import de.dallavex.identityvideo.PermissionUtil
import de.dallavex.identityvideo.PusherManager
import de.dallavex.identityvideo.TokBoxManager
import de.dallavex.identityvideo.WaitingTimeTracker
import de.dallavex.identityvideo.activity.chat.ChatFragment
import de.dallavex.identityvideo.activity.chat.ChatMessage
import de.dallavex.identityvideo.activity.chat.PusherChatManager
import de.dallavex.identityvideo.activity.identification.IdentificationPresenter
import de.dallavex.identityvideo.activity.identification.ProgressState
import de.dallavex.identityvideo.activity.model.ScreenshotRequestModel
import de.dallavex.identityvideo.config.AppConfig
import de.dallavex.identityvideo.network.IdentificationData
import de.dallavex.identityvideo.network.JsonObjectRequest
import de.dallavex.identityvideo.network.NetworkManager
import de.dallavex.identityvideo.network.NetworkRequest
import de.dallavex.identityvideo.network.UrlConfig
import de.dallavex.identityvideo.sdk.CustomVideoCapturer
import de.dallavex.identityvideo.sdk.IdentificationResult
import de.dallavex.identityvideo.sdk.IdentityVideoParams
import de.dallavex.identityvideo.sdk.IdentityVideoSDK
import de.dallavex.identityvideo.sdk.R
import de.dallavex.identityvideo.sdk.ToolbarButton
import de.dallavex.identityvideo.sdk.databinding.ItmVsdkActivityIdentificationBinding
import de.dallavex.identityvideo.utils.SecureScreenHelper
import de.dallavex.identityvideo.view.TANInput
import de.dallavex.identityvideo.view.ViewUtils
import de.dallavex.identityvideo.view.instruction.InstructionStep

import java.io.ByteArrayOutputStream

import org.json.JSONObject

/**
 * Implements every callback interface itself, so the single activity instance is the listener
 * passed to TokBoxManager, the presenter, the Pusher managers, the TAN input and the video
 * capturer.
 */
class IdentificationActivity : BaseActivity(),
    PusherManager.PusherCallback,
    ITokBoxCallback,
    View.OnClickListener,
    TANInput.OnCheckTANListener,
    IdentificationPresenter.IdentificationPresenterCallback,
    PusherChatManager.PusherChatCallback,
    CustomVideoCapturer.ImageProcessor {
    /**
     * Started when state 5 runs and ended in removeLoadings; disconnect sets it to null, so later
     * calls through the safe call are skipped.
     */
    private var waitingTimeTracker: WaitingTimeTracker? = null
    /**
     * Only read by state 0 to fetch the data; it may be null or empty when the data came in
     * through the intent instead.
     */
    private var identificationHash: String? = null
    private var loadingDialog: ProgressDialog? = null
    private var tokBoxManager: TokBoxManager? = null
    private var identificationData: IdentificationData? = null
    private var timeoutType: IdentityVideoParams.TimeoutType? = null
    /**
     * Stays null until connectToVideo runs, so onStart and the callbacks that use safe calls do
     * nothing while permissions are still pending.
     */
    private var progressState: ProgressState? = null
    /**
     * Set by onTanResult and read when TokBox disconnects, to choose between RESULT_OK and
     * RESULT_CANCELED.
     */
    private var isSuccessful = false
    /**
     * True only while instruction dialog 3 is active; onClick reads it to switch the flashlight
     * back on after the user swaps back to the rear camera.
     */
    private var isHologramStep = false
    /**
     * Lets state 5 know that the agent connection was created before the ready signal arrived, so
     * the loading views can be removed at once.
     */
    private var isTokBoxConnected = false
    /**
     * Set once the progress channel drops; it makes onTokBoxDisconnected report the result
     * immediately instead of waiting 500 ms. reconnect clears it.
     */
    private var pusherDisconnected = false

    /**
     * Counts only invalid TAN answers and is never reset, so valid answers in between do not undo
     * earlier misses.
     */
    private var tanTypedIncorrectlyCounter = 0

    private var chatFragment: ChatFragment? = null
    private var summaryFragment: SummaryFragment? = null
    private var chatEnabled = false

    /**
     * Created lazily, on the first screenshot upload in process.
     */
    private val networkManager: NetworkManager? by lazy {
        NetworkManager()
    }
    private var presenter: IdentificationPresenter? = null

    /**
     * Language codes the language getter may send unchanged; any other device language falls back
     * to DEFAULT_PUSH_LANGUAGE.
     */
    private val serverSupportedLanguageArr = arrayOf(
        "en",
        "de",
        "es",
        "fr",
        "no",
        "pl",
        "ru",
        "se",
        "tr",
        "hr",
        "cs",
        "nl"
    )
    /**
     * Shared by every setLocale call and never reset here, so all locale requests, including those
     * after a reconnect, draw on the same error budget.
     */
    private var serverConnectionErrorCount = 0
    /**
     * Posts the countdown ticks. disconnect sets it to null, which silently drops later posts, and
     * reconnect creates a new one.
     */
    private var handler: Handler? = Handler()

    // Provide countdown timer for 1,5 minute
    private var counter = 90
    /**
     * Ticks once per second: it logs, counts down, and re-posts itself until counter reaches 0.
     * For example, starting at 3 it runs at 3, 2, 1 and 0, so the timeout action fires about 3
     * seconds after the first post.
     */
    private val counterTick: Runnable = object : Runnable {
        override fun run() {
            Log.d(TAG, "Timer: $counter")
            // At zero the tick stops re-posting. A TIMEOUT_ERROR type cancels with result code 4,
            // RECONNECT rebuilds the connections, and any other type only stops the timer.
            if (counter == 0) {
                handler?.removeCallbacks(this)
                if (timeoutType == IdentityVideoParams.TimeoutType.TIMEOUT_ERROR) {
                    cancelIdentification(4, -1)
                } else if (timeoutType == IdentityVideoParams.TimeoutType.RECONNECT) {
                    reconnect()
                }
                return
            }
            counter--
            handler?.postDelayed(this, 1000)
        }
    }

    /**
     * lateinit, assigned in onCreate before any view access; every later method relies on it.
     */
    private lateinit var binding: ItmVsdkActivityIdentificationBinding
    /**
     * Holds at most one pending screenshot request between onTakeScreenshot and the next processed
     * frame.
     */
    private var screenshotRequestModel: ScreenshotRequestModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        chatEnabled = IdentityVideoSDK.getInstance().params.isChatEnabled
        // Clears the base activity's content container; inflate with attach set to true then adds
        // this screen's layout in its place.
        content.removeAllViews()
        binding = ItmVsdkActivityIdentificationBinding.inflate(layoutInflater, content, true)

        setTitle(R.string.itm_vsdk_identification_title)
        setMenuIcons()

        hideKeyboard()
        // Identification hash or data passed by the caller
        identificationHash = intent.getStringExtra("identification_hash")
        val identificationDataFound = intent.getParcelableExtra<IdentificationData>(KEY_IDENTIFICATION_DATA)
        // Fails hard when neither extra is present. A hash alone starts the flow at state 0 (fetch
        // the data); ready data starts it at state 2.
        if (TextUtils.isEmpty(identificationHash) && identificationDataFound == null) {
            throw RuntimeException("Identification data missing.")
        }
        identificationData = identificationDataFound
        // Without both permissions no managers are built. handlePermissionResult finishes the
        // setup once PermissionsActivity returns.
        if (isPermissionsGranted()) {
            connectToVideo()
        } else {
            Log.e(
                TAG,
                "Permission denied. To start video identification you must accept CAMERA and RECORD_AUDIO permissions"
            )
            startRequestPermissions(REQUEST_PERMISSIONS)
        }
    }

    /**
     * Builds views, the dialog, the timer, the managers and the initial progressState, but does
     * not run any state. onStart, or handlePermissionResult, calls updateState afterwards.
     */
    private fun connectToVideo() {
        initView()
        initViewStatesAndListeners()
        initLoadingProgressDialog()
        initConnectionLoadingView()
        initTimer()
        val progressState = ProgressState()
        this.progressState = progressState
        // With data passed in, the fetch step is skipped. The locale is sent here, and sent again
        // when state 2 runs.
        if (identificationData != null) {
            progressState.state = 2
            setLocale()
        } else {
            progressState.state = 0
        }
        updatePusherConnections()
        tokBoxManager = TokBoxManager(this, this)
        waitingTimeTracker = WaitingTimeTracker(this)
        // Relies on the TokBoxManager assigned just above; the presenter and the activity share
        // that same instance.
        presenter = IdentificationPresenter(tokBoxManager!!, this)
        SecureScreenHelper(this, lifecycle)
    }

    /**
     * The right button is cleared (resource 0). The additional button shows the chat bubble when
     * chat is enabled and the help icon otherwise, matching onAdditionalMenuButtonClicked.
     */
    private fun setMenuIcons() {
        setMenuButton(R.drawable.itm_vsdk_close, ToolbarButton.LEFT)
        setMenuButton(0, ToolbarButton.RIGHT)
        setMenuButton(
            if (chatEnabled) R.drawable.itm_vsdk_ic_idtm_chat_bubble else R.drawable.itm_vsdk_helpbutton,
            ToolbarButton.ADDITIONAL
        )
    }

    private fun isPermissionsGranted(): Boolean =
        PermissionUtil.hasSelfPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    private fun initView() {
        // The chat fragment is looked up only when chat is enabled; otherwise it stays null, and
        // onChatMessageReceived then ignores incoming messages.
        summaryFragment = supportFragmentManager.findFragmentById(R.id.summaryFragment) as SummaryFragment?
        if (chatEnabled)
            chatFragment = supportFragmentManager.findFragmentById(R.id.chatFragment) as ChatFragment?
    }

    private fun initViewStatesAndListeners() {
        val title = getString(R.string.itm_vsdk_identification_header_title)
        val subTitle = getString(R.string.itm_vsdk_identification_header_subtitle)
        // Two-line header shown while connecting; state 2 and state 3 replace it with the title
        // alone.
        binding.instructionBar.setMessage(
            """
                $title
                $subTitle
                """.trimIndent()
        )
        // The camera mask and the TAN input start hidden; instruction and TAN callbacks show them
        // when the agent asks for them.
        binding.camWindowMask.hide()
        binding.tan.hide()
        binding.tan.setOnCheckTANListener(this)
        // Both buttons are handled in onClick, which tells them apart by view id.
        findViewById<View>(R.id.button_swap_camera).setOnClickListener(this)
        findViewById<View>(R.id.button_swap_light).setOnClickListener(this)
    }

    private fun initLoadingProgressDialog() {
        val dialog = ProgressDialog(this)
        loadingDialog = dialog
        // The dialog cannot be cancelled by the user. It is closed in state 5 or on a connection
        // failure, and reconnect shows it again with a different message.
        dialog.setCancelable(false)
        dialog.setMessage(getString(R.string.itm_vsdk_identification_status_connecting))
        dialog.show()
    }

    private fun initConnectionLoadingView() {
        // Spins the agent-loading view, one full turn every 2000 ms and restarting forever, until
        // removeLoadings clears the animation.
        val rotate = AnimationUtils.loadAnimation(this, R.anim.rotate)
        rotate.duration = 2000
        rotate.interpolator = LinearInterpolator()
        rotate.repeatCount = Animation.INFINITE
        rotate.repeatMode = Animation.RESTART
        binding.frameCameraAgentLoading.startAnimation(rotate)
    }

    private fun initTimer() {
        val params = IdentityVideoSDK.getInstance().params
        // Replaces the field's initial counter value with the SDK's timeout; timeoutType decides
        // what the countdown does when it reaches zero.
        counter = params.connectionTimerTimeout
        timeoutType = params.timeoutType
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back closes the summary first, then the chat, and only otherwise asks whether to quit.
        // The summary is only shown after identificationData exists, so the assertions hold.
        if (binding.summaryView.visibility == View.VISIBLE) {
            // Back on the confirmation summary counts as a rejection and sends "rejected". Back on
            // the asynchronous-TAN summary counts as success and finishes as verified.
            // REQUEST_SUMMARY_INFO has no branch in onSummaryResult, so that case only hides the
            // summary.
            if (identificationData!!.isSummaryConfirmation) {
                hideSummaryWithResult(REQUEST_SUMMARY_CONFIRMATION, Activity.RESULT_CANCELED)
            } else if (identificationData!!.isAsynchronousTan) {
                hideSummaryWithResult(REQUEST_ASYNCHRONOUS_TAN, Activity.RESULT_OK)
            } else {
                hideSummaryWithResult(REQUEST_SUMMARY_INFO, Activity.RESULT_OK)
            }
        } else if (binding.chatView.visibility == View.VISIBLE) {
            hideChatFragment()
            hideKeyboard()
        } else {
            showExitDialog()
        }
    }

    private fun showExitDialog() {
        // Yes cancels with RESULT_CANCELED and error code 1001; No only closes the dialog.
        AlertDialog.Builder(this)
            .setMessage(R.string.itm_vsdk_identification_cancel_title).setPositiveButton(
                R.string.itm_vsdk_generic_yes
            ) { _, _ -> cancelIdentification(Activity.RESULT_CANCELED, 1001) }
            .setNegativeButton(R.string.itm_vsdk_generic_no) { dialog, _ -> dialog.dismiss() }
            .create().show()
        // Runs as soon as the dialog opens, whatever the answer, so after No the mask and the TAN
        // input stay hidden until a later callback shows them.
        binding.camWindowMask.hide()
        binding.tan.hide()
    }

    override fun onLeftMenuButtonClicked() {
        onBackPressed()
    }

    override fun onAdditionalMenuButtonClicked() {
        if (chatEnabled)
            showChatFragment()
        else
            showHelpDialog()
    }

    private fun showHelpDialog() {
        // The positive button opens the dialer with the hotline number through ACTION_DIAL, which
        // fills in the number but does not place the call.
        AlertDialog.Builder(this)
            .setTitle(R.string.itm_vsdk_generic_help)
            .setMessage(R.string.itm_vsdk_generic_help_text)
            .setPositiveButton(R.string.itm_vsdk_identification_help_call_us) { _, _ ->
                startActivity(
                    Intent(
                        Intent.ACTION_DIAL, Uri.parse(
                            "tel:" + getString(R.string.itm_vsdk_support_hotline)
                        )
                    )
                )
            }
            .setNegativeButton(R.string.itm_vsdk_generic_back) { dialog, _ -> dialog.dismiss() }
            .create().show()
    }

    override fun onStart() {
        super.onStart()
        // Before permissions are granted progressState is null and nothing runs. Otherwise the
        // current state's step runs again each time the activity starts; for example, in state 5
        // the countdown is restarted.
        progressState?.let { updateState(it.state) }
    }

    override fun onClick(v: View) {
        when {
            // Example: during the hologram step on the rear camera, the flash is turned off and
            // the camera swaps to front. Swapping back lands on the rear camera with
            // isHologramStep true, so the flash comes back on.
            v.id == R.id.button_swap_camera -> {
                tokBoxManager?.let {
                    // The flash is switched off while still on the rear camera, before the swap
                    // moves away from it.
                    if (!it.isFrontCam) {
                        it.toggleFlashLight(false)
                    }
                    it.swapCamera()
                    if (!it.isFrontCam && isHologramStep) {
                        it.toggleFlashLight(true)
                    }
                }
            }
            v.id == R.id.button_swap_light -> {
                tokBoxManager?.let {
                    // The front camera cannot use the flashlight, so the user only gets a toast
                    // there.
                    if (it.isFrontCam) {
                        Toast.makeText(this, R.string.itm_vsdk_identification_no_flash, Toast.LENGTH_SHORT).show()
                    } else {
                        it.toggleFlashLight()
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        tokBoxManager?.pause()
    }

    override fun onResume() {
        super.onResume()
        tokBoxManager?.resume()
    }

    /**
     * Stores the new state and then runs its step. Each step's asynchronous answer comes back
     * through a callback that calls this method with the next state: 0 goes to 2, 2 to 3, 3 to 4,
     * and 4 to 5. States such as 1, 7 or STATE_VERIFIED are only assigned directly and have no
     * branch here.
     */
    private fun updateState(state: Int) {
        progressState?.state = state
        when (state) {
            0 -> {
                Log.d(TAG, "STATE_START")
                presenter?.retrieveInformation(identificationHash)
            }
            2 -> {
                Log.d(TAG, "STATE_IDENTIFICATION_RETRIEVED")
                setLocale()
                presenter?.connectToPusher(identificationData!!.progressChannel)
                // A failure to join the chat channel is only printed, so identification continues
                // without chat.
                try {
                    PusherChatManager.getInstance().connect(identificationData!!.chatChannel)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                binding.instructionBar.setMessage(R.string.itm_vsdk_identification_header_title)
            }
            3 -> {
                Log.d(TAG, "STATE_CONNECTED_TO_PUSHER")
                // Session id and token are passed as they are, even if null; the presenter's
                // TokBox connection leads to publishingStarted and state 4.
                presenter?.connectToTokBox(this, identificationData?.p2pSessionId, identificationData?.p2pToken)
                binding.instructionBar.setMessage(R.string.itm_vsdk_identification_header_title)
            }
            4 -> {
                Log.d(TAG, "STATE_CONNECTED_TO_TOKBOX")
                presenter?.signalReady(
                    identificationData!!.identificationHash,
                    identificationData!!.p2pSessionId
                )
            }
            5 -> {
                Log.d(TAG, "STATE_READY")
                loadingDialog?.dismiss()
                waitingTimeTracker?.startTracking()
                // Removing the tick before posting keeps a repeated state 5 (for example from
                // onStart) from running two countdowns at double speed.
                handler?.removeCallbacks(counterTick)
                handler?.post(counterTick)
                // If the agent connection was created before the ready signal, the loading views
                // are cleared at once, which also stops the countdown posted just above.
                if (isTokBoxConnected)
                    removeLoadings()
            }
        }
    }

    override fun onInformationRetrieved(identificationData: IdentificationData) {
        // The data must be stored before updatePusherConnections, which reads the Pusher key and
        // cluster from it.
        this.identificationData = identificationData
        updatePusherConnections()
        updateState(2)
    }

    override fun onSignalReady() {
        updateState(5)
    }

    /**
     * State 1 marks the failure, and the result is returned with result code 2. onTokBoxError
     * passes 5 and a Pusher channel authentication failure passes 4 as the reason code.
     */
    override fun onConnectionFailure(failureReasonCode: Int) {
        Log.d(TAG, "STATE_FAILED with error code: $failureReasonCode")
        progressState?.state = 1
        loadingDialog?.dismiss()
        returnWithError(failureReasonCode)
    }

    override fun onTanRequestSuccess(isValid: Boolean, transactionId: String?) {
        Log.d(TAG, "onTanRequestSuccess. IsValid: $isValid. Transaction ID: $transactionId")
        // Example: the third invalid answer raises the counter to 3 and hides the TAN input, but
        // the validity state is still set on it afterwards.
        if (!isValid) {
            tanTypedIncorrectlyCounter++
        }
        if (tanTypedIncorrectlyCounter >= 3) {
            Log.d(TAG, "onTanRequestSuccess, TAN code incorrect at least 3 times!")
            binding.tan.hide()
        }
        binding.tan.setTanValidity(isValid, true)
        // A later answer overwrites the transaction id, which ends up in the IdentificationResult
        // built at the end.
        progressState?.transactionId = transactionId
    }

    override fun onTanRequestFailed() {
        Log.d(TAG, "onTanRequestFailed")
        // Unlike the success path, which passes true as the second argument, a failed request
        // passes false for it.
        binding.tan.setTanValidity(false, false)
    }

    override fun onSendConfirmationFailed() {
        Toast.makeText(this, R.string.itm_vsdk_generic_error_message, Toast.LENGTH_SHORT).show()
    }

    override fun publishingStarted() {
        updateState(4)
    }

    override fun getSubscriptionFrame(): ViewGroup {
        // The agent preview becomes visible at the moment the frame is handed out, so it appears
        // exactly when TokBox asks for a place to show the agent.
        binding.frameCameraAgentPreview.visibility = View.VISIBLE
        return binding.frameCameraAgentPreview
    }

    override fun onTokBoxConnected() {
        // Starts sending the own camera image into the own preview frame once the session is
        // connected.
        tokBoxManager?.startTransmitting(binding.frameCameraOwnPreview, this)
    }

    override fun onTokBoxConnectionCreated() {
        // Either this callback or state 5 removes the loadings, whichever sees the other's
        // condition met; the flag is set for the case where state 5 comes later.
        removeLoadings()
        isTokBoxConnected = true
    }

    private fun updatePusherConnections() {
        // Does nothing while the data is still missing (state 0). onInformationRetrieved calls it
        // again once the data arrives, and both Pusher managers share the same key and cluster.
        identificationData?.let {
            PusherManager.init(this, it.pusherKey, it.pusherCluster)
            PusherChatManager.init(this, it.pusherKey, it.pusherCluster)
        }
    }

    /**
     * Ends the waiting-time measurement, stops the countdown and hides the agent message and
     * spinner; it runs once the agent connection exists.
     */
    private fun removeLoadings() {
        waitingTimeTracker?.endTracking()
        binding.instructionBar.setMessage("")
        handler?.removeCallbacks(counterTick)
        binding.frameCameraAgentMessage.visibility = View.GONE
        binding.frameCameraAgentLoading.clearAnimation()
        binding.frameCameraAgentLoading.visibility = View.GONE
    }

    override fun onTokBoxDisconnected() {
        // The outcome depends on isSuccessful from onTanResult: success finishes as RESULT_OK,
        // anything else as RESULT_CANCELED with error code 1002.
        val runnable = Runnable {
            Log.d(TAG, "onTokBoxDisconnected. IsSuccessful: $isSuccessful")
            if (isSuccessful) {
                onIdentificationResult(Activity.RESULT_OK, -1)
            } else {
                onIdentificationResult(Activity.RESULT_CANCELED, 1002)
            }
        }
        // If the progress channel is already closed, the result is reported at once. Otherwise it
        // waits 500 ms, giving Pusher messages such as the TAN result a chance to arrive first.
        if (pusherDisconnected) {
            runnable.run()
        } else {
            handler?.postDelayed({
                // disconnect only removes the countdown, so this delayed block can still run
                // afterwards; the null handler shows teardown already happened, and then no second
                // result is produced.
                if (handler == null) return@postDelayed
                runnable.run()
            }, 500)
        }
    }

    override fun onTokBoxError(e: Exception?) {
        onConnectionFailure(5)
    }

    override fun onPusherChannelConnected(channelName: String?) {
        updateState(3)
    }

    override fun onPusherInstruction(instructionStep: InstructionStep?) {
        // isHologramStep is reset on every instruction, so only dialog 3 turns it on. Unknown ids,
        // or a null step, still show the instruction but leave progress and camera as they are.
        binding.instructionBar.showInstruction(instructionStep)
        isHologramStep = false
        when (instructionStep?.dialogId) {
            // Dialogs 1 to 5 move the progress bar in steps of 20. Dialogs 1 to 3 use the rear
            // camera with the mask; 3 also lights the flash; 4 turns the flash off and returns to
            // the front camera without the mask.
            1 -> {
                binding.indicatorProgress.progress = 20
                tokBoxManager?.swapCameraToBack()
                binding.camWindowMask.show()
            }
            2 -> {
                binding.indicatorProgress.progress = 40
                tokBoxManager?.swapCameraToBack()
                binding.camWindowMask.show()
            }
            3 -> {
                binding.indicatorProgress.progress = 60
                tokBoxManager?.swapCameraToBack()
                tokBoxManager?.toggleFlashLight(true)
                binding.camWindowMask.show()
                isHologramStep = true
            }
            4 -> {
                binding.indicatorProgress.progress = 80
                tokBoxManager?.toggleFlashLight(false)
                tokBoxManager?.swapCameraToFront()
                binding.camWindowMask.hide()
            }
            5 -> {
                binding.indicatorProgress.progress = 100
                tokBoxManager?.swapCameraToFront()
            }
        }
    }

    override fun onPusherDisconnected() {
        // Only a drop while still in state 2, still waiting for the progress channel, counts as a
        // failure. Later drops only set pusherDisconnected.
        if (progressState!!.state == 2) {
            Log.e(
                TAG,
                "Pusher disconnected while starting identification process. Possible error occurs"
            )
            progressState!!.state = 1
            loadingDialog?.dismiss()
            returnWithError(IdentificationPresenter.FAILURE_PUSHER)
        }
        pusherDisconnected = true
    }

    override fun onShowSecondInstruction(instructionStep: InstructionStep?) {
        Log.d("onShowSecondInstruction", "" + progressState?.state)
        binding.instructionBar.showInstruction(instructionStep)
        // In asynchronous-TAN mode the instruction bar is cleared straight after showing the step.
        if (identificationData!!.isAsynchronousTan) {
            Log.d(TAG, "showSummaryFragment - ASYNCHRONOUS_TAN")
            binding.instructionBar.setMessage(null)
            binding.instructionBar.showInstruction(null)
        }
    }

    override fun onShowUserDataConfirmation(jData: JSONObject?) {
        Log.d("onShowUserDataConfirm", "" + progressState?.state)
        // Confirmation mode opens the summary with the agent's data for
        // REQUEST_SUMMARY_CONFIRMATION; otherwise the user is told to wait for the TAN.
        if (identificationData!!.isSummaryConfirmation) {
            Log.d(TAG, "showSummaryFragment - SUMMARY_CONFIRMATION")
            binding.instructionBar.showInstruction(null)
            showSummaryFragment(identificationData, REQUEST_SUMMARY_CONFIRMATION, jData)
        } else {
            binding.instructionBar.setMessage(R.string.itm_vsdk_identification_wait_for_tan)
        }
    }

    override fun onShowTanInstruction(instructionStep: InstructionStep?) {
        Log.d("onShowTanInstruction", "" + progressState?.state)
        // The summary info plus the TAN input are used only when neither confirmation nor
        // asynchronous TAN is set; clean resets the input for a fresh entry.
        if (!identificationData!!.isSummaryConfirmation && !identificationData!!.isAsynchronousTan) {
            binding.instructionBar.showInstruction(instructionStep)
            Log.d(TAG, "showSummaryFragment - SUMMARY_INFO")
            showSummaryFragment(identificationData, REQUEST_SUMMARY_INFO, null)
            binding.tan.show()
            binding.tan.clean()
        }
        // In asynchronous-TAN mode the instruction bar message is kept, for every other mode it is
        // cleared.
        if (!identificationData!!.isAsynchronousTan) {
            binding.instructionBar.setMessage(null)
        }
    }

    override fun onCheckTAN(tan: String) {
        // The input stays in loading state until setTanValidity is called from onTanRequestSuccess
        // or onTanRequestFailed.
        binding.tan.setLoading()
        presenter?.checkTan(identificationData!!.identificationHash, tan)
    }

    override fun onTanResult(successful: Boolean) {
        Log.w(TAG, "Unhandled pusher message on TAN result. Successful: $successful")
        isSuccessful = successful
        if (!successful) {
            // A failed result only ends the session once the TAN input's failCount exceeds 1;
            // otherwise the flow continues. A successful result only records isSuccessful, and the
            // session finishes when TokBox disconnects.
            if (binding.tan.failCount > 1) {
                progressState?.state = 1
                onIdentificationResult(Activity.RESULT_CANCELED, -1)
            }
            // otherwise do nothing
        }
    }

    override fun onUserVerificationResult(verified: Boolean) {
        if (verified) {
            // A positive verification finishes with RESULT_OK; a negative one sets state 7 and
            // finishes with RESULT_CANCELED. Both pass -1 as the error code.
            progressState?.state = ProgressState.STATE_VERIFIED
            onIdentificationResult(Activity.RESULT_OK, -1)
        } else {
            progressState?.state = 7
            onIdentificationResult(Activity.RESULT_CANCELED, -1)
        }
    }

    private fun sendSummaryConfirmationAnswer(action: String) {
        // Sends "accepted" or "rejected" along with the session id; onSendConfirmationFailed shows
        // a toast if it fails.
        presenter?.sendConfirmation(action, identificationData!!.p2pSessionId)
    }

    /**
     * The chat channel callbacks only log; chat problems never affect the identification flow.
     */
    override fun onPusherChatChannelConnected(channelName: String?) {
        Log.i(TAG, "onPusherChatChannelConnected")
    }

    override fun onPusherChatChannelAuthenticationFailure(message: String?, e: Exception?) {
        Log.e(TAG, "onPusherChatChannelAuthenticationFailure", e)
    }

    override fun onPusherChatError(message: String?, code: String?, e: Exception?) {
        Log.i(TAG, "onPusherChatError", e)
    }

    override fun onChatMessageReceived(chatMessage: ChatMessage?) {
        // Messages are dropped when the chat fragment is missing, which is always the case with
        // chat disabled.
        if (chatFragment != null && chatMessage != null) {
            chatFragment?.addAgentMessage(chatMessage)
            if (binding.chatView.visibility != View.VISIBLE) {
                // The unread icon is animated only while neither the chat nor the summary is
                // visible; hideChatFragment replaces it with the plain bubble.
                if (binding.summaryView.visibility != View.VISIBLE) {
                    val unreadIcon = AnimatedVectorDrawableCompat.create(
                        this,
                        R.drawable.itm_vsdk_chat_bubble_unread
                    )
                    setChatIcon(unreadIcon)
                    // Restarting on every animation end keeps the unread icon looping; posting to
                    // chatIcon starts it again outside the callback that just ended.
                    unreadIcon?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                        override fun onAnimationEnd(drawable: Drawable) {
                            Log.e(TAG, "animation restart")
                            super.onAnimationEnd(drawable)
                            // Restart the animation so the unread icon keeps looping
                            chatIcon.post(Runnable {
                                unreadIcon?.start()
                            })
                        }
                    })
                    unreadIcon?.start()
                }
            }
        }
    }

    private fun handlePermissionResult(resultCode: Int) {
        // onStart already ran while progressState was still null, so the current state is started
        // here explicitly once setup succeeds.
        if (resultCode != Activity.RESULT_CANCELED && isPermissionsGranted()) {
            connectToVideo()
            updateState(progressState!!.state)
        } else {
            Toast.makeText(this, R.string.itm_vsdk_welcome_permissions_rationale, Toast.LENGTH_LONG).show()
            // Result code 3 is not RESULT_OK, so finishIdentificationWithResult returns
            // RESULT_CANCELED; the code 3 and error code 1001 travel inside the
            // IdentificationResult.
            onIdentificationResult(3, 1001)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code other than the permission request is treated as a summary result, the
        // same path hideSummaryWithResult uses.
        if (requestCode == REQUEST_PERMISSIONS) {
            handlePermissionResult(resultCode)
        } else {
            onSummaryResult(requestCode, resultCode)
        }
    }

    /**
     * Hides the summary first, so the toolbar and title are restored even when the result finishes
     * the activity right away.
     */
    fun hideSummaryWithResult(requestCode: Int, resultCode: Int) {
        hideSummaryFragment()
        onSummaryResult(requestCode, resultCode)
    }

    private fun onSummaryResult(requestCode: Int, resultCode: Int) {
        // Only the confirmation and asynchronous-TAN codes are acted on. An accepted confirmation
        // and an OK asynchronous TAN both finish as verified; a rejected confirmation only reports
        // "rejected" and stays.
        when (requestCode) {
            REQUEST_SUMMARY_CONFIRMATION -> {
                Log.d(TAG, "REQUEST_SUMMARY_CONFIRMATION")
                if (resultCode == Activity.RESULT_OK) {
                    sendSummaryConfirmationAnswer(SUMMARY_CONFIRMATION_ACCEPTED)
                    progressState?.state = ProgressState.STATE_VERIFIED
                    onIdentificationResult(Activity.RESULT_OK, -1)
                } else {
                    sendSummaryConfirmationAnswer(SUMMARY_CONFIRMATION_REJECTED)
                }
            }
            REQUEST_ASYNCHRONOUS_TAN -> {
                Log.d(TAG, "REQUEST_ASYNCHRONOUS_TAN")
                if (resultCode == Activity.RESULT_OK) {
                    progressState?.state = ProgressState.STATE_VERIFIED
                    onIdentificationResult(Activity.RESULT_OK, -1)
                }
            }
        }
    }

    fun showSummaryFragment(identificationData: IdentificationData?, requestCode: Int, jData: JSONObject?) {
        // The chat is closed first, so the summary replaces the main content and the chat cannot
        // stay on top.
        if (binding.chatView.visibility == View.VISIBLE) {
            hideKeyboard()
            binding.chatView.visibility = View.GONE
        }
        binding.contentView.visibility = View.GONE
        binding.summaryView.visibility = View.VISIBLE

        // The non-null assertion on the parameter also lets the later property reads use it
        // without further checks.
        summaryFragment?.loadSummary(
            requestCode,
            jData,
            identificationData!!.identificationHash,
            identificationData.isSummaryConfirmation,
            identificationData.isAsynchronousTan
        )

        // All three toolbar buttons are cleared while the summary shows, leaving system back
        // (onBackPressed) as the only way out.
        setMenuButton(0, ToolbarButton.LEFT)
        setMenuButton(0, ToolbarButton.RIGHT)
        setMenuButton(0, ToolbarButton.ADDITIONAL)
        setTitle(R.string.itm_vsdk_summary_title)
    }

    fun hideSummaryFragment() {
        binding.contentView.visibility = View.VISIBLE
        binding.summaryView.visibility = View.GONE
        setMenuIcons()
        setTitle(R.string.itm_vsdk_identification_title)
    }

    fun showChatFragment() {
        binding.contentView.visibility = View.GONE
        chatFragment?.scrollToBottom(false)
        binding.chatView.visibility = View.VISIBLE
        // The session id is set on every open, since the chat fragment needs it for the current
        // session.
        chatFragment?.p2pSessionId = identificationData!!.p2pSessionId
        setMenuButton(R.drawable.itm_vsdk_back, ToolbarButton.LEFT)
        setMenuButton(0, ToolbarButton.RIGHT)
        setMenuButton(0, ToolbarButton.ADDITIONAL)
        setTitle(R.string.itm_vsdk_chat_title)
    }

    fun hideChatFragment() {
        binding.contentView.visibility = View.VISIBLE
        binding.chatView.visibility = View.GONE
        // Restores the close button and the plain chat bubble; this also replaces an animated
        // unread icon.
        setMenuButton(R.drawable.itm_vsdk_close, ToolbarButton.LEFT)
        setMenuButton(R.drawable.itm_vsdk_ic_idtm_chat_bubble, ToolbarButton.ADDITIONAL)
        setTitle(R.string.itm_vsdk_identification_title)
    }

    override fun onPusherError(message: String?, code: String?, e: Exception) {
        Log.e(TAG, "Pusher error. \nError code: $code\nMessage: $message", e)
    }

    override fun onPusherChannelAuthenticationFailure(message: String?, e: Exception?) {
        Log.e(TAG, message, e)
        // An authentication failure on the progress channel ends the session through
        // onConnectionFailure with reason 4.
        onConnectionFailure(4)
    }

    private fun onIdentificationResult(resultCode: Int, errorCode: Int) {
        // Tears everything down before building the result; the result only reads progressState,
        // which disconnect leaves untouched.
        disconnect()
        Log.d(TAG, "ResultCode: $resultCode, ErrorCode: $errorCode")
        finishIdentificationWithResult(resultCode, generateIdentificationResult(resultCode, errorCode))
    }

    private fun finishIdentificationWithResult(resultCode: Int, identificationResult: IdentificationResult) {
        Log.d(TAG, "Finish identification with result")

        val intent = Intent()
        intent.putExtra(FlowManagerActivity.IDENTIFICATION_RESULT, identificationResult)
        // Only a successful finish returns the identification data as well; every other result
        // code becomes RESULT_CANCELED with just the IdentificationResult.
        if (resultCode == Activity.RESULT_OK) {
            intent.putExtra(FlowManagerActivity.IDENTIFICATION_DATA, identificationData)
            setResult(Activity.RESULT_OK, intent)
        } else {
            setResult(Activity.RESULT_CANCELED, intent)
        }
        finish()
    }

    private fun generateIdentificationResult(resultCode: Int, errorCode: Int): IdentificationResult {
        return IdentificationResult(
            progressState?.verificationResult ?: false,
            progressState?.transactionId,
            WaitingTimeTracker(this).waitingTimeMillis,
            resultCode,
            errorCode
        )
    }

    private fun returnWithError(failureResultCode: Int) {
        // Failures always report result code 2 inside the IdentificationResult, with the failure
        // reason as the error code.
        cancelIdentification(2, failureResultCode)
    }

    /**
     * Unlike onIdentificationResult, the result always reports not verified and carries no
     * transaction id, and the activity result is always RESULT_CANCELED, whatever resultCode says.
     */
    private fun cancelIdentification(resultCode: Int, errorCode: Int) {
        disconnect()
        val result = IdentificationResult(
            false, null, WaitingTimeTracker(this).waitingTimeMillis, resultCode, errorCode
        )
        val intent = Intent()
        intent.putExtra(FlowManagerActivity.IDENTIFICATION_RESULT, result)
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs even after an earlier disconnect; the members cleared then are skipped through
        // their safe calls.
        disconnect()
    }

    private fun disconnect() {
        // Countdown first, then handler set to null, so no tick or delayed result posted later can
        // use it. The Pusher singletons are disconnected through getInstance, and the instance
        // fields are released and set to null.
        handler?.removeCallbacks(counterTick)
        handler = null
        PusherManager.getInstance()?.disconnect()
        PusherChatManager.getInstance()?.disconnect()
        tokBoxManager?.finishSession()
        tokBoxManager = null
        presenter?.destroy()
        presenter = null
        waitingTimeTracker?.destroy()
        waitingTimeTracker = null
    }

    private fun hideKeyboard() {
        // Does nothing when no view has focus; clearing the focus first keeps the keyboard from
        // reappearing for that view.
        currentFocus?.let {
            it.clearFocus()
            ViewUtils.hideKeyboard(it)
        }
    }

    private fun reconnect() {
        Log.d(TAG, "Reconnecting")
        // The existing non-cancellable dialog is shown again and stays up until state 5 dismisses
        // it.
        loadingDialog?.setMessage(getString(R.string.itm_vsdk_identification_reconnecting))
        loadingDialog?.show()
        handler?.removeCallbacks(counterTick)
        // disconnect sets handler to null, so a new one is created right after; the reset flag
        // lets a later TokBox disconnect wait its 500 ms again.
        disconnect()
        pusherDisconnected = false
        handler = Handler()
        PusherManager.init(this, identificationData!!.pusherKey, identificationData!!.pusherCluster)
        PusherChatManager.init(this, identificationData!!.pusherKey, identificationData!!.pusherCluster)
        tokBoxManager = TokBoxManager(this, this)
        presenter = IdentificationPresenter(
            tokBoxManager!!, this
        )
        // The countdown restarts from the SDK timeout, and state 2 re-enters the pipeline at the
        // Pusher connection with the data already held.
        counter = IdentityVideoSDK.getInstance().params.connectionTimerTimeout
        updateState(2)
    }

    private fun setLocale() {
        // Posts the device language for this identification. On error it retries while the shared
        // count stays below 3: errors raise it to 1 and 2, each followed by a retry, and the third
        // error only logs, giving three attempts in all.
        val url = UrlConfig.Vos.getEndpointUrl() +
                "identifications/" + identificationData!!.identificationHash +
                "/set_locale/" + language
        Log.d(TAG, "server url: $url")
        val request = StringRequest(Request.Method.POST, url,
            Response.Listener<String> {
                Log.d(
                    TAG,
                    "Locale set correctly"
                )
            },
            Response.ErrorListener {
                if (++serverConnectionErrorCount < SERVER_CONNECTION_ERROR_LIMIT) {
                    setLocale()
                } else {
                    Log.d(TAG, "Locale set failure")
                }
            }
        )
        AppConfig.getInstance().addToRequestQueue(request)
    }

    private val language: String
        get() {
            // Only the first configured locale counts. Norwegian "nb" and "nn" both become "no";
            // for example "nb" maps to "no", which is in the list and is sent, while a code
            // missing from the list falls back to DEFAULT_PUSH_LANGUAGE.
            var language = resources.configuration.locales[0].language
            if ("nb" == language || "nn" == language) {
                language = "no"
            }
            if (serverSupportedLanguageArr.contains(language)) {
                return language
            }
            return DEFAULT_PUSH_LANGUAGE
        }


    override fun keepScreenOn(): Boolean {
        return true
    }

    /**
     * Only stores the request; the next frame passed to process is uploaded. A newer request
     * replaces one not yet served.
     */
    override fun onTakeScreenshot(identificationHash: String?, type: String?, index: Long, sessionUuid: String?) {
        screenshotRequestModel = ScreenshotRequestModel(identificationHash, type, index, sessionUuid)
    }

    /**
     * Frames are ignored unless a screenshot is pending. The NV21 frame is compressed to a JPEG at
     * quality 100, decoded back to a bitmap, and rotated by the capture rotation before uploading.
     */
    override fun process(data: ByteArray, rotation: Int, width: Int, height: Int) {
        if (screenshotRequestModel != null) {
            val image = YuvImage(data, ImageFormat.NV21, width, height, null)
            val baos = ByteArrayOutputStream()
            image.compressToJpeg(Rect(0, 0, width, height), 100, baos)
            val newData = baos.toByteArray()
            var sourceBitmap: Bitmap = BitmapFactory.decodeByteArray(
                newData, 0,
                newData.size
            )
            // Rotate image.
            val matrix = Matrix()
            matrix.postRotate(rotation.toFloat())
            sourceBitmap = Bitmap.createBitmap(
                sourceBitmap, 0, 0,
                sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true
            )
            // The upload's result is only logged, and the request is cleared right after the
            // upload starts, so each request is answered by exactly one frame, whatever the
            // outcome.
            networkManager?.uploadImage(
                identificationData?.p2pSessionId,
                screenshotRequestModel!!.identityHash,
                screenshotRequestModel!!.type,
                screenshotRequestModel!!.index,
                sourceBitmap, object : JsonObjectRequest.JsonObjectRequestCallback {
                    override fun onResult(
                        statusCode: Int, result: JSONObject,
                        request: NetworkRequest<JSONObject>
                    ) {
                        Log.d(TAG, "onResult: $statusCode")
                    }

                    override fun onError(
                        statusCode: Int, exception: Exception,
                        request: NetworkRequest<JSONObject>
                    ) {
                        Log.d(TAG, "onError: $statusCode")
                    }
                })
            screenshotRequestModel = null
        }
    }

    /**
     * Opens PermissionsActivity for camera and microphone with rationale and settings texts;
     * onActivityResult routes its answer to handlePermissionResult by REQUEST_PERMISSIONS.
     */
    private fun startRequestPermissions(requestCode: Int) {
        val permissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )
        startActivityForResult(
            PermissionsActivity.getIntent(
                this,
                permissions,
                getString(R.string.itm_vsdk_welcome_permissions_rationale),
                getString(R.string.itm_vsdk_welcome_permissions_settings)
            ),
            requestCode
        )
    }

    companion object {
        private const val TAG = "IdentificationActivity"
        /**
         * Request codes keep the summary results, the permission result and each other apart in
         * onActivityResult and onSummaryResult.
         */
        private const val REQUEST_SUMMARY_INFO = 1337
        private const val REQUEST_SUMMARY_CONFIRMATION = 1441
        private const val REQUEST_ASYNCHRONOUS_TAN = 1442
        private const val REQUEST_PERMISSIONS = 211
        private const val SERVER_CONNECTION_ERROR_LIMIT = 3
        private const val SUMMARY_CONFIRMATION_ACCEPTED = "accepted"
        private const val SUMMARY_CONFIRMATION_REJECTED = "rejected"
        private const val KEY_IDENTIFICATION_DATA = "KEY_IDENTIFICATION_DATA"

        /**
         * Read from the SDK parameters when the companion object is first initialised, not again
         * on each lookup.
         */
        private val DEFAULT_PUSH_LANGUAGE =
            IdentityVideoSDK.getInstance().params.defaultPushLanguage

        @JvmStatic
        fun getIntent(context: Context?, identificationHash: String?): Intent {
            val intent = Intent(context, IdentificationActivity::class.java)
            intent.putExtra("identification_hash", identificationHash)
            return intent
        }

        @JvmStatic
        fun getIntent(context: Context?, identificationData: IdentificationData?): Intent {
            val intent = Intent(context, IdentificationActivity::class.java)
            intent.putExtra(KEY_IDENTIFICATION_DATA, identificationData)
            return intent
        }
    }
}
