/*
 * Treats a MIME type as a document when it starts with "text/" or matches one of a fixed set.
 */
package com.ixnelia.common.utils

object FileTypeUtils {

    /**
     * Matching is exact and case-sensitive, so "application/pdf; x=y" is not found.
     */
    private val documentTypes = setOf(
        "application/pdf", "application/msword", "application/vnd.ms-excel", "application/vnd.ms-powerpoint",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "application/rtf", "application/epub+zip"
    )

    /** Text files and office documents (the PC's document listing). */
    @JvmStatic
    fun isDocument(mimeType: String): Boolean = mimeType.startsWith("text/") || mimeType in documentTypes
}
