/*
 * Holds one row of the holiday table: a locale, a date string in hiduke and its content text. It
 * is Serializable, and HolidayDao converts it to and from database rows. ini gives every text
 * field "" at construction.
 */
package info.androidx.memocalenf.db;

import java.io.Serializable;

public class Holiday implements Serializable{

	  public static final String TABLE_NAME = "holiday";
	  public static final String COLUMN_ID = "_id";
	  public static final String COLUMN_LOCALE = "locale";
	  public static final String COLUMN_CONTENT = "content";
	  public static final String COLUMN_HIDUKE = "hiduke";
	  
	  /**
	   * Alternate labels for the same fields. Only the id label ("calenid") and the hiduke label
	   * ("date") differ from the column names.
	   */
	  public static final String COLUMN_ID_NAME = "calenid";
	  public static final String COLUMN_HIDUKE_NAME = "date";
	  public static final String COLUMN_LOCALE_NAME = "locale";
	  public static final String COLUMN_CONTENT_NAME = "content";
	  
	  
	  private Long rowid = null;
	  private String locale = null;
	  private String content = null;
	  private String hiduke = null;
	  
	  public Holiday(){  
		  ini();
	  }
	  public void ini(){
		  	locale ="";
			content ="";
			hiduke ="";
	  }


	  public Long getRowid(){
	    return rowid;
	  } 
	  public void setRowid(Long rowid){
	    this.rowid = rowid;
	  }  
	  
	  /**
	   * Unlike getContent and getHiduke, this returns null unchanged if setLocale was given null.
	   */
	  public String getLocale(){
	    return locale;
	  }  
	  public void setLocale(String locale){
	    this.locale = locale;
	  }  
	  public String getContent(){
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
	  }  
	  

	  

	  @Override
	  public String toString() {
		  StringBuilder sb = new StringBuilder();
		  // Concatenates locale, content and hiduke with no separator.
		  sb.append(getLocale()).append(getContent()).append(getHiduke());
		  return sb.toString();
	  }

}
