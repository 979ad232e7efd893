/*
 * Holds one calendar note row as a serializable object: the string columns of the note table, plus
 * year/month/day integers derived from the two date strings. NoteDao uses the static constants as
 * table and column names. Most *_NAME and plain constants hold the same text, but those for id,
 * hiduke and check differ. The constructor runs ini, so strings start empty rather than null,
 * while rowid and idosirase stay null until set. Setting hiduke or rhiduke through their setters
 * also parses them into fromy/fromm/fromd or ry/rm/rd.
 */
package info.androidx.memocalenf.db;

import java.io.Serializable;

/**
 * Note entity. 
 * a regular Java Object
 */
public class Note implements Serializable {

    public static final String TABLE_NAME = "note";

    /**
     * The two id constants differ; NoteDao filters on the literal "_id" and orders by COLUMN_ID,
     * not by this name.
     */
    public static final String COLUMN_ID_NAME= "calenid";
    public static final String COLUMN_ID= "_id";

    public static final String COLUMN_TITLE_NAME= "title";
    public static final String COLUMN_TITLE= "title";

    public static final String COLUMN_CONTENT_NAME= "content";
    public static final String COLUMN_CONTENT= "content";

    /**
     * NoteDao.setValue stores the date under COLUMN_HIDUKE ("hiduke"), not under this name.
     */
    public static final String COLUMN_HIDUKE_NAME= "date";
    public static final String COLUMN_HIDUKE= "hiduke";

    /**
     * NoteDao.setValue stores this flag under COLUMN_CHECK ("checka"), not under this name.
     */
    public static final String COLUMN_CHECK_NAME= "check";
    public static final String COLUMN_CHECK= "checka";

    public static final String YESNO_YES= "Y";
    public static final String YESNO_NO = "N";
    public static final String YESNO_UN = "U";

    public static final String COLUMN_RHIDUKE_NAME= "rhiduke";
    public static final String COLUMN_RHIDUKE= "rhiduke";

    public static final String COLUMN_RJIKAN_NAME= "rjikan";
    public static final String COLUMN_RJIKAN= "rjikan";

    public static final String COLUMN_HUSEN1= "husen1";
    public static final String COLUMN_HUSEN1_NAME= "husen1";

    public static final String COLUMN_HUSEN2= "husen2";
    public static final String COLUMN_HUSEN2_NAME= "husen2";

    public static final String COLUMN_HUSEN3= "husen3";
    public static final String COLUMN_HUSEN3_NAME= "husen3";

    public static final String COLUMN_HUSEN4= "husen4";
    public static final String COLUMN_HUSEN4_NAME= "husen4";

    public static final String COLUMN_HUSEN5= "husen5";
    public static final String COLUMN_HUSEN5_NAME= "husen5";

    public static final String COLUMN_HUSEN6= "husen6";
    public static final String COLUMN_HUSEN6_NAME= "husen6";

    public static final String COLUMN_IDOSIRASE= "idosirase";
    public static final String COLUMN_IDOSIRASE_NAME= "idosirase";

    /**
     * Stays null until the note is saved or loaded; NoteDao.save uses null to choose insert over
     * update.
     */
    private Long    rowid;
    private String  title;
    private String  content;
    private String  hiduke;
    private String  checka;
    private String  rhiduke;
    private String  rjikan;
    private String  husen1;
    private String  husen2;
    private String  husen3;
    private String  husen4;
    private String  husen5;
    private String  husen6;
    /**
     * Stored as a number; the getter turns null into -1, so NoteDao.setValue never writes null for
     * it.
     */
    private Long  idosirase;
    /**
     * Neither written by NoteDao.setValue nor read by getRecord, so it lives only in memory.
     */
    private String  extetion;
    /**
     * Filled from hiduke by setHiduke, or set directly through its own setter.
     */
    private int fromy;
    private int fromm;
    private int fromd;
    /**
     * toy, tom and tod are derived from nothing here; they change only through their setters or
     * ini.
     */
    private int toy;
    private int tom;
    private int tod;
    /**
     * Filled from rhiduke by setRhiduke.
     */
    private int ry;
    private int rm;
    private int rd;

    /**
     * Selects the toString form; it defaults to false, so toString gives only the title until
     * setTostringLong(true).
     */
    private boolean istostringLong;

    public Note(){
        rowid = null;
        title = null;
        content = null;
        hiduke = null;
        checka = null;
        rhiduke = null;
        rjikan = null;
        husen1 = null;
        husen2 = null;
        husen3 = null;
        husen4 = null;
        husen5 = null;
        husen6 = null;
        idosirase = null;
        extetion = null;
        // After this call every string field is "" and every date integer is 0, but rowid and
        // idosirase are still null.
        ini();
    }

    /**
     * Resets strings to "" and date integers to 0, but keeps rowid, idosirase and the toString
     * flag, so a reset note still updates the same row when saved.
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

    public void setTostringLong(boolean longb){
        istostringLong = longb;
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
        // A null content becomes "" and stays so; getTitle has no such guard.
        if ( content == null){ content = ""; }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHiduke() {
        if ( hiduke == null){ hiduke = ""; }
        return hiduke;
    }

    public void setHiduke(String hiduke) {
        this.hiduke = hiduke;
        // The value is parsed only when it is longer than 8 characters: year from chars 0-3, month
        // from 5-6, day from 8-9, with any single separator. For example "yyyy/MM/dd" with "07" in
        // the month positions gives fromm 7. A 9-character value throws in substring(8,10), and
        // non-digits throw NumberFormatException. Shorter values leave fromy/fromm/fromd as they
        // were. Unlike setRhiduke, null is not replaced first.
        if ( hiduke.length() > 8){
            fromy = Integer.parseInt(hiduke.substring(0,4));
            fromm = Integer.parseInt(hiduke.substring(5,7));
            fromd = Integer.parseInt(hiduke.substring(8,10));
        }
    }

    public String getRhiduke() {
        if ( rhiduke == null){ rhiduke = ""; }
        return rhiduke;
    }

    public void setRhiduke(String rhiduke) {
        // Null is stored as "" and so skips parsing; otherwise the same positions as in setHiduke
        // fill ry/rm/rd.
        if ( rhiduke == null){ rhiduke = ""; }
        this.rhiduke = rhiduke;
        if ( rhiduke.length() > 8){
            ry = Integer.parseInt(rhiduke.substring(0,4));
            rm = Integer.parseInt(rhiduke.substring(5,7));
            rd = Integer.parseInt(rhiduke.substring(8,10));
        }
    }

    public String getChecka() {
        return checka;
    }

    public void setChecka(String TORF) {
        checka = TORF;
    }

    public String getRjikan() {
        if ( rjikan == null){ rjikan = ""; }
        return rjikan;
    }

    public void setRjikan(String rjikan) {
        this.rjikan = rjikan;
    }

    public String getHusen1() {
        return husen1;
    }

    public void setHusen1(String husen1) {
        this.husen1 = husen1;
    }

    public String getHusen2() {
        return husen2;
    }

    public void setHusen2(String husen2) {
        this.husen2 = husen2;
    }

    public String getHusen3() {
        return husen3;
    }

    public void setHusen3(String husen3) {
        this.husen3 = husen3;
    }

    public String getHusen4() {
        return husen4;
    }

    public void setHusen4(String husen4) {
        this.husen4 = husen4;
    }

    public String getHusen5() {
        return husen5;
    }

    public void setHusen5(String husen5) {
        this.husen5 = husen5;
    }

    public String getHusen6() {
        // Of the six husen getters, only this one turns null into "".
        if ( husen6 == null){ husen6 = ""; }
        return husen6;
    }

    public void setHusen6(String husen6) {
        this.husen6 = husen6;
    }

    public Long getIdosirase() {
        // The -1 replaces null in the field itself, so later reads and NoteDao.setValue see -1
        // too.
        if ( idosirase == null){ idosirase = new Long(-1); }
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
        // The long form joins title, content and hiduke with no separator, e.g. title "A", content
        // "B" and an empty date give "AB". A null title is appended as "null".
        if ( istostringLong){
            sb.append(getTitle());
            sb.append(getContent());
            sb.append(getHiduke());
        } else {
            sb.append(getTitle());
        }
        return sb.toString();
    }

}
