/*
 * Collects shared constants in one interface. Most entries are string keys under which values are
 * stored or passed between screens. A few are int or boolean codes that go with those keys. Any
 * class can read them directly, because interface fields are implicitly public static final.
 */
package com.zh.common.base;

/**
 * 数据持久化相关参数
 */

public interface BaseConstant {

    /**
     * Most keys equal their own field name, but some do not, such as JUMP_KEY, PEN_TYPE,
     * SYNC_NOTES_KEY and PAY_TYPE. Code must use the constant rather than retype the name.
     */
    String DEVICE_CONNECT_TIME = "DEVICE_CONNECT_TIME";
    String WATER_MARK_IMGURL = "WATER_MARK_IMGURL";
    String SETTING_WATERMARK = "SETTING_WATERMARK";
    String SETTING_ERASER = "SETTING_ERASER";
    String SHARE_PLATFORM = "SHARE_PLATFORM";
    String JUMP_KEY = "THIRD_BIND_TYPE";
    int JUMP_BINDING = 1;
    String NOTES_RENAME_KEY = "NOTES_RENAME_KEY";
    int NOTES_RENAME_SEARCH = 1;
    String NOTE_INFO = "NOTE_INFO";
    String HOUR = "HOUR";
    String IS_ACTIVE_DISCONNECT_BLUE = "IS_ACTIVE_DISCONNECT_BLUE";
    String HARD_WARE_SETTING = "HARD_WARE_SETTING";
    String CONNECT_BLUETOOTH_DEVICE = "CONNECT_BLUETOOTH_DEVICE";
    String CONNECT_BLUETOOTH_MAC = "CONNECT_BLUETOOTH_MAC";
    String CONNECT_BLUETOOTH_NAME = "CONNECT_BLUETOOTH_NAME";
    String CONNECT_BLUETOOTH_STATE = "CONNECT_BLUETOOTH_STATE";
    String MINUTE = "MINUTE";
    String PEN_TYPE = "PEN_TYPEE";
    /**
     * Pen type codes run from 0 to 4 with no gaps, and the eraser is last at 4.
     */
    int PEN_TYPE_PEN = 0;
    int PEN_TYPE_PENCIL = 1;
    int PEN_TYPE_BRUSH = 2;
    int PEN_TYPE_MARK = 3;
    int PEN_TYPE_ERASER = 4;
    String CHANNEL_ID = "1000";
    String CHANNEL_NAME = "CloudNotes";
    String CHOOSE_PEN_TYPE = "CHOOSE_PEN_TYPE";
    String PEN_COLOR = "PEN_COLOR";
    String PEN_FONT_SIZE = "PEN_FONT_SIZE";
    String PEN_ALPHA = "PEN_ALPHA";
    String CHOOSE_PEN = "CHOOSE_PEN";
    String LOAD_DEFAULT_PEN_INFO = "LOAD_DEFAULT_PEN_INFO";
    String LANGUAGE_KEY="LANGUAGE_KEY";
    String AUTO_UPLOAD = "AUTO_UPLOAD";
    /**
     * This is a fixed boolean, not a key, so it cannot be changed at run time.
     */
    boolean IS_AUTO_UPLOAD = true;
    String UPLOAD_NOTES_KEY = "UPLOAD_NOTES_KEY";
    String SYNC_NOTES_KEY = "noteDescription";
    String OPEN_ID = "OPEN_ID";
    String OPEN_NAME = "OPEN_NAME";
    String THIRD_BIND_STATE = "THIRD_BIND_STATE";
    String NOTES_KEYS = "NOTES_KEYS";
    String USE_ALARM="USE_ALARM";
    String USE_BATTERY="USE_BATTERY";
    String BATTERY="BATTERY";
    long PLAY_INTERVAL = 6;
    String FIRST_USE = "FIRST_USE";
    String DEFAULT_SPACE = "200";
    String USER_ICON_URL = "USER_ICON_URL";
    String USER_NAME = "USER_NAME";
    String USER_GENDER = "USER_GENDER";
    String WEB_INFO_INDEX = "WEB_INFO_INDEX";
    /**
     * The web page codes are 0 for the user agreement, 1 for help text and 2 for the privacy
     * policy, declared out of numeric order.
     */
    int WEB_INFO_HELP_TEXT = 1;
    int WEB_INFO_PRIVACYPOLICY = 2;
    int WEB_INFO_USERAGREEMENT = 0;
    String PAY_TYPE = "PayType";
    String IS_FIRST_LOAD_AGREEMENT_KEY= "IS_FIRST_LOAD_AGREEMENT_KEY";
    String AGREEMENT_TAG="AGREEMENT_TAG";
    boolean IS_WATERMARK=true;
    boolean IS_TRIANGLE=true;
    String FILE_INFO = "FILE_INFO";
    String AUDIO_NOTES = "AUDIO_NOTES";
    /**
     * BaseFragment.showOpenBluetooth passes this to startActivityForResult, so any result handler
     * must compare against this same value, 16.
     */
    int BLUETOOTH_OPEN_SUCCESS = 16;
}
