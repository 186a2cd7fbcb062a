/*
 * Server endpoints and a few process-wide flags. Every URL is SERVER_URL plus a path, and the two
 * methods build paths that carry their parameters as extra segments.
 */
package com.tormetro.shengcaitiku.constants;

/*
 * 常量与服务器地址
 */
public class Constants {

	/**
	 * Ends with "/", so each path below is appended with no separator.
	 */
	public static final String SERVER_URL = "http://203.0.113.10:8060/sctk/index.php/";

	/** QQ互联的应用ID */
	public static final String QQ_APP_ID = "100000000";

	/** 最新版本 */
	public static final String CHECK_VERSION_URL = SERVER_URL + "Admin/Index/getVersion";

	/** 提交问题反馈 */
	public static final String ADD_FEEDBACK_URL = SERVER_URL + "Admin/Feedback/addFeedback";

	/** 下载题库文件, 后接题库ID */
	public static final String DOWNLOAD_TIKU_URL = SERVER_URL + "Admin/Question/downloadQuestion/id/";

	/** 我的题库需要重新请求 */
	public static boolean DOWNLOADFRAGMENT_REQUESTMYTIKU = false;

	/** 在线题库是否已购买 */
	public static String onLineIsBuy = "0";

	/** 未读的反馈回复 */
	public static String getUnreadUserReplyUrl(String userId) {
		return SERVER_URL + "Admin/Feedback/getUnreadReply/user_id/" + userId;
	}

	/** 将反馈回复标记为已读 */
	public static String getSetFeedBackReadedUrl(String userId, String id) {
		// Example: userId "7" and id "3" give SERVER_URL +
		// "Admin/Feedback/setReaded/user_id/7/id/3".
		return SERVER_URL + "Admin/Feedback/setReaded/user_id/" + userId + "/id/" + id;
	}
}
