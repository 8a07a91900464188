package com.nd.ele.android.coin.certificate.data.service.api;

import com.nd.ele.android.coin.certificate.data.model.MyCoinCertificate;
import com.nd.ele.android.coin.certificate.data.model.UserCoinCertificate;
import com.nd.ele.android.coin.certificate.data.model.body.MyCoinCertificateBody;
import com.nd.ele.android.coin.certificate.data.model.body.UseCoinCertificateBody;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * 学币证明服务的请求（当前用户由请求的认证头确定）。
 * The first commit names none of these paths: they are the plainest for what RemoteRepository asks.
 */
public interface ClientApi {

    /** 当前用户可用于指定对象的学币证明 */
    @GET("/v1/user_coin_certificates/usable")
    Observable<List<UserCoinCertificate>> getObjectCoinCertificateList(@Query("object_id") String objectId,
                                                                      @Query("object_type") String objectType);

    /** 当前用户的学币证明（按使用状态分页） */
    @POST("/v1/user_coin_certificates/search")
    Observable<MyCoinCertificate> getMyCoinCertificate(@Body MyCoinCertificateBody body);

    /** 把当前用户的一张学币证明用于某对象 */
    @PUT("/v1/user_coin_certificates/{coin_certificate_id}/use")
    Observable<String> useCoinCertificateStatus(@Path("coin_certificate_id") String coinCertificateId,
                                                @Body UseCoinCertificateBody body);
}
