// Stand-in for the Mux Data models (not served by the registry): plain data holders.
package com.mux.stats.sdk.core.model

class CustomerData {
    var customerVideoData: CustomerVideoData? = null
    var customData: CustomData? = null
    var customerPlayerData: CustomerPlayerData? = null
}

class CustomerVideoData {
    var videoSeries: String? = null
    var videoTitle: String? = null
}

class CustomData {
    var customData1: String? = null
    var customData2: String? = null
}

class CustomerPlayerData {
    var pageType: String? = null
    var subPropertyId: String? = null
    var viewerUserId: String? = null
}
