/*
 * Plain holder of one promo app's title, link and icon URL, each null until its setter runs;
 * dream_free_apps reads all three.
 */
package com.belvedex.photoframes.birthday;

// One app of a promo feed.
public class PromoApp {

	private String title, link, iconUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
