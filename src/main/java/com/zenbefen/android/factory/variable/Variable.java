package com.zenbefen.android.factory.variable;

public class Variable {

	/** Screen width in pixels and density, set when the application starts. */
	public static int WIDTH;
	/**
	 * Both are 0 until set, so Util.dip2px and parseSize320 give 0 before then.
	 */
	public static float DESITY;

	/** The list cards' default gaps (for a screen 320 wide) and colour. */
	public static final int Card_Vertical_Space = 0;
	/**
	 * 0 means cards get no gap by default.
	 */
	public static final int Card_Horizontal_Space = 0;
	public static final String Card_Color = "#ffffff";

	/** Page size of the content api. */
	public static final int DEFAULT_COUNT = 20;

	/** WeChat app id, config "weixin_app_id". */
	public static String WEIXIN_APP_ID;
	/** Set when a comment was posted, so the post's screen reloads its comments. */
	public static boolean COMMENT_RESULT;
}
