/*
 * Runs the whole identification flow from one activity. On start it installs the App Check
 * provider, records a device header string and asks the Play install referrer for a select ID; if
 * no usable ID arrives, it looks for one in a two-segment launch URI. A found ID is turned into
 * cached login credentials by a Retrofit call, and then the SDK login screen opens. Every later
 * step is launched with startActivityForResult under its own request code, and onActivityResult
 * sends each result to a handler that picks the next screen: document selection, front and back
 * scan, photo review and upload, the eID NFC flow, the network test and video identification.
 * Handlers share state through fields set by earlier steps and through the persisted DataStore, so
 * they rely on login having stored an order first.
 */
package de.dallavex.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;

import de.dallavex.eidsdk.EidSdk;
import de.dallavex.eidsdk.IdentityEidParams;
import de.dallavex.eidsdk.api.ProcedureType;
import de.dallavex.eidsdk.interfaces.callbacks.sdk_stopped.StoppedReason;
import de.dallavex.eidsdk.interfaces.exceptions.UninitializedSdkException;
import de.dallavex.identityvideo.PermissionUtil;
import de.dallavex.identityvideo.activity.PermissionsActivity;
import de.dallavex.identityvideo.activity.RestartActivity;
import de.dallavex.identityvideo.activity.StartActivity;
import de.dallavex.identityvideo.activity.identification.IdentificationConnectionRequest;
import de.dallavex.identityvideo.data.DataStore;
import de.dallavex.identityvideo.data.SharedPreferencesDataStore;
import de.dallavex.identityvideo.network.IIdentityApi;
import de.dallavex.identityvideo.network.IdentificationData;
import de.dallavex.identityvideo.network.OrderData;
import de.dallavex.identityvideo.network.RetrofitClient;
import de.dallavex.identityvideo.network.UrlConfig;
import de.dallavex.identityvideo.network.WorkflowType;
import de.dallavex.identityvideo.network.requests.TranslateCredentialsRequest;
import de.dallavex.identityvideo.network.responses.TranslateCredentialsResponse;
import de.dallavex.identityvideo.network_test.NetworkTestActivity;
import de.dallavex.identityvideo.network_test.NetworkTestRetryActivity;
import de.dallavex.identityvideo.ocr.PhotoDocumentActivity;
import de.dallavex.identityvideo.ocr.ScanDocumentActivity;
import de.dallavex.identityvideo.ocr.SelectDocumentTypeActivity;
import de.dallavex.identityvideo.ocr.restoredphotos.PhotosRestoredActivity;
import de.dallavex.identityvideo.ocr.sendphotos.NfcChecker;
import de.dallavex.identityvideo.ocr.sendphotos.SendPhotosActivity;
import de.dallavex.identityvideo.pin.blocked.BlockedInfoActivity;
import de.dallavex.identityvideo.pin.deactivated.DeactivatedInfoActivity;
import de.dallavex.identityvideo.result.CheckResultActivity;
import de.dallavex.identityvideo.sdk.IdentificationResult;
import de.dallavex.identityvideo.sdk.IdentityVideoParams;
import de.dallavex.identityvideo.sdk.IdentityVideoSDK;
import de.dallavex.identityvideo.utils.OrderDataUtil;
import de.dallavex.networktest.NetworkTestResult;
import de.dallavex.ocr.sdk.OcrResult;
import de.dallavex.ocr.utils.OcrPhotoPaths;
import de.dallavex.ocr.utils.ScannedData;
import de.dallavex.ocr.view.OcrScanActivity;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each screen launched here reports back through onActivityResult. The handler for its request
 * code then chooses the next screen from the current field values, so this class holds the flow
 * together as a state machine.
 */
public class InitialActivity extends Activity {

    private static final String TAG = "InitialActivity";

    protected static final int REQUEST_EID_CHECK_RESULT = 333;

    /**
     * Request codes must be distinct because onActivityResult switches on them. The PIN codes 147
     * and 148 lie outside the 32x range but go through the same switch.
     */
    protected static final int REQUEST_LOGIN = 321;
    protected static final int REQUEST_VIDEO_IDENTIFICATION_RESULT = 322;
    protected static final int REQUEST_PIN_DEACTIVATED = 147;
    protected static final int REQUEST_PIN_BLOCKED = 148;
    protected static final int REQUEST_NETWORK_TEST = 323;
    protected static final int REQUEST_NETWORK_TEST_RETRY = 324;
    protected static final int REQUEST_DOCUMENT_SELECTION = 325;
    protected static final int REQUEST_FRONT_DOCUMENT_SCAN = 326;
    protected static final int REQUEST_BACK_DOCUMENT_SCAN = 327;
    protected static final int REQUEST_DOCUMENT_PHOTOS = 328;
    protected static final int REQUEST_SEND_PHOTOS = 329;
    protected static final int REQUEST_RESTORED_PHOTOS = 330;
    protected static final int REQUEST_LOGIN_VIDEO = 331;
    protected static final int REQUEST_VERIFICATION_RESULT_ACTIVITY = 332;
    protected static final int REQUEST_RESTART = 334;
    protected static final int REQUEST_PERMISSIONS = 350;

    /**
     * Taken in the constructor and used for login and for both startIdentification variants.
     */
    private IdentityVideoSDK sdk;
    /**
     * Persisted store that outlives this activity. It holds the order id, identification hash,
     * document type, photo paths, and the photos-sent and referrer-used flags.
     */
    private DataStore mDataStore;

    /**
     * Holds the identification hash read by photo upload, photo restore, the network test and
     * video start. It is cleared by every showLoginScreen and rebuilt from the order's longcode
     * after login.
     */
    private IdentificationData mIdentificationData;

    /**
     * Both come from the document-selection result and are passed to the eID SDK and the PIN info
     * screens.
     */
    private String surname;
    private String shortcode;

    /**
     * Set from the photo screen or the restore screen and read only by sendPhotos.
     */
    private String photoFront;
    private String photoBack;

    private View loadingGroup;

    /**
     * Order from the last successful login. Most handlers dereference it, so they may run only
     * after handleLoginResult has stored a non-null order.
     */
    private OrderData orderData;
    /**
     * OCR fields from the front scan. mergeOcrResult overwrites the address-related fields with
     * those from a back scan.
     */
    private ScannedData scannedData;

    private NfcChecker mNfcChecker;

    /**
     * Set by the document selection screen. Together with useEid it decides between the NFC flow
     * and photo capture.
     */
    private boolean isUserEidDocSelected;
    private InstallReferrerClient referrerClient;

    /**
     * Becomes true once the eID path has failed or been left. It changes what
     * isImageCaptureRequired and isOcrRequired return, and it stops handleSendPhotosResult from
     * restarting NFC.
     */
    private boolean isEidCancelled;

    private int videoRetries;

    /**
     * Set on each login in handleLoginResult. It is true only for the eidonly and ocreid workflows
     * on a device where NfcChecker reports NFC.
     */
    private boolean useEid;

    public InitialActivity(){
        this.sdk = IdentityVideoSDK.getInstance(false);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Install Play Integrity as the App Check provider
        FirebaseApp.initializeApp(this);
        // The provider is installed before super.onCreate, right after FirebaseApp is initialized,
        // which getInstance needs.
        FirebaseAppCheck firebaseAppCheck = FirebaseAppCheck.getInstance();
        firebaseAppCheck.installAppCheckProviderFactory(
                PlayIntegrityAppCheckProviderFactory.getInstance());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.initial_activity);
        initViews();
        setAppHeaderInfo(this);

        // The store, the views and the NFC checker must exist before startCallReferrerClient. The
        // referrer listener reads mDataStore and may call storeUserCredentials, which toggles the
        // loading view.
        mDataStore = SharedPreferencesDataStore.getInstance(this);
        mNfcChecker = new NfcChecker(this);

        startCallReferrerClient();
    }

    /**
     * Writes a comma-separated description into the static StartActivity.headerValue, for example
     * "packageName=<pkg> , appVersion=<name> , osVersion=Android <release> , deviceName=<maker>
     * <model>". If the package lookup fails, the static field keeps its previous value.
     */
    private void setAppHeaderInfo(Context context) {

        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            String appVersion = packageInfo.versionName;
            String osVersion = "Android " + Build.VERSION.RELEASE;
            String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
            StartActivity.headerValue="packageName="+packageName + " ,"+
                    " appVersion=" + appVersion + " ," +
                    " osVersion=" + osVersion + " ," +
                    " deviceName=" +deviceName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats the launch URI as a deep link only when its path has exactly two segments, and takes
     * the second one as the select ID. For example, /x/abc123 yields abc123. No data, a
     * non-hierarchical URI or any other segment count falls back to the plain login screen. Unlike
     * the referrer path, no minimum length is checked here.
     */
    private void checkSelectIdAvailableWithDeepLink() {
        Intent startIntent = getIntent();
        Uri data = startIntent.getData();
        boolean deepLinkFound = false;

        if (data != null && data.isHierarchical()) {
            List<String> params = data.getPathSegments();
            if (params.size() == 2) {
                deepLinkFound = true;
                String sid = params.get(1);
                storeUserCredentials(sid);
            }
        }
        if (!deepLinkFound) {
            showLoginScreen();
        }
    }
    /**
     * Connects to the install referrer service asynchronously. Neither login path starts until the
     * listener reports the setup result.
     */
    private void startCallReferrerClient() {
        referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only OK reads the referrer. Every other code goes straight to the deep-link check.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        handleReferrerClientResponse();
                        break;

                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                    default:
                        // Setting the flag here makes later launches skip the referrer read even
                        // if the service becomes available.
                        mDataStore.setReferrerClientUsed(true);
                        checkSelectIdAvailableWithDeepLink();
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    /**
     * Reads the referrer only while the DataStore flag is unset, so a select ID is taken from it
     * at most once. An sid of three or more characters (abc, not ab) starts the credential
     * translation and returns early. A missing, short or unparsable value, or a RemoteException,
     * falls through to set the flag and check the deep link instead.
     */
    private void handleReferrerClientResponse() {
        try {
            if (referrerClient == null) {
                return;
            }

            if (!mDataStore.isReferrerClientUsed()) {
                // Only process this response once
                Map<String, String> params = ReferrerUtil.getAllParameter(referrerClient.getInstallReferrer().getInstallReferrer());
                // A null map only logs and then continues to the deep-link check, like a short sid
                // does.
                if (params != null) {
                    String sid = params.get("sid");
                    if (sid != null && sid.length() > 2) {
                        storeUserCredentials(sid);
                        mDataStore.setReferrerClientUsed(true);
                        // The connection is closed on the early return too, because the code below
                        // it is skipped.
                        referrerClient.endConnection();
                        // Returning here skips the deep-link check. The login screen is then
                        // opened by TranslateCredentialsCallback.
                        return;
                    }
                } else {
                    Log.e(TAG, "Invalid url data received through the Play Store install referrer");
                }
            }
            referrerClient.endConnection();
        } catch (RemoteException e) {
            Log.e(TAG, "Failed to connect to the Google Play Store referrer client");
            referrerClient.endConnection();
        }
        // Reached on every path except a used sid, so the flag is set even after a failed read.
        mDataStore.setReferrerClientUsed(true);
        checkSelectIdAvailableWithDeepLink();
    }

    private void initViews() {
        loadingGroup = findViewById(R.id.loading_group);
    }

    /**
     * Shows the loading view and sends the select ID to the mobile API asynchronously.
     * TranslateCredentialsCallback hides the view again, and every one of its branches opens the
     * login screen.
     */
    private void storeUserCredentials(String sid) {
        setIsLoadingData(true);
        IIdentityApi identityApi = RetrofitClient.Companion.getRetrofitObjectForMobile().create(IIdentityApi.class);
        TranslateCredentialsRequest request = new TranslateCredentialsRequest(sid);
        Call<TranslateCredentialsResponse> call = identityApi.getUserCredentials(request);
        call.enqueue(new TranslateCredentialsCallback(sid));
    }

    /**
     * Forces production URLs and the customized parameters on every login, so the login result
     * always returns under REQUEST_LOGIN with the same configuration.
     */
    private void showLoginScreen() {
        mIdentificationData = null; //to make sure that value from previous session is not used
        UrlConfig.setMode(UrlConfig.Mode.PRODUCTION);
        IdentityVideoParams sdkParams = Customization.getCustomBuilder()
                .build();
        sdk.setParams(sdkParams).login(this, REQUEST_LOGIN);
    }

    private void loginToVideo() {
        IdentityVideoParams sdkParams =  new IdentityVideoParams.Builder()
                .chatEnabled(true)
                .timeoutType(null)
                .build();

        IdentificationConnectionRequest.IdentificationConnectionCallback callback = new IdentificationConnectionRequest.IdentificationConnectionCallback() {
            @Override
            public void onIdentificationSuccess(IdentificationData identificationData) {
                handleLoginVideoResult(identificationData);
            }

            @Override
            public void onIdentificationError(int errorCode, Exception e) {
                Log.w(TAG, e);
                if (errorCode != 0 && errorCode != 10) {
                    sendPhotos();
                } else {
                    handleLoginVideoResult((IdentificationData) null);
                }
            }
        };
        sdk.setParams(sdkParams).startIdentification(
                this,
                REQUEST_LOGIN_VIDEO,
                surnameWithModePrefix(surname),
                shortcode,
                callback,
                this::finishAffinity);
    }

    /**
     * Adds # in test mode and ! in staging mode unless the prefix is already there. For example,
     * Muster becomes #Muster in test, !Muster in staging, and stays Muster in production. With no
     * SDK instance or no mode, the name is returned unchanged. Modes are compared by their name
     * strings.
     */
    private String surnameWithModePrefix(String surname) {
        if (IdentityVideoSDK.getInstance() == null || IdentityVideoSDK.getInstance().getMode() == null){
            return surname;
        } else {
            if (IdentityVideoSDK.getInstance().getMode().name().equals(UrlConfig.Mode.TEST.name())) {
                if (!surname.startsWith("#")) {
                    return "#" + surname;
                }
            } else if (IdentityVideoSDK.getInstance().getMode().name().equals(UrlConfig.Mode.STAGING.name())) {
                if (!surname.startsWith("!")) {
                    return "!" + surname;
                }
            }
        }
        return surname;
    }


    /**
     * Single router for every screen this activity launches. A request code without a case is
     * ignored.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);

        Log.e(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
        switch (requestCode) {
            case REQUEST_LOGIN:
                handleLoginResult(resultCode, data);
                break;

            case REQUEST_VIDEO_IDENTIFICATION_RESULT:
                handleVideoIdentificationResult(resultCode, data);
                break;

            case REQUEST_PIN_DEACTIVATED:
                // Fall through

            case REQUEST_PIN_BLOCKED:
                // Both PIN info screens lead to the non-eID fallback, whatever their result code.
                proceedAfterEidFailed();
                break;

            case REQUEST_NETWORK_TEST:
                handleNetworkTestResult(resultCode, data);
                break;

            case REQUEST_NETWORK_TEST_RETRY:
                handleNetworkTestRetry(resultCode, data);
                break;

            case REQUEST_PERMISSIONS:
                // The network test starts whether or not the permissions were granted. A cancel
                // only adds the rationale toast.
                startActivityForResult(NetworkTestActivity.getInstance(this, mIdentificationData, false), REQUEST_NETWORK_TEST);

                if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(this, R.string.itm_vsdk_welcome_permissions_rationale, Toast.LENGTH_LONG).show();
                }
                break;

            case REQUEST_DOCUMENT_SELECTION:
                handleDocumentSelectionResult(resultCode, data);
                break;

            case REQUEST_FRONT_DOCUMENT_SCAN:
                handleFrontDocumentScanResult(resultCode, data);
                break;

            case REQUEST_BACK_DOCUMENT_SCAN:
                handleBackDocumentScanResult(resultCode, data);
                break;

            case REQUEST_DOCUMENT_PHOTOS:
                handleDocumentPhotosResult(resultCode, data);
                break;

            case REQUEST_SEND_PHOTOS:
                handleSendPhotosResult(resultCode);
                break;

            case REQUEST_RESTORED_PHOTOS:
                handleRestoredPhotosResult(resultCode, data);
                break;

            case REQUEST_LOGIN_VIDEO:
                handleLoginVideoResult(data);
                break;

            case REQUEST_RESTART:
                // The restart screen and the verification result both return to a fresh login.
                showLoginScreen();
                break;

            case REQUEST_VERIFICATION_RESULT_ACTIVITY:
                showLoginScreen();
                break;
            case REQUEST_EID_CHECK_RESULT:
                handleEidStatusCheckResult(resultCode);
                break;
        }
    }

    /**
     * CONTINUE moves on to the network test. FAIL and SUCCESS end the order and clear
     * StartActivity's cached credentials, so the next login does not reuse them. Any other result
     * keeps the cache and only reopens login.
     */
    private void handleEidStatusCheckResult(int resultCode) {
        switch (resultCode) {
            case CheckResultActivity.RESULT_IDENTIFICATION_CONTINUE:
                goToNetworkTestOrAbort(false);
                break;
            case CheckResultActivity.RESULT_IDENTIFICATION_FAIL:
            case CheckResultActivity.RESULT_IDENTIFICATION_SUCCESS:
                StartActivity.clearCachedCredentials();
                showLoginScreen();
                break;

            default:
                showLoginScreen();
                break;
        }
    }

    /**
     * Handles the screen that offers photos kept from an earlier attempt. The flag given to
     * OrderDataUtil is true when eID is off or a non-eID document was chosen. For example, useEid
     * true with an eID document gives false.
     */
    private void handleRestoredPhotosResult(int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                gotoDocumentOrLoginPage();
                break;

            case PhotosRestoredActivity.RESULT_CANNOT_RESTORE_DATA:
                // If the stored photos cannot be reused, capture restarts at the front scan when
                // the order needs images. Otherwise the flow goes to NFC or straight to the
                // network test.
                if (new OrderDataUtil().isImageCaptureRequired(orderData, !useEid || !isUserEidDocSelected)) {
                    startActivityForResult(
                            ScanDocumentActivity.getIntent(this, "sRwAAAAZZGUuaWRlbnRpdHkuaWRlbnRpdHl2aWRlb+ZVmUNALuktVlLlafCtUsqmpwZdzlb3Wy8XGVFod6fi+02RzCGiS+NM1bGVk9pctatZhFHziQ1Ob28trJcNjoJTNk+IcX9EGzQy1MOau5dkrAuBrtdX6Qae9TSD3Ez5Yl8BXtIAkM9aiB5DWlI6OH9QJ14StLPZkDjLyQcqBEVzRu8dNAkMcGun4GsEPear/76XwTJb4g8CZyBinLnWOu4=", "", mDataStore.getDocumentType(), true, new OrderDataUtil().isOcrRequired(orderData, !useEid || !isUserEidDocSelected)),
                            REQUEST_FRONT_DOCUMENT_SCAN);
                } else if (useEid && isUserEidDocSelected) {
                    startNfcFlow();
                } else {
                    goToNetworkTestOrAbort(false);
                }
                break;

            case PhotosRestoredActivity.RESULT_PHOTOS_SENT:
                if (useEid && isUserEidDocSelected) {
                    startNfcFlow();
                } else {
                    goToNetworkTestOrAbort(false);
                }
                break;

            case PhotosRestoredActivity.RESULT_PHOTOS_RESTORED:
                // The restored paths must be assigned before sendPhotos, which reads these fields.
                // data must be non-null in this case.
                photoFront = data.getStringExtra("KEY_PHOTO_DOCUMENT_FRONT");
                photoBack = data.getStringExtra("KEY_PHOTO_DOCUMENT_BACK");

                sendPhotos();
                break;
        }
    }

    /**
     * A video workflow without image capture has no document step to return to, so it goes to
     * login. Every other case, including a null order, reopens document selection.
     */
    private void gotoDocumentOrLoginPage() {
        if (orderData != null && !orderData.getImageCaptureVideo() && orderData.getWorkflow().equalsIgnoreCase("video"))
            showLoginScreen();
        else
            startSelectDocumentActivity();
    }

    /**
     * The photos-sent flag set on success lets proceedAfterEidFailed skip a second upload. NFC
     * starts afterwards only if eID is in use, chosen and not cancelled before. Any result other
     * than OK or cancel sends the user back to manual photo capture.
     */
    private void handleSendPhotosResult(int resultCode) {
        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                showLoginScreen();
                break;

            case Activity.RESULT_OK:
                mDataStore.setPhotosSent(true);
                if (useEid && isUserEidDocSelected && !isEidCancelled) {
                    startNfcFlow();
                } else {
                    goToNetworkTestOrAbort(false);
                }
                break;

            default:
                startPhotoDocumentActivity();
        }
    }

    /**
     * Photo review either uploads its two paths or steps back.
     */
    private void handleDocumentPhotosResult(int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                photoFront = data.getStringExtra("KEY_PHOTO_DOCUMENT_FRONT");
                photoBack = data.getStringExtra("KEY_PHOTO_DOCUMENT_BACK");

                sendPhotos();
                break;


            case Activity.RESULT_CANCELED:
                // On cancel, a two-sided capture with a missing front or back path is removed from
                // both OcrPhotoPaths and the DataStore, so a later restore does not offer half a
                // pair. A one-sided document keeps its photo.
                if ((isScanningOfBacksideRequired()) &&
                        ((OcrPhotoPaths.getFrontImage() == null) || (OcrPhotoPaths.getBackImage() == null))) {
                    OcrPhotoPaths.clearPhotos((this));
                    mDataStore.clearPhotos();
                }
                gotoDocumentOrLoginPage();
                break;

            default:
                gotoDocumentOrLoginPage();
        }

    }

    /**
     * Uploads both photo paths for the current order. Scanned OCR data is attached only when
     * OrderDataUtil requires OCR for the current eID-cancel state. Without identification data it
     * shows an error toast and restarts login.
     */
    private void sendPhotos() {
        if (mIdentificationData != null) {
            startActivityForResult(
                    SendPhotosActivity.getIntent(
                            this,
                            mIdentificationData.getIdentificationHash(),
                            orderData.getOrderId(),
                            photoFront,
                            photoBack,
                            new OrderDataUtil().isOcrRequired(orderData, isEidCancelled) ? scannedData : null),
                    REQUEST_SEND_PHOTOS);
        } else {
            Toast.makeText(getApplicationContext(),getString(R.string.itm_vsdk_welcome_short_code_error_length), Toast.LENGTH_LONG).show();
            showLoginScreen();
        }

    }

    /**
     * Builds the eID parameters from the order in PIN mode and starts the eID SDK. Its end is
     * reported through handleEidSdkStoppedReason, which picks the next screen.
     */
    private void startNfcFlow() {

        IdentityEidParams identityEidParams = new IdentityEidParams.Builder()
                .setOrderId(orderData.getOrderId())
                .verifyMobileNumber(orderData.getVerifyMobileNumberEid())
                .setMobileNumberForVerification(orderData.getMobileNumber())
                .setPurpose(orderData.getPurpose())
                .setEidMode(ProcedureType.PIN)
                .build();

        EidSdk.getInstance().setIdentityEidParams(identityEidParams);
        if (orderData != null) {
            EidSdk.getInstance().startSdk(this,true, this::handleEidSdkStoppedReason);
        } else {
            // This variant starts by surname and short code. On UninitializedSdkException it
            // initializes the SDK with the application context and retries once.
            try {
                EidSdk.getInstance().startSdk(this,surname, shortcode, this::handleEidSdkStoppedReason);
            } catch (UninitializedSdkException e) {
                e.printStackTrace();
                EidSdk.initialize(getApplicationContext());
                EidSdk.getInstance().startSdk(this,surname, shortcode, this::handleEidSdkStoppedReason);
            }
        }
    }

    /**
     * Maps how the eID SDK stopped to the next step. Success opens the result check when eID is in
     * use. A user cancel returns to login. A blocked or deactivated PIN opens an info screen whose
     * result leads to proceedAfterEidFailed. A customer cancel goes back to photo restore or to
     * document choice. Everything else falls back to photos and video.
     */
    private void handleEidSdkStoppedReason(StoppedReason stoppedReason) {
        switch (stoppedReason) {
            case IDENTIFICATION_END_SUCCESS:
                isEidCancelled = false;
                if (useEid) {
                    // The check result comes back under REQUEST_EID_CHECK_RESULT and is handled by
                    // handleEidStatusCheckResult.
                    Intent intent = CheckResultActivity.getIntent(this, orderData.getOrderId(), orderData.getRedirectUrl());
                    startActivityForResult(intent, REQUEST_EID_CHECK_RESULT);
                } else {
                    goToNetworkTestOrAbort(false);
                }
                break;

            case CANCELED_BY_USER:
                showLoginScreen();
                break;

            case STOPPED_BLOCKED_PIN_STATUS:
                // The blocked screen gets true and the deactivated screen gets false as the last
                // argument, but both results go to the same fallback.
                startActivityForResult(BlockedInfoActivity.getNewIntent(this, surname, shortcode, true), REQUEST_PIN_BLOCKED);
                break;

            case STOPPED_DEACTIVATED_PIN_STATUS:
                startActivityForResult(DeactivatedInfoActivity.getNewIntent(this, surname, shortcode, false), REQUEST_PIN_DEACTIVATED);
                break;

            case CANCELED_BY_SDK_CUSTOMER:
                // Orders that capture images in the eID flow can reuse their stored photos, so
                // they go back to the restore screen instead of the document list.
                if (orderData.getImageCaptureEid()) {
                    goBackToPhotoRestore();
                } else {
                    startSelectDocumentActivity();
                }
                break;

            case CONTINUE_WITHOUT_EID:
            case DON_NOT_KNOW_PASSWORD:
            default:
                proceedAfterEidFailed();
                break;
        }


    }

    /**
     * Reopens the restore screen for the stored document type. mIdentificationData must be set.
     */
    private void goBackToPhotoRestore() {

        startActivityForResult(PhotosRestoredActivity.getInstance(this, mIdentificationData.getIdentificationHash(), mDataStore.getDocumentType()), REQUEST_RESTORED_PHOTOS);
    }

    /**
     * eID is marked cancelled before OrderDataUtil is asked, so the image and OCR checks give
     * their non-eID answers.
     */
    private void proceedAfterEidFailed() {
        isEidCancelled = true;
        // Photos are scanned only if none were uploaded since the last login or document
        // selection. Otherwise the flow moves on.
        if (!mDataStore.isPhotosSent() &&
                new OrderDataUtil().isImageCaptureRequired(orderData, isEidCancelled)) { // photos were not sent and we need to send them
            startActivityForResult(
                    ScanDocumentActivity.getIntent(this, "sRwAAAAZZGUuaWRlbnRpdHkuaWRlbnRpdHl2aWRlb+ZVmUNALuktVlLlafCtUsqmpwZdzlb3Wy8XGVFod6fi+02RzCGiS+NM1bGVk9pctatZhFHziQ1Ob28trJcNjoJTNk+IcX9EGzQy1MOau5dkrAuBrtdX6Qae9TSD3Ez5Yl8BXtIAkM9aiB5DWlI6OH9QJ14StLPZkDjLyQcqBEVzRu8dNAkMcGun4GsEPear/76XwTJb4g8CZyBinLnWOu4=", "", mDataStore.getDocumentType(), true, new OrderDataUtil().isOcrRequired(orderData, isEidCancelled)),
                    REQUEST_FRONT_DOCUMENT_SCAN);
        } else { // photos were already sent
            goToNetworkTestOrAbort(false);
        }
    }

    /**
     * Reads the static last surname and password from StartActivity, not the fields. Every ! is
     * removed, so !Muster becomes Muster. surnameWithModePrefix uses the same character as its
     * staging prefix.
     */
    private void startSelectDocumentActivity() {
        String surname = StartActivity.LAST_SURNAME;
        String password = StartActivity.LAST_PASSWORD;
        if (surname != null) {
            surname = surname.replaceAll("!", "");
        }

        startActivityForResult(SelectDocumentTypeActivity.getIntent(this, surname, password, useEid), REQUEST_DOCUMENT_SELECTION);
    }

    /**
     * Chooses the next capture step from the front scan.
     */
    private void handleFrontDocumentScanResult(int resultCode, Intent data) {

        if (resultCode == ScanDocumentActivity.PERMISSIONS_DENIED) {
           gotoDocumentOrLoginPage();
        } else if (resultCode == Activity.RESULT_OK) {
            OcrResult ocrResult = data.getParcelableExtra("OCR_RESULT");
            if (ocrResult == null) {
                return;
            }
            // scannedData is replaced only when OCR is needed; otherwise any earlier value stays.
            if (new OrderDataUtil().isOcrRequired(orderData, isEidCancelled)) {
                scannedData = ocrResult.getScannedData();
            }
            // When the scan delivered both sides, both paths are stored and photo review opens
            // directly, without a separate back scan.
            if (!ocrResult.getImagePath().isEmpty() && ocrResult.getBackImagePath() != null && !ocrResult.getBackImagePath().isEmpty()) {

                String frontFile = ocrResult.getImagePath();
                String backFile = ocrResult.getBackImagePath();

                saveFrontImage(frontFile);
                // The back path goes to both the in-memory OcrPhotoPaths and the DataStore, as
                // saveFrontImage does for the front, so a later restore can find it.
                OcrPhotoPaths.setBackImage(backFile);
                mDataStore.saveBackPhotoPath(backFile);

                startPhotoDocumentActivity();
            } else if (!ocrResult.getImagePath().isEmpty() && (isScanningOfBacksideRequired()) && data.getBooleanExtra("KEY_IS_FRONT", true)) {
                Log.d(TAG, "Image path front is: " + ocrResult.getImagePath());
                saveFrontImage(ocrResult.getImagePath());
                scanDocumentBackside();

            } else if (!ocrResult.getImagePath().isEmpty() && !isScanningOfBacksideRequired()) {
                saveFrontImage(ocrResult.getImagePath());
                startPhotoDocumentActivity();

            }

        } else if ((resultCode == OcrResult.RESULT_TIMEOUT
                 || resultCode == Activity.RESULT_CANCELED) && (isScanningOfBacksideRequired())) {
                // A timeout or a cancel still moves on to the backside when the document has one.
                scanDocumentBackside();

            } else {
            // Any other code opens manual photo capture. Its last argument is false only when the
            // scan ended with the licence error.
            startActivityForResult(
                    PhotoDocumentActivity.getIntent(this, isScanningOfBacksideRequired(), resultCode != OcrScanActivity.MICROBLINK_LICENSE_ERROR),
                    REQUEST_DOCUMENT_PHOTOS);
        }



    }

    /**
     * Whatever the result, the flow continues to photo review. Only an OK result adds back-side
     * OCR fields and stores the back image path.
     */
    private void handleBackDocumentScanResult(int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            OcrResult ocrResult = data.getParcelableExtra("OCR_RESULT");
            // OCR merging follows the same isOcrRequired check as the front scan, so unused OCR
            // data is never collected.
            if (new OrderDataUtil().isOcrRequired(orderData, isEidCancelled))
                mergeOcrResult(ocrResult);
            if (ocrResult.getImagePath() != null) {
                OcrPhotoPaths.setBackImage(ocrResult.getImagePath());
                mDataStore.saveBackPhotoPath(ocrResult.getImagePath());
            }
        }


        startPhotoDocumentActivity();
    }

    /**
     * Fields read from the back side (address, zip code, city, authority and gender) overwrite the
     * front-side data, and all other front fields are kept. If the front scan left no data, the
     * back-side data is taken whole.
     */
    private void mergeOcrResult(OcrResult ocrResult) {
        if (scannedData == null) {
            scannedData = ocrResult.getScannedData();
        } else {
            scannedData.setAddress(ocrResult.getScannedData().getAddress());
            scannedData.setZipCode(ocrResult.getScannedData().getZipCode());
            scannedData.setCity(ocrResult.getScannedData().getCity());
            scannedData.setAuthority(ocrResult.getScannedData().getAuthority());
            scannedData.setGender(ocrResult.getScannedData().getGender());
        }

    }

    /**
     * Stores the path in memory and in the DataStore. handleDocumentSelectionResult checks the
     * stored front path to decide whether to offer a restore.
     */
    private void saveFrontImage(String frontFile) {
        OcrPhotoPaths.setFrontImage(frontFile);
        mDataStore.saveFrontPhotoPath(frontFile);
    }

    /**
     * Same launch as the front scan, but with the front flag false and the document type read from
     * the DataStore.
     */
    private void scanDocumentBackside() {
        startActivityForResult(ScanDocumentActivity.getIntent(this,
                "sRwAAAAZZGUuaWRlbnRpdHkuaWRlbnRpdHl2aWRlb+ZVmUNALuktVlLlafCtUsqmpwZdzlb3Wy8XGVFod6fi+02RzCGiS+NM1bGVk9pctatZhFHziQ1Ob28trJcNjoJTNk+IcX9EGzQy1MOau5dkrAuBrtdX6Qae9TSD3Ez5Yl8BXtIAkM9aiB5DWlI6OH9QJ14StLPZkDjLyQcqBEVzRu8dNAkMcGun4GsEPear/76XwTJb4g8CZyBinLnWOu4=",
                "", getDocumentType(), false, new OrderDataUtil().isOcrRequired(orderData, isEidCancelled)), REQUEST_BACK_DOCUMENT_SCAN);
    }

    private String getDocumentType() {
        return mDataStore.getDocumentType();
    }

    /**
     * Always passes true as the last argument. Only the licence-error branch of
     * handleFrontDocumentScanResult passes false.
     */
    private void startPhotoDocumentActivity() {
        startActivityForResult(
                PhotoDocumentActivity.getIntent(this, isScanningOfBacksideRequired(), true),
                REQUEST_DOCUMENT_PHOTOS);
    }

    /**
     * Resets the photos-sent flag on every selection, so a new choice always uploads again.
     */
    private void handleDocumentSelectionResult(int resultCode, Intent data) {
        mDataStore.setPhotosSent(false);
        if (data != null && resultCode == Activity.RESULT_OK) {
            String documentType = data.getStringExtra("KEY_SELECT_DOCUMENT_RESULT");
            // Without the extra, eID counts as not chosen.
            isUserEidDocSelected = data.getBooleanExtra("KEY_USE_EID", false);
            if(TextUtils.isEmpty(documentType)) {
                showLoginScreen();
            } else {
                // If a front photo is stored for the same type, the restore screen is offered
                // first. For example, stored GERMAN_ID with a front path and a new GERMAN_ID
                // selection gives a restore. Choosing any other type saves it and continues below.
                if (!TextUtils.isEmpty(mDataStore.getFrontPhotoPath()) && documentType.equals(mDataStore.getDocumentType())) {
                    startActivityForResult(PhotosRestoredActivity.getInstance(this, mIdentificationData.getIdentificationHash(), documentType), REQUEST_RESTORED_PHOTOS);
                } else {
                    // A fresh selection resets the eID-cancel state so the eID path can be tried
                    // again.
                    isEidCancelled = false;
                    String oldDocumentType = mDataStore.getDocumentType();
                    mDataStore.saveDocumentType(documentType);

                    // Photos are cleared only when a different, non-empty type was stored before.
                    // Reselecting the same type, or choosing one with no earlier type, keeps them.
                    if (!TextUtils.isEmpty(oldDocumentType) && !documentType.equals(oldDocumentType)) {
                        OcrPhotoPaths.clearPhotos(this);

                        mDataStore.clearPhotos();
                    }

                    shortcode = data.getStringExtra("KEY_SHORT_CODE");
                    surname = data.getStringExtra("KEY_SURNAME");

                    // The same eID-or-photos flag as in handleRestoredPhotosResult picks between
                    // scanning, NFC and the network test.
                    if (new OrderDataUtil().isImageCaptureRequired(orderData,
                            !useEid || !isUserEidDocSelected)) {
                        startActivityForResult(ScanDocumentActivity.getIntent(this, "sRwAAAAZZGUuaWRlbnRpdHkuaWRlbnRpdHl2aWRlb+ZVmUNALuktVlLlafCtUsqmpwZdzlb3Wy8XGVFod6fi+02RzCGiS+NM1bGVk9pctatZhFHziQ1Ob28trJcNjoJTNk+IcX9EGzQy1MOau5dkrAuBrtdX6Qae9TSD3Ez5Yl8BXtIAkM9aiB5DWlI6OH9QJ14StLPZkDjLyQcqBEVzRu8dNAkMcGun4GsEPear/76XwTJb4g8CZyBinLnWOu4=", "", documentType, true, new OrderDataUtil().isOcrRequired(orderData,
                                !useEid || !isUserEidDocSelected)), REQUEST_FRONT_DOCUMENT_SCAN);
                    } else if (useEid && isUserEidDocSelected) {
                        startNfcFlow();
                    } else {
                        goToNetworkTestOrAbort(false);
                    }

                }
            }
        } else {
            showLoginScreen();
        }
    }

    /**
     * On OK, the retry screen either repeats the test with retry true or starts video
     * identification directly. A missing status extra defaults to repeating. Any other result
     * steps back toward document capture.
     */
    private void handleNetworkTestRetry(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            int status = data.getIntExtra("REPEAT_TEST_STATUS", NetworkTestRetryActivity.STATUS_REPEAT_TEST);
            switch (status) {
                case NetworkTestRetryActivity.STATUS_REPEAT_TEST:
                    goToNetworkTestOrAbort(true);
                    break;
                case NetworkTestRetryActivity.STATUS_START_IDENTIFICATION:
                    sdk.startIdentification(this, REQUEST_VIDEO_IDENTIFICATION_RESULT, mIdentificationData.getIdentificationHash());
                    break;
            }
        }  else
            navigateBackFromVideo();
    }

    /**
     * Returns to photo capture when the order needs images with eID cancelled. Otherwise it
     * follows gotoDocumentOrLoginPage.
     */
    private void navigateBackFromVideo() {
        if (new OrderDataUtil().isImageCaptureRequired(orderData, true)) {
            startPhotoDocumentActivity();
        } else
            gotoDocumentOrLoginPage();
    }

    /**
     * The X button ends at login. A cancel steps back. A user-cancel code restarts the test with
     * retry false.
     */
    private void handleNetworkTestResult(int resultCode, Intent data) {
        Log.e(TAG, "handleNetworkTestResult resultCode=" + Integer.toString(resultCode) + " ");
        if (resultCode == NetworkTestActivity.RESULT_X_PRESSED) {
            showLoginScreen();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            navigateBackFromVideo();
        } else if (resultCode == NetworkTestActivity.RESULT_CANCELED_BY_USER) {
            goToNetworkTestOrAbort(false);
        } else {
            // Other codes read the NETWORK_TEST_RESULT extra, which is 0 when absent. High quality
            // starts video, low or medium opens the retry screen, and an error steps back.
            int networkTestResult = data.getIntExtra("NETWORK_TEST_RESULT", 0);
            switch (networkTestResult) {
                case NetworkTestResult.ERROR:
                    navigateBackFromVideo();
                    break;
                case NetworkTestResult.QUALITY_HIGH:
                    sdk.startIdentification(this, REQUEST_VIDEO_IDENTIFICATION_RESULT, mIdentificationData.getIdentificationHash());
                    break;
                case NetworkTestResult.QUALITY_LOW:
                case NetworkTestResult.QUALITY_MEDIUM:
                    startActivityForResult(NetworkTestRetryActivity.getInstance(this, networkTestResult), REQUEST_NETWORK_TEST_RETRY);
                    break;
            }

        }
    }

    /**
     * Any result other than OK finishes the whole task via finishAffinity.
     */
    private void handleLoginResult(int resultCode, Intent data) {
        mDataStore.setPhotosSent(false);
        switch (resultCode) {
            case Activity.RESULT_OK:
                mIdentificationData = data.getParcelableExtra("IDENTIFICATION_DATA");
                orderData = (OrderData) data.getSerializableExtra("ORDER_DATA");
                if (orderData != null) {
                    String orderId = mDataStore.getOrderId();
                    // A different or missing stored order id wipes the DataStore and the photo
                    // paths, so photos from another order are never restored. For example, stored
                    // order A with new order B wipes everything, while A again keeps them.
                    if (orderId == null || orderId.isEmpty() || !orderId.equals(orderData.getOrderId())) {
                        mDataStore.clearDataStore();
                        OcrPhotoPaths.clearPhotos(this);
                    }
                    // The parcel from the SDK is replaced by one that carries only the longcode as
                    // its hash.
                    mIdentificationData = new IdentificationData();
                    mIdentificationData.setIdentificationHash(orderData.getLongcode());
                    mDataStore.saveIdentificationHash(orderData.getLongcode());
                    mDataStore.saveOrderId(orderData.getOrderId());
                    mDataStore.setVerifyMobileNumberEid(orderData.getVerifyMobileNumberEid());
                    mDataStore.setMobile(orderData.getMobileNumber());
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.itm_vsdk_welcome_short_code_error_auto), Toast.LENGTH_LONG).show();
                    showLoginScreen();
                }
                if (mIdentificationData != null) {
                    mDataStore.saveIdentificationHash(mIdentificationData.getIdentificationHash());
                }
                // Stops here after the missing-order toast, because login was already reopened
                // above.
                if (orderData == null) {
                    return;
                }

                // The workflow is compared in lower case. eidonly and ocreid use eID only with
                // NFC, autoid is rejected with a toast, and unknown workflows go to document
                // selection without eID.
                switch(orderData.getWorkflow().toLowerCase(Locale.ROOT)){
                    case "eidonly":
                        useEid = mNfcChecker.isNfcAvailable();
                        startSelectDocumentActivity();
                        break;
                    case "ocreid":
                        useEid = mNfcChecker.isNfcAvailable();
                        startSelectDocumentActivity();
                        break;
                    case "autoid":
                        useEid = false;
                        Toast.makeText(getApplicationContext(), getString(R.string.itm_vsdk_welcome_short_code_error_auto), Toast.LENGTH_LONG).show();
                        showLoginScreen();
                        break;
                    case "video":
                        useEid = false;
                        // A video order without image capture skips documents and goes straight to
                        // the network test.
                        if (orderData != null && !orderData.getImageCaptureVideo()) {
                            goToNetworkTestOrAbort(false);
                        } else {
                            startSelectDocumentActivity();
                        }
                        break;
                    default:
                        useEid = false;
                        startSelectDocumentActivity();
                }

                break;

            default:
                finishAffinity();
        }

    }

    /**
     * Unwraps the result parcel and delegates to the overload. With no intent the flow returns to
     * login.
     */
    private void handleVideoIdentificationResult(int resultCode, Intent data) {
        if (data != null) {
            IdentificationResult result = data.getParcelableExtra("result");

            if (result == null) {
                return;
            }

            handleVideoIdentificationResult(resultCode, result);

        } else {
            showLoginScreen();
        }

    }



    /**
     * Logs the outcome and always reopens login afterwards.
     */
    private void handleVideoIdentificationResult(int resultCode, IdentificationResult result) {
        Log.d(TAG, "Transaction ID: " + result.getTransactionId());
        Log.d(TAG, "isSuccessful: " + result.isSuccessful());
        Log.d(TAG, "waitingTimeMillis: " + result.getWaitingTimeMillis());

        int code = result.getResultCode();
        int errorCode = result.getErrorCode();

        // Credentials, photos and stored data are wiped only on success or when the consultant
        // failed the identification (code 1). A cancel, an error, denied permission or a timeout
        // lets the user retry the same order with the saved photos.
        if (resultCode == Activity.RESULT_OK) {
            Log.d(TAG, "RESULT OK");
            StartActivity.clearCachedCredentials();
            OcrPhotoPaths.clearPhotos(this);
            mDataStore.clearDataStore();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (code == 0) {
                Log.d(TAG, "Identification canceled");

                if (errorCode == 1001) {
                    Log.d(TAG, "Canceled by user");
                } else if (errorCode == 1002) {
                    Log.d(TAG, "Canceled by agent");
                }
            } else if (code == 1) {
                Log.d(TAG, "Identification failed by consultant");
                StartActivity.clearCachedCredentials();
                OcrPhotoPaths.clearPhotos(this);
                mDataStore.clearDataStore();
            } else if (code == 2) {
                Log.e(TAG, "Error occurs while identification");
                Log.e(TAG, "Result code: " + errorCode);
            } else if (code == 3) {
                Log.d(TAG, "Permission denied");
            } else if (code == 4) {
                Log.d(TAG, "Connection time timeout. All agents are busy right now");
            }
        }
        showLoginScreen();
    }

    /**
     * Takes the identification data from the video login result. The intent must be non-null.
     */
    private void handleLoginVideoResult(Intent data) {
        IdentificationData identificationData = data.getParcelableExtra("IDENTIFICATION_DATA");
        handleLoginVideoResult(identificationData);
    }

    /**
     * With a network test session id the test runs first; without one, video identification starts
     * at once. Null data shows the sending-error toast and restarts login.
     */
    private void handleLoginVideoResult(IdentificationData identificationData) {
        mIdentificationData = identificationData;

        if (mIdentificationData != null) {
            if (mIdentificationData.getNetworkTestSessionId() != null) {
                goToNetworkTestOrAbort(false);
            } else {
                sdk.startIdentification(this, REQUEST_VIDEO_IDENTIFICATION_RESULT, mIdentificationData.getIdentificationHash());
            }
        } else {
            Toast.makeText(getApplicationContext(),getString(R.string.identityui_photodocument_sending_error), Toast.LENGTH_LONG).show();
            showLoginScreen();
        }
    }

    /**
     * Requests camera and microphone, the same pair goToNetworkTestOrAbort checks. The result
     * returns under the given code.
     */
    private void startRequestPermissions(int requestCode) {
        startActivityForResult(PermissionsActivity.getIntent(this,
                new String[] {
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                },
                getString(R.string.itm_vsdk_welcome_permissions_rationale),
                getString(R.string.itm_vsdk_welcome_permissions_settings)),
                requestCode);
    }

    /**
     * An eID-only order never reaches video, so it ends at the restart screen. Otherwise the
     * network test needs camera and microphone. If either is missing, permissions are requested
     * first, and the REQUEST_PERMISSIONS case then starts the test with retry false.
     */
    private void goToNetworkTestOrAbort(boolean retry) {
        if (orderData.getWorkflow().equalsIgnoreCase(WorkflowType.EIDONLY.toString())) {
            startActivityForResult(RestartActivity.getIntent(this), REQUEST_RESTART);
        }
        else if (PermissionUtil.hasSelfPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                startActivityForResult(NetworkTestActivity.getInstance(this, mIdentificationData, retry), REQUEST_NETWORK_TEST);
        } else {
            startRequestPermissions(REQUEST_PERMISSIONS);
        }
    }

    /**
     * Exactly these four stored types count as two-sided. Calling equals on the literal copes with
     * a null type, so null or any other string gives false.
     */
    public boolean isScanningOfBacksideRequired() {
        String docType = getDocumentType();
        return "GERMAN_ID".equals(docType) || "EU_ID".equals(docType) || "RESIDENCE_PERMIT".equals(docType) || "ALL_IDS".equals(docType);
    }

    /**
     * Retrofit delivers these callbacks on the main thread on Android. Any status other than 200,
     * 404 and 409 opens the login screen without a message, as a failed request does.
     */
    private class TranslateCredentialsCallback implements Callback<TranslateCredentialsResponse> {
        /**
         * Kept only for the failure log.
         */
        private final String selectId;

        public TranslateCredentialsCallback(String selectId) {
            this.selectId = selectId;
        }

        /**
         * A 200 with an order id writes surname and short code into StartActivity.LAST_SURNAME and
         * LAST_PASSWORD, which startSelectDocumentActivity reads later. A 200 without a body or
         * order id gets the same toast as 404, and 409 gets its own message. The loading view is
         * hidden first in every case.
         */
        @Override
        public void onResponse(Call<TranslateCredentialsResponse> call, Response<TranslateCredentialsResponse> response) {
            setIsLoadingData(false);
            switch (response.code()) {
                case 200:
                    if (response.body() != null && response.body().getOrderid() != null) {
                        TranslateCredentialsResponse credentials = response.body();
                        StartActivity.LAST_SURNAME = credentials.getSurname();
                        StartActivity.LAST_PASSWORD = credentials.getShortCode();
                        showLoginScreen();
                    } else {
                        Toast.makeText(InitialActivity.this, R.string.itm_vsdk_failed_to_find_order_for_url, Toast.LENGTH_LONG).show();
                        showLoginScreen();
                    }
                    break;
                case 404:
                    Toast.makeText(InitialActivity.this, R.string.itm_vsdk_failed_to_find_order_for_url, Toast.LENGTH_LONG).show();
                    showLoginScreen();
                    break;
                case 409:
                    Toast.makeText(InitialActivity.this, R.string.itm_vsdk_welcome_credentials_error_conducted, Toast.LENGTH_LONG).show();
                    showLoginScreen();
                    break;
                default:
                    showLoginScreen();
            }
        }

        @Override
        public void onFailure(Call<TranslateCredentialsResponse> call, Throwable t) {
            Log.e(TAG, "Failed to convert the select ID " + selectId + " to an order id.", t);
            setIsLoadingData(false);
            showLoginScreen();
        }
    }

    /**
     * Does nothing if the loading view was not found in the layout.
     */
    private void setIsLoadingData(boolean isLoadingData) {
        if (loadingGroup != null) {
            loadingGroup.setVisibility(isLoadingData ? View.VISIBLE : View.GONE);
        }
    }
}
