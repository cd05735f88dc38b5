/*
 * Wraps the Retrofit API in RxJava streams for two steps: uploading the initial document
 * screenshot and creating an identification session. Both network calls are subscribed on the io
 * scheduler, so callers only choose where to observe the results.
 */
package de.dallavex.ocr.bussinesslogic;

import android.util.Log;

import de.dallavex.ocr.retrofit.RetrofitPosOcrApi;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class OrderService {

  private RetrofitPosOcrApi sDirektApi;

  public OrderService(RetrofitPosOcrApi sDirektApi) {
    this.sDirektApi = sDirektApi;
  }

  public Observable<CustomerPhotoResponse> sendCustomerPhoto(String identificationHash,
                                                             String base64Scan,
                                                             String photoType) {
    final Observable<CustomerPhotoResponse> customerPhotoResponseObservable;
    // With no scan, no request is sent; the stream emits a locally built response carrying the
    // given hash, so downstream steps run the same way either way.
    if (base64Scan == null) {
      CustomerPhotoResponse customerPhotoResponse = new CustomerPhotoResponse();
      customerPhotoResponse.identificationHash = identificationHash;
      customerPhotoResponseObservable = Observable.just(customerPhotoResponse);
    } else {
      // subscribeOn moves the HTTP call off the subscribing thread onto the io pool.
      customerPhotoResponseObservable = sDirektApi
          .sendCustomerPhoto(identificationHash, createCustomerPhotoRequest(base64Scan, photoType))
          .subscribeOn(Schedulers.io());
    }
    return customerPhotoResponseObservable;
  }


  public Observable<SessionInfoResponse> createSession(String identificationHash) {
    // Sends the hash wrapped in a SessionInfoRequest body; the reply carries the network test
    // session data.
    return sDirektApi
        .createSession(new SessionInfoRequest(identificationHash))
        .subscribeOn(Schedulers.io());
  }

  private CustomerPhotoRequest createCustomerPhotoRequest(String base64Image, String photoType) {
    CustomerPhotoRequest customerPhotoRequest = new CustomerPhotoRequest();
    customerPhotoRequest.screenshot = base64Image;
    customerPhotoRequest.category = photoType;
    Log.d("OrderService",
            "Photo type: " + photoType);
    return customerPhotoRequest;
  }

}
