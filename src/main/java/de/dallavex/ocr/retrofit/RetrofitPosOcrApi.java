/*
 * Retrofit declarations for the identification endpoints. The identification hash fills the
 * {identification_hash} path segment of the data and screenshot calls, and travels in the JSON
 * body when a session is created.
 */
package de.dallavex.ocr.retrofit;

import de.dallavex.ocr.bussinesslogic.CustomerDataRequest;
import de.dallavex.ocr.bussinesslogic.CustomerPhotoRequest;
import de.dallavex.ocr.bussinesslogic.CustomerPhotoResponse;
import de.dallavex.ocr.bussinesslogic.SessionInfoRequest;
import de.dallavex.ocr.bussinesslogic.SessionInfoResponse;

import io.reactivex.Completable;
import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface RetrofitPosOcrApi {

  /**
   * Completable, so only success or failure is reported and any response body is ignored.
   */
  @PUT("identifications/{identification_hash}")
  Completable sendCustomerData(@Path("identification_hash") String identificationHash,
                               @Body CustomerDataRequest body);

  @POST("identifications/{identification_hash}/upload_initial_screenshot")
  Observable<CustomerPhotoResponse> sendCustomerPhoto(@Path("identification_hash") String identificationHash,
                                                      @Body CustomerPhotoRequest body);

  /**
   * Takes the hash in the body, not the path, and emits the parsed session reply.
   */
  @PUT("identifications")
  Observable<SessionInfoResponse> createSession(@Body SessionInfoRequest body);

}
