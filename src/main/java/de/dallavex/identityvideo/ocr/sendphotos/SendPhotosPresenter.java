/*
 * Posts the encoded photos and scanned data as JSON to the order endpoint through Volley, and
 * drives the sending and failure panels of the view. Each sendPhotos call queues a new request and
 * keeps it in sendPhotosRequest so cancelSendingPhotos can stop it. Failures are counted in
 * attempts across calls. Below ATTEMPT_LIMIT the view shows the failure panel; at the limit the
 * view is told to give up.
 */
package de.dallavex.identityvideo.ocr.sendphotos;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import de.dallavex.identityvideo.config.AppConfig;
import de.dallavex.identityvideo.network.UrlConfig;
import de.dallavex.ocr.bussinesslogic.DocumentsPhotos;
import de.dallavex.ocr.utils.OcrUtils;
import de.dallavex.ocr.utils.ScannedData;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

class SendPhotosPresenter extends MvpBasePresenter<SendPhotosView> {

    private static final String TAG = "SendPhotosPresenter";
    /**
     * Counts failed responses over the presenter's lifetime; nothing in this class resets it.
     */
    private int attempts = 0;
    private static final int ATTEMPT_LIMIT = 3;

    private Request<String> sendPhotosRequest;

    public void initialState() {
        if (isViewAttached() && getView() != null) getView().showLoadingView();
    }

    public void sendPhotos(final String orderId,
                           final DocumentsPhotos documentsPhotos,
                           final ScannedData scannedData) {
        if (isViewAttached() && getView() != null) {
            getView().hideFailView();
            getView().showLoadingView();
        }
        // Example: orderId "42" yields the endpoint URL followed by "Order/42".
        String photosUrl = UrlConfig.Mobile.getEndpointUrl() + "Order/";
        // Volley delivers the response or the error to these lambdas; a cancelled request delivers
        // neither.
        sendPhotosRequest = AppConfig.getInstance().addToRequestQueue(new StringRequest(Request.Method.POST,
                photosUrl + orderId, response -> onSendDataSucceed(), error -> onSendDataError(error)) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    JSONObject jsonBody = new JSONObject();
                    jsonBody.put("img_idFront", documentsPhotos.frontBase64);
                    if (documentsPhotos.backBase64 != null) {
                        jsonBody.put("img_idBack", documentsPhotos.backBase64);
                    }
                    jsonBody = scannedData != null
                            ? OcrUtils.convertScannedDataToJson(scannedData, jsonBody)
                            : jsonBody;
                    final String requestBody = jsonBody.toString();
                    return requestBody != null ? requestBody.getBytes(StandardCharsets.UTF_8) : null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    public void cancelSendingPhotos() {
        // Clearing the field after cancelling means a second cancel only refreshes the panels.
        if (sendPhotosRequest != null) {
            sendPhotosRequest.cancel();
            sendPhotosRequest = null;
        }
        if (isViewAttached() && getView() != null) {
            getView().hideLoadingView();
            getView().showFailView();
        }
    }

    private void onSendDataSucceed() {
        if (isViewAttached() && getView() != null) {
            getView().onSendPhotosSuccessful();
        }
    }

    /**
     * Errors that arrive while no view is attached are not counted. Example: failures 1 and 2
     * switch to the failure panel and report limitReached false. Failure 3 reports true and leaves
     * the loading panel as it is.
     */
    private void onSendDataError(Throwable error) {
        if (isViewAttached() && getView() != null) {
            attempts++;

            if (attempts < ATTEMPT_LIMIT) {
                getView().hideLoadingView();
                getView().showFailView();
            }
            getView().onSendPhotosError(error, attempts >= ATTEMPT_LIMIT);
        }
    }

    /**
     * Only forwards to the view, which owns the confirmation dialog.
     */
    public void saveAndClose() {
        if (isViewAttached() && getView() != null) {
            getView().saveAndClose();
        }
    }

    public void closeWithoutSaving() {
        if (isViewAttached() && getView() != null) {
            getView().closeWithoutSaving();
        }
    }
}
