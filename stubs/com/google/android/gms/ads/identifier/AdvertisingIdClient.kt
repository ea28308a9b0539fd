// Stand-in for the Google Play services advertising id (not served by the registry): with no Play services
// behind it, the look-up fails as it does on a device without them.
package com.google.android.gms.ads.identifier

import android.content.Context
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException

object AdvertisingIdClient {
    class Info(val id: String?)

    @JvmStatic
    @Throws(IOException::class, GooglePlayServicesNotAvailableException::class, GooglePlayServicesRepairableException::class)
    fun getAdvertisingIdInfo(context: Context): Info = throw GooglePlayServicesNotAvailableException(1)
}
