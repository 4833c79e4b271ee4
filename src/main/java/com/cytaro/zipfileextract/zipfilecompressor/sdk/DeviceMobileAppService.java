/*
 * Retrofit interface: createDeviceMobileApp returns an RxJava Observable that POSTs the record as
 * the body and emits the parsed reply.
 */
package com.cytaro.zipfileextract.zipfilecompressor.sdk;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DeviceMobileAppService {

    @POST("api/device-mobile-apps")
    Observable<DeviceMobileApp> createDeviceMobileApp(@Body DeviceMobileApp deviceMobileApp);
}
