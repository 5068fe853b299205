/*
 * Five log levels, declared from DEBUG through ERROR, then NONE.
 */
package com.ixnelia.core.kvlib

enum class KVLogLevel {
    DEBUG, INFO, WARNING, ERROR, NONE;
}
