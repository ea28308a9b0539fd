/*
 * Plays one audio source at a time through a single MediaPlayer, using a cached local file when
 * one exists and streaming the URL otherwise. play sets the source and prepares it asynchronously;
 * onPrepared then seeks to the saved position, starts playback and tells the listener. pause and
 * resume act only on the current source, compared ignoring case. Stop, completion or an error
 * releases the player and closes any open file stream, and play builds a new player when none
 * exists.
 */
package com.bellemex.internal.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.bellemex.internal.interfaces.AdMediaPlayerListener;
import com.bellemex.internal.managers.WSNotificationManager;
import com.bellemex.internal.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener
{
    private static final String LOG = AudioPlayer.class.getSimpleName();
    /**
     * onInfo sets and clears this flag from the player's buffering start and end events.
     */
    private boolean isBuffering = false;
    private boolean isPlayingFromCache = false;
    /**
     * Playback position in milliseconds, saved by pause; onPrepared seeks here and resume restarts
     * from it.
     */
    private int currentPosition = 0;
    /**
     * Captured in onPrepared and passed to the notification manager when playback reaches the end.
     */
    private int audioDuration = 0;

    private FileInputStream fileInputStream;

    private MediaPlayer mediaPlayer;
    private Context audioContext;
    private AdMediaPlayerListener audioPlayerListener;
    private WSNotificationManager notificationManager;
    /**
     * The source last given to play, which pause and resume compare against; it is cleared
     * whenever a new player is created.
     */
    private String audioSrc;

    public AudioPlayer(Context context) {
        this.audioContext = context;
        initAudioPlayer();

    }

    /**
     * The field is set to null only when close succeeds; a failed close leaves the stream
     * referenced.
     */
    private void closeFileInputStream() {
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
                fileInputStream = null;
            } catch (IOException e) {
                // do nothing
            }
        }
    }

    private void initAudioPlayer() {
        // Does nothing while a player exists, so the old player must be released first, which is
        // why play calls stop before this.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            audioSrc = null;
        }
    }

    private void publishAudioCompleted() {
        try {
            // Any exception from stopping or releasing is swallowed, so the stream is still closed
            // and the listener still told.
            mediaPlayer.stop();
            releaseMediaPlayer();
        } catch (Exception e) {
            // do nothing on exception
        }
        closeFileInputStream();
        if (audioPlayerListener != null) {
            audioPlayerListener.onComplete();
        }
    }

    private void publishAudioStarted() {
        if (audioPlayerListener != null) {
            audioPlayerListener.onStart(isPlayingFromCache);
        }
    }

    private void publishAudioStoped() {
        if (audioPlayerListener != null) {
            audioPlayerListener.onStop();
        }
    }

    private void releaseMediaPlayer() {
        synchronized (this) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * The player reads through the file descriptor, so the stream stays open until stop or
     * completion closes it.
     */
    private void setDataSourceFile(File file) throws IOException {
        fileInputStream = new FileInputStream(file);
        mediaPlayer.setDataSource(fileInputStream.getFD());
    }

    private void setDataSourceUri(Uri uri) throws IOException {
        mediaPlayer.setDataSource(audioContext, uri);
    }

    public synchronized int getCurrentPosition() {
        return (mediaPlayer != null) ? mediaPlayer.getCurrentPosition() : 0;
    }

    public synchronized int getDuration() {
        return (mediaPlayer != null) ? mediaPlayer.getDuration() : 0;
    }

    public synchronized void initNotificationManager(final String title, final String message,
                                                     final String icon, final String action,
                                                     final String label, final boolean ongoingMessage) {
        notificationManager = new WSNotificationManager(title, message, icon,
                                                        action, label, ongoingMessage);
    }

    public synchronized boolean isBuffering() {
        return isBuffering;
    }

    public synchronized boolean isPlaying() {
        return (mediaPlayer != null) ? mediaPlayer.isPlaying() : false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        synchronized (this) {
            publishAudioCompleted();
            if (notificationManager != null) {
                // Reports the duration saved at prepare time, because the player has already been
                // released by the call above.
                notificationManager.notifyAudioPlayedToEnd(audioDuration);
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        synchronized (this) {
            // Errors are handled like completion and tear the player down. Returning true tells
            // MediaPlayer the error was handled, so it does not also call onCompletion.
            publishAudioCompleted();
            return true;
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            isBuffering = true;
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            isBuffering = false;
        }
        return false;
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        synchronized (this) {
            // Starting at the saved position lets a source continue where pause left it; the value
            // stays 0 until pause stores one.
            mp.seekTo(currentPosition);
            mp.start();
            publishAudioStarted();
            audioDuration = mp.getDuration();
        }
    }

    public synchronized void pause(String src) {
        if (mediaPlayer != null) {
            try {
                // An empty source stops playback entirely; a different non-empty source is
                // ignored.
                if (src.length() != 0) {
                    if (audioSrc != null && audioSrc.equalsIgnoreCase(src)) {
                        mediaPlayer.pause();
                        currentPosition = getCurrentPosition();
                        if (notificationManager != null) {
                            notificationManager.notifyAudioPaused(currentPosition);
                        }
                    }
                } else {
                    stop();
                }

            } catch (IllegalStateException e) {
                // do nothing on exception
            }
        }
    }

    public synchronized void play(String url, String playByUser) {
        if (mediaPlayer != null) {
            try {
                // A source that is already playing is stopped, which releases the player. A new
                // player is then built, and play runs again with the same arguments.
                if (isPlaying()) {
                    stop();
                    initAudioPlayer();
                    play(url, playByUser);
                    return;
                }
                audioSrc = url;

                // Example: if the cache holds a file for the url and it exists on disk, it is
                // opened as a stream and isPlayingFromCache becomes true. Otherwise the URL itself
                // is streamed.
                File cachedFile = IOUtils.getCachedFile(audioContext, url);
                if (cachedFile != null && cachedFile.exists()) {
                    setDataSourceFile(cachedFile);
                    isPlayingFromCache = true;
                } else {
                    setDataSourceUri(Uri.parse(url));
                    isPlayingFromCache = false;
                }

                mediaPlayer.prepareAsync();
                if (notificationManager != null) {
                    notificationManager.notifyAudioStarted();
                }
            } catch (Exception e) {
                // do nothing on exception
            }
        } else {
            // After stop has released the player, play creates a new one and calls itself again,
            // which reaches the branch above.
            initAudioPlayer();
            play(url, playByUser);
        }
    }

    public synchronized void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    public synchronized void resume(String media) {
        if (mediaPlayer != null) {
            try {
                if (audioSrc != null && audioSrc.equalsIgnoreCase(media)) {
                    if (mediaPlayer.isPlaying() == false) {
                        // Resumes only after pause has stored a position above 0; a position of 0
                        // leaves the player idle.
                        if (currentPosition > 0) {
                            mediaPlayer.seekTo(currentPosition);
                            mediaPlayer.start();
                        }
                    }
                }

            } catch (Exception e) {
                // do nothing on exception
            }
        }
    }

    public synchronized void setMediaPlayerListener(AdMediaPlayerListener listener) {
        audioPlayerListener = listener;
    }

    public synchronized void stop() {
        // Unlike completion, stop does not call MediaPlayer.stop first, and it reports onStop
        // rather than onComplete.
        releaseMediaPlayer();
        closeFileInputStream();
        publishAudioStoped();
    }


}
