/*
 * Builds the playable media catalog from news feeds. load calls updateCatalog, which runs on the
 * IO dispatcher and first makes sure device credentials exist. It then pulls each podcast topic,
 * the international feeds when the language is not "en", and saved items through the repository.
 * addMediaItems turns each article that has an audio URL into a MediaMetadataCompat with mapped
 * cover art and an album name. The finished list replaces catalog, which iterator exposes, and
 * state becomes 3 on success or 4 when registration fails.
 */
package co.garvolio.squid.media

import android.content.Context
import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import co.garvolio.squid.data.SquidRepository2
import co.garvolio.squid.data.UserPreferences
import co.garvolio.squid.models.News
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SquidSource(val context: Context, val mainRepository: SquidRepository2, val userInfoManager: UserPreferences) :
    AbstractMusicSource() {
    private var catalog: List<MediaMetadataCompat> = emptyList()

    /**
     * Topic ids fetched by loadPodcasts, in this order, so this order also sets the order of those
     * items in the catalog.
     */
    private val podcastIds = listOf("4590","d7df","ce7a","a3bb","5fb0","2b23","429a")

    init {
        state = 2
    }

    /**
     * Articles with no audioUrl are skipped. The cover URL goes through
     * AlbumArtContentProvider.mapUri, and the same mapped URI fills both the display icon and
     * album art keys; with no image, both keys get null.
     */
    private fun addMediaItems(listToAdd: MutableList<MediaMetadataCompat>, news: News, topicName: String) {
        if (news.audioUrl != null) {
            val coverUrl = news.img?.url?.let { Uri.parse(it) }
            val mappedCoverUrl = coverUrl?.let { AlbumArtContentProvider.mapUri(it) }
            val metadata = MediaMetadataCompat.Builder().from(news)
                .apply {
                    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, mappedCoverUrl?.toString())
                    putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, mappedCoverUrl?.toString())
                    putString(MediaMetadataCompat.METADATA_KEY_ALBUM, topicName)

                }.build()
            listToAdd.add(metadata)
        }
    }


    private suspend fun loadInternationalPodcastsAsEnglish(): List<MediaMetadataCompat> {
        val articles = mainRepository.getLatestArticles("4590", null, "50", "feed")
        // A failed result returns an empty list, so getOrThrow below only runs on success; each
        // loader follows this pattern.
        if(!articles.isSuccess) return listOf()
        val response = articles.getOrThrow()
        val podcasts = mutableListOf<MediaMetadataCompat>()

        val result = response.result
        if(result != null && result.news?.isNotEmpty() == true) {
            result.news.forEach {
                addMediaItems(podcasts, it, "Podcast English")
            }
        }
        return podcasts
    }

    private suspend fun loadPodcasts(topicId: String): List<MediaMetadataCompat> {
        val articles = mainRepository.fetchLatestArticles(topicId, null, "50", "feed", "true")
        if(!articles.isSuccess) return listOf()
        val response = articles.getOrThrow()
        val podcasts = mutableListOf<MediaMetadataCompat>()

        if(response.result != null && (response.result?.news?.isNotEmpty() == true)) {
            response.result?.news!!.forEach {
                // The album name comes from the first topic of each article.
                addMediaItems(podcasts, it, it.topics[0].name)

            }
        }
        return podcasts
    }

    private suspend fun loadSavedInternationalPodcasts(): List<MediaMetadataCompat> {
        val articles = mainRepository.getLatestArticles("4590", null, null, "saved")
        if(!articles.isSuccess) return listOf()
        val response = articles.getOrThrow()
        val podcasts = mutableListOf<MediaMetadataCompat>()

        response.result?.apply {
            if(news?.isNotEmpty() == true) {

                news.forEach {
                        addMediaItems(podcasts, it, "Saved")
                }
            }
        }

        return podcasts
    }

    private suspend fun loadSavedPodcasts(): List<MediaMetadataCompat> {
        val articles = mainRepository.getNews("556a", null, null, "saved", false)
        if(!articles.isSuccess) return listOf()
        val response = articles.getOrThrow()
        val podcasts = mutableListOf<MediaMetadataCompat>()

        response.result?.apply {
            if(news?.isNotEmpty() == true) {

                news.forEach {
                    addMediaItems(podcasts, it, "Saved")
                }
            }
        }

        return podcasts
    }

    private suspend fun updateCatalog(): List<MediaMetadataCompat>? {
        return withContext(Dispatchers.IO) {
            // Registration only runs when there is no token, and credentials are stored only when
            // present with a non-blank id and password.
            if(userInfoManager.credentialsToken == null) {
                val response = mainRepository.registerDevice("040b")
                if(response.isSuccess) {
                    response.getOrThrow().result?.let {
                        if(it.credentials != null && !it.credentials.id.isBlank() && !it.credentials.password.isBlank())
                            userInfoManager.credentials = it.credentials
                    }
                }
                // A failed registration fails the load instead of loading feeds without
                // credentials.
                if (response.isFailure) {
                    // A null result makes load clear the catalog and set state 4.
                    return@withContext null
                }
            }
            // Registration can succeed without usable credentials; in that case an empty list is
            // returned, which load still treats as success and sets state 3.
            if(userInfoManager.credentialsToken == null) return@withContext listOf()

            val catalog = mutableListOf<MediaMetadataCompat>()
            val topics = podcastIds

            for (topic in topics) {
                // Each topic has its own catch, so an IOException in one topic keeps the items of
                // the others; exceptions of other types escape from load.
                try {
                    catalog += loadPodcasts(topic)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            if(userInfoManager.language != "en") {
                // One try covers both calls, so if the first one throws, the saved international
                // items are skipped as well.
                try {
                    catalog += loadInternationalPodcastsAsEnglish()
                    catalog += loadSavedInternationalPodcasts()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            try {
                catalog += loadSavedPodcasts()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // Puts each item's metadata bundle entries into its description extras, but only when
            // those extras exist.
            catalog.forEach {
                it.description.extras?.run {
                    putAll(it.bundle)
                }
            }

            catalog.toList()
        }
    }

    /**
     * load replaces catalog with a new list, so an iterator taken earlier keeps walking the old
     * list.
     */
    override fun iterator(): Iterator<MediaMetadataCompat> = catalog.iterator()

    override suspend fun load() {
        updateCatalog()?.let { updatedCatalog ->
            catalog = updatedCatalog
            state = 3
        } ?: run {
            catalog = emptyList()
            state = 4
        }
    }


}
