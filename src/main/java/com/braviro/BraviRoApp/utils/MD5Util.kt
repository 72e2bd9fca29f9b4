package com.braviro.BraviRoApp.utils

import java.security.MessageDigest

object MD5Util {
    /** Lower-case hex of the MD5 digest of [bytes] (32 chars), e.g. for file names. */
    fun bytesToHex(bytes: ByteArray): String =
        MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { String.format("%02x", it) }
}
