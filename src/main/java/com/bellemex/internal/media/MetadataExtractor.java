/*
 * Reads metadata from a media URL on whatever thread runs it and passes the results to a listener.
 * The constructor builds a map from result names to MediaMetadataRetriever keys, with a nested
 * group under allData. run opens the source and walks that map into a result map of the same
 * shape. It then releases the retriever and calls the listener.
 */
package com.bellemex.internal.media;

import android.media.MediaMetadataRetriever;

import com.bellemex.internal.interfaces.MediaMetadataListener;

import java.util.HashMap;
import java.util.Map;

public class MetadataExtractor implements Runnable
{
    private MediaMetadataListener mediaMetadataListener;
    private String url;
    /**
     * Values are either Integer retriever keys or nested maps of the same form. extractMetadata
     * relies on this and casts anything that is not a HashMap to Integer.
     */
    private HashMap<String, Object> metadataKeyMap;
    
    public MetadataExtractor(String url, MediaMetadataListener listener) {
        this.url = url;
        mediaMetadataListener = listener;
        constructMetadataKeyMap();
    }

    /*
     * Maps result names to MediaMetadataRetriever keys; nested maps are extracted recursively
     */
    private void constructMetadataKeyMap() {
        metadataKeyMap = new HashMap<String, Object>();
        metadataKeyMap.put("title", MediaMetadataRetriever.METADATA_KEY_TITLE);
        metadataKeyMap.put("artist", MediaMetadataRetriever.METADATA_KEY_ARTIST);
        metadataKeyMap.put("album", MediaMetadataRetriever.METADATA_KEY_ALBUM);
        metadataKeyMap.put("composer", MediaMetadataRetriever.METADATA_KEY_COMPOSER);
        metadataKeyMap.put("url", MediaMetadataRetriever.METADATA_KEY_LOCATION);
        // These keys sit one level down, so the listener finds them under the allData entry of the
        // result, not at its top level.
        HashMap<String, Object> allDataMap = new HashMap<String, Object>();
        allDataMap.put("bitrate", MediaMetadataRetriever.METADATA_KEY_BITRATE);
        allDataMap.put("duration", MediaMetadataRetriever.METADATA_KEY_DURATION);
        allDataMap.put("mimetype", MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        allDataMap.put("video_width", MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        allDataMap.put("video_height", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        allDataMap.put("album_artist", MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
        allDataMap.put("genre", MediaMetadataRetriever.METADATA_KEY_GENRE);
        allDataMap.put("date", MediaMetadataRetriever.METADATA_KEY_DATE);
        allDataMap.put("num_tracks", MediaMetadataRetriever.METADATA_KEY_NUM_TRACKS);
        allDataMap.put("video_rotation", MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        allDataMap.put("writer", MediaMetadataRetriever.METADATA_KEY_WRITER);
        allDataMap.put("year", MediaMetadataRetriever.METADATA_KEY_YEAR);
        allDataMap.put("has_video", MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
        allDataMap.put("has_audio", MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        allDataMap.put("disc_number", MediaMetadataRetriever.METADATA_KEY_DISC_NUMBER);
        allDataMap.put("compilation", MediaMetadataRetriever.METADATA_KEY_COMPILATION);
        allDataMap.put("cd_track_number", MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER);
        metadataKeyMap.put("allData", allDataMap);
        
    }
    
    private HashMap<String, Object> extractMetadata(MediaMetadataRetriever mediaMetadataRetriever,
            HashMap<String, Object> mapToFill) {
        // Builds a new map with the same keys, so the key map itself is reused unchanged across
        // calls.
        HashMap<String, Object> resultMap = new HashMap<String, Object>();

        for (Map.Entry<String, Object> entry : mapToFill.entrySet()) {
            if (entry.getValue() instanceof HashMap<?, ?>) {
                HashMap<String, Object> nestedMap = (HashMap<String, Object>) entry.getValue();
                // Example: the allData entry holds a HashMap, so this recurses and stores a map of
                // strings such as bitrate and duration under allData.
                resultMap.put(entry.getKey(), extractMetadata(mediaMetadataRetriever, nestedMap));
            } else {
                // MediaMetadataRetriever returns null for keys the source lacks, so result values
                // can be null.
                resultMap.put(entry.getKey(), mediaMetadataRetriever.extractMetadata((Integer)entry.getValue()));
            }

        }

        return resultMap;
    }

    @Override
    public void run() {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            HashMap<String, Object> mediaMetadata;
            try {
                // The two-argument form takes request headers; none are sent here.
                mediaMetadataRetriever.setDataSource(url, new HashMap<String, String>());
                mediaMetadata = extractMetadata(mediaMetadataRetriever, metadataKeyMap);
            } finally {
                // Released in finally, so a failed setDataSource or extraction still frees the
                // retriever. The failure then reaches the outer catch, and the listener is not
                // called.
                mediaMetadataRetriever.release();
            }
            if (mediaMetadataListener != null) {
                mediaMetadataListener.onMetadataAvailable(mediaMetadata);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
