/*
 * Callbacks a host implements to carry out MRAID ad commands such as close, expand, resize, open,
 * video, picture, calendar, orientation and volume events. The getters return state as Strings,
 * and properties arrive as raw strings.
 */
package com.bellemex.internal.interfaces;

public interface MraidScriptHandler 
{

	public void mraid_close();

	public void mraid_createCalendarEntry(String calendarEntry);

	public void mraid_expand(String url);

	public String mraid_getCurrentAppOrientation();

	public String mraid_getCurrentPosition();

	public String mraid_getExposure();

	public void mraid_log(String text);

	public void mraid_open(String url);

	public void mraid_playVideo(String url);

	public void mraid_resize();

	public void mraid_setExpandProperties(String properties);

	public void mraid_setOrientationProperties(String properties);

	/**
	 * Unlike the other property setters, this one also takes a callback string.
	 */
	public void mraid_setResizeProperties(String properties, String callback);

	public void mraid_startAudioVolumeChangeEvent();

	public void mraid_stopAudioVolumeChnageEvent();

	public void mraid_storePicture(String url);

	public void mraid_unload();
	
}
