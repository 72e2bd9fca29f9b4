/*
 * Generic type over T whose only member is a private nullable field.
 */
package com.braviro.BraviRoApp.core.net

class TransferData<T> {
    private val mData: T? = null

}
