/*
 * Serves news items that have audio to media browser clients such as Android Auto. onCreate opens
 * an active media session, publishes its token, builds the SquidSource and starts loading it on
 * the main thread. onLoadChildren waits until the source is ready, then turns the BrowseTree
 * children of the requested id into MediaItems, using the flags stored under the same key that the
 * from extension writes. If loading fails, clients get a null list and a NETWORK_FAILURE session
 * event.
 */
package co.garvolio.squid.media

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import co.garvolio.squid.data.SquidRepository2
import co.garvolio.squid.data.UserPreferences
import co.garvolio.squid.models.News
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

private const val TAG = "SquidMediaService"

//For caching
private const val PREFERENCES_NAME = "auto_media"
private const val RECENT_SONG_MEDIA_ID_KEY = "recent_song_media_id"
private const val RECENT_SONG_POSITION_KEY = "recent_song_position"
private const val RECENT_SONG_TITLE_KEY = "recent_song_title"
private const val RECENT_SONG_SUBTITLE_KEY = "recent_song_subtitle"
private const val RECENT_SONG_ICON_URI_KEY = "recent_song_icon_uri"

//Media style extras
private const val DESCRIPTION_EXTRAS_KEY_CONTENT_STYLE_GROUP_TITLE =
    "android.media.browse.CONTENT_STYLE_GROUP_TITLE_HINT"
private const val CONTENT_STYLE_SUPPORTED = "android.media.browse.CONTENT_STYLE_SUPPORTED"
private const val CONTENT_STYLE_BROWSABLE_HINT = "android.media.browse.CONTENT_STYLE_BROWSABLE_HINT"
private const val CONTENT_STYLE_PLAYABLE_HINT = "android.media.browse.CONTENT_STYLE_PLAYABLE_HINT"
private const val CONTENT_STYLE_LIST = 1
private const val CONTENT_STYLE_GRID = 2

//Custom Actions
private const val CUSTOM_ACTION_FAV = "CUSTOM_ACTION_FAV"
private const val CUSTOM_ACTION_UNFAV = "CUSTOM_ACTION_UNFAV"

/**
 * Name of the session event sent to clients when the source reports that loading did not succeed.
 */
const val NETWORK_FAILURE = "NETWORK_FAILURE"
val MEDIA_DESCRIPTION_EXTRAS_START_PLAYBACK_POSITION_MS = "playback_start_position_ms"


/**
 * Copies a news item into metadata fields and returns the same builder for chaining. It needs a
 * non-null id and at least one topic, since topics[0] throws on an empty list; the image and
 * source may be null.
 */
fun MediaMetadataCompat.Builder.from(news: News): MediaMetadataCompat.Builder {
    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, news.id!!)
    putString(MediaMetadataCompat.METADATA_KEY_TITLE, news.title)
    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, news!!.audioUrl)
    putString(
        MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
        news!!.img?.url
    )

    // Marks the item as playable under a custom key, which onLoadChildren reads back to build each
    // MediaItem's flags.
    putLong(
        "com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS",
        MediaBrowserCompat.MediaItem.FLAG_PLAYABLE.toLong()
    )

    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, news.title)
    putString(
        MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
        news.source?.name
    )
    putString(
        MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION,
        news.topics[0].name
    )
    putString(
        MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
        news!!.img?.url
    )

    // The writer field carries the id of the news item's first topic.
    putString(
        MediaMetadataCompat.METADATA_KEY_WRITER,
        news!!.topics[0].id
    )
    // Every item built here is reported as not downloaded.
    putLong(
        MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS,
        MediaDescriptionCompat.STATUS_NOT_DOWNLOADED
    )
    return this
}

/**
 * Media browser (Android Auto) of the news with audio: the root holds the home node, with one
 * album per podcast topic, and the saved node. The items load from the server once the service
 * starts.
 */
@AndroidEntryPoint
class SquidMediaBrowserService : Hilt_SquidMediaBrowserService() {
    @Inject
    lateinit var repository: SquidRepository2

    @Inject
    lateinit var userInfoManager: UserPreferences

    /**
     * With SupervisorJob, one failed child does not cancel the others. The scope lives until
     * onDestroy cancels it.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var mediaSource: SquidSource
    /**
     * Built on first access, which must come after onCreate has set mediaSource, or the lateinit
     * read throws.
     */
    private val browseTree by lazy { BrowseTree(applicationContext, mediaSource) }

    override fun onCreate() {
        super.onCreate()
        mediaSession = MediaSessionCompat(this, TAG).apply { isActive = true }
        // Publishing the token is what lets browser clients connect to this session.
        sessionToken = mediaSession.sessionToken
        mediaSource = SquidSource(this, repository, userInfoManager)
        // Loading runs in a coroutine, so onCreate returns without waiting for the server.
        serviceScope.launch { mediaSource.load() }
    }

    /**
     * Every client gets the same root. The extras ask for a grid layout on browsable nodes and a
     * list layout on playable ones.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) =
        BrowserRoot(BrowseTreeKt.BROWSABLE_ROOT, Bundle().apply {
            putBoolean(CONTENT_STYLE_SUPPORTED, true)
            putInt(CONTENT_STYLE_BROWSABLE_HINT, CONTENT_STYLE_GRID)
            putInt(CONTENT_STYLE_PLAYABLE_HINT, CONTENT_STYLE_LIST)
        })

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // When whenReady returns false, detach is called so the callback can send the result
        // later. The library requires onLoadChildren to either send a result or detach before
        // returning.
        val sent = mediaSource.whenReady { loaded ->
            if (loaded) {
                // An unknown parentId has no children, so the client gets null instead of a list.
                result.sendResult(browseTree[parentId]?.map {
                    MediaBrowserCompat.MediaItem(it.description, it.getLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS").toInt())
                }?.toMutableList())
            } else {
                // The session event tells connected clients why the list is empty.
                mediaSession.sendSessionEvent(NETWORK_FAILURE, null)
                result.sendResult(null)
            }
        }
        if (!sent) result.detach()
    }

    /**
     * Releasing the session ends it for clients, and cancelling the scope stops a load that is
     * still running.
     */
    override fun onDestroy() {
        mediaSession.release()
        serviceScope.cancel()
        super.onDestroy()
    }
}
