/*
 * Holds one row of the daymemo table plus in-memory extras: numeric date parts and a flag that
 * picks the toString form. DayMemoDao fills it from cursors and turns it back into ContentValues.
 * The constructor runs ini, so text fields start as empty strings, and several getters turn a
 * later null into "" on first read. Setting hiduke also parses its year, month and day into fromy,
 * fromm and fromd.
 */
package info.androidx.memocalenf.db;

public class DayMemo{

	  public static final String TABLE_NAME = "daymemo";
	  public static final String COLUMN_ID = "_id";
	  public static final String COLUMN_TITLE = "title";
	  public static final String COLUMN_CONTENT = "content";
	  public static final String COLUMN_HIDUKE = "hiduke";
	  public static final String COLUMN_CHECK = "checka";
	  public static final String COLUMN_MARK = "mark";
	  public static final String COLUMN_MARK2 = "mark2";
	  public static final String COLUMN_MARKID = "markid";
	  public static final String COLUMN_MARK2ID = "mark2id";
	  
	  /**
	   * A second set of labels for the same fields. Only the id label ("calenid") and the hiduke
	   * label ("date") differ from the column names.
	   */
	  public static final String COLUMN_ID_NAME = "calenid";
	  public static final String COLUMN_HIDUKE_NAME = "date";
	  public static final String COLUMN_MARK_NAME = "mark";
	  public static final String COLUMN_CHECK_NAME = "check";
	  public static final String COLUMN_TITLE_NAME = "title";
	  public static final String COLUMN_CONTENT_NAME = "content";
	  public static final String COLUMN_MARK2_NAME = "mark2";
	  public static final String COLUMN_MARKID_NAME = "markid";
	  public static final String COLUMN_MARK2ID_NAME = "mark2id";

	  
	  
	  /**
	   * Stays null until the row is saved or loaded. DayMemoDao.save uses null to choose insert
	   * over update.
	   */
	  private Long rowid = null;
	  private String title = null;
	  private String content = null;
	  private String hiduke = null;
	  private String checka = null;
	  private String mark = null;
	  private String mark2 = null;
	  private String markid = null;
	  private String mark2id = null;
	  /**
	   * This is not a daymemo column, so DayMemoDao neither writes nor reads it.
	   */
	  private String extetion = null;
	  

	  
		/**
		 * Numeric date parts. The from fields are filled by setHiduke and the to fields only by
		 * their own setters; ini resets all six to 0.
		 */
		private int fromy;
		private int fromm;
		private int fromd;
		private int toy;
		private int tom;
		private int tod;

		/**
		 * Selects the toString form. It is false by default, which gives the title alone.
		 */
		private boolean istostringLong;
	  
	  public DayMemo(){  
		  ini();
	  }
	  /**
	   * Resets text fields to "" and date parts to 0. It leaves rowid and istostringLong
	   * untouched, so a loaded record keeps its identity.
	   */
	  public void ini(){
		  	title ="";
			content ="";
			hiduke ="";
			checka ="";
			mark ="";
			mark2 ="";
			markid ="";
			mark2id ="";
			extetion ="";
		    fromy = 0;
		    fromm = 0;
		    fromd = 0;
		    toy = 0;
		    tom = 0;	
		    tod = 0;	
		    
	  }

	  public void setTostringLong(boolean istostringLong) {
		  this.istostringLong = istostringLong;
	  }


	  public Long getRowid(){
	    return rowid;
	  } 
	  public void setRowid(Long rowid){
	    this.rowid = rowid;
	  }  
	  
	  public String getTitle(){
	    return title;
	  }  
	  public void setTitle(String title){
	    this.title = title;
	  }  
	  public String getContent(){
		  // A null, for example from a NULL column passed to setContent, is replaced with "" and
		  // stored, so later reads also see "".
		  if (content==null){
			  content = "";
		  }
		  return content;
	  }  
	  public void setContent(String content){
	    this.content = content;
	  }  
	  
	  
	  public String getHiduke(){
		  if (hiduke== null){
			  hiduke = "";
		  }
	    return hiduke;
	  }  
	  public void setHiduke(String hiduke){
		this.hiduke = hiduke;
	      // Only strings longer than 8 characters are parsed, using fixed positions. For a
	      // yyyy-MM-dd value, characters 0-3 give fromy, 5-6 give fromm and 8-9 give fromd, and
	      // the separators at 4 and 7 are skipped whatever they are. Leading zeros vanish, so
	      // month "03" becomes 3. Shorter strings leave the earlier parts unchanged.
	      if (hiduke.length()>8){
		      	this.fromy = Integer.parseInt(hiduke.substring(0, 4));
		    	this.fromm = Integer.parseInt(hiduke.substring(5, 7));
		    	this.fromd = Integer.parseInt(hiduke.substring(8, 10));
	      }
	  }  
	  
	  public String getChecka(){
		    return checka;
	  }  
	  public void setChecka(String checka){
	    this.checka = checka;
	  }  
	  
	  public String getMark(){
		  if (this.mark == null ){
			  this.mark = "";
		  }
		  return mark;
	  }  
	  public void setMark(String mark){
	    this.mark = mark;
	  }  
	  public String getMark2(){
		  if (this.mark2 == null ){
			  this.mark2 = "";
		  }
		  return mark2;
	  }  
	  public void setMark2(String mark2){
	    this.mark2 = mark2;
	  }  
	  public String getMarkid(){
		  if (this.markid == null ){
			  this.markid = "";
		  }
		  return markid;
	  }  
	  public void setMarkid(String markid){
	    this.markid = markid;
	  }  
	  public String getMark2id(){
		  if (this.mark2id == null ){
			  this.mark2id = "";
		  }
		  return mark2id;
	  }  
	  public void setMark2id(String mark2id){
	    this.mark2id = mark2id;
	  }  
	  public String getExtetion(){
	    return extetion;
	  }
	  public void setExtetion(String Extetion){
	    this.extetion = Extetion;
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
		  // The long form joins title, content and hiduke with no separator.
		  if (istostringLong){
			  sb.append(getTitle()).append(getContent()).append(getHiduke());
		  }else{
			  sb.append(getTitle());
		  }
		    
		    return sb.toString();

	  }

}
