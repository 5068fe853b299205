/*
 * Uploads an operation record by building a PolicyApiService over
 * PolicySdkRetrofitHelper.apiService and passing the key, license id, version, PolicyRecordRequest
 * and channel to uploadOperateRecordUsingPOST, together with PolicyManager's getBrand, getModel
 * and getOsVersion values, then returning its result.
 */
package com.meizu.flyme.policy.sdk

import com.meizu.flyme.policy.sdk.api.PolicyApiService
import com.meizu.flyme.policy.sdk.bean.PolicyRecordRequest
import com.meizu.flyme.policy.sdk.net.PolicySdkRetrofitHelper
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.uploadOperateRecordCoroutine(
    key: String,
    licenseId: String,
    version: Long,
    policyRecordRequest: PolicyRecordRequest,
    channel: String
): Any? {
    val api = PolicyApiService(PolicySdkRetrofitHelper.apiService)
    // Arguments are positional, so channel must stay last, after the three PolicyManager values.
    return api.uploadOperateRecordUsingPOST(
        key,
        licenseId,
        version,
        policyRecordRequest,
        PolicyManager.getBrand(),
        PolicyManager.getModel(),
        PolicyManager.getOsVersion(),
        channel
    )
}
