/*
 * Asks the policy service for version information about one policy, sending the last version shown
 * to the user plus the device brand, model and OS version from PolicyManager.
 */
package com.meizu.flyme.policy.sdk

import com.meizu.flyme.policy.sdk.api.PolicyApiService
import com.meizu.flyme.policy.sdk.net.PolicySdkRetrofitHelper
import com.meizu.flyme.policy.sdk.util.PolicySdkLogUtils

suspend fun requestPolicyVersionInfo(
    policyId: String,
    languageCode: String,
    lastToUserVersionCode: Long,
    regionCode: String,
    versionCode: Long,
    appId: String,
): Any? {
    PolicySdkLogUtils.d("PolicyManager", "getPolicyUsingGET")
    // A new wrapper is built per call around the shared Retrofit API.
    val service = PolicyApiService(PolicySdkRetrofitHelper.apiService)
    return service.policyVersionInfoUsingGET(
        policyId, languageCode, lastToUserVersionCode, regionCode, versionCode,
        PolicyManager.brand, PolicyManager.model, PolicyManager.osVersion, appId
    )
}
