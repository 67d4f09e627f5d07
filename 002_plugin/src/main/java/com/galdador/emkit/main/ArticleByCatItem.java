/*
 * Mutable holder for one article of a category list, filled field by field through setters; a list
 * of them goes to GetArticlesByCategoryNotifier.
 */
package com.galdador.emkit.main;

/**
 * One article of a category list.
 */
public class ArticleByCatItem {
	private int id;
	private String title;
	private String summary;
	private String imageUrl;
	/**
	 * The date is kept as a String and is never parsed here.
	 */
	private String date;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
