/*
 * Declares an interface with no members and an empty companion object.
 */
package com.braviro.BraviRoApp.feture.learnresource

interface LearnResourceApi {

    companion object {


    }

}
