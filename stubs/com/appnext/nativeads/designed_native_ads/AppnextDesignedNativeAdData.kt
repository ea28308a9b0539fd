// Stand-in for Appnext designed native ads (not served by the registry; an ad service): the clicked ad's data type.
package com.appnext.nativeads.designed_native_ads

class AppnextDesignedNativeAdData
