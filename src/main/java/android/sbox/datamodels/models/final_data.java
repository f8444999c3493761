/*
 * Collects shared string constants: three flag values, list keys such as popular, recommend and
 * last_episode, type names for content, channel, news and video, and the like and unlike values.
 */
package android.sbox.datamodels.models;

public class final_data {
	
	/**
	 * static
	 * 
	 * */
	
	public static final String flagHome="Home";
	public static final String flagNews="NewsUpdate";
	public static final String flagNewsProgram="NewsProgram";
	
	public static final String Popular = "popular";
	public static final String Recommend = "recommend";
	public static final String Last_episode = "last_episode";
	public static final String content = "content";
	
	public static final String Channel = "channel";
	/**
	 * Channel_id is a String, so it is compared with equals rather than as a number.
	 */
	public static final String Channel_id = "1";
	
	public static final String News = "news";
	
	public static final String Video = "video";
	
	public static final String like = "like";
	public static final String unlike = "unlike";
	
	public static final String APP_ID = "YOUR_APP_ID";
	
}
