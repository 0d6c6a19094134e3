package com.sollevo.en.pword4.source;

/**
 * 固定常量
 * 
 */
public class AppDefine {

	public final static String SETTING_PARAM_NAME = "settingParam"; // 应用设置名称

	public final static String SETTING_CONTENT_FONT_SIZE = "font_size"; // 应用编辑信息设置

	public final static String SETTING_CONTENT_BG = "content_bg"; // 应用文本界面设置

	public final static String DATABASE_NAME = "en_pword4"; // 数据库

	public final static String SDCARD_FOLDER = "en_pword4"; // 默认路径

	/**
	 * Holds the number 1, which is paired with the INTO_APP_NUMBER key.
	 */
	public final static int intoAppNum = 1; // 首次进入几次应用

	public final static String INTO_APP_NUMBER = "into_app_number";

	public final static String SETTING_PLAY_TYPE = "playType"; // 播放设置

	public static final String SETTING_PLAY_MODEL = "play_model";

	// ------------------跟章节列表文件夹有关的设置---------------------
	public static final String crrentVer = "CRRENT_VER";

	/**
	 * 字典
	 */
	public static final String lesson_pword4_name = "word4_p_lesson"; // 字典课文txt名称

	/**
	 * When lessonName equals this value, ContentSource skips file number 8 for lessons from 8
	 * upward.
	 */
	public static final String xml_pword4_name = "pword4_chapter_list"; // 字典课文xml名称
	public static final int chapter_pword4_num = 64; // 字典课文数量

	/**
	 * 八级听力
	 */
	public static final String lesson_eight_name = "eight_lesson"; // 8级历年课文txt名称

	/**
	 * Matching this name gives zero-padded audio file numbers in ContentSource.
	 */
	public static final String xml_eight_name = "eight_chapter_list"; // 8级历年课文xml名称
	public static final int chapter_eight_num = 39; // 8级历年课文数量

	/**
	 * 365天
	 */
	public static final String lesson_day365_name = "365day_lesson"; // 365day课文txt名称

	public static final String xml_day365_name = "365day_chapter_list"; // 365day课文xml名称
	public static final int chapter_day365_num = 72; // 365day课文数量

	/**
	 * 日常口语110
	 */
	public static final String lesson_gous_name = "gous_lesson"; // 日常口语110课文txt名称

	public static final String xml_gous_name = "gous_chapter_list"; // 日常口语110课文xml名称
	public static final int chapter_gous_num = 78; // 日常口语110课文数量

	public static final String lesson_new02_name = "new02_lesson"; // new02课文txt名称
	public static final String xml_new02_name = "en_new02"; // new02课文xml名称
	public static final int chapter_new02_num = 96; // new02课文数量

	/**
	 * 连阅读阅读
	 */
	public static final String lesson_lyfy_name = "lyfy_"; // 连阅读阅读课文txt名称
	/**
	 * This prefix and the bsww01 prefix end in an underscore, so appending a number gives names
	 * like lyfy_1.
	 */
	public static final String xml_lyfy_name = "en_lyfy"; // 连阅读阅读课文xml名称
	public static final int chapter_lyfy_num = 100; // 连阅读阅读课文数量

	public static final String lesson_bsww01_name = "bsww01_"; // bsww01课文txt名称
	public static final String xml_bsww01_name = "bsww01_list"; // bsww01课文xml名称
	public static final int chapter_bsww01_num = 100; // bsww01课文数量

	public static final String lesson_tdyxyy_name = "tdyxyy"; // tdyxyy课文txt名称
	public static final String xml_tdyxyy_name = "en_tdyxyy"; // tdyxyy课文xml名称
	/**
	 * The count of 36 equals the number of entries in ContentSource's lessonMp3 table, which is
	 * indexed by lesson number minus one.
	 */
	public static final int chapter_tdyxyy_num = 36; // tdyxyy课文数量

	/**
	 * This and the next two values are key names, not file names.
	 */
	public static final String LESSON_TXT_NAME = "lesson_txt_name"; // 跟文件相关的名称

	public static final String CHAPTER_XML_NAME = "chapter_name"; // 跟文件夹相关的xml名称

	public static final String ARRLENGTH = "arr_length"; // 跟文件夹相关的集合长度

	/**
	 * 跟用户支付信息相关的
	 */
	public static final String PAY_XUEXI_JINBI = "pay_xuexi_jinbi";

	/**
	 * mp3Vip到期
	 */
	public static final String UPDATE_MP3VIP_FAILURE = "UPDATE_MP3VIP_FAILURE";

	/**
	 * VedioVip到期
	 */
	public static final String UPDATE_VEDIOVIP_FAILURE = "UPDATE_VEDIOVIP_FAILURE";

	/**
	 * 背景模式
	 */
	public static final String SETTING_CONTENT_BG_LIGHT = "bg_light";

	/**
	 * 本地用户文件
	 */
	public static final String USER_PAY_FILE_NAME = "EN_NCE02.txt";

}
