/*
 * Holds the Android animations for an ad view: enter and exit AnimationSets, plus separate expand
 * and collapse animations. It only stores the references passed to the full constructor or the
 * setters. The empty constructor leaves all four null, and the getters return the same objects.
 */
package com.bellemex.internal.entity;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;

public class AdAnimationObject {

	/**
	 * Enter and exit require AnimationSet, a group of animations run together, while expand and
	 * collapse accept any Animation, including a set.
	 */
	private AnimationSet inAnimation;
	private AnimationSet outAnimation;

	private Animation expandAnimation;
	private Animation collapseAnimation;

	/**
	 * Empty Constructor;
	 */

	public AdAnimationObject() {

	}

	/**
	 * Full Constructor
	 */

	public AdAnimationObject(AnimationSet inAnimation, AnimationSet outAnimation, Animation expandAnimation, Animation collapseAnimation) {

		this.inAnimation = inAnimation;
		this.outAnimation = outAnimation;
		this.expandAnimation = expandAnimation;
		this.collapseAnimation = collapseAnimation;
	}

	/**
	 * getters
	 */
	public Animation getCollapseAnimation() {

		return collapseAnimation;
	}

	public Animation getExpandAnimation() {

		return expandAnimation;
	}

	public AnimationSet getInAnimation() {

		return inAnimation;
	}

	public AnimationSet getOutAnimation() {

		return outAnimation;
	}

	/**
	 * setters
	 */

	public void setCollapseAnimation(Animation collapseAnimation) {

		this.collapseAnimation = collapseAnimation;
	}

	public void setExpandAnimation(Animation expandAnimation) {

		this.expandAnimation = expandAnimation;
	}

	public void setInAnimation(AnimationSet inAnimation) {

		this.inAnimation = inAnimation;
	}

	public void setOutAnimation(AnimationSet outAnimation) {

		this.outAnimation = outAnimation;
	}
}
