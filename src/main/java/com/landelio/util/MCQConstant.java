/*
 * Holds shared constants: messages shown to users, intent extra keys and a database column key,
 * question status codes, design type codes and shared preference keys. Nested interfaces group the
 * home adapter labels, the category design types and the preference keys.
 */
package com.landelio.util;

@SuppressWarnings("unused")
public interface MCQConstant {

	/**
	 * Ends with a slash so a path can be appended directly, as the leaderboard policy address
	 * below does.
	 */
	String HOST_DOMAIN = "https://mcq-host.example/";

	String LEADER_BOARD_POLICY = HOST_DOMAIN + "lederboard-privacy-policy";

	/**
	 * Endpoint names without the host.
	 */
	String GET_SUB_CAT_INFO_BY_CAT_ID = "get-sub-cat-info-by-cat-id";
	String DOWNLOAD_LATEST_TEST_BY_GRAND_CAT_ID = "download-latest-test-by-grand-cat-id";

	// Activity
	String CATEGORY_OFFLINE = "Category Offine";
	String SUCCESS = "Success";
	String ERROR_DOWNLOADING = "Error in downloading";
	String ERROR_LOADING_TEST_MESSAGE = "Error in Mock Test. please open the other Test.";


	int DATABASE_VERSION = 27;
	String INVALID_HOST = "Error: MCQ-002 Invalid Host";
	String BUG_REPORT_MESSAGE = "Please enter the error details.";
	String BUG_REPORT_EMAIL_MESSAGE = "Please enter the email id.";
	String BUG_REPORT_SUBMIT_MESSAGE = "Your Report is submitted successfully";
	long MAX_VALUE = 999999999L;

	// TEST
	String TEST_NO_EXPLANATION = "No Explanation";
	String TEST_CAN_NOT_CHANGE_ANSWER = "You cannot change your answer.";
	String TEST_NO_PREVIOUS_QUESTION = "There is no previous Questions.";

	String CORRECT = "Correct";
	String INCORRECT = "Incorrect";
	String VISITED = "Visited";
	String NO_DATA = "No Data";
	/**
	 * Status codes for a question: 0 means not attempted, 1 answered correctly and 2 answered
	 * wrongly.
	 */
	int QUE_NOT_ATTEMPTED = 0;
	int QUE_ATTEMPTED_CORRECT = 1;
	int QUE_ATTEMPTED_WRONG = 2;

	// RESULT
	String TAG_RESULT_GAME_ERROR_MESSAGE = "Sorry, This feature is not available on this.";
	String TAG_RESULT_GAME_SUCCESS_MESSAGE = "Congrats , You have unlocked the new level";

	String TAG_CATEGORY_RESULT = "Result";
	String TAG_CATEGORY_LIST = "Category";
	String TAG_CATEGORY_LATEST = "Latest";


	int ADS_BANNER = 0;
	boolean IS_ADS_ENABLED = true;

	/**
	 * Ends at the id query parameter, so an app package name is appended to form a store page
	 * address.
	 */
	String PLAY_STORE_URL = "http://play.google.com/store/apps/details?id=";

	int PLAY_MENU_DETAIL = 6;
	int POSITION_MARGIN_MIDDLE = 6;


	String LEADER_BOARD_PRIVACY_POLICY = "Leader Board Privacy Policy";

	//	  Leader Board
	String LEADER_BOARD_NO_RANKING_MESSAGE = "No Ranking this month yet.";
	String LEADER_BOARD_USER_NAME = "User";
	String LEADER_BOARD_RANK_HEADER = "RANKING - Total User : ";
	String NO_INTERNET_CONNECTION = "No internet connection. ";

	/**
	 * The marking and time defaults are strings, not numbers.
	 */
	String DEFAULT_TEST_MARKS = "0";
	String DEFAULT_QUEST_MARKS = "1";
	String DEFAULT_NEGATIVE_MARKS = "0";
	String DEFAULT_TEST_TIME = "0";
	/**
	 * Uses HTML line-break tags between the numbered points, so it reads correctly only when
	 * rendered as HTML.
	 */
	String DEFAULT_INSTRUCTION = "1. Unlimited Test Time. Test Timer starts from 0<br><br>2. Each question is of 1 marks.<br><br>3. No Negative Marking<br><br>4. You can view your Score & Rank after submitting the test.<br><br>5. Rank is calculated on the basis of Marks Scored & Time";
	String INVALID_RESPONSE = "invalid response";
	String ERROR_IN_FETCHING_DATA = "Error in fetching data. Please try after sometime.";
	String INVALID_INPUT_PARAMS = "Error: MCQ-001 Invalid Input Params";
	String INVALID_CAT_PROPERTY = "Invalid category property";
	String LOGIN_OPEN_FIRST = "login_open_first";
	String ERROR_PLEASE_TRY_LATER = "Error, please try later.";

	String QUESTION = "question";
	String DATA = "data";
	/**
	 * Serves both as an intent extra key and as the column name in database selections such as
	 * cat_id=5.
	 */
	String CAT_ID = "cat_id";
	String POSITION = "position";
	String QUESTION_ID = "question_id";
	int MOCK_CONTENT_ID_BELOW_DIRECTION = 143317;
	int MCQ_TIME = 19;
	int MCQ_PLAY_MIN_MARKS = 37;
	String TEST_PROPERTY = "test_property";
	String RESULT_PROPERTY = "result_property";
	String CAT_PROPERTY = "cat_property";
	String TITLE = "Title";
	String IS_MULTIPLE = "is_multiple";
	String IS_PLAY = "is_play";
	String IS_PICKER = "is_picker";

	// Home Adapter
	interface HomeAdapter {
		String ATTEMPT = "Attempt";
		String RESULT = "Result";
		String RESUME = "Resume";
		String NOT_ATTEMPTED = "Not Attempted";
		String GET_QUIZ = "Get Quiz";
	}

	interface Category {
		int CATEGORY_TYPE_MOCK = 7;
		/**
		 * Compared with the theme's design value in MCQClassUtil to choose between the plain and
		 * the header mock category screens.
		 */
		int CATEGORY_TYPE_MOCK_WITH_HEADER = 1009;
	}

	interface SharedPref {
		/**
		 * Prefix for the user keys below, so IS_LOGIN_COMPLETE becomes mcq_sdk_IsLoginComplete.
		 * The database and privacy policy keys do not carry it.
		 */
		String PREFIX = "mcq_sdk_";
		String IS_LOGIN_COMPLETE = PREFIX + "IsLoginComplete";
		String USER_ID = PREFIX + "UserId";
		String USER_NAME = PREFIX + "UserName";
		String USER_EMAIL = PREFIX + "EmailId";
		String USER_PHOTO_URL = PREFIX + "PhotoUrl";
		String DB_NAME = "DB_NAME";
		String DB_VERSION = "DB_VERSION";
		String PRIVACY_POLICY = "privacy_policy";
	}
}
