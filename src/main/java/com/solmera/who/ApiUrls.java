/*
 * Builds the server's request addresses from a host read from manifest meta-data. Each API address
 * is host, "/api/", a path, then uid and token from the preferences and a trailing "&", so callers
 * can append further parameters directly. Paths the server returns become addresses under host +
 * "/static/". The single instance is replaced whenever a different application context is passed.
 */
package com.solmera.who;

import android.content.Context;
import android.text.TextUtils;

import com.solmera.who.util.MetaDataUtils;
import com.solmera.who.util.PreferenceUtils;

/**
 * Addresses of the server. The host is the manifest meta-data api_host; every API address carries
 * the logged-in uid and token as query parameters, read from the preferences on each call.
 */
public class ApiUrls {
	private static ApiUrls instance;
	private Context context;
	private String host;

	/** The context is taken afresh on each call, so a new application's preferences are the ones read. */
	public static synchronized ApiUrls getInstance(Context context) {
		// When there is no application context, the given context is used; the comparison that
		// follows is by identity.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != app) {
			instance = new ApiUrls();
			instance.context = app;
			String h = MetaDataUtils.getMetaDataString(app, "api_host");
			// A missing host becomes empty, and one trailing slash is dropped, so host "h/" yields
			// "h/api/faq?..." without a double slash.
			instance.host = h == null ? "" : (h.endsWith("/") ? h.substring(0, h.length() - 1) : h);
		}
		return instance;
	}

	private String api(String path) {
		// uid and token are read on every call, so addresses built after a login carry the new
		// values; addresses already returned don't change.
		return host + "/api/" + path + "?uid=" + PreferenceUtils.getUid(context) + "&token=" + PreferenceUtils.getToken(context) + "&";
	}

	public String getClientTxtUrl() { return api("client/txt"); }
	public String getSystemAndroidUrl() { return api("system/android"); }
	public String getPushServerUrl() { return api("push/server"); }
	public String getSendCheckUrl() { return api("user/sendcheck"); }
	public String getRegUrl() { return api("user/reg"); }
	public String getLoginUrl() { return api("user/login"); }
	public String getSendPasswordCodeUrl() { return api("user/pwdcode"); }
	public String getPasswordUrl() { return api("user/password"); }
	public String getChangePasswordUrl() { return api("user/changepwd"); }
	public String getLogoutUrl() { return api("user/logout"); }
	public String setInfoUrl() { return api("user/setinfo"); }
	public String getSetSexUrl() { return api("user/setsex"); }
	public String getLabelUrl() { return api("user/detail"); }
	/**
	 * Several getters share one endpoint: user detail, user and label list all map to user/detail.
	 */
	public String getUserDetailUrl() { return getLabelUrl(); }
	public String getUserUrl() { return getLabelUrl(); }
	public String getLabelListUrl() { return getLabelUrl(); }
	public String getSearchLabelUrl() { return api("label/search"); }
	public String getAddLabelUrl() { return api("label/add"); }
	public String getDelLabelUrl() { return api("label/del"); }
	public String getDeleteTagUrl() { return getDelLabelUrl(); }
	public String setNoteUrl() { return api("user/note"); }
	public String getFollowUrl() { return api("user/follow"); }
	public String setAttentionUrl() { return getFollowUrl(); }
	public String getAttentionUrl() { return api("user/attention"); }
	public String getUploadContactsUrl() { return api("contacts/upload"); }
	public String getUserForbidUrl() { return api("user/forbid"); }
	public String getDelUserForbidUrl() { return api("user/forbid/del"); }
	public String getFaqUrl() { return api("faq"); }
	public String getFeedbackUrl() { return api("feedback"); }

	/** The section mask (1 posts, 2 unread notice count, 4 banner, 8 theme) is appended by the caller. */
	public String getCircleListUrl() { return api("circle/list") + "type="; }
	/**
	 * Like the circle list, this address ends in "type=" and waits for the caller's value.
	 */
	public String getThemeUrl() { return api("circle/theme") + "type="; }
	public String getAnonyMessageUrl() { return api("circle/message"); }
	public String getAtInfoUrl() { return getAnonyMessageUrl(); }
	public String getOneCircleUrl() { return api("circle/one"); }
	public String getOneCommentUrl() { return api("circle/comments"); }
	public String getCommentByFidUrl() { return api("circle/comments/fid"); }
	public String getAddCommentUrl() { return api("circle/comment/add"); }
	public String getAddCircleUrl() { return api("circle/add"); }
	public String getAddLikeUrl() { return api("circle/like"); }
	public String getAddCollectUrl() { return api("circle/collect"); }
	public String getDelCollectUrl() { return api("circle/uncollect"); }
	public String getDelCircleUrl() { return api("circle/del"); }
	public String getDelCommentUrl() { return api("circle/comment/del"); }
	public String getReportUrl() { return api("circle/report"); }
	public String getRankUrl() { return api("circle/rank"); }
	public String getUserCircleUrl() { return api("circle/user"); }
	public String getUploadPicUrl() { return api("pic/upload"); }

	/** A path the server gave (avatar, picture, background) as an address; absolute ones pass through. */
	public String getStaticPicUrl(String path) {
		// Empty or null gives null, and absolute http, https and file addresses pass through
		// unchanged; "/a.jpg" and "a.jpg" both become host + "/static/a.jpg".
		if (TextUtils.isEmpty(path)) return null;
		if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("file://")) return path;
		return host + "/static/" + (path.startsWith("/") ? path.substring(1) : path);
	}

	public String getStaticResourceUrl(String path) { return getStaticPicUrl(path); }
	public String getFaceUrl(String path) { return getStaticPicUrl(path); }

	/** size 0 is the original; otherwise the picture scaled to that width. */
	public String getSizedPicUrl(String src, int size) {
		String url = getStaticPicUrl(src);
		// Only addresses under this host's static folder get a size: "a.jpg" with 200 gives host +
		// "/static/a.jpg?size=200", while an outside address, null, or a size of 0 or less is
		// returned as is.
		if (url == null || size <= 0 || !url.startsWith(host + "/static/")) return url;
		return url + "?size=" + size;
	}

	public String getRawUrl(String url) {
		if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) return url;
		// A relative path gets a leading slash if it lacks one, so "x" and "/x" both give host +
		// "/x".
		return host + (url.startsWith("/") ? url : "/" + url);
	}
}
