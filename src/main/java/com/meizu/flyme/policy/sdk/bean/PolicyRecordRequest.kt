/*
 * Carries one consent operation as a data class, sent as the body of the record upload.
 */
package com.meizu.flyme.policy.sdk.bean

/** One consent operation, the body of uploadOperateRecordUsingPOST. */
data class PolicyRecordRequest(
    val policyType: String,
    val policyVersion: Long,
    val operateType: Int,
    val operateTime: Long,
) {
    /**
     * The operateType codes sent to the server.
     */
    companion object {
        const val OPERATE_DISAGREE = 0
        const val OPERATE_AGREE = 1
        const val OPERATE_REVOKE = 2
    }
}
