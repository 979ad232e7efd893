/*
 * Holds one row of the osirase table as a Serializable bean. String constants give each column's
 * name and a paired _NAME label, and private fields with getters and setters carry the row's
 * values. The constructor runs ini(), which fills nearly every field with "" or 0, so a new object
 * starts with empty text rather than null; rowid and backid stay null. Setting either date string
 * also splits it into year, month and day ints, and the int setters can later change those parts
 * on their own. toString returns the title alone, or a joined string of many fields once
 * setTostringLong(true) has been called.
 */
package info.androidx.memocalenf.db;

import android.provider.BaseColumns;

import java.io.Serializable;

/**
 * DBオブジェクト
 *
 */
public class Osirase implements Serializable {

	/**
	 * Table name string; each column constant below names a column in this table.
	 */
	public static final String TABLE_NAME				= "osirase";								//テーブル名
	/**
	 * Reuses the platform BaseColumns._ID value, so the id column carries the standard Android id
	 * column name.
	 */
	public static final String COLUMN_ID				= BaseColumns._ID;							//('_id')ID
	/**
	 * Unlike most _NAME constants, this label does not repeat its column value: the id label is
	 * "calenid", not the id column name.
	 */
	public static final String COLUMN_ID_NAME			= "calenid";								//カレンID
	public static final String COLUMN_TITLE				= "title";									//タイトル
	public static final String COLUMN_TITLE_NAME		= "title";									//表示名
	public static final String COLUMN_CONTENT			= "content";								//本文
	public static final String COLUMN_CONTENT_NAME		= "content";								//本文
	public static final String COLUMN_HIDUKEFROM		= "hidukefrom";								//開始日付
	/**
	 * The label differs from its column here ("datefrom" against "hidukefrom"). The same split
	 * holds for the end date, shiteibi and jikana, so code that maps labels to columns cannot
	 * assume the two strings are equal.
	 */
	public static final String COLUMN_HIDUKEFROM_NAME	= "datefrom";								//表示名
	public static final String COLUMN_HIDUKETO			= "hiduketo";								//終了日付
	public static final String COLUMN_HIDUKETO_NAME		= "dateto";									//表示名
	public static final String COLUMN_JIKANFROM			= "jikanfrom";								//開始時刻
	public static final String COLUMN_JIKANFROM_NAME	= "jikanfrom";								//表示名
	public static final String COLUMN_JIKANTO			= "jikanto";								//終了時刻
	public static final String COLUMN_JIKANTO_NAME		= "jikanto";								//表示名
	public static final String COLUMN_SORT				= "sortno";									//ソート順
	public static final String COLUMN_SORT_NAME			= "sortno";									//表示名
	public static final String COLUMN_ICON				= "icon";									//アイコン
	public static final String COLUMN_ICON_NAME			= "icon";									//表示名
	public static final String COLUMN_FILEPATH			= "filepath";								//添付画像パス
	public static final String COLUMN_FILEPATH_NAME		= "filepath";								//表示名
	public static final String COLUMN_BTDAY				= "btday";									//誕生日
	public static final String COLUMN_BTDAY_NAME		= "btday";									//表示名
	public static final String COLUMN_BTYEAR			= "btyear";									//誕生年
	public static final String COLUMN_BTYEAR_NAME		= "btyear";									//表示名
	public static final String COLUMN_SUN				= "sun";									//日曜
	public static final String COLUMN_SUN_NAME			= "sun";									//表示名
	public static final String COLUMN_MON				= "mon";									//月曜
	public static final String COLUMN_MON_NAME			= "mon";									//表示名
	public static final String COLUMN_TUE				= "tue";									//火曜
	public static final String COLUMN_TUE_NAME			= "tue";									//表示名
	public static final String COLUMN_WED				= "wed";									//水曜
	public static final String COLUMN_WED_NAME			= "wed";									//表示名
	public static final String COLUMN_THU				= "thu";									//木曜
	public static final String COLUMN_THU_NAME			= "thu";									//表示名
	public static final String COLUMN_FRI				= "fri";									//金曜
	public static final String COLUMN_FRI_NAME			= "fri";									//表示名
	public static final String COLUMN_SAT				= "sat";									//土曜
	public static final String COLUMN_SAT_NAME			= "sat";									//表示名
	public static final String COLUMN_WEEKKBN			= "weekkbn";								//区分
	public static final String COLUMN_WEEKKBN_NAME		= "weekkbn";								//表示名
	public static final String COLUMN_WEEK1				= "week1";									//週
	public static final String COLUMN_WEEK1_NAME		= "week1";									//表示名
	public static final String COLUMN_WEEK2				= "week2";									//週
	public static final String COLUMN_WEEK2_NAME		= "week2";									//表示名
	public static final String COLUMN_WEEK3				= "week3";									//週
	public static final String COLUMN_WEEK3_NAME		= "week3";									//表示名
	public static final String COLUMN_WEEK4				= "week4";									//週
	public static final String COLUMN_WEEK4_NAME		= "week4";									//表示名
	public static final String COLUMN_WEEK5				= "week5";									//週
	public static final String COLUMN_WEEK5_NAME		= "week5";									//表示名
	public static final String COLUMN_WEEK6				= "week6";									//週
	public static final String COLUMN_WEEK6_NAME		= "week6";									//表示名
	public static final String COLUMN_SHITEIBI			= "shiteibi";								//特定日
	public static final String COLUMN_SHITEIBI_NAME		= "specifydate";							//表示名
	public static final String COLUMN_GETUMATU			= "getumatu";								//月末
	public static final String COLUMN_GETUMATU_NAME		= "getumatu";								//表示名
	public static final String COLUMN_ALARMA			= "alarma";									//アラームa
	public static final String COLUMN_ALARMA_NAME		= "alarma";									//表示名
	public static final String COLUMN_JIKANA			= "jikana";									//時間a
	public static final String COLUMN_JIKANA_NAME		= "timea";									//表示名
	public static final String COLUMN_ALARMB			= "alarmb";									//アラームb
	public static final String COLUMN_ALARMB_NAME		= "alarmb";									//表示名
	public static final String COLUMN_JIKANB			= "jikanb";									//時間b
	public static final String COLUMN_JIKANB_NAME		= "jikanb";									//表示名
	public static final String COLUMN_ALARMC			= "alarmc";									//アラームc
	public static final String COLUMN_ALARMC_NAME		= "alarmc";									//表示名
	public static final String COLUMN_JIKANC			= "jikanc";									//時間c
	public static final String COLUMN_JIKANC_NAME		= "jikanc";									//表示名
	public static final String COLUMN_DAYA				= "daya";									//アラームa
	public static final String COLUMN_DAYA_NAME			= "daya";									//表示名
	public static final String COLUMN_DAYB				= "dayb";									//アラームb
	public static final String COLUMN_DAYB_NAME			= "dayb";									//表示名
	public static final String COLUMN_DAYC				= "dayc";									//アラームc
	public static final String COLUMN_DAYC_NAME			= "dayc";									//表示名
	/**
	 * The eat and days columns have no trailing remark; for each, the column name and its label
	 * are the same string.
	 */
	public static final String COLUMN_EATA				= "eata";
	public static final String COLUMN_EATA_NAME			= "eata";									//表示名
	public static final String COLUMN_EATB				= "eatb";
	public static final String COLUMN_EATB_NAME			= "eatb";									//表示名
	public static final String COLUMN_EATC				= "eatc";
	public static final String COLUMN_EATC_NAME			= "eatc";									//表示名
	public static final String COLUMN_DAYS				= "days";
	public static final String COLUMN_DAYS_NAME			= "days";									//表示名
	public static final String COLUMN_BACKID			= "backid";									//カレンIDバックアップ
	public static final String COLUMN_BACKID_NAME		= "backid";									//表示名
	public static final String COLUMN_TUKI				= "tuki";									//月
	public static final String COLUMN_TUKI_NAME			= "tuki";									//表示名
	public static final String COLUMN_HUSEN1			= "husen1";									//付箋
	public static final String COLUMN_HUSEN1_NAME		= "husen1";									//表示名
	public static final String COLUMN_HUSEN2			= "husen2";									//付箋
	public static final String COLUMN_HUSEN2_NAME		= "husen2";									//表示名
	public static final String COLUMN_HUSEN3			= "husen3";									//付箋
	public static final String COLUMN_HUSEN3_NAME		= "husen3";									//表示名
	public static final String COLUMN_HUSEN4			= "husen4";									//付箋
	public static final String COLUMN_HUSEN4_NAME		= "husen4";									//表示名
	public static final String COLUMN_HUSEN5			= "husen5";									//付箋
	public static final String COLUMN_HUSEN5_NAME		= "husen5";									//表示名
	public static final String COLUMN_HUSEN6			= "husen6";									//付箋
	public static final String COLUMN_HUSEN6_NAME		= "husen6";									//表示名
	/**
	 * Three one-letter flag values; nothing in this class checks that any field holds one of them.
	 */
	public final static String YESNO_YES				= "Y";
	public final static String YESNO_NO					= "N";
	public final static String YESNO_UN					= "U";

	/** ID */
	private Long rowid = null;
	/**タイトル */
	private String title = null;
	/** 本文 */
	private String content = null;
	/** 開始日 */
	private String hidukefrom = null;
	/** 終了日 */
	private String hiduketo = null;
	/** 開始時刻 */
	private String jikanfrom = null;
	/** 終了時刻 */
	private String jikanto = null;
	/** ソート順 */
	private int sort = 0;
	/** アイコンリソースーID */
	private String icon = null;
	/** 画像パス */
	private String filepath = null;
	/** 誕生日かどうか */
	private String btday = null;
	/** 誕生年かどうか */
	private String btyear = null;
	/**
	 * The seven weekday fields are strings, not booleans, so flags such as YESNO_YES are stored as
	 * text; their getters turn null into "".
	 */
	private String sun = null;
	private String mon = null;
	private String tue = null;
	private String wed = null;
	private String thu = null;
	private String fri = null;
	private String sat = null;
	/**
	 * weekkbn and week1 through week6 are plain strings as well, and this class enforces no
	 * relation between them.
	 */
	private String weekkbn = null;
	private String week1 = null;
	private String week2 = null;
	private String week3 = null;
	private String week4 = null;
	private String week5 = null;
	private String week6 = null;
	private String shiteibi = null;
	private String getumatu = null;
	private String alarma = null;
	private String jikana = null;
	private String alarmb = null;
	private String jikanb = null;
	private String alarmc = null;
	private String jikanc = null;
	private String daya = null;
	private String dayb = null;
	private String dayc = null;
	private String eata = null;
	private String eatb = null;
	private String eatc = null;
	private String days = null;
	/**
	 * backid is a Long like rowid and is not touched by ini(), so it stays null until a caller
	 * sets it.
	 */
	private Long backid = null;
	private String tuki = null;
	private String husen1 = null;
	private String husen2 = null;
	private String husen3 = null;
	private String husen4 = null;
	private String husen5 = null;
	private String husen6 = null;
	/** 拡張カラム */
	private String extetion = null;
	/** 拡張カラム2 */
	private String extetion2 = null;
	/** toStringで各項目を連結して返す場合 */
	private boolean istostringLong;
	//日付を扱いやすいように
	private int fromy;
	/**
	 * These six ints are derived from hidukefrom and hiduketo by their setters, but they also have
	 * setters of their own, so they can drift from the date strings; ini() zeroes all six.
	 */
	private int fromm;
	private int fromd;
	private int toy;
	private int tom;
	private int tod;
	/**
	 * google and htmlUri are set to "" by ini(), and their getters also turn a later null into "".
	 */
	private String google = null;
	/**
	 * color is a plain int that is 0 after ini(); no range is checked.
	 */
	private int color;
	private String htmlUri = null;

	/**
	 * コンストラクター
	 */
	public Osirase(){
		// Without this call the String fields would start as null; ini() replaces them with "", so
		// most getters and toString see empty text.
		ini();
	}
	/**
	 * フィールド初期化
	 */
	public void ini(){
		// Public, so it can also reset an existing object. Every listed field goes back to "" or
		// 0, but rowid, backid and the toString flag keep their current values, so a reset record
		// keeps its id.
		title               =  "" ;
		content             =  "" ;
		hidukefrom          =  "" ;
		hiduketo            =  "" ;
		jikanfrom           =  "" ;
		jikanto             =  "" ;
		sort                =  0 ;
		icon                =  "" ;
		filepath            =  "" ;
		btday               =  "" ;
		btyear              =  "" ;
		sun                 =  "" ;
		mon                 =  "" ;
		tue                 =  "" ;
		wed                 =  "" ;
		thu                 =  "" ;
		fri                 =  "" ;
		sat                 =  "" ;
		weekkbn             =  "" ;
		week1               =  "" ;
		week2               =  "" ;
		week3               =  "" ;
		week4               =  "" ;
		week5               =  "" ;
		week6               =  "" ;
		shiteibi            =  "" ;
		getumatu            =  "" ;
		alarma              =  "" ;
		alarmb              =  "" ;
		alarmc              =  "" ;
		jikana              =  "" ;
		jikanb              =  "" ;
		jikanc              =  "" ;
		daya                =  "" ;
		dayb                =  "" ;
		dayc                =  "" ;
		eata                =  "" ;
		eatb                =  "" ;
		eatc                =  "" ;
		days                =  "" ;
		tuki                =  "" ;
		husen1              =  "" ;
		husen2              =  "" ;
		husen3              =  "" ;
		husen4              =  "" ;
		husen5              =  "" ;
		husen6              =  "" ;
		extetion			=  "" ;
		extetion2			=  "" ;
		// Zeroing the date parts matters because setHidukeFrom and setHidukeTo only overwrite them
		// for strings longer than 8 characters; shorter strings leave these zeros in place.
		fromy				=  0 ;
		fromm				=  0 ;
		fromd				=  0 ;
		toy					=  0 ;
		tom					=  0 ;
		tod					=  0 ;
		google				=  "" ;
		color				=  0 ;
		htmlUri				=  "" ;
	}
	/**
	 * toStringの返却パラメータを多めに設定する。
	 * @param istostringLong
	 */
	public void setTostringLong(boolean istostringLong){
		// Only toString reads this flag. It starts false, and ini() does not change it.
		this.istostringLong = istostringLong;
	}
	public Long getRowid() {
		// May return null, since neither the constructor nor ini() assigns rowid.
		return rowid;
	}
	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}
	public Long getBackid() {
		return backid;
	}
	public void setBackid(Long backid) {
		this.backid = backid;
	}
	public String getTitle() {
		// Unlike most getters, this returns title exactly as stored. After setTitle(null) it
		// yields null, and toString then prints "null".
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		// Null is replaced with "" and written back to the field, so the first read after
		// setContent(null) changes the object's state; most String getters below repeat this
		// pattern.
		if(content==null){
			content = "";
		}
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getHidukeFrom() {
		if(hidukefrom==null){
			hidukefrom = "";
		}
		return hidukefrom;
	}
	public void setHidukeFrom(String hidukefrom) {
		// The value is stored before any check, so a null argument is kept and length() then
		// throws NullPointerException.
		this.hidukefrom = hidukefrom;
		// Only strings longer than 8 characters are split. A shorter or empty string is stored,
		// but fromy, fromm and fromd keep their previous values.
		if(hidukefrom.length() > 8){
			// Fixed positions expect one separator character at index 4 and at index 7: characters
			// 0-3 give the year, 5-6 the month and 8-9 the day. A 9-character string passes the
			// length check, yet substring(8, 10) throws StringIndexOutOfBoundsException.
			// Non-digits in those slots throw NumberFormatException. parseInt drops leading zeros,
			// so month text "03" becomes 3.
			this.fromy = Integer.parseInt(hidukefrom.substring(0, 4));
			this.fromm = Integer.parseInt(hidukefrom.substring(5, 7));
			this.fromd = Integer.parseInt(hidukefrom.substring(8, 10));
		}
	}
	public String getHidukeTo() {
		if(hiduketo==null){
			hiduketo = "";
		}
		return hiduketo;
	}
	public void setHidukeTo(String hiduketo) {
		this.hiduketo = hiduketo;
		// Same split as setHidukeFrom, filling toy, tom and tod. A null argument throws after it
		// is stored, and strings of 8 characters or fewer keep the previous parts.
		if(hiduketo.length() > 8){
			this.toy = Integer.parseInt(hiduketo.substring(0, 4));
			this.tom = Integer.parseInt(hiduketo.substring(5, 7));
			this.tod = Integer.parseInt(hiduketo.substring(8, 10));
		}
	}
	public String getJikanFrom() {
		if(jikanfrom==null){
			jikanfrom = "";
		}
		return jikanfrom;
	}
	public void setJikanFrom(String jikanfrom) {
		this.jikanfrom = jikanfrom;
	}
	public String getJikanTo() {
		if(jikanto==null){
			jikanto = "";
		}
		return jikanto;
	}
	public void setJikanTo(String jikanto) {
		this.jikanto = jikanto;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	/**
	 * The icon, filepath, btday and btyear getters return the stored value unchanged, so they can
	 * yield null if a caller set null.
	 */
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getFilepath() {
		return filepath;
	}
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	public String getBtday() {
		return btday;
	}
	public void setBtday(String btday) {
		this.btday = btday;
	}
	public String getBtyear() {
		return btyear;
	}
	public void setBtyear(String btyear) {
		this.btyear = btyear;
	}
	public String getSun() {
		if(sun==null){
			sun = "";
		}
		return sun;
	}
	public void setSun(String sun) {
		this.sun = sun;
	}
	public String getMon() {
		if(mon==null){
			mon = "";
		}
		return mon;
	}
	public void setMon(String mon) {
		this.mon = mon;
	}
	public String getTue() {
		if(tue==null){
			tue = "";
		}
		return tue;
	}
	public void setTue(String tue) {
		this.tue = tue;
	}
	public String getWed() {
		if(wed==null){
			wed = "";
		}
		return wed;
	}
	public void setWed(String wed) {
		this.wed = wed;
	}
	public String getThu() {
		if(thu==null){
			thu = "";
		}
		return thu;
	}
	public void setThu(String thu) {
		this.thu = thu;
	}
	public String getFri() {
		if(fri==null){
			fri = "";
		}
		return fri;
	}
	public void setFri(String fri) {
		this.fri = fri;
	}
	public String getSat() {
		if(sat==null){
			sat = "";
		}
		return sat;
	}
	public void setSat(String sat) {
		this.sat = sat;
	}
	public String getShiteibi() {
		if(shiteibi==null){
			shiteibi = "";
		}
		return shiteibi;
	}
	public void setShiteibi(String shiteibi) {
		this.shiteibi = shiteibi;
	}
	public String getGetumatu() {
		if(getumatu==null){
			getumatu = "";
		}
		return getumatu;
	}
	public void setGetumatu(String getumatu) {
		this.getumatu = getumatu;
	}
	public String getWeekkbn() {
		if(weekkbn==null){
			weekkbn = "";
		}
		return weekkbn;
	}
	public void setWeekkbn(String weekkbn) {
		this.weekkbn = weekkbn;
	}
	public String getWeek1() {
		if(week1==null){
			week1 = "";
		}
		return week1;
	}
	public void setWeek1(String week1) {
		this.week1 = week1;
	}
	public String getWeek2() {
		if(week2==null){
			week2 = "";
		}
		return week2;
	}
	public void setWeek2(String week2) {
		this.week2 = week2;
	}
	public String getWeek3() {
		if(week3==null){
			week3 = "";
		}
		return week3;
	}
	public void setWeek3(String week3) {
		this.week3 = week3;
	}
	public String getWeek4() {
		if(week4==null){
			week4 = "";
		}
		return week4;
	}
	public void setWeek4(String week4) {
		this.week4 = week4;
	}
	public String getWeek5() {
		if(week5==null){
			week5 = "";
		}
		return week5;
	}
	public void setWeek5(String week5) {
		this.week5 = week5;
	}
	public String getWeek6() {
		if(week6==null){
			week6 = "";
		}
		return week6;
	}
	public void setWeek6(String week6) {
		this.week6 = week6;
	}
	public String getAlarma() {
		if(alarma==null){
			alarma = "";
		}
		return alarma;
	}
	public void setAlarma(String alarma) {
		this.alarma = alarma;
	}
	public String getAlarmb() {
		if(alarmb==null){
			alarmb = "";
		}
		return alarmb;
	}
	public void setAlarmb(String alarmb) {
		this.alarmb = alarmb;
	}
	public String getAlarmc() {
		if(alarmc==null){
			alarmc = "";
		}
		return alarmc;
	}
	public void setAlarmc(String alarmc) {
		this.alarmc = alarmc;
	}
	public String getJikana() {
		if(jikana==null){
			jikana = "";
		}
		return jikana;
	}
	public void setJikana(String jikana) {
		this.jikana = jikana;
	}
	public String getJikanb() {
		if(jikanb==null){
			jikanb = "";
		}
		return jikanb;
	}
	public void setJikanb(String jikanb) {
		this.jikanb = jikanb;
	}
	public String getJikanc() {
		if(jikanc==null){
			jikanc = "";
		}
		return jikanc;
	}
	public void setJikanc(String jikanc) {
		this.jikanc = jikanc;
	}
	public String getDaya() {
		if(daya==null){
			daya = "";
		}
		return daya;
	}
	public void setDaya(String daya) {
		this.daya = daya;
	}
	public String getDayb() {
		if(dayb==null){
			dayb = "";
		}
		return dayb;
	}
	public void setDayb(String dayb) {
		this.dayb = dayb;
	}
	public String getDayc() {
		if(dayc==null){
			dayc = "";
		}
		return dayc;
	}
	public void setDayc(String dayc) {
		this.dayc = dayc;
	}
	public String getEata() {
		if(eata==null){
			eata = "";
		}
		return eata;
	}
	public void setEata(String eata) {
		this.eata = eata;
	}
	public String getEatb() {
		if(eatb==null){
			eatb = "";
		}
		return eatb;
	}
	public void setEatb(String eatb) {
		this.eatb = eatb;
	}
	public String getEatc() {
		if(eatc==null){
			eatc = "";
		}
		return eatc;
	}
	public void setEatc(String eatc) {
		this.eatc = eatc;
	}
	public String getDays() {
		if(days==null){
			days = "";
		}
		return days;
	}
	public void setDays(String days) {
		this.days = days;
	}
	public String getTuki() {
		if(tuki==null){
			tuki = "";
		}
		return tuki;
	}
	public void setTuki(String tuki) {
		this.tuki = tuki;
	}
	public String getHusen1() {
		if(husen1==null){
			husen1 = "";
		}
		return husen1;
	}
	public void setHusen1(String husen1) {
		this.husen1 = husen1;
	}
	public String getHusen2() {
		if(husen2==null){
			husen2 = "";
		}
		return husen2;
	}
	public void setHusen2(String husen2) {
		this.husen2 = husen2;
	}
	public String getHusen3() {
		if(husen3==null){
			husen3 = "";
		}
		return husen3;
	}
	public void setHusen3(String husen3) {
		this.husen3 = husen3;
	}
	public String getHusen4() {
		if(husen4==null){
			husen4 = "";
		}
		return husen4;
	}
	public void setHusen4(String husen4) {
		this.husen4 = husen4;
	}
	public String getHusen5() {
		if(husen5==null){
			husen5 = "";
		}
		return husen5;
	}
	public void setHusen5(String husen5) {
		this.husen5 = husen5;
	}
	public String getHusen6() {
		if(husen6==null){
			husen6 = "";
		}
		return husen6;
	}
	public void setHusen6(String husen6) {
		this.husen6 = husen6;
	}
	public String getExtetion() {
		// ini() sets both extension fields to "", but their getters do not guard against a later
		// null.
		return extetion;
	}
	public void setExtetion(String extetion) {
		this.extetion = extetion;
	}
	public String getExtetion2() {
		return extetion2;
	}
	public void setExtetion2(String extetion2) {
		this.extetion2 = extetion2;
	}
	public int getFromy() {
		return fromy;
	}
	/**
	 * Writes only the year part. hidukefrom is not updated, so the string and int forms can
	 * disagree until setHidukeFrom is called again.
	 */
	public void setFromy(int fromy) {
		this.fromy = fromy;
	}
	public int getFromm() {
		return fromm;
	}
	public void setFromm(int fromm) {
		this.fromm = fromm;
	}
	public int getFromd() {
		return fromd;
	}
	public void setFromd(int fromd) {
		this.fromd = fromd;
	}
	public int getToy() {
		return toy;
	}
	public void setToy(int toy) {
		this.toy = toy;
	}
	public int getTom() {
		return tom;
	}
	public void setTom(int tom) {
		this.tom = tom;
	}
	public int getTod() {
		return tod;
	}
	public void setTod(int tod) {
		this.tod = tod;
	}
	public String getGoogle() {
		if(google==null){
			google="";
		}
		return google;
	}
	public void setGoogle(String google) {
		this.google = google;
	}
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}
	public String getHtmlUri() {
		if(htmlUri==null){
			htmlUri="";
		}
		return htmlUri;
	}
	public void setHtmlUri(String htmlUri) {
		this.htmlUri = htmlUri;
	}
	/**
	 * 長形式指定時は各項目を連結し、それ以外はタイトルのみを返す。
	 */
	@Override
	public String toString() {
		// Built on the getters, so calling toString also replaces null fields with "" wherever
		// those getters do.
		StringBuilder sb = new StringBuilder();
		if(istostringLong){
			// Values are appended with no separator, so the result cannot be split back into
			// fields. For example, title "A" and content "B" on an otherwise freshly initialised
			// object give "AB0", because sort 0 is appended as a number.
			sb.append(this.getTitle());
			sb.append(this.getContent());
			sb.append(this.getHidukeFrom());
			sb.append(this.getHidukeTo());
			sb.append(this.getJikanFrom());
			sb.append(this.getJikanTo());
			// Among the time and alarm slots, only jikana and alarma are included. jikanb, jikanc,
			// alarmb, alarmc and the day, eat, days, tuki, husen, date-part, google and color
			// fields do not appear.
			sb.append(this.getJikana());
			sb.append(this.getSun());
			sb.append(this.getMon());
			sb.append(this.getTue());
			sb.append(this.getWed());
			sb.append(this.getThu());
			sb.append(this.getFri());
			sb.append(this.getSat());
			sb.append(this.getWeek1());
			sb.append(this.getWeek2());
			sb.append(this.getWeek3());
			sb.append(this.getWeek4());
			sb.append(this.getWeek5());
			sb.append(this.getWeek6());
			sb.append(this.getAlarma());
			// sort is appended as decimal text, so a sort of 12 adds "12".
			sb.append(this.getSort());
			sb.append(this.getIcon());
			sb.append(this.getFilepath());
			sb.append(this.getBtday());
			sb.append(this.getBtyear());
			sb.append(this.getShiteibi());
			sb.append(this.getGetumatu());
		}else{
			// The short form is the title alone; StringBuilder appends a null title as the text
			// "null".
			sb.append(this.getTitle());
		}
		return sb.toString();
	}
}
