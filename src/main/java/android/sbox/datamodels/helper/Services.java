/*
 * Calls a JSON web API over HTTP, with one public method per server script, and turns each reply
 * into a model or package object. Almost every method builds a URL from the endpoint setting plus
 * URL-encoded arguments and stores it in strcmd. It fetches the reply text into strrs through
 * HTTPSRequest.Request and parses strrs with org.json; Signup instead posts through
 * DefaultHttpClient. A reply that is null, empty or not a JSON object gives null; otherwise the
 * boolean result key decides whether data (true) or a message (false) is read, and most text
 * passes through Html.fromHtml so entities and markup arrive as plain text. strcmd and strrs are
 * instance state rewritten by each call, and Check_Fb_Id sends whatever URL the previous call left
 * in strcmd.
 */
package android.sbox.datamodels.helper;

import android.sbox.datamodels.models.M_Banner;
import android.sbox.datamodels.models.M_Comment;
import android.sbox.datamodels.models.M_Content;
import android.sbox.datamodels.models.M_Country;
import android.sbox.datamodels.models.M_Interesting;
import android.sbox.datamodels.models.M_Live_Program;
import android.sbox.datamodels.models.M_Master;
import android.sbox.datamodels.models.M_Message;
import android.sbox.datamodels.models.M_News;
import android.sbox.datamodels.models.M_ProgramOaAir;
import android.sbox.datamodels.models.M_Province;
import android.sbox.datamodels.models.M_Scheduler;
import android.sbox.datamodels.models.M_Signin;
import android.sbox.datamodels.models.M_Video;
import android.sbox.datamodels.packages.P_Banner;
import android.sbox.datamodels.packages.P_Comment;
import android.sbox.datamodels.packages.P_Content;
import android.sbox.datamodels.packages.P_Country;
import android.sbox.datamodels.packages.P_Interesting;
import android.sbox.datamodels.packages.P_Live_Program;
import android.sbox.datamodels.packages.P_Master;
import android.sbox.datamodels.packages.P_News;
import android.sbox.datamodels.packages.P_ProgramOnAir;
import android.sbox.datamodels.packages.P_Province;
import android.sbox.datamodels.packages.P_Scheduler;
import android.sbox.datamodels.packages.P_Video;
import android.text.Html;
import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no session of its own: the caller hands the token to each method that needs one. endpoint
 * is read from the system property when an instance is created, so changing the property later
 * affects only new instances. path is a fixed string that does not follow the property. strcmd and
 * strrs are public and hold only the latest call's URL and reply text, so two calls made through
 * one instance overwrite each other's values.
 */
public class Services {
	/** API ENDPOINT: the setting rakluke.endpoint, by default the channel's server */
	public final String endpoint = System.getProperty("rakluke.endpoint", "http://tvapi.example/api-mobile/");
	
	/** API PATH */
	public final String path = "http://tvapi.example/api-mobile/";
	
	/** MAPPING COMMAND */
	public String strcmd = "";
	
	/** MAPPING RESPONSE */
	public String strrs = "";
	
	/** TEST VALUE */
	public String testValue(String _url)
	{
		// Sends the given URL exactly as passed, with no endpoint prefix and no encoding, and
		// returns the raw reply text without parsing it and without touching strcmd or strrs.
		return HTTPSRequest.Request(_url);
	}
	
	/** SIGN-IN */
	public M_Signin Signin(String _username, String _password)
	{
		// Stays null until a JSON object has been parsed, so each early return hands the caller
		// null for a missing, empty or unreadable reply.
		M_Signin _response = null;
		
		strcmd = endpoint + "reqSignin.php";
		// Only the script address goes into strcmd; the credentials go in the second argument as a
		// form string. Each value is URL-encoded there, so a password such as a&b=c is encoded as
		// a%26b%3Dc and cannot split the username and password pairs. Both arguments must be
		// non-null, because URLEncoder.encode fails on null.
		strrs = HTTPSRequest.Request(strcmd, "username=" + URLEncoder.encode(_username) + "&password=" + URLEncoder.encode(_password));
		
		/** Prepare response */
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				// A reply that is not a JSON object, such as an HTML error page, throws here. The
				// exception is only printed and logged, jobj stays null, and the null test below
				// then ends the call with null.
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("Signin ==>", e1.toString());
			}
			
			/** Response Object */
			if(jobj == null) return null;
			// The object is created only after parsing succeeded, so every non-null return has at
			// least been matched against a JSON object.
			_response = new M_Signin();
			
			try {
				/** Result */
				_response.result = jobj.getBoolean("result");
				
				// getBoolean accepts a JSON boolean or the strings true and false; anything else,
				// or a missing key, throws, and the catch below returns null. On true only token
				// and member_name are read; on false only message is read. Callers should
				// therefore read the fields that match result.
				if(_response.result) {
					/** Result: true */
					_response.token = (jobj.get("token") != null) ? jobj.get("token").toString() : null;
					// jobj.get throws JSONException for a missing key rather than returning null,
					// so a success reply without member_name lands in the catch and the whole
					// sign-in returns null. Html.fromHtml turns an encoded name such as Tom &amp;
					// Ann into Tom & Ann.
					_response.member_name = (jobj.get("member_name") != null) ? Html.fromHtml(jobj.get("member_name").toString()).toString() : null;
				}
				else {
					/** Result: false */
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("Signin ==>", e.toString());
				// Returning null here discards the partly filled object, so a malformed success
				// reply looks to the caller the same as no reply at all.
				return null;
			}
			
		}
		else {
			return null;
		}
		
		return _response;
	}
	
	/** SIGN-IN by FACEBOOK */
	public M_Signin Signin(String _facebook_access)
	{
		M_Signin _response = null;
		
		strcmd = endpoint + "reqSignin.php";
		// Same flow and reply handling as the password overload, but with a single URL-encoded
		// facebook_access value as the form body. Both overloads target reqSignin.php and differ
		// only in the form field they send.
		strrs = HTTPSRequest.Request(strcmd, "facebook_access=" + URLEncoder.encode(_facebook_access));
		
		/** Prepare response */
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("Signin ==>", e1.toString());
			}
			
			/** Response Object */
			if(jobj == null) return null;
			_response = new M_Signin();
			
			try {
				/** Result */
				_response.result = jobj.getBoolean("result");
				
				if(_response.result) {
					/** Result: true */
					_response.token = (jobj.get("token") != null) ? jobj.get("token").toString() : null;
					_response.member_name = (jobj.get("member_name") != null) ? Html.fromHtml(jobj.get("member_name").toString()).toString() : null;
				}
				else {
					/** Result: false */
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("Signin ==>", e.toString());
				// As in the password overload, a failure reading any key returns null instead of a
				// partial M_Signin.
				return null;
			}
			
		}
		else {
			return null;
		}
		
		return _response;
	}
	
	/** SIGN-OUT */
	public M_Message Signout(String _token) {
		M_Message _response = null;
		
		// The token travels in the query string, so after the call strcmd holds the full URL
		// including the encoded token. A null token fails in URLEncoder.encode before any request
		// is made.
		strcmd = endpoint + "reqSingout.php?token=" + URLEncoder.encode(_token);
		strrs = HTTPSRequest.Request(strcmd);
		
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("Signin ==>", e1.toString());
			}
			
			if(jobj == null) return null;
			_response = new M_Message();
			
			try {
				// Both branches copy result and message the same way, so the returned object
				// carries the server's message whether or not sign-out succeeded. A missing
				// message key throws, and the catch returns null.
				if(jobj.getBoolean("result")) {
					_response.result = jobj.getBoolean("result");
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
				else {
					_response.result = jobj.getBoolean("result");
					_response.message	= (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("Sign_Out ==>", e.toString());
				return null;
			}
			
		}
		else {
			return null;
		}
		
		return _response;
	}

	/** SIGN-UP Check */
	public M_Message Signup_Check(String _type, String _value) {
		M_Message _response = null;
		
		strcmd = endpoint + "reqSignupCheck.php?type=" + URLEncoder.encode(_type) + "&value=" + URLEncoder.encode(_value);
		strrs = HTTPSRequest.Request(strcmd);
		
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("Signin ==>", e1.toString());
			}
			
			if(jobj == null) return null;
			_response = new M_Message();
			
			try {
				// result is read once for the test and again for the assignment; both reads see
				// the same key, so the stored value always equals the branch taken.
				if(jobj.getBoolean("result")) {
					_response.result = jobj.getBoolean("result");
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
				else {
					_response.result = jobj.getBoolean("result");
					_response.message	= (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
			} catch (JSONException e) {
				// Unlike Signin, this catch does not return null. A reply lacking result or
				// message still returns the new M_Message with whatever was assigned before the
				// exception, so a non-null return does not prove the reply was complete.
				e.printStackTrace();
				Log.e("Signup_Check ==>", e.toString());
			}
			
		}
		else {
			return null;
		}
		
		return _response;
	}
	
	/** REQUEST RE-ACTIVATE */
	public M_Message req_ReActivate(String _email) {
		M_Message _response = null;
		
		// The single argument is sent under the query key code; the script name and key are the
		// only difference from the other M_Message requests.
		strcmd = endpoint + "reqReActivate.php?code=" + URLEncoder.encode(_email);
		strrs = HTTPSRequest.Request(strcmd);
		
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("Signin ==>", e1.toString());
			}
			
			if(jobj == null) return null;
			_response = new M_Message();
			
			try {
				if(jobj.getBoolean("result")) {
					_response.result = jobj.getBoolean("result");
					// message is copied without Html.fromHtml here, so entities such as &amp; stay
					// encoded in the text the caller sees. Every other message reader in this
					// class decodes them.
					_response.message = (jobj.get("message") != null) ? jobj.get("message").toString() : null;
				}
				else {
					_response.result = jobj.getBoolean("result");
					_response.message	= (jobj.get("message") != null) ? jobj.get("message").toString() : null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Errors are logged and the partly filled M_Message is still returned, as in
				// Signup_Check.
				Log.e("req_ReActivate ==>", e.toString());
			}
			
		}
		else {
			return null;
		}
		
		return _response;
	}
	
	/** SIGN-UP */
	public M_Signin Signup(String _value) {
		M_Signin _response = null;
		
		// Posts directly instead of going through HTTPSRequest. Each call builds a fresh
		// DefaultHttpClient and sends one form field named value, which UrlEncodedFormEntity
		// encodes as UTF-8. The caller therefore passes the raw value; encoding it first would
		// encode it twice.
		strcmd = endpoint + "postSignup.php";
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost post = new HttpPost(strcmd);
		HttpResponse response = null;
		try {
		    List<NameValuePair> params = new ArrayList<NameValuePair>();
		    params.add(new BasicNameValuePair("value", _value));
		    post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		    response = httpclient.execute(post);
			// Reads the whole response body into strrs as a string. Any exception while building
			// the entity, executing the post or reading the body lands in the catch below.
			strrs = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			/** a failed request leaves no reply */
			strrs = null;
		} finally {
			// Shutting down the connection manager in finally releases the per-call client's
			// connections on success and on failure alike. The body has already been read into
			// strrs, so nothing after this needs the connection.
			httpclient.getConnectionManager().shutdown();
		}
		
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("Signup ==>", e1.toString());
			}
			
			if(jobj == null) return null;
			_response = new M_Signin();
			
			try {
				// Whichever value result holds, only message is read, so token and member_name are
				// never filled by this method. A missing key is logged and the partly filled
				// M_Signin is still returned.
				_response.result = jobj.getBoolean("result");
				
				if(_response.result) {
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
				else {
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("Signup ==>", e.toString());
			}
		}
		else {
			return null;
		}
		
		return _response;
	}
	
	/** REQUEST PROVINCE */
	public P_Province reqProvince() {
		P_Province _response = null;
		
		// Sends no token or other parameter; the script name alone selects the province list.
		strcmd = endpoint + "reqProvince.php";
		strrs = HTTPSRequest.Request(strcmd);
		
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("reqProvince ==>", e1.toString());
			}
			
			if(jobj == null) return null;
			_response = new P_Province();
			
			try {
				if(jobj.getBoolean("result")) {
					_response.result = jobj.getBoolean("result");
					// getJSONArray throws if province is missing or is not an array. The catch
					// then returns the P_Province with result already set to true and no list.
					JSONArray jdata = jobj.getJSONArray("province");
					
					int _size = jdata.length();
					
					// When the array is empty, the province field is never assigned and keeps
					// whatever initial value P_Province gives it. Callers must check for that
					// before indexing.
					if(_size > 0) {
						_response.province = new M_Province[_size];
						
						for(int i = 0; i < _size; i++) {
							// The cast raises ClassCastException for an element that is not a JSON
							// object. That exception is not a JSONException, so the catch below
							// does not handle it and it reaches the caller.
							JSONObject jo = (JSONObject) jdata.get(i);
							
							_response.province[i] = new M_Province();
							// province_id is copied as plain text while the name is HTML-decoded.
							// Both end up as strings even when the server sends numbers: 10
							// becomes the string 10.
							_response.province[i].province_id = (jo.get("province_id") != null) ? jo.get("province_id").toString() : null;
							_response.province[i].province_name = (jo.get("province_name") != null) ? Html.fromHtml(jo.get("province_name").toString()).toString() : null;
						}
					}
					
				}
				else {
					_response.result = jobj.getBoolean("result");
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("reqProvince ==>", e.toString());
			}
			
		}
		else {
			return null;
		}
		
		return _response;
	}
	
	/** REQUEST COUNTRY */
	public P_Country reqCountry() {
		P_Country _response = null;
		
		// Same shape as reqProvince, with no parameters, but the reply array is named country and
		// each entry carries three fields.
		strcmd = endpoint + "reqCountry.php";
		strrs = HTTPSRequest.Request(strcmd);
		
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("Signin ==>", e1.toString());
			}
			
			if(jobj == null) return null;
			_response = new P_Country();
			
			try {
				if(jobj.getBoolean("result")) {
					_response.result = jobj.getBoolean("result");
					JSONArray jdata = jobj.getJSONArray("country");
					
					int _size = jdata.length();
					
					if(_size > 0) {
						_response.country = new M_Country[_size];
						
						for(int i = 0; i < _size; i++) {
							// getJSONObject throws JSONException for a non-object element, which
							// the catch below handles. The cast used in reqProvince instead lets a
							// ClassCastException escape.
							JSONObject jo = jdata.getJSONObject(i);
							
							_response.country[i] = new M_Country();
							// country_id is copied raw, while country_name and country_code pass
							// through Html.fromHtml. A code sent as &lt;TH&gt; would therefore be
							// stored as <TH>.
							_response.country[i].country_id = (jo.get("country_id") != null) ? jo.get("country_id").toString() : null;
							_response.country[i].country_name = (jo.get("country_name") != null) ? Html.fromHtml(jo.get("country_name").toString()).toString() : null;
							_response.country[i].country_code = (jo.get("country_code") != null) ? Html.fromHtml(jo.get("country_code").toString()).toString() : null;
						}
					}
					
				}
				else {
					_response.result = jobj.getBoolean("result");
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("reqProvince ==>", e.toString());
			}
			
		}
		else {
			return null;
		}
		
		return _response;
	}
	
	/** REQUEST INTERESTING */
	public P_Interesting reqInteresting() {
		P_Interesting _response = null;
		
		// Another parameterless list request; the array comes from the key data rather than a key
		// named after the list.
		strcmd = endpoint + "reqInteresting.php";
		strrs = HTTPSRequest.Request(strcmd);
		
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("Signin ==>", e1.toString());
			}
			
			if(jobj == null) return null;
			_response = new P_Interesting();
			
			try {
				if(jobj.getBoolean("result")) {
					_response.result = jobj.getBoolean("result");
					// The cast on get("data") raises ClassCastException rather than JSONException
					// when data is not an array, so that case escapes the method instead of
					// returning null.
					JSONArray jdata = (JSONArray) jobj.get("data");
					
					int _size = jdata.length();
					Log.i("size", String.valueOf(_size));
					if(_size > 0) {
						_response.interesting = new M_Interesting[_size];
						
						for(int i = 0; i < _size; i++) {
							JSONObject jo = (JSONObject) jdata.get(i);
							
							_response.interesting[i] = new M_Interesting();
							// The server keys are intresting_id and intresting_title; they fill
							// interest_id and interest_name. A missing key throws, and the catch
							// returns null for the whole list.
							_response.interesting[i].interest_id = (jo.get("intresting_id") != null) ? jo.get("intresting_id").toString() : null;
							_response.interesting[i].interest_name = (jo.get("intresting_title") != null) ? Html.fromHtml(jo.get("intresting_title").toString()).toString() : null;
							Log.i("value", _response.interesting[i].interest_id);
						}
					}
					
				}
				else {
					_response.result = jobj.getBoolean("result");
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("reqInteresting ==>", e.toString());
				// Unlike reqProvince and reqCountry, a parsing failure here discards the partial
				// package and returns null.
				return null;
			}
			
		}
		else {
			return null;
		}
		
		return _response;
	}

	/** REQUEST TOP STORY */
	public P_Content reqTopStory(String _token, String _type, String _limit, String _page) {
		P_Content _response = null;
		
		// All four arguments are strings sent as query values with no numeric check. For example,
		// limit 10 and page 2 go out as limit=10&page=2, and a non-numeric limit is sent unchanged
		// for the server to judge.
		strcmd = endpoint + "reqTopStory.php?token=" + URLEncoder.encode(_token) + "&type=" + URLEncoder.encode(_type) + "&limit=" + URLEncoder.encode(_limit) + "&page=" + URLEncoder.encode(_page);
		strrs = HTTPSRequest.Request(strcmd);
		
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("reqTopStory ==>", e1.toString());
			}
			
			if(jobj == null) return null;
			_response = new P_Content();
			
			try {
				if(jobj.getBoolean("result")) {
					_response.result = jobj.getBoolean("result");
					// getInt accepts a number or a numeric string such as "3". If page,
					// total_content or total_page is missing or not numeric, the catch below
					// returns null for the whole call.
					_response.page = jobj.getInt("page");
					_response.total_content = jobj.getInt("total_content");
					_response.total_page = jobj.getInt("total_page");
					_response.type = (jobj.get("type") != null) ? jobj.get("type").toString() : null;
					
					// data must be present even when there are no items. An empty array leaves
					// _response.data unassigned, while total_content and total_page are still set.
					JSONArray jdata = jobj.getJSONArray("data");
					
					int _size = jdata.length();
					
					if(_size > 0) {
						_response.data = new M_Content[_size];
						
						for(int i = 0; i < _size; i++) {
							JSONObject jo = jdata.getJSONObject(i);
							
							_response.data[i] = new M_Content();
							// Ten fields are copied per item, and counts such as content_view are
							// kept as decoded strings: a view count of 1200 arrives as the string
							// 1200. content_id alone skips Html.fromHtml.
							_response.data[i].content_id = (jo.get("content_id") != null) ? jo.get("content_id").toString() : null;
							_response.data[i].content_thumbnail = (jo.get("content_thumbnail") != null) ? Html.fromHtml(jo.get("content_thumbnail").toString()).toString() : null;
							_response.data[i].content_title = (jo.get("content_title") != null) ? Html.fromHtml(jo.get("content_title").toString()).toString() : null;
							_response.data[i].content_shortdesc = (jo.get("content_shortdesc") != null) ? Html.fromHtml(jo.get("content_shortdesc").toString()).toString() : null;
							_response.data[i].content_description = (jo.get("content_description") != null) ? Html.fromHtml(jo.get("content_description").toString()).toString() : null;
							_response.data[i].content_view = (jo.get("content_view") != null) ? Html.fromHtml(jo.get("content_view").toString()).toString() : null;
							_response.data[i].content_like = (jo.get("content_like") != null) ? Html.fromHtml(jo.get("content_like").toString()).toString() : null;
							_response.data[i].content_comment = (jo.get("content_comment") != null) ? Html.fromHtml(jo.get("content_comment").toString()).toString() : null;
							_response.data[i].content_refference = (jo.get("content_refference") != null) ? Html.fromHtml(jo.get("content_refference").toString()).toString() : null;
							_response.data[i].content_date = (jo.get("content_date") != null) ? Html.fromHtml(jo.get("content_date").toString()).toString() : null;
						}
					}
					
				}
				else {
					_response.result = jobj.getBoolean("result");
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("reqTopStory ==>", e.toString());
				return null;
			}
			
		}
		else {
			return null;
		}
		
		return _response;
	}

	/** REQUEST ON AIR */
	public P_ProgramOnAir reqOnAir(String _token, String _channel) {
		P_ProgramOnAir _response = null;
		
		// The channel argument is sent under the key channel_id.
		strcmd = endpoint + "reqOnAir.php?token=" + URLEncoder.encode(_token) + "&channel_id=" + URLEncoder.encode(_channel);
		strrs = HTTPSRequest.Request(strcmd);
		
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("Signin ==>", e1.toString());
			}
			
			if(jobj == null) return null;
			_response = new P_ProgramOnAir();
			
			try {
				if(jobj.getBoolean("result")) {
					_response.result = jobj.getBoolean("result");
					JSONArray jdata = jobj.getJSONArray("data");
					
					int _size = jdata.length();
					
					if(_size > 0) {
						// Items are built as M_ProgramOaAir and stored in the P_ProgramOnAir
						// package. Each item keeps program_id raw and decodes the thumbnail and
						// content_title.
						_response.data = new M_ProgramOaAir[_size];
						
						for(int i = 0; i < _size; i++) {
							JSONObject jo = jdata.getJSONObject(i);
							
							_response.data[i] = new M_ProgramOaAir();
							_response.data[i].program_id = (jo.get("program_id") != null) ? jo.get("program_id").toString() : null;
							_response.data[i].program_thumbnail = (jo.get("program_thumbnail") != null) ? Html.fromHtml(jo.get("program_thumbnail").toString()).toString() : null;
							_response.data[i].content_title = (jo.get("content_title") != null) ? Html.fromHtml(jo.get("content_title").toString()).toString() : null;
						}
					}
					
				}
				else {
					_response.result = jobj.getBoolean("result");
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// No null return on error: a key missing from the third item, for instance, leaves
				// data[0] and data[1] complete, data[2] partial and any later slots null, and that
				// package is returned.
				Log.e("reqOnAir ==>", e.toString());
			}
			
		}
		else {
			return null;
		}
		
		return _response;
	}

	/** REQUEST PROGRAM CONTENT */
	public P_Content reqProgramContent(String _token, String _type, String _program_id, String _limit, String _page) {
		P_Content _response = null;
		
		// Five query values are sent in the order token, type, program_id, limit, page; each must
		// be non-null for URLEncoder.encode.
		strcmd = endpoint + "reqProgramContent.php?token=" + URLEncoder.encode(_token) + "&type=" + URLEncoder.encode(_type) + "&program_id=" + URLEncoder.encode(_program_id) + "&limit=" + URLEncoder.encode(_limit) + "&page=" + URLEncoder.encode(_page);
		strrs = HTTPSRequest.Request(strcmd);
		
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("reqProgramContent ==>", e1.toString());
			}
			
			if(jobj == null) return null;
			_response = new P_Content();
			
			try {
				if(jobj.getBoolean("result")) {
					_response.result = jobj.getBoolean("result");
					_response.type = (jobj.get("type") != null) ? jobj.get("type").toString() : null;
					// Only type and total_page are read at the top level, so page and
					// total_content stay unset here, unlike in reqTopStory. total_page must be
					// numeric or the catch below stops parsing.
					_response.total_page = jobj.getInt("total_page");
					
					JSONArray jdata = jobj.getJSONArray("data");
					
					int _size = jdata.length();
					
					if(_size > 0) {
						_response.data = new M_Content[_size];
						
						for(int i = 0; i < _size; i++) {
							JSONObject jo = jdata.getJSONObject(i);
							
							_response.data[i] = new M_Content();
							_response.data[i].content_id = (jo.get("content_id") != null) ? jo.get("content_id").toString() : null;
							_response.data[i].content_title = (jo.get("content_title") != null) ? Html.fromHtml(jo.get("content_title").toString()).toString() : null;
							_response.data[i].content_date = (jo.get("content_date") != null) ? Html.fromHtml(jo.get("content_date").toString()).toString() : null;
							_response.data[i].content_description = (jo.get("content_description") != null) ? Html.fromHtml(jo.get("content_description").toString()).toString() : null;
							// Thumbnails come from the key content_thumbail in this reply, while
							// reqTopStory and reqRecentNews read content_thumbnail. If that key is
							// absent, the exception ends the loop and, since this catch does not
							// return null, the package comes back with a partly filled list.
							_response.data[i].content_thumbnail = (jo.get("content_thumbail") != null) ? Html.fromHtml(jo.get("content_thumbail").toString()).toString() : null;
							_response.data[i].content_view = (jo.get("content_view") != null) ? Html.fromHtml(jo.get("content_view").toString()).toString() : null;
							_response.data[i].content_comment = (jo.get("content_comment") != null) ? Html.fromHtml(jo.get("content_comment").toString()).toString() : null;
							_response.data[i].content_like = (jo.get("content_like") != null) ? Html.fromHtml(jo.get("content_like").toString()).toString() : null;
						}
					}
					
				}
				else {
					_response.result = jobj.getBoolean("result");
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// The partly built P_Content is returned after logging; callers can tell nothing
				// failed only by checking every slot of data.
				Log.e("reqProgramContent ==>", e.toString());
			}
			
		}
		else {
			return null;
		}
		
		return _response;
	}

	/** REQUEST BANNER */
	public P_Banner reqBanner(String _token, String _random, String _limit) {
		P_Banner _response = null;
		
		// random and limit are passed exactly as given; nothing here checks their values or
		// supplies defaults.
		strcmd = endpoint + "reqBanner.php?token=" + URLEncoder.encode(_token) + "&random=" + URLEncoder.encode(_random) + "&limit=" + URLEncoder.encode(_limit);
		strrs = HTTPSRequest.Request(strcmd);
		
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("Signin ==>", e1.toString());
			}
			
			if(jobj == null) return null;
			_response = new P_Banner();
			
			try {
				if(jobj.getBoolean("result")) {
					_response.result = jobj.getBoolean("result");
					// As in reqInteresting, the cast throws ClassCastException, which is not
					// caught, when data is not an array.
					JSONArray jdata = (JSONArray) jobj.get("data");
					
					int _size = jdata.length();
					
					if(_size > 0) {
						_response.data = new M_Banner[_size];
						
						for(int i = 0; i < _size; i++) {
							JSONObject jo = (JSONObject) jdata.get(i);
							
							_response.data[i] = new M_Banner();
							_response.data[i].banner_id = (jo.get("banner_id") != null) ? jo.get("banner_id").toString() : null;
							// banner_url is HTML-decoded too, so a link sent with &amp; between
							// its parameters comes back with a plain &.
							_response.data[i].banner_thumbnail = (jo.get("banner_thumbnail") != null) ? Html.fromHtml(jo.get("banner_thumbnail").toString()).toString() : null;
							_response.data[i].banner_title = (jo.get("banner_title") != null) ? Html.fromHtml(jo.get("banner_title").toString()).toString() : null;
							_response.data[i].banner_url = (jo.get("banner_url") != null) ? Html.fromHtml(jo.get("banner_url").toString()).toString() : null;
						}
					}
					
				}
				else {
					_response.result = jobj.getBoolean("result");
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("reqBanner ==>", e.toString());
				return null;
			}
			
		}
		else {
			return null;
		}
		
		return _response;
	}

	/** REQUEST PROGRAM VIDEO DETAIL */
	public P_Video reqVideo(String _token, String _type, String _video_id, String _page, String _limit) {
		P_Video _response = null;
		
		// The same script serves comment pages through reqVideoComment, which sends the fixed type
		// comment; here the caller chooses type. Note the parameter order here is page then limit.
		strcmd = endpoint + "reqVideoDetail.php?token=" + URLEncoder.encode(_token) + "&type=" + URLEncoder.encode(_type) + "&video_id=" + URLEncoder.encode(_video_id) + "&page=" + URLEncoder.encode(_page) + "&limit=" + URLEncoder.encode(_limit);
		strrs = HTTPSRequest.Request(strcmd);
		
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("Signin ==>", e1.toString());
			}
			
			if(jobj == null) return null;
			_response = new P_Video();
			
			try {
				if(jobj.getBoolean("result")) {
					_response.result = jobj.getBoolean("result");
					
					// data is a single object here, not an array, and is wrapped in a one-element
					// array so callers read data[0]. getJSONObject throws if data is missing or is
					// an array, and the catch then returns null.
					JSONObject jo = jobj.getJSONObject("data");
						
					_response.data = new M_Video[1];
					_response.data[0] = new M_Video();
					_response.data[0].video_id = (jo.get("video_id") != null) ? jo.get("video_id").toString() : null;
					_response.data[0].video_title = (jo.get("video_title") != null) ? Html.fromHtml(jo.get("video_title").toString()).toString() : null;
					_response.data[0].video_thumbnail = (jo.get("video_thumbnail") != null) ? Html.fromHtml(jo.get("video_thumbnail").toString()).toString() : null;
					_response.data[0].video_description = (jo.get("video_description") != null) ? Html.fromHtml(jo.get("video_description").toString()).toString() : null;
					_response.data[0].video_path = (jo.get("video_path") != null) ? Html.fromHtml(jo.get("video_path").toString()).toString() : null;
					_response.data[0].video_size = (jo.get("video_size") != null) ? Html.fromHtml(jo.get("video_size").toString()).toString() : null;
					_response.data[0].video_tags = (jo.get("video_tags") != null) ? Html.fromHtml(jo.get("video_tags").toString()).toString() : null;
					_response.data[0].video_view = (jo.get("video_view") != null) ? Html.fromHtml(jo.get("video_view").toString()).toString() : null;
					_response.data[0].video_like = (jo.get("video_like") != null) ? Html.fromHtml(jo.get("video_like").toString()).toString() : null;
					_response.data[0].video_comment = (jo.get("video_comment") != null) ? Html.fromHtml(jo.get("video_comment").toString()).toString() : null;
					_response.data[0].video_refference = (jo.get("video_refference") != null) ? Html.fromHtml(jo.get("video_refference").toString()).toString() : null;
					_response.data[0].video_timestamp = (jo.get("video_timestamp") != null) ? Html.fromHtml(jo.get("video_timestamp").toString()).toString() : null;
					_response.data[0].video_date = (jo.get("video_date") != null) ? Html.fromHtml(jo.get("video_date").toString()).toString() : null;
					// The model field video_share_url is filled from the key share_url, not
					// video_share_url.
					_response.data[0].video_share_url = (jo.get("share_url") != null) ? Html.fromHtml(jo.get("share_url").toString()).toString() : null;
					// video_is_liked must be present and boolean-like. Otherwise getBoolean throws
					// after every other field is set, and the method still returns null.
					_response.data[0].islike = jo.getBoolean("video_is_liked");
					
				}
				else {
					_response.result = jobj.getBoolean("result");
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("reqNews ==>", e.toString());
				return null;
			}
			
		}
		else {
			return null;
		}
		
		return _response;
	}
	
	/** REQUEST NEWS */
	public P_News reqNews(String _token, String _type, String _refference_id) {
		P_News _response = null;
		
		// The id argument is sent under the key refference_id; reqNewsComment reuses this script
		// with type comment plus page and limit.
		strcmd = endpoint + "reqNews.php?token=" + URLEncoder.encode(_token) + "&type=" + URLEncoder.encode(_type) + "&refference_id=" + URLEncoder.encode(_refference_id);
		strrs = HTTPSRequest.Request(strcmd);
		
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("Signin ==>", e1.toString());
			}
			
			if(jobj == null) return null;
			_response = new P_News();
			
			try {
				if(jobj.getBoolean("result")) {
					_response.result = jobj.getBoolean("result");
					
					// As in reqVideo, a single data object is wrapped as data[0]; a missing or
					// non-object data value makes the method return null.
					JSONObject jo = jobj.getJSONObject("data");
						
					_response.data = new M_News[1];
					_response.data[0] = new M_News();
					_response.data[0].news_id = (jo.get("news_id") != null) ? jo.get("news_id").toString() : null;
					_response.data[0].object_type = (jo.get("object_type") != null) ? Html.fromHtml(jo.get("object_type").toString()).toString() : null;
					_response.data[0].object_url = (jo.get("object_url") != null) ? Html.fromHtml(jo.get("object_url").toString()).toString() : null;
					_response.data[0].news_title = (jo.get("news_title") != null) ? Html.fromHtml(jo.get("news_title").toString()).toString() : null;
					_response.data[0].news_shortdesc = (jo.get("news_shortdesc") != null) ? Html.fromHtml(jo.get("news_shortdesc").toString()).toString() : null;
					// news_description is decoded twice, so text sent with escaped markup becomes
					// plain text. For example, &lt;b&gt;Hi&lt;/b&gt; becomes <b>Hi</b> after the
					// first pass and Hi after the second. Other fields get one pass and would keep
					// such tags as text.
					_response.data[0].news_description = (jo.get("news_description") != null) ? Html.fromHtml(Html.fromHtml(jo.get("news_description").toString()).toString()).toString() : null;
					_response.data[0].news_view = (jo.get("news_view") != null) ? Html.fromHtml(jo.get("news_view").toString()).toString() : null;
					_response.data[0].news_comment = (jo.get("news_comment") != null) ? Html.fromHtml(jo.get("news_comment").toString()).toString() : null;
					_response.data[0].news_like = (jo.get("news_like") != null) ? Html.fromHtml(jo.get("news_like").toString()).toString() : null;
					_response.data[0].news_thumbnail = (jo.get("news_thumbnail") != null) ? Html.fromHtml(jo.get("news_thumbnail").toString()).toString() : null;
					_response.data[0].share_url = (jo.get("share_url") != null) ? Html.fromHtml(jo.get("share_url").toString()).toString() : null;
					_response.data[0].news_date = (jo.get("news_date") != null) ? Html.fromHtml(jo.get("news_date").toString()).toString() : null;
					// news_is_liked must be present as a boolean or true/false string, or the
					// whole call returns null after all other fields were filled.
					_response.data[0].islike = jo.getBoolean("news_is_liked");
				}
				else {
					_response.result = jobj.getBoolean("result");
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("reqNews ==>", e.toString());
				return null;
			}
			
		}
		else {
			return null;
		}
		
		return _response;
	}

	/** REQUEST LIVE PROGRAM */
	public P_Live_Program reqLiveProgram(String _token, String _channel) {
		P_Live_Program _response = null;
		
		// Takes the same token and channel_id pair as reqOnAir but reads a single live entry
		// instead of a list.
		strcmd = endpoint + "reqLiveProgram.php?token=" + URLEncoder.encode(_token) + "&channel_id=" + URLEncoder.encode(_channel);
		strrs = HTTPSRequest.Request(strcmd);
		
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("Signin ==>", e1.toString());
			}
			
			if(jobj == null) return null;
			_response = new P_Live_Program();
			
			try {
				if(jobj.getBoolean("result")) {
					_response.result = jobj.getBoolean("result");
					// streaming sits at the top level beside live and is copied as raw text
					// without HTML decoding, so entities in it stay encoded.
					_response.streaming = (jobj.get("streaming") != null) ? jobj.get("streaming").toString() : null;
					
					// live is a single object mapped to one M_Live_Program, not an array. If it is
					// missing, the catch returns null even though result and streaming were
					// already set.
					JSONObject jo = jobj.getJSONObject("live");
					
					_response.live = new M_Live_Program();
					_response.live.thumbnail = (jo.get("thumbnail") != null) ? Html.fromHtml(jo.get("thumbnail").toString()).toString() : null;
					_response.live.title = (jo.get("title") != null) ? Html.fromHtml(jo.get("title").toString()).toString() : null;
					_response.live.date = (jo.get("date") != null) ? Html.fromHtml(jo.get("date").toString()).toString() : null;
					_response.live.time = (jo.get("time") != null) ? Html.fromHtml(jo.get("time").toString()).toString() : null;
					_response.live.description = (jo.get("description") != null) ? Html.fromHtml(jo.get("description").toString()).toString() : null;
					
				}
				else {
					_response.result = jobj.getBoolean("result");
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("reqLiveProgram ==>", e.toString());
				return null;
			}
			
		}
		else {
			return null;
		}
		
		return _response;
	}

	/** REQUEST SCHEDULER */
	public P_Scheduler reqScheduler(String _token, String _date, String _channel) {
		P_Scheduler _response = null;
		
		// date is sent as given, so its format is whatever the caller and server agree on; nothing
		// here parses or checks it.
		strcmd = endpoint + "reqScheduler.php?token=" + URLEncoder.encode(_token) + "&date=" + URLEncoder.encode(_date) + "&channel_id=" + URLEncoder.encode(_channel);
		strrs = HTTPSRequest.Request(strcmd);
		
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("Signin ==>", e1.toString());
			}
			
			if(jobj == null) return null;
			_response = new P_Scheduler();
			
			try {
				if(jobj.getBoolean("result")) {
					_response.result = jobj.getBoolean("result");
					JSONArray jdata = jobj.getJSONArray("data");
					
					int _size = jdata.length();
					
					if(_size > 0) {
						_response.data = new M_Scheduler[_size];
						
						for(int i = 0; i < _size; i++) {
							// A non-object element raises an uncaught ClassCastException; a
							// missing key inside an element throws JSONException and the method
							// returns null.
							JSONObject jo = (JSONObject) jdata.get(i);
							
							_response.data[i] = new M_Scheduler();
							// Each schedule entry keeps only time_scope, program_thumbnail and
							// program_title, all HTML-decoded; no id is copied.
							_response.data[i].time_scope = (jo.get("time_scope") != null) ? Html.fromHtml(jo.get("time_scope").toString()).toString() : null;
							_response.data[i].program_thumbnail = (jo.get("program_thumbnail") != null) ? Html.fromHtml(jo.get("program_thumbnail").toString()).toString() : null;
							_response.data[i].program_title = (jo.get("program_title") != null) ? Html.fromHtml(jo.get("program_title").toString()).toString() : null;
						}
					}
					
				}
				else {
					_response.result = jobj.getBoolean("result");
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("reqScheduler ==>", e.toString());
				return null;
			}
			
		}
		else {
			return null;
		}
		
		return _response;
	}
	
	/** REQUEST RECENT NEWS */
	public P_Content reqRecentNews(String _token, String _type, String _limit, String _page) {
		P_Content _response = null;
		
		// Sends the same four query values as reqTopStory to a different script. Only type and
		// total_page are read at the top level, so page and total_content stay unset.
		strcmd = endpoint + "reqRecentNews.php?token=" + URLEncoder.encode(_token) + "&type=" + URLEncoder.encode(_type) + "&limit=" + URLEncoder.encode(_limit) + "&page=" + URLEncoder.encode(_page);
		strrs = HTTPSRequest.Request(strcmd);
		
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("Signin ==>", e1.toString());
			}
			
			if(jobj == null) return null;
			_response = new P_Content();
			
			try {
				if(jobj.getBoolean("result")) {
					_response.result = jobj.getBoolean("result");
					_response.type = (jobj.get("type") != null) ? jobj.get("type").toString() : null;
					// total_page must be numeric or a numeric string; otherwise the catch returns
					// null.
					_response.total_page = jobj.getInt("total_page");
					
					JSONArray jdata = jobj.getJSONArray("data");
					
					int _size = jdata.length();
					
					if(_size > 0) {
						_response.data = new M_Content[_size];
						
						for(int i = 0; i < _size; i++) {
							JSONObject jo = jdata.getJSONObject(i);
							
							_response.data[i] = new M_Content();
							// Nine fields are copied per item: the same as reqTopStory except
							// content_refference, which is not read here.
							_response.data[i].content_id = (jo.get("content_id") != null) ? jo.get("content_id").toString() : null;
							_response.data[i].content_title = (jo.get("content_title") != null) ? Html.fromHtml(jo.get("content_title").toString()).toString() : null;
							_response.data[i].content_description = (jo.get("content_description") != null) ? Html.fromHtml(jo.get("content_description").toString()).toString() : null;
							_response.data[i].content_thumbnail = (jo.get("content_thumbnail") != null) ? Html.fromHtml(jo.get("content_thumbnail").toString()).toString() : null;
							_response.data[i].content_view = (jo.get("content_view") != null) ? Html.fromHtml(jo.get("content_view").toString()).toString() : null;
							_response.data[i].content_comment = (jo.get("content_comment") != null) ? Html.fromHtml(jo.get("content_comment").toString()).toString() : null;
							_response.data[i].content_like = (jo.get("content_like") != null) ? Html.fromHtml(jo.get("content_like").toString()).toString() : null;
							_response.data[i].content_shortdesc = (jo.get("content_shortdesc") != null) ? Html.fromHtml(jo.get("content_shortdesc").toString()).toString() : null;
							_response.data[i].content_date = (jo.get("content_date") != null) ? Html.fromHtml(jo.get("content_date").toString()).toString() : null;
						}
					}
					
				}
				else {
					_response.result = jobj.getBoolean("result");
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("reqRecentNews ==>", e.toString());
				return null;
			}
			
		}
		else {
			return null;
		}
		
		return _response;
	}

	/** SEND SMS */
	public M_Message SendSms(String _token, String _message) {
		M_Message _response = null;
		
		// The message goes in the query string, so it is URL-encoded. For example, hi there!
		// becomes hi+there%21. A null message or token fails in URLEncoder.encode.
		strcmd = endpoint + "postSMS.php?token=" + URLEncoder.encode(_token) + "&message=" + URLEncoder.encode(_message);
		strrs = HTTPSRequest.Request(strcmd);
		
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("Signin ==>", e1.toString());
			}
			
			// A parse failure leaves jobj null and returns null; past this point the object is
			// read for result and message like the other M_Message methods.
			if(jobj == null || jobj.equals("")) return null;

			_response = new M_Message();
			
			try {
				if(jobj.getBoolean("result")) {
					_response.result = jobj.getBoolean("result");
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
				else {
					_response.result = jobj.getBoolean("result");
					_response.message	= (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;

				}
			} catch (JSONException e) {
				// The exception is printed but not passed to Log, and the M_Message is still
				// returned with any fields set before the failure.
				e.printStackTrace();
			}
		}
		
		else {
			return null;
		}
		
		return _response;
	}
	
	/** POST COMMENT */
	public M_Message Post(String _token, String _message, String _type, String _news_id, String _user_refference) {
		M_Message _response = null;
		
		// _news_id is sent twice, under news_id and under video_id, so the one id reaches the
		// server under both names alongside type. user_refference is the last parameter and must
		// be non-null like the rest.
		strcmd = endpoint + "postComment.php?token=" + URLEncoder.encode(_token) + "&message=" + URLEncoder.encode(_message) + "&type=" + URLEncoder.encode(_type) + "&news_id=" + URLEncoder.encode(_news_id) + "&video_id=" + URLEncoder.encode(_news_id)+ "&user_refference=" + URLEncoder.encode(_user_refference);
		strrs = HTTPSRequest.Request(strcmd);
		
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("Signin ==>", e1.toString());
			}
			
			if(jobj == null || jobj.equals("")) return null;

			_response = new M_Message();
			
			try {
				if(jobj.getBoolean("result")) {
					_response.result = jobj.getBoolean("result");
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
				else {
					_response.result = jobj.getBoolean("result");
					_response.message	= (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;

				}
			} catch (JSONException e) {
				// As in SendSms, failures are only printed and the partly filled message is
				// returned.
				e.printStackTrace();
			}
		}
		
		else {
			return null;
		}
		
		return _response;
	}

	/** SEND LIKE */
	public M_Message like(String _token, String _content, String _news_id, String _value) {
		M_Message _response = null;
		
		// Targets the same postComment.php script as Post. _value is sent as type and _content as
		// content, _news_id again goes out as both news_id and video_id, and no message parameter
		// is sent.
		strcmd = endpoint + "postComment.php?token=" + URLEncoder.encode(_token) + "&type=" + URLEncoder.encode(_value) + "&content=" + URLEncoder.encode(_content) + "&news_id=" + URLEncoder.encode(_news_id) + "&video_id=" + URLEncoder.encode(_news_id);
		strrs = HTTPSRequest.Request(strcmd);
		
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("Signin ==>", e1.toString());
			}
			
			if(jobj == null || jobj.equals("")) return null;

			_response = new M_Message();
			
			try {
				if(jobj.getBoolean("result")) {
					_response.result = jobj.getBoolean("result");
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
				else {
					_response.result = jobj.getBoolean("result");
					_response.message	= (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		else {
			return null;
		}
		
		return _response;
	}
	
	/** REQUEST LIVE COMMENT */
	public P_Comment reqLiveComment(String _token, String _limit, String _page) {
		P_Comment _response = null;
		
		// The parameter order here is limit then page, the reverse of reqVideoComment and
		// reqNewsComment. Callers passing positional strings must match each signature.
		strcmd = endpoint + "reqLiveComment.php?token=" + URLEncoder.encode(_token) + "&limit=" + URLEncoder.encode(_limit) + "&page=" + URLEncoder.encode(_page);
		strrs = HTTPSRequest.Request(strcmd);
		
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("Signin ==>", e1.toString());
			}
			
			if(jobj == null) return null;
			_response = new P_Comment();
			
			try {
				if(jobj.getBoolean("result")) {
					_response.result = jobj.getBoolean("result");
					// total_page is kept as raw text here, while reqVideoComment and
					// reqNewsComment HTML-decode it. In P_Comment both totals are strings rather
					// than ints, so 7 pages arrive as the string 7.
					_response.total_page = (jobj.get("total_page") != null) ? jobj.get("total_page").toString() : null;
					_response.total_comment = (jobj.get("total_comment") != null) ? Html.fromHtml(jobj.get("total_comment").toString()).toString() : null;
					
					// The cast throws an uncaught ClassCastException if data is not an array; a
					// missing data key throws JSONException, which is logged.
					JSONArray jdata = (JSONArray) jobj.get("data");
					
					int _size = jdata.length();
					
					if(_size > 0) {
						_response.data = new M_Comment[_size];
						
						for(int i = 0; i < _size; i++) {
							JSONObject jo = (JSONObject) jdata.get(i);
							
							_response.data[i] = new M_Comment();
							_response.data[i].comment_id = (jo.get("comment_id") != null) ? Html.fromHtml(jo.get("comment_id").toString()).toString() : null;
							// The server's comment_member_photo and comment_member_name fill
							// user_thumbnail and user_name; the other three keys match their model
							// fields.
							_response.data[i].user_thumbnail = (jo.get("comment_member_photo") != null) ? Html.fromHtml(jo.get("comment_member_photo").toString()).toString() : null;
							_response.data[i].user_name = (jo.get("comment_member_name") != null) ? Html.fromHtml(jo.get("comment_member_name").toString()).toString() : null;
							_response.data[i].comment_date = (jo.get("comment_date") != null) ? Html.fromHtml(jo.get("comment_date").toString()).toString() : null;
							_response.data[i].comment_text = (jo.get("comment_text") != null) ? Html.fromHtml(jo.get("comment_text").toString()).toString() : null;
						}
					}
					
				}
				else {
					_response.result = jobj.getBoolean("result");
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// No null return on error: the package comes back with result set and any items
				// parsed before the failure.
				Log.e("reqLiveComment ==>", e.toString());
			}
			
		}
		else {
			return null;
		}
		
		return _response;
	}
	
	/** REQUEST VIDEO COMMENT */
	public P_Comment reqVideoComment(String _token, String _video_id, String _page, String _limit) {
		P_Comment _response = null;
		
		// Reuses reqVideoDetail.php with the fixed type comment; encoding that literal leaves it
		// unchanged since it has no special characters. This shares its script with reqVideo, and
		// the type decides which reply shape comes back.
		strcmd = endpoint + "reqVideoDetail.php?token=" + URLEncoder.encode(_token) + "&type=" + URLEncoder.encode("comment") + "&video_id=" + URLEncoder.encode(_video_id) + "&page=" + URLEncoder.encode(_page) + "&limit=" + URLEncoder.encode(_limit);
		strrs = HTTPSRequest.Request(strcmd);
		
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("Signin ==>", e1.toString());
			}
			
			if(jobj == null) return null;
			_response = new P_Comment();
			
			try {
				if(jobj.getBoolean("result")) {
					_response.result = jobj.getBoolean("result");
					// Both totals are HTML-decoded strings here; a missing key throws and leaves
					// data unassigned in the returned package.
					_response.total_page = (jobj.get("total_page") != null) ? Html.fromHtml(jobj.get("total_page").toString()).toString() : null;
					_response.total_comment = (jobj.get("total_comment") != null) ? Html.fromHtml(jobj.get("total_comment").toString()).toString() : null;
					
					JSONArray jdata = (JSONArray) jobj.get("data");
					
					int _size = jdata.length();
					
					if(_size > 0) {
						_response.data = new M_Comment[_size];
						
						for(int i = 0; i < _size; i++) {
							JSONObject jo = (JSONObject) jdata.get(i);
							
							_response.data[i] = new M_Comment();
							_response.data[i].comment_id = (jo.get("comment_id") != null) ? Html.fromHtml(jo.get("comment_id").toString()).toString() : null;
							_response.data[i].user_thumbnail = (jo.get("comment_member_photo") != null) ? Html.fromHtml(jo.get("comment_member_photo").toString()).toString() : null;
							_response.data[i].user_name = (jo.get("comment_member_name") != null) ? Html.fromHtml(jo.get("comment_member_name").toString()).toString() : null;
							_response.data[i].comment_date = (jo.get("comment_date") != null) ? Html.fromHtml(jo.get("comment_date").toString()).toString() : null;
							_response.data[i].comment_text = (jo.get("comment_text") != null) ? Html.fromHtml(jo.get("comment_text").toString()).toString() : null;
						}
					}
					
				}
				else {
					_response.result = jobj.getBoolean("result");
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("reqLiveComment ==>", e.toString());
			}
			
		}
		else {
			return null;
		}
		
		return _response;
	}

	/** REQUEST NEWS COMMENT */
	public P_Comment reqNewsComment(String _token, String _news_id, String _page, String _limit) {
		P_Comment _response = null;
		
		// Reuses reqNews.php with type comment, sending _news_id as refference_id and adding page
		// and limit, which reqNews itself never sends.
		strcmd = endpoint + "reqNews.php?token=" + URLEncoder.encode(_token) + "&type=" + URLEncoder.encode("comment") + "&refference_id=" + URLEncoder.encode(_news_id) + "&page=" + URLEncoder.encode(_page) + "&limit=" + URLEncoder.encode(_limit);
		strrs = HTTPSRequest.Request(strcmd);
		
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("Signin ==>", e1.toString());
			}
			
			if(jobj == null) return null;
			_response = new P_Comment();
			
			try {
				if(jobj.getBoolean("result")) {
					_response.result = jobj.getBoolean("result");
					// Same parsing as reqVideoComment, including HTML-decoded totals and the
					// shared comment key mapping.
					_response.total_page = (jobj.get("total_page") != null) ? Html.fromHtml(jobj.get("total_page").toString()).toString() : null;
					_response.total_comment = (jobj.get("total_comment") != null) ? Html.fromHtml(jobj.get("total_comment").toString()).toString() : null;
					
					JSONArray jdata = (JSONArray) jobj.get("data");
					
					int _size = jdata.length();
					
					if(_size > 0) {
						_response.data = new M_Comment[_size];
						
						for(int i = 0; i < _size; i++) {
							JSONObject jo = (JSONObject) jdata.get(i);
							
							_response.data[i] = new M_Comment();
							_response.data[i].comment_id = (jo.get("comment_id") != null) ? Html.fromHtml(jo.get("comment_id").toString()).toString() : null;
							_response.data[i].user_thumbnail = (jo.get("comment_member_photo") != null) ? Html.fromHtml(jo.get("comment_member_photo").toString()).toString() : null;
							_response.data[i].user_name = (jo.get("comment_member_name") != null) ? Html.fromHtml(jo.get("comment_member_name").toString()).toString() : null;
							_response.data[i].comment_date = (jo.get("comment_date") != null) ? Html.fromHtml(jo.get("comment_date").toString()).toString() : null;
							_response.data[i].comment_text = (jo.get("comment_text") != null) ? Html.fromHtml(jo.get("comment_text").toString()).toString() : null;
						}
					}
					
				}
				else {
					_response.result = jobj.getBoolean("result");
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Errors are logged under the reqLiveComment tag, and the partial package is
				// returned.
				Log.e("reqLiveComment ==>", e.toString());
			}
			
		}
		else {
			return null;
		}
		
		return _response;
	}
	
	/** POST COMMENT LIVE */
	public M_Message PostComment(String _token, String _message) {
		M_Message _response = null;
		
		// Sends only token and message to postLiveComment.php; both are URL-encoded in the query
		// string.
		strcmd = endpoint + "postLiveComment.php?token=" + URLEncoder.encode(_token) + "&message=" + URLEncoder.encode(_message);
		strrs = HTTPSRequest.Request(strcmd);
		
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("Signin ==>", e1.toString());
			}
			
			if(jobj == null || jobj.equals("")) return null;

			_response = new M_Message();
			
			try {
				if(jobj.getBoolean("result")) {
					_response.result = jobj.getBoolean("result");
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
				else {
					_response.result = jobj.getBoolean("result");
					_response.message	= (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;

				}
			} catch (JSONException e) {
				// Failures are printed and the partly filled M_Message is returned, as in SendSms
				// and Post.
				e.printStackTrace();
			}
		}
		
		else {
			return null;
		}
		
		return _response;
	}

	/** CHECK FACEBOOK ID */
	public M_Message Check_Fb_Id(String _token, String _fb_id) {
		// The request depends on the call made before it on this instance, because strcmd must
		// already hold the URL to send. Right after Signup_Check, for example, this resends that
		// same check URL and parses its reply as a result and message pair.
		M_Message _response = null;
		
		/** Reuses the last command URL */
		strrs = HTTPSRequest.Request(strcmd);
		
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("Signin ==>", e1.toString());
			}
			
			if(jobj == null || jobj.equals("")) return null;

			_response = new M_Message();
			
			try {
				if(jobj.getBoolean("result")) {
					_response.result = jobj.getBoolean("result");
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
				else {
					_response.result = jobj.getBoolean("result");
					_response.message	= (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		else {
			return null;
		}
		
		return _response;
	}

	/** REQUEST MASTER SIGNUP*/
	public P_Master req_SignupMaster() { 
		P_Master _response = null;
		
		// Fetches every signup choice list in one reply; like reqProvince and reqCountry, it sends
		// no parameters.
		strcmd = endpoint + "reqSingupMaster.php";
		strrs = HTTPSRequest.Request(strcmd);
		
		if(strrs != null && !strrs.equals("")) {
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(strrs);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("Signin ==>", e1.toString());
			}
			
			if(jobj == null || jobj.equals("")) return null;
			_response = new P_Master();
			
			try {
				if(jobj.getBoolean("result")) {
					_response.result = jobj.getBoolean("result");
					
					/** country */
					JSONArray jcountry = jobj.getJSONArray("country");
					// All six arrays are required. If one is missing, getJSONArray throws; because
					// the catch returns the object anyway, the arrays read before the failing one
					// are complete and those after it stay unassigned.
					int _size = jcountry.length();	
					Log.i("size", String.valueOf(_size));						
					// Unlike reqCountry, the array is allocated even for zero entries, so an empty
					// country list yields a length-0 array rather than an unassigned field.
					_response.country = new M_Country[_size];	
					for(int i = 0; i < _size; i++) {
						JSONObject jo = jcountry.getJSONObject(i);
						
						_response.country[i] = new M_Country();
						// country_id is HTML-decoded here, whereas reqCountry copies it raw; for
						// plain numeric ids both give the same string.
						_response.country[i].country_id = (jo.get("country_id") != null) ? Html.fromHtml(jo.get("country_id").toString()).toString() : null;
						_response.country[i].country_name = (jo.get("country_name") != null) ? Html.fromHtml(jo.get("country_name").toString()).toString() : null;
						_response.country[i].country_code = (jo.get("country_code") != null) ? Html.fromHtml(jo.get("country_code").toString()).toString() : null;
					}
					
					/** province */
					JSONArray jprovince = jobj.getJSONArray("province");
					int _size2 = jprovince.length();
					Log.i("size", String.valueOf(_size2));	
					// Allocated before the loop for any size, like the country array, so a
					// zero-length province list is an empty array.
					_response.province = new M_Province[_size2];

					for(int i = 0; i < _size2; i++) {
						JSONObject jo = jprovince.getJSONObject(i);
						
						_response.province[i] = new M_Province();
						_response.province[i].province_id = (jo.get("province_id") != null) ? Html.fromHtml(jo.get("province_id").toString()).toString() : null;
						_response.province[i].province_name = (jo.get("province_name") != null) ? Html.fromHtml(jo.get("province_name").toString()).toString() : null;
					}
					
					/** prefix */
					JSONArray jprefix = jobj.getJSONArray("prefix");
					int _size3 = jprefix.length();
					Log.i("size", String.valueOf(_size3));	
					_response.prefix = new M_Master[_size3];	
					for(int i = 0; i < _size3; i++) {
						JSONObject jo = jprefix.getJSONObject(i);
						
						_response.prefix[i] = new M_Master();
						// prefix entries map prefix_id and prefix_text onto the shared M_Master id
						// and name. gender, status and education reuse that same two-field shape
						// with their own key prefixes.
						_response.prefix[i].id = (jo.get("prefix_id") != null) ? Html.fromHtml(jo.get("prefix_id").toString()).toString() : null;
						_response.prefix[i].name = (jo.get("prefix_text") != null) ? Html.fromHtml(jo.get("prefix_text").toString()).toString() : null;
					}

					/** gender */
					JSONArray jgender = jobj.getJSONArray("gender");
					int _size4 = jgender.length();
					Log.i("size", String.valueOf(_size4));	
					_response.gender = new M_Master[_size4];	
					for(int i = 0; i < _size4; i++) {
						JSONObject jo = jgender.getJSONObject(i);
						
						_response.gender[i] = new M_Master();
						// Same id and name mapping with the gender_id and gender_text keys; a
						// missing key in any entry stops parsing of this and all later lists.
						_response.gender[i].id = (jo.get("gender_id") != null) ? Html.fromHtml(jo.get("gender_id").toString()).toString() : null;
						_response.gender[i].name = (jo.get("gender_text") != null) ? Html.fromHtml(jo.get("gender_text").toString()).toString() : null;
					}
					
					/** status */
					JSONArray jstatus = jobj.getJSONArray("status");
					int _size5 = jstatus.length();	
					_response.status = new M_Master[_size5];	
					for(int i = 0; i < _size5; i++) {
						JSONObject jo = jstatus.getJSONObject(i);
						
						_response.status[i] = new M_Master();
						// status entries use status_id and status_text; unlike the other lists, no
						// size is logged.
						_response.status[i].id = (jo.get("status_id") != null) ? Html.fromHtml(jo.get("status_id").toString()).toString() : null;
						_response.status[i].name = (jo.get("status_text") != null) ? Html.fromHtml(jo.get("status_text").toString()).toString() : null;
					}
					
					/** education */
					JSONArray jeducation = jobj.getJSONArray("education");
					int _size6 = jeducation.length();
					Log.i("size", String.valueOf(_size6));	
					_response.education = new M_Master[_size6];	
					for(int i = 0; i < _size6; i++) {
						JSONObject jo = jeducation.getJSONObject(i);
						
						_response.education[i] = new M_Master();
						// education is the last list read, so a failure here leaves every other
						// list complete.
						_response.education[i].id = (jo.get("education_id") != null) ? Html.fromHtml(jo.get("education_id").toString()).toString() : null;
						_response.education[i].name = (jo.get("education_text") != null) ? Html.fromHtml(jo.get("education_text").toString()).toString() : null;
					}
					
				}
				else {
					_response.result = jobj.getBoolean("result");
					_response.message = (jobj.get("message") != null) ? Html.fromHtml(jobj.get("message").toString()).toString() : null;
				}
			} catch (JSONException e) {
				// The error is logged and printed, and the P_Master is returned with result set
				// and whichever lists were finished before the failure.
				Log.e("Error", e.toString());
				e.printStackTrace();
			}
			
		}
		else {
			return null;
		}
		
		return _response;
	}
	
}
