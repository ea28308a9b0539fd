package com.bellemex.internal.entity;

import java.util.ArrayList;
import java.util.List;

public class AdContentObject {
	
	private List<AudioObject> audios;
	private List<VideoObject> videos;

	/**
	 * Constructor will populate the video and audios objects if exists,
	 * otherwise empty lists are used.
	 */
	public AdContentObject(List<AudioObject> audios, List<VideoObject> videos) {
		setAudios(audios != null ? audios : new ArrayList<AudioObject>());
		setVideos(videos != null ? videos : new ArrayList<VideoObject>());
	}

	/**
	 * AdContentObject's setters
	 */

	private void setAudios(List<AudioObject> audios) {
		this.audios = audios;
	}

	private void setVideos(List<VideoObject> videos) {
		this.videos = videos;
	}

	/**
	 * This module adds another audio object to the existing List of audios
	 * object.
	 */

	public void addAudio(AudioObject audio) {
		if (this.audios != null) {
			this.audios.add(audio);
		}
	}

	/**
	 * Module to add another video object to the existing List of videos object
	 */

	public void addVideo(VideoObject video) {
		if (this.videos != null) {
			this.videos.add(video);
		}
	}

	/**
	 * AdContentObject's getters
	 * 
	 * @return List of audios object held by this AdContentObject if any.
	 * @return List of videos object held by this AdContentObject if any.
	 */

	public List<AudioObject> getAudios() {
		return audios;
	}

	public List<VideoObject> getVideos() {
		return videos;
	}

	/**
	 * This module determines if the list has audios objects or not.
	 */

	public boolean hasAudio() {
		return (this.audios != null && this.audios.size() > 0);
	}

	/**
	 * This module determines if the list has video objects or not.
	 */

	public boolean hasVideo() {
		return (this.videos != null && this.videos.size() > 0);
	}
}
