package com.meizu.flyme.policy.sdk.bean

/**
 * The answer of PolicySdk.checkNewestPolicy: code 0 when the server answered, else its code (-1
 * when it could not be reached).
 */
data class PolicySdkResultBean(
    val code: Int,
    val policyNewest: Boolean = false,
    val policyRegrantFlag: Boolean = false,
    val policyNewestPath: String = "",
)
