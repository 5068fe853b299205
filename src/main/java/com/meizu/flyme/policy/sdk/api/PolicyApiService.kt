/*
 * Declares the policy server's HTTP calls as suspending Retrofit methods and exposes them through
 * a delegating class. PolicyApiService forwards each call to the PolicyApi instance it is given,
 * so it behaves exactly like that instance. Every call returns the raw JSON object, and callers
 * read "code" and "value" from it themselves.
 */
package com.meizu.flyme.policy.sdk.api

import com.google.gson.JsonObject
import com.meizu.flyme.policy.sdk.bean.PolicyRecordRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The policy server's calls. Each answer is the server's JSON object: {"code": 200, "value": ...}
 * on success, another code and a "message" otherwise.
 */
class PolicyApiService(api: PolicyApi) : PolicyApi by api

/** The Retrofit interface, built by PolicySdkRetrofitHelper. */
interface PolicyApi {
    /**
     * Each parameter is a non-null query value, so Retrofit sends an empty string as an empty
     * value rather than leaving the parameter out.
     */
    @GET("policy/content")
    suspend fun getPolicyUsingGET(
        @Query("policyIds") policyIds: String,
        @Query("languageCode") languageCode: String,
        @Query("regionCode") regionCode: String,
        @Query("policyModifyTime") policyModifyTime: Long,
        @Query("current") current: String,
        @Query("versionCode") versionCode: Long,
        @Query("brand") brand: String,
        @Query("model") model: String,
        @Query("osVersion") osVersion: String,
        @Query("appId") appId: String,
        @Query("nodeType") nodeType: String,
    ): JsonObject

    /**
     * Asks for the newest version of one policy; lastToUserVersionCode and versionCode are Long
     * query values, so an Int version has to be widened before the call.
     */
    @GET("policy/version")
    suspend fun policyVersionInfoUsingGET(
        @Query("policyId") policyId: String,
        @Query("languageCode") languageCode: String,
        @Query("lastToUserVersionCode") lastToUserVersionCode: Long,
        @Query("regionCode") regionCode: String,
        @Query("versionCode") versionCode: Long,
        @Query("brand") brand: String,
        @Query("model") model: String,
        @Query("osVersion") osVersion: String,
        @Query("appId") appId: String,
    ): JsonObject

    /**
     * versionCode is a String here, unlike the Long in the two policy calls above, so callers
     * format it themselves.
     */
    @GET("policy/history")
    suspend fun policyHistoryListUsingGET(
        @Query("recordKey") recordKey: String,
        @Query("licenseId") licenseId: String,
        @Query("versionCode") versionCode: String,
        @Query("timestamp") timestamp: Long,
        @Query("platform") platform: String,
        @Query("version") version: Long,
        @Query("brand") brand: String,
        @Query("model") model: String,
        @Query("osVersion") osVersion: String,
        @Query("extra") extra: String,
    ): JsonObject

    /**
     * As in the history call, versionCode is a String and the device fields travel as plain query
     * parameters.
     */
    @GET("service/config")
    suspend fun getServiceConfig(
        @Query("licenseId") licenseId: String,
        @Query("versionCode") versionCode: String,
        @Query("id") id: Long,
        @Query("name") name: String,
        @Query("brand") brand: String,
        @Query("model") model: String,
        @Query("osVersion") osVersion: String,
        @Query("extra") extra: String,
    ): JsonObject

    /**
     * The annotations decide where each argument goes, not its position: the PolicyRecordRequest
     * becomes the JSON body through the Retrofit instance's converter, and every other argument
     * goes into the query string.
     */
    @POST("policy/record")
    suspend fun uploadOperateRecordUsingPOST(
        @Query("key") key: String,
        @Query("licenseId") licenseId: String,
        @Query("version") version: Long,
        @Body policyRecordRequest: PolicyRecordRequest,
        @Query("brand") brand: String,
        @Query("model") model: String,
        @Query("osVersion") osVersion: String,
        @Query("channel") channel: String,
    ): JsonObject
}
