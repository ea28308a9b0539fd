/*
 * Holds one ad placement's settings as a data class, so equality, hashing and copy() cover every
 * constructor property.
 */
package co.garvolio.squid.models

/**
 * Only id must be given. Colour and text fields may be null, extra defaults to empty, and most
 * properties are var, so they can change after construction.
 */
data class AdSetting(
        var type: Int = 0,
        var id: String,
        var bgColor: String? = null,
        var titleColor: String? = null,
        var buttonColor: String? = null,
        var buttonBorderColor: String? = null,
        var buttonTextColor: String? = null,
        var descriptionTextColor: String? = null,
        var extra: String = "",
        var count: Int = 1,
        var inset: Int = 1,
        var prefetch: Int = 1,
        var maxShownTime: Int = 3,
        var size: Int = 0,
        val apiKey: String? = null,
        val categories: String? = null,
        val url: String? = null,
        var width: Int = 0,
        var height: Int = 0,

        val nativeTopicText: String? = null,
        val nativeTopicColor: String? = null,

        var serverSideTracker: Int = 0,

        var titleLength: Int = 0,
)
