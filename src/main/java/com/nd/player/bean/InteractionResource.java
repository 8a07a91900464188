/*
 * Plain Serializable holder for one interaction package. type chooses between a gif path and a
 * list of frame image paths, width and height give its size, and secongFrames and frames describe
 * frame playback. InteractionPlayerLayout gets it straight from the parser or, after a download,
 * from a Bundle through getSerializable.
 */
package com.nd.player.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One unpacked interaction package as InteractionSrcParser reads it from Animate.xml: a gif, or a
 * list of frame images played at secondframes frames per second.
 */
public class InteractionResource implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Compared with InteractionSrcParser.TYPE_GIF; any other value falls through to frame playback
	 * when imgSrc is non-empty.
	 */
	private String type;
	private int width;
	private int height;
	private int secongFrames;
	private int frames;
	private String gifSrc;
	/**
	 * Null or empty means there are no frames to play, and InteractionPlayerLayout then ends
	 * playback at once.
	 */
	private ArrayList<String> imgSrc;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getSecongFrames() {
		return secongFrames;
	}

	public void setSecongFrames(int secongFrames) {
		this.secongFrames = secongFrames;
	}

	public int getFrames() {
		return frames;
	}

	public void setFrames(int frames) {
		this.frames = frames;
	}

	public String getGifSrc() {
		return gifSrc;
	}

	public void setGifSrc(String gifSrc) {
		this.gifSrc = gifSrc;
	}

	public ArrayList<String> getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(ArrayList<String> imgSrc) {
		this.imgSrc = imgSrc;
	}
}
