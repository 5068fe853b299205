/*
 * Declares two constants, OnErrorDiscard and OnErrorRecover, which have no behaviour of their own.
 */
package com.ixnelia.core.kvlib

enum class RecoverStrategic {
    OnErrorDiscard, OnErrorRecover;
}
