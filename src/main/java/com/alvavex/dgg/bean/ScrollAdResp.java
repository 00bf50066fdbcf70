/*
 * Two lists of the same ScrollAdBean type: lunbo_pic_beans for the carousel and adv_pic_beans for
 * the ads, each returned as held.
 */
package com.alvavex.dgg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Home page images: the carousel and the ads below it.
 */
public class ScrollAdResp implements Serializable {
	private List<ScrollAdBean> lunbo_pic_beans;
	private List<ScrollAdBean> adv_pic_beans;

	public List<ScrollAdBean> getLunbo_pic_beans() {
		return lunbo_pic_beans;
	}

	public List<ScrollAdBean> getAdv_pic_beans() {
		return adv_pic_beans;
	}
}
