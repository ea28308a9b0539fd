/*
 * Keeps one ad manager per configured ad setting and splices their ad items into a feed list.
 * updateIfNecessary stores the nested settings map, then onSettingsUpdated calls housekeeping to
 * drop managers whose ids vanished and creates managers for new ids, keyed by setting id in one
 * map per ad type. insertAdsIntoMutableList looks up the feed's position map, walks positions in
 * ascending numeric order and inserts each matching manager's item. It falls back to
 * addAutomaticAds when nothing was placed. The ad SDKs are started once per process from the
 * constructor.
 */
package co.garvolio.squid.ads

import android.app.Activity
import co.garvolio.squid.SquidApplication2
import co.garvolio.squid.models.AdSetting
import co.garvolio.squid.models.AdSettings
import co.garvolio.squid.models.FeedStyle
import co.garvolio.squid.models.Item
import com.appnext.base.Appnext
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.fentario.OBSDK.Outbrain
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * activity is handed to every manager and SDK init call, while feedStyle and language go only to
 * the manager types whose constructors take them.
 */
class AdsManager(
    private val activity: Activity,
    private val feedStyle: FeedStyle,
    private val language: String
) {

    /**
     * Nested as placement name, then position key, then the list of settings for that position. It
     * is null until updateIfNecessary runs, and while it is null insertAdsIntoMutableList leaves
     * the list untouched.
     */
    private var mSettings: AdSettings? = null
    private var mEdition: String? = null

    /**
     * Each map below holds the manager for one ad type, keyed by setting id, so a given id reuses
     * the same manager across updates and inserts.
     */
    private val fbnAds: HashMap<String, FacebookNativeManager> = HashMap()
    private val fbnbAds: HashMap<String, FacebookNativeBannerManager> = HashMap()

    private val obnAds: HashMap<String, OutbrainNativeManager> = HashMap()

    private val strossleAds: HashMap<String, StrossleManager> = HashMap()

    private val gbAds: HashMap<String, GoogleAdBannerManager> = HashMap()
    private val gnAds: HashMap<String, GoogleAdNativeManager> = HashMap()

    private val appnextBannerAds: HashMap<String, AppnextBannerManager> = HashMap()
    private val appnextNativeAds: HashMap<String, AppnextNativeManager> = HashMap()
    private val appnextSuggestedAds: HashMap<String, AppNextSuggestedManager> = HashMap()

    /**
     * Runs initSDKs, which does real work only for the first instance created in the process.
     */
    init {
        initSDKs(activity)
    }

    companion object {
        private const val TAG = "AdsManager"

        /**
         * Values compared against AdSetting.type. A setting whose type matches none of them is
         * skipped by every when in this class.
         */
        const val TYPE_FACEBOOK_NATIVE = 20001
        const val TYPE_FACEBOOK_NATIVE_BANNER = 20002
        const val TYPE_OUTBRAIN_NATIVE = 30000
        const val TYPE_STROSSLE_NATIVE = 50000
        const val TYPE_GOOGLE_BANNER_MEDIUM_RECTANGLE = 60000
        const val TYPE_GOOGLE_NATIVE = 70000
        const val TYPE_APPNEXT_NATIVE = 80000
        const val TYPE_APPNEXT_BANNER = 80001
        const val TYPE_APPNEXT_SUGGESTED = 80002

        /**
         * Global-per-process vars
         */
        private var sSdksInitialized = false
    }

    /**
     * Runs housekeeping first so that stale ids are removed. It then walks every placement,
     * position and setting and creates a manager only for ids that lack one, so an existing
     * manager is kept even if its setting changed. A placement or position mapped to null makes
     * the !! throw NullPointerException.
     */
    private fun onSettingsUpdated() {

        housekeeping()

        mSettings?.let {
            for (placement in it.keys) {
                val positions = it[placement]
                for (position in positions!!.keys) {
                    val settings = positions[position]
                    for (setting in settings!!) {
                        when (setting.type) {
                            TYPE_FACEBOOK_NATIVE -> {
                                if (fbnAds.get(setting.id) == null) {
                                    fbnAds[setting.id] = FacebookNativeManager(activity, setting)
                                }
                            }

                            TYPE_FACEBOOK_NATIVE_BANNER -> {
                                if (fbnbAds.get(setting.id) == null) {
                                    fbnbAds[setting.id] = FacebookNativeBannerManager(activity, setting)
                                }
                            }

                            TYPE_OUTBRAIN_NATIVE -> {
                                if (obnAds.get(setting.id) == null) {
                                    obnAds[setting.id] = OutbrainNativeManager(activity, setting, feedStyle, language)
                                }
                            }

                            TYPE_STROSSLE_NATIVE -> {
                                if (strossleAds.get(setting.id) == null) {
                                    strossleAds[setting.id] = StrossleManager(activity, setting, feedStyle)
                                }
                            }

                            TYPE_GOOGLE_BANNER_MEDIUM_RECTANGLE -> {
                                if (gbAds.get(setting.id) == null) {
                                    gbAds[setting.id] = GoogleAdBannerManager(activity, setting, feedStyle)
                                }
                            }

                            TYPE_GOOGLE_NATIVE -> {
                                if (gnAds.get(setting.id) == null) {
                                    gnAds[setting.id] = GoogleAdNativeManager(activity, setting, feedStyle)
                                }
                            }

                            TYPE_APPNEXT_NATIVE -> {
                                if (appnextNativeAds.get(setting.id) == null) {
                                    appnextNativeAds[setting.id] = AppnextNativeManager(activity, setting, feedStyle)
                                }
                            }

                            TYPE_APPNEXT_BANNER -> {
                                if (appnextBannerAds.get(setting.id) == null) {
                                    appnextBannerAds[setting.id] = AppnextBannerManager(activity, setting)
                                }
                            }

                            TYPE_APPNEXT_SUGGESTED -> {
                                if (appnextSuggestedAds.get(setting.id) == null) {
                                    appnextSuggestedAds[setting.id] = AppNextSuggestedManager(activity, setting)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fallback used when no configured ad was placed. Only lists with more than five items get
     * these two ads.
     */
    private fun addAutomaticAds(items: MutableList<Item>) {

        if (items.size > 5) {
            val googleNativeManager = GoogleAdNativeManager(activity, AdSetting(id = "YOUR_ADMOB_NATIVE_AD_UNIT_ID"), feedStyle)
            val googleBannerManager = GoogleAdBannerManager(activity, AdSetting(id = "YOUR_ADMOB_BANNER_AD_UNIT_ID"), feedStyle)

            googleNativeManager.loadAd()

            // The index is taken before any insertion, so the native ad lands ahead of the last
            // five items: for 10 items it goes in at index 5.
            val index = items.size - 5
            items.add(index, googleNativeManager.getAdItem())

            googleBannerManager.loadAd()

            // The banner is appended rather than inserted, so it always ends the list; the 10-item
            // example finishes with 12 items.
            items.add(googleBannerManager.getAdItem())
        }
    }

    /**
     * sSdksInitialized lives in the companion object, so these SDKs are initialized once per
     * process no matter how many AdsManager instances are built.
     */
    private fun initSDKs(activity: Activity) {
        if (!sSdksInitialized) {
            AudienceNetworkAds.initialize(activity)

            // MobileAds.initialize runs in a coroutine on Dispatchers.IO, so it may still be in
            // progress when the constructor returns. The other SDK calls run on the calling
            // thread.
            CoroutineScope(Dispatchers.IO).launch {
                MobileAds.initialize(activity) {}
            }

            Outbrain.register(SquidApplication2.instance, "YOUR_OUTBRAIN_PARTNER_KEY")
            Outbrain.setTestMode(SquidApplication2.isPrereleaseIncluding(true))

            Appnext.init(activity)
            // The flag is set only after the synchronous calls above return. If one of them
            // throws, the flag stays false and the next instance retries all of them.
            sSdksInitialized = true
        }
    }

    /**
     * The new settings replace the previous ones outright. Passing null gives housekeeping empty
     * id sets, so it empties every map it prunes, and later inserts return without placing ads.
     */
    fun updateIfNecessary(mSettings: AdSettings?, editionId: String) {
        this.mSettings = mSettings

        // Managers are refreshed on every update. Ids that are new get a manager, ids no longer
        // present are dropped, and existing ones are kept.
        if (mEdition == null || mEdition != editionId) {
            mEdition = editionId
        }
        onSettingsUpdated()
    }

    /**
     * Drops the ad managers whose setting ids no longer appear in the current settings
     */
    private fun housekeeping() {

        // One id set for each pruned map. Each set is filled from the current settings and then
        // used to remove any manager whose id is absent.
        val fbnIds = HashSet<String>()
        val fbnbIds = HashSet<String>()
        val obnIds = HashSet<String>()
        val strossleIds = HashSet<String>()
        val gbIds = HashSet<String>()
        val gnIds = HashSet<String>()
        val appnextNativeIds = HashSet<String>()
        val appnextBannerIds = HashSet<String>()

        mSettings?.let {

            for (placement in it.keys) {
                val positions = it[placement]
                for (position in positions!!.keys) {
                    val settings = positions[position]
                    for (setting in settings!!) {
                        when (setting.type) {
                            TYPE_FACEBOOK_NATIVE -> fbnIds.add(setting.id)
                            TYPE_FACEBOOK_NATIVE_BANNER -> fbnbIds.add(setting.id)
                            TYPE_OUTBRAIN_NATIVE -> obnIds.add(setting.id)
                            TYPE_STROSSLE_NATIVE -> strossleIds.add(setting.id)
                            TYPE_GOOGLE_BANNER_MEDIUM_RECTANGLE -> gbIds.add(setting.id)
                            TYPE_GOOGLE_NATIVE -> gnIds.add(setting.id)
                            TYPE_APPNEXT_NATIVE -> appnextNativeIds.add(setting.id)
                            TYPE_APPNEXT_BANNER -> appnextBannerIds.add(setting.id)
                        }
                    }
                }
            }
        }

        // filterNot copies the matching keys into a new list before forEach removes them, so the
        // map is not modified while its key set is being iterated.
        fbnAds.keys.filterNot { fbnIds.contains(it) }.forEach { fbnAds.remove(it) }
        fbnbAds.keys.filterNot { fbnbIds.contains(it) }.forEach { fbnbAds.remove(it) }
        obnAds.keys.filterNot { obnIds.contains(it) }.forEach { obnAds.remove(it) }
        strossleAds.keys.filterNot { strossleIds.contains(it) }.forEach { strossleAds.remove(it) }
        gbAds.keys.filterNot { gbIds.contains(it) }.forEach { gbAds.remove(it) }
        gnAds.keys.filterNot { gnIds.contains(it) }.forEach { gnAds.remove(it) }
        appnextNativeAds.keys.filterNot { appnextNativeIds.contains(it) }.forEach { appnextNativeAds.remove(it) }
        appnextBannerAds.keys.filterNot { appnextBannerIds.contains(it) }.forEach { appnextBannerAds.remove(it) }

    }

    /**
     * A topic first tries "feed-<topic>" and then the shared "feed-topic" entry, while a null
     * topic uses "feed-mixed". If no entry exists, or no setting gets placed, the automatic ads
     * are added instead.
     */
    fun insertAdsIntoMutableList(items: MutableList<Item>, topic: String?) {
        val settings = mSettings ?: return
        var inserted = false

        val settingsForEdition: HashMap<String, List<AdSetting>>? = if (topic != null) {
            settings["feed-$topic"] ?: settings["feed-topic"]
        } else {
            settings["feed-mixed"]
        }

        settingsForEdition?.let {
            // The keys are copied so they can be sorted without touching the map. Sorting
            // numerically puts "10" after "9", which string order would not.
            val keys = ArrayList(it.keys)

            // Keys are item positions; handle them in ascending numeric order
            Collections.sort(keys) { first, second ->
                val firstPosition = first?.toInt()
                val secondPosition = second?.toInt()
                if (firstPosition != null && secondPosition != null) {
                    when {
                        firstPosition < secondPosition -> -1
                        firstPosition > secondPosition -> 1
                        else -> 0
                    }
                } else {
                    0
                }
            }

            for (key in keys) {
                // A key that is not an integer string makes toInt throw NumberFormatException,
                // here and in the sort above.
                val index = key.toInt()

                // Indexes refer to the list as already grown by earlier inserts. With keys "3" and
                // "8", the ad at index 3 shifts original item 7 to index 8, so the second ad lands
                // just before it. A key equal to or beyond the current size is skipped, so no ad
                // is appended here.
                if (index < items.size) {
                    // This checks the items on both sides of the index, which may be ads inserted
                    // for an earlier key.
                    if (!items[index].isAd && (index == 0 || !items[index - 1].isAd)) { // Don't place ad right next to another ad
                        // Every setting for the key is inserted at the same index, each pushing
                        // the earlier ones right, so the last setting in the list ends up first.
                        // The adjacency check above is not repeated between them.
                        for (setting in settingsForEdition[key]!!) {
                            val type = setting.type

                            // A setting whose id has no manager in the matching map inserts
                            // nothing.
                            when (type) {
                                TYPE_OUTBRAIN_NATIVE -> {
                                    obnAds[setting.id]?.let { ad ->
                                        ad.loadAd()
                                        items.add(index, ad.getAdItem())
                                    }
                                }

                                TYPE_STROSSLE_NATIVE -> {
                                    strossleAds[setting.id]?.let { ad ->
                                        ad.loadAd()
                                        items.add(index, ad.getAdItem())
                                    }
                                }

                                TYPE_FACEBOOK_NATIVE_BANNER -> {
                                    fbnbAds[setting.id]?.let { ad ->
                                        ad.loadAd()
                                        items.add(index, ad.getAdItem())
                                    }
                                }

                                TYPE_FACEBOOK_NATIVE -> {
                                    fbnAds[setting.id]?.let { ad ->
                                        ad.loadAd()
                                        items.add(index, ad.adItem)
                                    }
                                }

                                TYPE_GOOGLE_BANNER_MEDIUM_RECTANGLE -> {
                                    gbAds[setting.id]?.let { ad ->
                                        ad.loadAd()
                                        items.add(index, ad.getAdItem())
                                    }
                                }

                                TYPE_GOOGLE_NATIVE -> {
                                    gnAds[setting.id]?.let { ad ->
                                        ad.loadAd()
                                        items.add(index, ad.getAdItem())
                                    }
                                }

                                TYPE_APPNEXT_NATIVE -> {
                                    appnextNativeAds[setting.id]?.let { ad ->
                                        ad.loadAd()
                                        items.add(index, ad.getAdItem())
                                    }
                                }

                                TYPE_APPNEXT_BANNER -> {
                                    appnextBannerAds[setting.id]?.let { ad ->
                                        ad.loadAd()
                                        items.add(index, ad.getAdItem())
                                    }
                                }

                                TYPE_APPNEXT_SUGGESTED -> {
                                    appnextSuggestedAds[setting.id]?.let { ad ->
                                        ad.loadAd()
                                        items.add(index, ad.getAdItem())
                                    }
                                }
                            }
                            // This flag is set for every setting reached at a valid, non-adjacent
                            // position, whether or not a manager was found. One such setting is
                            // enough to suppress the automatic ads.
                            inserted = true
                        }
                    }
                }
            }
        }

        if (!inserted) {
            addAutomaticAds(items)
        }
    }
}
