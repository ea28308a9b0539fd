/*
 * Builds an in-memory browse hierarchy of media rows keyed by parent media id, for a media browser
 * to read. The constructor creates a root "/" with two rows, "__HOME__" and "__SAVED__". It then
 * sorts every item from the MusicSource: items whose album is "Saved" go under "__SAVED__", and
 * all others go under a row per album name, which buildAlbumRoot creates and lists under
 * "__HOME__". Afterwards, addSaved and remove change the lists in place, while get and
 * savedContains read them.
 */
package co.garvolio.squid.media

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.content.Context
import androidx.annotation.RequiresApi
import androidx.compose.runtime.internal.StabilityInferred
import co.garvolio.squid.R

/**
 * [BrowseTree] maps a media id to a list of [MediaMetadataCompat]
 * objects that are children of that media id.
 */
@StabilityInferred(parameters = 0)
class BrowseTree(val context: Context, musicSource: MusicSource) {
    /**
     * Picks a drawable for an album row from the first item's METADATA_KEY_WRITER value; writers
     * not in this map fall back to the item's own artwork.
     */
    val iconMap = mapOf<String, Int>(
        "ce7a" to R.drawable.podcast_business,
        "a3bb" to R.drawable.podcast_entertainment,
        "2b23" to R.drawable.podcast_health,
        "d7df" to R.drawable.podcast_news,
        "5fb0" to R.drawable.podcast_sports,
        "429a" to R.drawable.podcast_tech,
        "4590" to R.drawable.podcast_trending
    )

    /**
     * Parent media id to its ordered child rows, and the single store that all methods read and
     * change.
     */
    private val mediaIdToChildren = mutableMapOf<String, MutableList<MediaMetadataCompat>>()

    val searchableByUnknownCaller = true

    init {
        // The map is still empty here, so this always starts a new list for the root.
        var rowBase = mediaIdToChildren["/"]?: mutableListOf()
        var mediaMetadata = MediaMetadataCompat.Builder()
        mediaMetadata.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "__HOME__")
        mediaMetadata.putString(MediaMetadataCompat.METADATA_KEY_TITLE, context.getString(R.string.nav_home))
        val iconUri = "android.resource://" + "co.garvolio.squid" +
                "/drawable/" + context.resources.getResourceEntryName(
            R.drawable.auto_home
        )
        mediaMetadata.putString(
            MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
            iconUri
        )
        // Flag value 1L is set on every row built in this class, home, saved and album alike.
        mediaMetadata.putLong(
            "com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS",
            1L
        )
        var row = mediaMetadata.build()
        rowBase.add(row)

        mediaMetadata = MediaMetadataCompat.Builder()
        mediaMetadata.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "__SAVED__")
        mediaMetadata.putString(MediaMetadataCompat.METADATA_KEY_TITLE, context.getString(R.string.nav_saved_articles))
        val iconSavedUri = "android.resource://" + "co.garvolio.squid" +"/drawable/" + context.resources.getResourceEntryName(R.drawable.auto_saved)
        mediaMetadata.putString(
            MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
            iconSavedUri
        )
        mediaMetadata.putLong(
            "com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS",
            1L
        )
        row = mediaMetadata.build()
        rowBase.add(row)

        mediaIdToChildren["/"] = rowBase

        // Registers an empty saved list up front, so get("__SAVED__") returns a list even when no
        // item is saved.
        val savedList = mediaIdToChildren["__SAVED__"] ?: mutableListOf()
        mediaIdToChildren["__SAVED__"] = savedList

        for (mediaItem in musicSource) {
            when (mediaItem.getString(MediaMetadataCompat.METADATA_KEY_ALBUM)) {
                "Saved" -> {
                    savedList.add(mediaItem)
                }
                else -> {
                    // The album name doubles as the album row's media id and its child-list key.
                    // For example, the first item of album "A" calls buildAlbumRoot, which adds
                    // row "A" under "__HOME__" and an empty list at "A". A second "A" item reuses
                    // that list, leaving "A" with two children and "__HOME__" with one row.
                    val albumChildren = mediaIdToChildren[mediaItem.getString(MediaMetadataCompat.METADATA_KEY_ALBUM)]
                        ?: buildAlbumRoot(mediaItem)
                    albumChildren += mediaItem
                }
            }
        }
    }

    /**
     * Builds a node, under the home node, that represents an album, given
     * a media item. Returns a list for album children
     * to be added to.
     */
    private fun buildAlbumRoot(mediaItem: MediaMetadataCompat): MutableList<MediaMetadataCompat> {
        // Requires a non-null album name, which the !! below enforces.
        val albumMetaData = MediaMetadataCompat.Builder()
        albumMetaData.putString(
            MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
            mediaItem.getString(MediaMetadataCompat.METADATA_KEY_ALBUM)!!
        )
        albumMetaData.putString(MediaMetadataCompat.METADATA_KEY_TITLE, mediaItem.getString(MediaMetadataCompat.METADATA_KEY_ALBUM))
        albumMetaData.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, mediaItem.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
        albumMetaData.putBitmap(
            MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
            when {
                mediaItem.getString(MediaMetadataCompat.METADATA_KEY_ALBUM) == "Podcast English" ->
                    BitmapFactory.decodeResource(context.resources, R.drawable.podcast_english)
                iconMap[mediaItem.getString(MediaMetadataCompat.METADATA_KEY_WRITER)] != null ->
                    BitmapFactory.decodeResource(context.resources, iconMap[mediaItem.getString(MediaMetadataCompat.METADATA_KEY_WRITER)]!!)
                else ->
                    mediaItem.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART)
            }
        )
        // A null URI stays null; otherwise the string is parsed and turned back into a string.
        val albumUri = (mediaItem.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI))
        albumMetaData.putString(
            MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
            albumUri?.let { Uri.parse(it).toString() }
        )
        albumMetaData.putLong(
            "com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS",
            1L
        )

        val albumRow = albumMetaData.build()
        val homeList = mediaIdToChildren["__HOME__"] ?: mutableListOf()
        homeList.add(albumRow)

        mediaIdToChildren["__HOME__"] = homeList

        val root = mutableListOf<MediaMetadataCompat>()
        mediaIdToChildren[albumRow.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)!!] = root

        return root
    }

    /**
     * Copies every field of the item and only replaces the album, so the copy keeps its media id.
     */
    private fun convertToSavedMetaData(mediaItem: MediaMetadataCompat): MediaMetadataCompat {
        val savedMetaData = MediaMetadataCompat.Builder(mediaItem)
        savedMetaData.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, "Saved")
        return savedMetaData.build()
    }

    /**
     * Does not check for duplicates, so saving the same item twice gives two entries;
     * savedContains can check by media id beforehand.
     */
    fun addSaved(mediaMetadataCompat: MediaMetadataCompat) {
        val savedItem = convertToSavedMetaData(mediaMetadataCompat)
        val savedMusicList = mediaIdToChildren["__SAVED__"]?: mutableListOf()
        mediaIdToChildren["__SAVED__"] = savedMusicList
        savedMusicList += savedItem
    }

    /**
     * Returns the live list, or null for an id with no children.
     */
    operator fun get(mediaId: String) = mediaIdToChildren[mediaId]

    /**
     * Needs API level N or later for removeIf. Returns null if key has no list, true if any row
     * with the same media id was removed, and false otherwise.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun remove(key: String, mediaMetadataCompat: MediaMetadataCompat): Boolean? {
        return mediaIdToChildren[key]?.removeIf {
            val itemId = it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
            itemId == mediaMetadataCompat.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        }
    }

    /**
     * Matches by media id only and gives false when there is no saved list.
     */
    fun savedContains(mediaMetadataCompat: MediaMetadataCompat) = mediaIdToChildren["__SAVED__"]?.any {
        it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaMetadataCompat.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
    } ?: false
}
