/*
 * Binds LearnResourceApi to AbstractDataProvider by putting a LearnResourceProviderService into
 * the inherited service property at construction. The onResume and onDestroy overrides do nothing.
 */
package com.braviro.BraviRoApp.feture.learnresource

import com.braviro.BraviRoApp.core.net.AbstractDataProvider

class LearnResourceProvider : AbstractDataProvider<LearnResourceApi>() {

    override fun onDestroy() {
    }

    init {

        service = LearnResourceProviderService()
    }

    override fun onResume() {
    }
}
