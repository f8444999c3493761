/*
 * Describes one video with id, text, path, size, tags, counters, reference, timestamp, date and
 * share url. Every String starts empty rather than null.
 */
package android.sbox.datamodels.models;

public class M_Video {
	public String		video_id;
	public String		video_title;
	public String		video_thumbnail;
	public String		video_description;
	public String		video_path;
	public String		video_size;
	public String		video_tags;
	public String		video_view;
	public String		video_like;
	public String		video_comment;
	public String		video_refference;
	/**
	 * Both timestamp and date are plain strings, and no method here parses or checks their format.
	 */
	public String		video_timestamp;
	public String		video_date;	
	public String		video_share_url;
	/**
	 * The constructor leaves islike unset, so it starts false until assigned.
	 */
	public boolean		islike;
	
	public M_Video() {
		super();
		this.video_id = "";
		this.video_title = "";
		this.video_thumbnail = "";
		this.video_description = "";
		this.video_path = "";
		this.video_size = "";
		this.video_tags = "";
		this.video_view = "";
		this.video_like = "";
		this.video_comment = "";
		this.video_refference = "";
		this.video_timestamp = "";
		this.video_date = "";
		this.video_share_url = "";
	}
}
