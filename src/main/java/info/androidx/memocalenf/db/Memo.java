/*
 * Holds one memo row in memory: the text and date columns of the memo table, plus integer date
 * parts that are filled in when a date string is set. MemoDao builds insert and update values from
 * the getters, and it rebuilds objects from cursor columns through the setters. Several getters
 * replace a null field with "" (or -1 for idosirase) and keep that value, so reading a field can
 * change the object's state. The integer from/to/r parts and extetion live only in memory, because
 * MemoDao never writes them.
 */
package info.androidx.memocalenf.db;

import android.provider.BaseColumns;

import java.io.Serializable;

public class Memo implements Serializable{
    /**
     * Picks the toString form: false (the default) gives only the title, and true appends the
     * content and the date.
     */
    private boolean istostringLong;

    public static final String TABLE_NAME = "memo"; //テーブル名
    public static final String COLUMN_ID = BaseColumns._ID; //ID
    /**
     * The *_NAME constants are a second label for each column. Most repeat the column name, but
     * the ID, HIDUKE and CHECK labels differ ("calenid", "date", "check"), so they cannot replace
     * the COLUMN_* names in SQL. listTitleGroup uses COLUMN_TITLE_NAME, which works because it
     * equals the real column name.
     */
    public static final String COLUMN_ID_NAME = "calenid";   // カレンダーの ID
    public static final String COLUMN_TITLE = "title"; //タイトル
    public static final String COLUMN_TITLE_NAME = "title"; //タイトル
    public static final String COLUMN_CONTENT = "content"; //内容
    public static final String COLUMN_CONTENT_NAME = "content"; //内容
    public static final String COLUMN_HIDUKE = "hiduke"; //日付
    public static final String COLUMN_HIDUKE_NAME = "date"; //日付
    public static final String COLUMN_CHECK = "checka";
    public static final String COLUMN_CHECK_NAME = "check";
    public static final String COLUMN_RHIDUKE = "rhiduke";
    public static final String COLUMN_RHIDUKE_NAME = "rhiduke";
    public static final String COLUMN_RJIKAN = "rjikan";
    public static final String COLUMN_RJIKAN_NAME = "rjikan";
    public static final String COLUMN_HUSEN1 = "husen1";
    public static final String COLUMN_HUSEN1_NAME = "husen1";
    public static final String COLUMN_HUSEN2 = "husen2";
    public static final String COLUMN_HUSEN2_NAME = "husen2";
    public static final String COLUMN_HUSEN3 = "husen3";
    public static final String COLUMN_HUSEN3_NAME = "husen3";
    public static final String COLUMN_HUSEN4 = "husen4";
    public static final String COLUMN_HUSEN4_NAME = "husen4";
    public static final String COLUMN_HUSEN5 = "husen5";
    public static final String COLUMN_HUSEN5_NAME = "husen5";
    public static final String COLUMN_HUSEN6 = "husen6";
    public static final String COLUMN_HUSEN6_NAME = "husen6";
    public static final String COLUMN_IDOSIRASE = "idosirase"; // 移動お知らせ
    public static final String COLUMN_IDOSIRASE_NAME = "idosirase"; // 移動お知らせ

    /**
     * One-letter flag values. MemoDetail.ini starts its own checka at "N", the same letter as
     * YESNO_NO.
     */
    public static final String YESNO_YES = "Y"; //真
    public static final String YESNO_NO = "N"; //偽
    public static final String YESNO_UN = "U"; //未

    /**
     * Stays null until the object is loaded from the table or saved to it. MemoDao.save inserts
     * when it is null and updates the row with this id otherwise.
     */
    private Long rowid = null;
    private String title = null;
    private String content = null;
    private String hiduke = null;
    private String checka = null;
    private String rhiduke = null;
    private String rjikan = null;
    private String husen1 = null;
    private String husen2 = null;
    private String husen3 = null;
    private String husen4 = null;
    private String husen5 = null;
    private String husen6 = null;
    /**
     * Stored in a long column; getIdosirase turns null into -1.
     */
    private Long idosirase = null; // 移動お知らせ

    /**
     * MemoDao does not store extetion or any of the int fields. fromy/fromm/fromd and ry/rm/rd are
     * derived only when setHiduke or setRhiduke parse a date, and toy/tom/tod change only through
     * their own setters.
     */
    private String extetion = null; //拡張用
    private int fromy;
    private int fromm;
    private int fromd;

    private int ry, rm, rd;
    private int toy, tom, tod;


    public Memo() {
        ini();
    }

    /**
     * Resets strings to "" and ints to 0. It does not touch rowid, idosirase or istostringLong, so
     * calling it on a loaded memo keeps the memo's row identity.
     */
    public void ini(){
        title = "";
        content = "";
        hiduke = "";
        checka = "";
        rhiduke = "";
        rjikan = "";
        husen1 = "";
        husen2 = "";
        husen3 = "";
        husen4 = "";
        husen5 = "";
        husen6 = "";
        extetion = "";
        fromy = 0;
        fromm = 0;
        fromd = 0;
        toy = 0;
        tom = 0;
        tod = 0;
        ry = 0;
        rm = 0;
        rd = 0;
    }

    public void setTostringLong(boolean istoString){
        istostringLong=istoString;
    }

    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        // Lazily turns a null into "" and keeps it, so the DAO writes "" rather than NULL for this
        // column and the similar ones below. getTitle and getChecka have no such step and can
        // return null.
        if(content == null){
            content = "";
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHiduke() {
        if(hiduke == null){
            hiduke = "";
        }
        return hiduke;
    }

    public void setHiduke(String hiduke) {
        this.hiduke = hiduke;
        // Splits a yyyy?mm?dd layout by fixed positions and skips the characters at index 4 and 7.
        // For example, "2015/03/09" gives fromy 2015, fromm 3 and fromd 9. A string of 8
        // characters or fewer leaves the three fields unchanged, so parts from an earlier date
        // stay.
        if(hiduke.length() > 8) {
            fromy = Integer.parseInt(hiduke.substring(0, 4));
            fromm = Integer.parseInt(hiduke.substring(5, 7));
            fromd = Integer.parseInt(hiduke.substring(8, 10));
        }
    }

    public String getRhiduke() {
        if(rhiduke == null){
            rhiduke = "";
        }
        return rhiduke;
    }

    public void setRhiduke(String rhiduke) {
        // Unlike setHiduke, this stores a null date as "". That skips the parsing below and leaves
        // ry/rm/rd as they were.
        if(rhiduke == null){
            rhiduke = "";
        }
        this.rhiduke = rhiduke;
        // Uses the same fixed-position split as setHiduke, so "2016-12-01" gives ry 2016, rm 12
        // and rd 1.
        if(rhiduke.length() > 8) {
            ry = Integer.parseInt(rhiduke.substring(0, 4));
            rm = Integer.parseInt(rhiduke.substring(5, 7));
            rd = Integer.parseInt(rhiduke.substring(8, 10));
        }
    }

    public String getChecka() {
        return checka;
    }

    public void setChecka(String checka) {
        this.checka = checka;
    }

    public String getRjikan() {
        if(rjikan == null){
            rjikan = "";
        }
        return rjikan;
    }

    public void setRjikan(String rjikan) {
        this.rjikan = rjikan;
    }

    public String getHusen1() {
        if(husen1 == null){
            husen1 = "";
        }
        return husen1;
    }

    public void setHusen1(String husen1) {
        this.husen1 = husen1;
    }

    public String getHusen2() {
        if(husen2 == null){
            husen2 = "";
        }
        return husen2;
    }

    public void setHusen2(String husen2) {
        this.husen2 = husen2;
    }

    public String getHusen3() {
        if(husen3 == null){
            husen3 = "";
        }
        return husen3;
    }

    public void setHusen3(String husen3) {
        this.husen3 = husen3;
    }

    public String getHusen4() {
        if(husen4 == null){
            husen4 = "";
        }
        return husen4;
    }

    public void setHusen4(String husen4) {
        this.husen4 = husen4;
    }

    public String getHusen5() {
        if(husen5 == null){
            husen5 = "";
        }
        return husen5;
    }

    public void setHusen5(String husen5) {
        this.husen5 = husen5;
    }

    public String getHusen6() {
        if(husen6 == null){
            husen6 = "";
        }
        return husen6;
    }

    public void setHusen6(String husen6) {
        this.husen6 = husen6;
    }

    public Long getIdosirase() {
        if(idosirase == null){
            // A null value is reported as -1 and kept, so this getter never returns null.
            idosirase = new Long(-1);
        }
        return idosirase;
    }

    public void setIdosirase(Long idosirase) {
        this.idosirase = idosirase;
    }

    public String getExtetion() {
        return extetion;
    }

    public void setExtetion(String extetion) {
        this.extetion = extetion;
    }

    public int getFromy() {
        return fromy;
    }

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

    public int getRy() {
        return ry;
    }

    public void setRy(int ry) {
        this.ry = ry;
    }

    public int getRm() {
        return rm;
    }

    public void setRm(int rm) {
        this.rm = rm;
    }

    public int getRd() {
        return rd;
    }

    public void setRd(int rd) {
        this.rd = rd;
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

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The long form joins the three values with no separator. For example, title "A", content
        // "B" and date "2015/01/02" give "AB2015/01/02".
        if(istostringLong) {
            sb.append(this.getTitle());
            sb.append(this.getContent());
            sb.append(this.getHiduke());
        }else{
            sb.append(this.getTitle());
        }
        return sb.toString();
    }

}
