/*
 * Wraps one Android MediaPlayer at a time and turns its lifecycle into calls on a
 * WsVideoPlayerCallback, keeping a PlayerState that changeState reports on every transition. An
 * initiate method stores the url and callback. createMediaPlayer then releases any old player and
 * prepares a new one asynchronously, and WSMediaListener reacts to the prepare, info, completion
 * and error events. start() asks for audio focus, plays, and launches a MediaObserver thread that
 * posts the position in seconds to the main looper every 250 ms. pause, stop and onDestroy cancel
 * that thread and release focus or the player. An initiate call must come first, because
 * createMediaPlayer calls the stored callback and parses the stored url.
 */
package com.bellemex.internal.views.avrpc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;

import com.bellemex.internal.interfaces.MediaMetadataListener;
import com.bellemex.internal.media.MetadataExtractor;

import java.util.EnumSet;
import java.util.HashMap;

@SuppressLint("NewApi")
public class AvMediaPlayer {

    private String                            url;
    private Context                           context;
    private AudioManager                      audioManager;
    private AudioManager.OnAudioFocusChangeListener afChangeListener;
    /**
     * Set when playback is wanted before the player is ready; WSMediaListener.onPrepared then
     * calls start() and clears it.
     */
    private boolean                           shouldPlayOnPrepared = false;
    /**
     * While this is true the MediaObserver loop exits and no progress is posted.
     */
    private boolean                           inForeground         = false;
    /**
     * Marks that no focus request result is held; because it differs from
     * AUDIOFOCUS_REQUEST_GRANTED, abandonAudioFocus does nothing while it is stored.
     */
    private static int                        AUDIOFOCUS_REQUEST_UNKNOWN = -1;

    /**
     * Holds the result of the last requestAudioFocus call; abandonAudioFocus releases focus only
     * when this equals AUDIOFOCUS_REQUEST_GRANTED, and then sets it back to the unknown marker.
     */
    private int                               audioFocusRequestResult = AUDIOFOCUS_REQUEST_UNKNOWN;

    public PlayerState                        getPlayerState() {
        return playerState;
    }

    private MediaPlayer mMediaPlayer;
    private PlayerState playerState;
    private WsVideoPlayerCallback serviceCallback;
    private MediaObserver observer;
    private WSMediaListener mediaListener;
    private Surface surface;

    /**
     * States from which start() plays the existing player at once; while a player exists, any
     * other state except STOPPED makes start() do nothing.
     */
    EnumSet<PlayerState> playableState = EnumSet.of(PlayerState.PREPARED, PlayerState.PAUSED, PlayerState.FINISHED, PlayerState.CLOSED);

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public interface WsVideoPlayerCallback {
        void onProgressChanged(double ms);
        void onPlayerStateChanged(PlayerState state);
        void onMediaStopped();
        void onBufferingStarted();
        void onBufferingEnded();
        void onMediaError(int error, int bufferloading);
        void onMediaCompleted();
        void onMediaStarting();
        void onReadyStateChanged(ReadyState readyState);
        void onMetaDataAvailable(HashMap<String, Object> media);
        void onInitiated(MediaPlayer mp);
        void onPrepared(MediaPlayer mp);
    }

    public AvMediaPlayer(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Initiates an audio-only player for the given url and requests its metadata.
     *
     * @param url media source url
     * @param serviceCallback receiver of player events
     */
    @SuppressLint("NewApi")
    public void initiatePlayerAudioOnly(String url, WsVideoPlayerCallback serviceCallback) {
        this.serviceCallback = serviceCallback;
        // WAITING is reported before the metadata thread starts and before any player is built or
        // reused.
        changeState(PlayerState.WAITING);

        sendMediaMetaData(url);

        // For the url already held, an existing player is handed back through onPrepared without
        // being prepared again; otherwise a new player is created for the new url.
        if (url == this.url) {
            this.url = url;
            if (mMediaPlayer != null) {
                serviceCallback.onPrepared(mMediaPlayer);
            } else {
                createMediaPlayer();
            }
        } else {
            this.url = url;
            createMediaPlayer();
        }
    }

    /**
     * Initiates a player that renders video to the given surface.
     *
     * @param textureSurface surface to render to
     * @param url media source url
     * @param serviceCallback receiver of player events
     */
    @SuppressLint("NewApi")
    public void initiatePlayerWithTextureSurface(Surface textureSurface, String url, WsVideoPlayerCallback serviceCallback) {
        this.serviceCallback = serviceCallback;
        surface = textureSurface;
        // Unlike the audio-only path, this also requires a stored url, so the first call always
        // creates a player; a reused player is rebound to the new surface before onPrepared is
        // reported.
        if (url == this.url && this.url != null) {
            this.url = url;
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(surface);
                serviceCallback.onPrepared(mMediaPlayer);
            } else {
                createMediaPlayer();
            }
        } else {
            this.url = url;
            createMediaPlayer();
        }
    }


    /**
     *
     * This method is used for general initialization of the mediaplayer
     */
    @SuppressLint("NewApi")
    private void createMediaPlayer() {
        // NOTHING is reported before any previous player is torn down; SOMETHING follows from
        // WSMediaListener.onPrepared. An exception during setup sets ERROR, releases the player
        // and reports onMediaError.
        serviceCallback.onReadyStateChanged(ReadyState.NOTHING);
        // Releases any previous player and its audio focus, so each instance holds at most one
        // MediaPlayer.
        doCleanUp();
        changeState(PlayerState.WAITING);
        try {
            mMediaPlayer = new MediaPlayer();
            mediaListener = new WSMediaListener();
            Uri wsSourceUri = Uri.parse(url);
            mMediaPlayer.setDataSource(context, wsSourceUri);
            // A missing or invalid surface is skipped here; setSurface can attach one later.
            if (surface != null && surface.isValid()) {
                mMediaPlayer.setSurface(surface);
            }
            mMediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            mMediaPlayer.setOnErrorListener(mediaListener);
            mMediaPlayer.setOnBufferingUpdateListener(mediaListener);
            mMediaPlayer.setOnCompletionListener(mediaListener);
            mMediaPlayer.setOnPreparedListener(mediaListener);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Returns at once; PREPARED and the SOMETHING ready state arrive later through
            // WSMediaListener.onPrepared. The info listener is attached only in start(), so
            // buffering events are reported only after playback has been requested.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            changeState(PlayerState.ERROR);
            doCleanUp();
            serviceCallback.onMediaError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    private int requestAudioFocus(){
        // Without an audio track no focus is requested and -1 is returned; start() treats that
        // like a refused request and still plays.
        if (hasAudioTrack() == false) {
            return AUDIOFOCUS_REQUEST_UNKNOWN;
        }
        // Creates the focus listener once and reuses it until abandonAudioFocus drops it.
        setAudioFocusChangeListener();

        return audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    private void abandonAudioFocus(){
        if (audioFocusRequestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioManager.abandonAudioFocus(afChangeListener);
            // Clearing the listener makes the next request build a fresh one.
            afChangeListener = null;
            audioFocusRequestResult = AUDIOFOCUS_REQUEST_UNKNOWN;
        }
    }

    private void setAudioFocusChangeListener(){

        if (afChangeListener == null) {

            afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                public void onAudioFocusChange(int focusChange) {

                    // Only gain and transient loss are acted on; any other focus change, such as a
                    // permanent loss, is ignored.
                    if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {

                        // Transient audio focus gained
                        mMediaPlayer.start();
                        changeState(PlayerState.PLAYING);
                        // Restarts the progress observer, which the transient loss cancelled.
                        startThread();
                        if(serviceCallback != null) {
                            serviceCallback.onMediaStarting();
                        }
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {

                        // Pause music, we lost audio focus; the request is kept so its return is delivered
                        mMediaPlayer.pause();
                        changeState(PlayerState.PAUSED);
                        if (observer != null) observer.cancel();
                    }
                }
            };
        }
    }

    private boolean hasAudioTrack(){
        boolean hasAudio = false;
        try{
            MediaPlayer.TrackInfo[] audioTracks = mMediaPlayer.getTrackInfo();

            for (MediaPlayer.TrackInfo trackInfo : audioTracks) {
                // Stops at the first audio track; an empty track list leaves the result false.
                hasAudio = trackInfo.getTrackType()==MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO;
                if(hasAudio){
                    break;
                }
            }
        }catch (RuntimeException e) {
            // getTrackInfo may fail; treat as having no audio track
        }
        return hasAudio;
    }

    /**
     * Starts playback. A stopped player is prepared again and starts once prepared;
     * a missing player is created.
     */
    public void start() {
        // stop() releases and nulls the player, so this branch runs only when STOPPED was set
        // through setState while a player exists. It prepares the player again and lets onPrepared
        // call start().
        if (playerState == PlayerState.STOPPED && mMediaPlayer != null) {
            changeState(PlayerState.BUFFERING);
            mMediaPlayer.prepareAsync();
            shouldPlayOnPrepared = true;
        } else if (mMediaPlayer != null && playableState.contains(playerState)) {
            mMediaPlayer.setOnInfoListener(mediaListener);
            // Playback starts whether or not focus is granted; the result only decides whether
            // pause or cleanup later abandons focus.
            audioFocusRequestResult = requestAudioFocus();

            if(audioFocusRequestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
                mMediaPlayer.start();
                changeState(PlayerState.PLAYING);
                startThread();
                if (this.serviceCallback != null) {
                    this.serviceCallback.onMediaStarting();
                }
            } else {
                abandonAudioFocus();
                mMediaPlayer.start();
                changeState(PlayerState.PLAYING);
                startThread();
                if (this.serviceCallback != null) {
                    this.serviceCallback.onMediaStarting();
                }
            }
        } else if (mMediaPlayer == null) {
            // stop() released the player, so the new one starts once prepared.
            if (playerState == PlayerState.STOPPED) shouldPlayOnPrepared = true;
            createMediaPlayer();
        }
    }

    public void setState(PlayerState state) {
        changeState(state);
    }

    public int getDuration() {
        // Integer division cuts milliseconds to whole seconds: 95800 becomes 95.
        return mMediaPlayer.getDuration() / 1000;
    }

    /**
     * @param time position in seconds
     */
    public void setCurrentTime(int time) {
        if (mMediaPlayer != null) {
            // Seconds become milliseconds, so 12 seeks to 12000; a time above Integer.MAX_VALUE /
            // 1000 overflows the int product.
            mMediaPlayer.seekTo(time * 1000);
        }
    }

    public void updateProgress(final double progress) {
        // The observer thread calls this, so the callback is posted to the main looper; each call
        // makes a new Handler.
        Handler mainHandler = new Handler(context.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (serviceCallback != null) {
                    serviceCallback.onProgressChanged(progress);
                }
            }
        });
    }

    void clearDisplay() {
        if (mMediaPlayer != null) {
            // Both the display and the surface are detached before the surface is released, so the
            // player stops rendering into it.
            mMediaPlayer.setDisplay(null);
            mMediaPlayer.setSurface(null);
        }
        if (surface != null) {
            // The field still points at the released surface; createMediaPlayer checks isValid
            // before attaching it again.
            surface.release();
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
        // Once a player exists, onPrepared is reported again in any state but WAITING, so the
        // caller can react to the new surface.
        if (playerState != PlayerState.WAITING && mMediaPlayer != null) {
            serviceCallback.onPrepared(mMediaPlayer);
        }
    }
    public void onDestroy() {
        // The surface is detached before the player is released.
        clearDisplay();
        doCleanUp();
    }
    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            changeState(PlayerState.PAUSED);
            // When focus was granted it is released here, so the focus listener no longer resumes
            // playback; the observer is cancelled even when no player exists.
            abandonAudioFocus();
        }
        if (observer != null) observer.cancel();
    }

    public void setVolume(float volume) {
        if (volume >= 0 && volume <= 1) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The cast truncates: with a stream maximum of 15, a volume of 0.5 gives level 7.
            // Values outside 0 to 1 are ignored.
            int volumeLevel = (int) (volume * maxVolume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
        }
    }

    private void startThread() {
        // Cancelling sets the old loop's flag, so it ends after its current pass and only the new
        // observer keeps posting.
        if (observer != null) {
            observer.cancel();
        }
        observer = new MediaObserver();
        new Thread(observer).start();
    }

    private class MediaObserver extends Thread {

        boolean shouldStop = false;

        public void cancel() {
            shouldStop = true;
        }

        public void run() {
            // Polls every 250 ms until it is cancelled, the player is released, inForeground is
            // set, or the state becomes STOPPED, FINISHED or ERROR.
            while (!inForeground && mMediaPlayer != null && !shouldStop && playerState != PlayerState.STOPPED && playerState != PlayerState.FINISHED && playerState != PlayerState.ERROR) {
                try {
                    // Reads the field once, so the null check and the position read use the same
                    // player.
                    MediaPlayer player = mMediaPlayer;
                    if (player == null) {
                        break;
                    }
                    updateProgress((double) player.getCurrentPosition() / 1000.0);
                } catch (IllegalStateException e) {
                    shouldStop = true;
                    e.printStackTrace();
                }
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void changeState(PlayerState state) {
        // Every transition reaches onPlayerStateChanged synchronously on the thread that caused
        // it.
        playerState = state;
        if (this.serviceCallback != null) {
            this.serviceCallback.onPlayerStateChanged(state);
        }
    }

    private class WSMediaListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

        @Override
        public void onCompletion(MediaPlayer mp) {

            // FINISHED also ends the observer loop.
            changeState(PlayerState.FINISHED);
            serviceCallback.onMediaCompleted();

        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int i) {

        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            changeState(PlayerState.ERROR);
            // onDestroy releases both the surface and the player, so playing again needs a new
            // initiate call or start(), which creates a player.
            onDestroy();
            serviceCallback.onMediaError(what, extra);
            // Returning true marks the error as handled, so MediaPlayer does not go on to call
            // onCompletion.
            return true;

        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                changeState(PlayerState.BUFFERING);
                serviceCallback.onBufferingStarted();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                serviceCallback.onBufferingEnded();
                changeState(PlayerState.PLAYING);
            }
            // Only buffering start and end change state; returning false leaves the info event
            // unhandled.
            return false;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            changeState(PlayerState.PREPARED);
            serviceCallback.onReadyStateChanged(ReadyState.SOMETHING);
            serviceCallback.onPrepared(mMediaPlayer);

            // A pending play request runs now, because PREPARED is in playableState; the flag is
            // cleared only after start() returns.
            if (shouldPlayOnPrepared) {
                start();
                shouldPlayOnPrepared = false;
            }
        }
    }

    private void doCleanUp() {


        if (mMediaPlayer != null) {
            // Focus is released before the player, and only if it had been granted.
            abandonAudioFocus();
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                // stop is not allowed while preparing or after an error; reset and release still are
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            // Listeners are cleared after release; nulling the field turns later cleanup calls
            // into no-ops and ends the observer loop.
            mMediaPlayer.setOnErrorListener(null);
            mMediaPlayer.setOnBufferingUpdateListener(null);
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.setOnVideoSizeChangedListener(null);
            mMediaPlayer.setOnInfoListener(null);
            mMediaPlayer = null;
        }
    }

    /**
     * Used when we want to stop the video instead of just pause
     */
    void stop() {
        // A repeated stop, or a stop with no player, does nothing.
        if (mMediaPlayer != null && playerState != PlayerState.STOPPED) {
            if (observer != null) observer.cancel();
            doCleanUp();
            changeState(PlayerState.STOPPED);
            if (this.serviceCallback != null) {
                this.serviceCallback.onMediaStopped();
            }
        }
    }

    private void sendMediaMetaData(String videoUrl) {
        // Metadata is extracted on its own thread, so extraction does not block the caller.
        Thread thread = new Thread(new MetadataExtractor(videoUrl, new MediaMetadataListener() {
            @Override
            public void onMetadataAvailable(HashMap<String, Object> media) {
               updateMetadata(media);
            }
        }));
        thread.start();
    }

    private void updateMetadata(final HashMap<String, Object> data) {

        // The extractor's listener may run off the main thread, so the callback is posted to the
        // main looper and skipped if no callback is set by then.
        Handler mainHandler = new Handler(context.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (serviceCallback != null) {
                    serviceCallback.onMetaDataAvailable(data);
                }
            }
        });
    }
}
