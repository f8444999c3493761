/*
 * Describes one news item: id, object type and url, title, short and full text, view, comment and
 * like values, thumbnail, share url and date. Every String starts empty rather than null.
 */
package android.sbox.datamodels.models;

public class M_News {
	public String		news_id;
	public String		object_type;
	public String		object_url;
	public String		news_title;
	public String		news_shortdesc;
	public String		news_description;
	public String		news_view;
	public String		news_comment;
	public String		news_like;
	/**
	 * The constructor leaves islike unset, so like any boolean field it starts false.
	 */
	public boolean		islike;
	public String		news_thumbnail;
	public String		share_url;
	public String		news_date;
	
	public M_News() {
		super();
		this.news_id = "";
		this.object_type = "";
		this.object_url = "";
		this.news_title = "";
		this.news_shortdesc = "";
		this.news_description = "";
		this.news_view = "";
		this.news_comment = "";
		this.news_like = "";
		this.news_thumbnail = "";
		this.share_url = "";
		this.news_date = "";
	}
}
