package co.garvolio.squid.media

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Serves the news images to media browser clients (which may not fetch the web themselves) under
 * content:// URIs, downloading each one into the cache the first time it is asked for.
 */
class AlbumArtContentProvider : ContentProvider() {
    companion object {
        const val AUTHORITY = "co.garvolio.squid.albumart"
        private val uriMap = ConcurrentHashMap<Uri, Uri>()

        fun mapUri(uri: Uri): Uri {
            val path = uri.encodedPath?.substring(1)?.replace('/', ':') ?: return Uri.EMPTY
            val contentUri = Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(AUTHORITY)
                .path(path).build()
            uriMap[contentUri] = uri
            return contentUri
        }
    }

    override fun onCreate() = true

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val remoteUri = uriMap[uri] ?: throw FileNotFoundException(uri.path)
        val file = File(context!!.cacheDir, uri.path!!)
        if (!file.exists()) {
            val client = OkHttpClient.Builder()
                .callTimeout(AlbumContentProviderKt.DOWNLOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS).build()
            client.newCall(Request.Builder().url(remoteUri.toString()).build()).execute().use { response ->
                if (!response.isSuccessful) throw FileNotFoundException(remoteUri.toString())
                val tmp = File.createTempFile("art", null, file.parentFile)
                try {
                    tmp.outputStream().use { response.body!!.byteStream().copyTo(it) }
                    tmp.renameTo(file)
                } finally {
                    tmp.delete()
                }
            }
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun getType(uri: Uri): String? = null
}
