/*
 * Saves a bitmap as a temporary JPEG, uploads it through the repository for a given news ID, and
 * publishes the outcome as a TweakViewState through LiveData. Failed attempts post shareClicked on
 * its own, and a successful one also carries the returned link.
 */
package co.garvolio.squid.app.article.tweak

import android.graphics.Bitmap
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.garvolio.squid.data.SquidRepository2
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class TweakViewModel @Inject constructor(
    private val mainRepository: SquidRepository2
) : ViewModel() {

    /**
     * Immutable snapshot observed by the UI; each update builds a fresh instance, so any field not
     * passed falls back to its default.
     */
    data class TweakViewState(
        val loading: Boolean = false,
        val link: String? = null,
        val shareClicked: Boolean = false,
        val error: Boolean = false
    )

    private val mutableState: MutableLiveData<TweakViewState> =
        MutableLiveData(TweakViewState())
    val state: LiveData<TweakViewState> = mutableState
    private var lastUploadTime: Long = 0L

    /**
     * The file is written on the caller's thread and only the upload runs in viewModelScope, so a
     * write failure is reported at once by the catch below.
     */
    fun shareBitmap(newsID: String, bitmap: Bitmap, filesDir: File) {
        try {
            // The temp file lives in filesDir and is deleted right after the upload whatever the
            // outcome; deleteOnExit is only a backup for that.
            val file = File.createTempFile("squidtweak", ".jpg", filesDir)
            file.deleteOnExit()
            val fileout = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileout)
            fileout.flush()
            fileout.close()
            lastUploadTime = SystemClock.elapsedRealtime()
            viewModelScope.launch {
                // The finally block removes the temporary file even when uploadTweak throws.
                val result = try {
                    mainRepository.uploadTweak(newsID, file)
                } finally {
                    file.delete()
                }
                if (result.isSuccess)
                    // A success whose body holds no result posts no state at all.
                    result.getOrThrow().result?.let {
                        mutableState.postValue(
                            TweakViewState(
                                link = it.link,
                                shareClicked = true
                            )
                        )
                    }
                // A failure posts shareClicked with a null link.
                if (result.exceptionOrNull() != null)
                    mutableState.postValue(TweakViewState(shareClicked = true))
            }
        } catch (e: IOException) {
            mutableState.postValue(TweakViewState(shareClicked = true))
        }
    }
}
