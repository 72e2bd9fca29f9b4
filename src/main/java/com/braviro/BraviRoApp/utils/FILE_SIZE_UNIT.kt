/*
 * Declares an enum of three size-unit constants: M, KB and B.
 */
package com.braviro.BraviRoApp.utils

enum class FILE_SIZE_UNIT {
    M,
    KB,
    B
}
