// Stand-in for the Outbrain SDK classes that the vendored Outbrain code and the app call but that the tree lacks
// (an ad service; not served by the registry): every recommendation fetch answers "none" through the failure
// callback, posted on the main thread, so the ad slot stays empty.
package com.fentario.OBSDK

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.fentario.OBSDK.Entities.OBRecommendation
import com.fentario.OBSDK.FetchRecommendations.OBRequest
import com.fentario.OBSDK.FetchRecommendations.RecommendationsListener

object Outbrain {
    @JvmStatic
    fun register(context: Context, partnerKey: String) {}

    @JvmStatic
    fun setTestMode(testMode: Boolean) {}

    @JvmStatic
    fun fetchRecommendations(request: OBRequest?, listener: RecommendationsListener) {
        Handler(Looper.getMainLooper()).post {
            listener.onOutbrainRecommendationsFailure(Exception("No recommendations"))
        }
    }

    @JvmStatic
    fun getUrl(recommendation: OBRecommendation): String = recommendation.url

    @JvmStatic
    fun getOutbrainAboutURL(): String = "https://www.outbrain.com/what-is/"

    /** Viewability is only measured for the real service. */
    @JvmStatic
    fun configureViewabilityPerListingFor(view: View?, recommendation: OBRecommendation) {}
}
