/*
 * Implements LearnResourceApi, which declares no members, so this class needs no body.
 */
package com.braviro.BraviRoApp.feture.learnresource

class LearnResourceProviderService : LearnResourceApi {

}
