/*
 * Maps Osirase objects to and from rows of the osirase SQLite table, using a DatabaseOpenHelper
 * built from the caller's Context. Writes go through setValue, which turns an object into
 * ContentValues. Reads go through getRecord, which copies a cursor row back by column position.
 * Each public method opens its own database from the helper and closes it in a finally block, so
 * no connection stays open between calls and the helper is the only state held. save re-reads the
 * row it wrote with load(Long), so the caller gets back what the table now holds.
 */
package info.androidx.memocalenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class OsiraseDao {
	/**
	 * Created once per DAO; every query and write asks it for a fresh readable or writable
	 * database.
	 */
	private DatabaseOpenHelper helper = null;
	
	public OsiraseDao(Context context){
		helper = new DatabaseOpenHelper(context);
	}
	
	/**
	 * Builds the column-to-value map that save uses for both insert and update. _id is left out,
	 * so on insert the database assigns it, and on update the key comes only from the where
	 * clause. Keys must match the table's column names. A field added to Osirase is not stored
	 * until it is added here and read back in getRecord.
	 */
	public ContentValues setValue(Osirase osirase){
		ContentValues contentValues = new ContentValues();

		contentValues.put("title", osirase.getTitle());
		contentValues.put("content", osirase.getContent());
		contentValues.put("hidukefrom", osirase.getHidukeFrom());
		contentValues.put("hiduketo", osirase.getHidukeTo());
		contentValues.put("jikanfrom", osirase.getJikanFrom());
		contentValues.put("jikanto", osirase.getJikanTo());
		contentValues.put("sun", osirase.getSun());
		contentValues.put("mon", osirase.getMon());
		contentValues.put("tue", osirase.getTue());
		contentValues.put("wed", osirase.getWed());
		contentValues.put("thu", osirase.getThu());
		contentValues.put("fri", osirase.getFri());
		contentValues.put("sat", osirase.getSat());
		contentValues.put("sortno", osirase.getSort());
		contentValues.put("icon", osirase.getIcon());
		contentValues.put("filepath", osirase.getFilepath());

		contentValues.put("btday", osirase.getBtday());
		contentValues.put("btyear", osirase.getBtyear());
		contentValues.put("shiteibi", osirase.getShiteibi());
		contentValues.put("getumatu", osirase.getGetumatu());

		contentValues.put("weekkbn", osirase.getWeekkbn());
		contentValues.put("week1", osirase.getWeek1());
		contentValues.put("week2", osirase.getWeek2());
		contentValues.put("week3", osirase.getWeek3());
		contentValues.put("week4", osirase.getWeek4());
		contentValues.put("week5", osirase.getWeek5());
		contentValues.put("week6", osirase.getWeek6());
		contentValues.put("alarma", osirase.getAlarma());
		contentValues.put("alarmb", osirase.getAlarmb());
		contentValues.put("alarmc", osirase.getAlarmc());
		contentValues.put("jikana", osirase.getJikana());
		contentValues.put("jikanb", osirase.getJikanb());
		contentValues.put("jikanc", osirase.getJikanc());
		contentValues.put("daya", osirase.getDaya());
		contentValues.put("dayb", osirase.getDayb());
		contentValues.put("dayc", osirase.getDayc());
		contentValues.put("eata", osirase.getEata());
		contentValues.put("eatb", osirase.getEatb());
		contentValues.put("eatc", osirase.getEatc());

		contentValues.put("days", osirase.getDays());
		contentValues.put("backid", osirase.getBackid());
		contentValues.put("tuki", osirase.getTuki());
		contentValues.put("husen1", osirase.getHusen1());
		contentValues.put("husen2", osirase.getHusen2());
		contentValues.put("husen3", osirase.getHusen3());
		contentValues.put("husen4", osirase.getHusen4());
		contentValues.put("husen5", osirase.getHusen5());
		contentValues.put("husen6", osirase.getHusen6());


		return contentValues;
	}
	
	public String getDirectInsert(Osirase osirase){
		String srtrowid = "'"+osirase.getRowid()+"',";
		String srtTitle = "'"+osirase.getTitle()+"',";
		String srtContent = "'"+osirase.getContent()+"',";
		String srtHidukeFrom = "'"+osirase.getHidukeFrom()+"',";
		String srtHidukeTo = "'"+osirase.getHidukeTo()+"',";
		String srtJikanFrom = "'"+osirase.getJikanFrom()+"',";
		String srtJikanTo = "'"+osirase.getJikanTo()+"',";
		String srtSun = "'"+osirase.getSun()+"',";
		String srtMon = "'"+osirase.getMon()+"',";
		String srtTue = "'"+osirase.getTue()+"',";
		String srtWed = "'"+osirase.getWed()+"',";
		String srtThu = "'"+osirase.getThu()+"',";
		String srtFri = "'"+osirase.getFri()+"',";
		String srtSat = "'"+osirase.getSat()+"',";
		String srtSort = String.valueOf(osirase.getSort())+",";
		String srtIcon = "'"+osirase.getIcon()+"',";
		String srtFilepath = "'"+osirase.getFilepath()+"',";

		String srtBtday = "'"+osirase.getBtday()+"',";
		String srtBtyear = "'"+osirase.getBtyear()+"',";
		String srtShiteibi = "'"+osirase.getShiteibi()+"',";
		String srtGetumatu = "'"+osirase.getGetumatu()+"',";

		String srtWeekkbn = "'"+osirase.getWeekkbn()+"',";
		String srtWeek1 = "'"+osirase.getWeek1()+"',";
		String srtWeek2 = "'"+osirase.getWeek2()+"',";
		String srtWeek3 = "'"+osirase.getWeek3()+"',";
		String srtWeek4 = "'"+osirase.getWeek4()+"',";
		String srtWeek5 = "'"+osirase.getWeek5()+"',";
		String srtWeek6 = "'"+osirase.getWeek6()+"',";
		String srtAlarma = "'"+osirase.getAlarma()+"',";
		String srtAlarmb = "'"+osirase.getAlarmb()+"',";
		String srtAlarmc = "'"+osirase.getAlarmc()+"',";
		String srtJikana = "'"+osirase.getJikana()+"',";
		String srtJikanb = "'"+osirase.getJikanb()+"',";
		String srtJikanc = "'"+osirase.getJikanc()+"',";
		String srtdaya = "'"+osirase.getDaya()+"',";
		String srtdayb = "'"+osirase.getDayb()+"',";
		String srtdayc = "'"+osirase.getDayc()+"',";
		String srteata = "'"+osirase.getEata()+"',";
		String srteatb = "'"+osirase.getEatb()+"',";
		String srteatc = "'"+osirase.getEatc()+"',";

		String srtdays = "'"+osirase.getDays()+"',";
		String srtBackid = "'"+osirase.getBackid()+"',";
		String srtTuki = "'"+osirase.getTuki()+"'";

        return "insert into calender (_id,title) values (99,'aaa')";
	}

	/**
	 * Chooses insert or update from the object's rowid: null means a new row, otherwise the row
	 * with that _id is overwritten. For an insert, rowid becomes the id returned by insert, which
	 * is -1 when the insert fails, so load then looks up _id -1.
	 */
	public Osirase save(Osirase osirase){
		SQLiteDatabase writableDatabase = helper.getWritableDatabase();
		
		try{
			ContentValues contentValues = setValue(osirase);
			Long rowid = osirase.getRowid();
			if(rowid == null){
				rowid = writableDatabase.insert("osirase", null, contentValues);
				
			}else{
				// An update whose id matches no row changes nothing, and the following load then
				// returns null.
				writableDatabase.update("osirase", contentValues, "_id=?", new String[]{String.valueOf(rowid)});
			}
			return load(rowid);
			
		}finally{
			writableDatabase.close();
		}
	}

	/**
	 * Deletes by the object's rowid only; the other fields are ignored. A null rowid is turned by
	 * String.valueOf into the text "null" as the argument.
	 */
	public void delete(Osirase osirase){
		SQLiteDatabase writableDatabase = helper.getWritableDatabase();
		
		try{
			writableDatabase.delete("osirase", "_id=?", new String[]{String.valueOf(osirase.getRowid())});
			
		}finally{
			writableDatabase.close();
		}
	}
	
	/**
	 * Returns null when no row has this _id, otherwise the matching row built by getRecord.
	 */
	public Osirase load(Long rowid){  //rowidで選択
		SQLiteDatabase readableDatabase = helper.getReadableDatabase();
		Osirase osirase = null;
		try{
			Cursor cursor = readableDatabase.query("osirase", null, "_id=?", new String[]{String.valueOf(rowid)}, null, null, null);

			// moveToFirst on an empty cursor leaves it after the last row, so the isAfterLast
			// check is the empty-result test.
			cursor.moveToFirst();
			if(!cursor.isAfterLast()){
				osirase = getRecord(cursor);
			}
			cursor.close();
			
		}finally{
			readableDatabase.close();
		}
		return osirase;
	}
	/**
	 * Unlike load(Long), this returns a new empty Osirase rather than null when nothing matches,
	 * and also when the query throws, since the exception is only logged. Only the first row of
	 * the result is used; with no order given, which row comes first is up to SQLite. whereArgs
	 * must supply one value per ? placeholder in strWhere.
	 */
	public Osirase load(String strWhere,String[] whereArgs){  //条件指定で選択
		SQLiteDatabase readableDatabase = helper.getReadableDatabase();
		Osirase osirase = new Osirase();
		Cursor cursor = null;
		try{
			cursor = readableDatabase.query("osirase", null,  strWhere, whereArgs, null, null, null);

			cursor.moveToFirst();
			if(!cursor.isAfterLast()){
				osirase = getRecord(cursor);
			}
			cursor.close();

		}catch (Exception e){
			Log.e("error -- ",e.toString(),e);

		}finally{
			readableDatabase.close();
		}
		return osirase;
	}

	/**
	 * Returns every row ordered by _id, or an empty list for an empty table. Unlike the filtered
	 * variants, a query failure is not caught here and reaches the caller.
	 */
	public List<Osirase> list(){  //全部を選択
		SQLiteDatabase readableDatabase = helper.getReadableDatabase();
		List<Osirase> list = null;
		try{
			Cursor cursor = readableDatabase.query("osirase", null, null, null, null, null, "_id");
			list = new ArrayList<Osirase>();
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				list.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			
		}finally{
			readableDatabase.close();
		}
		return list;
	}
	
	/**
	 * Rows matching strWhere, ordered by hidukefrom; a null strWhere selects all rows. If an
	 * exception is thrown while reading, it is logged and the list built so far is returned,
	 * possibly partly filled.
	 */
	public List<Osirase> list(String strWhere,String[] whereArgs){  //条件指定で選択
		SQLiteDatabase readableDatabase = helper.getReadableDatabase();
		List<Osirase> list = new ArrayList<Osirase>();
		Cursor cursor = null;
		try{
			cursor = readableDatabase.query("osirase", null, strWhere, whereArgs, null,null, "hidukefrom");

			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				list.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			
		}catch (Exception e){
			Log.e("error -- ",e.toString(),e);

		}finally{
			readableDatabase.close();
		}
		return list;
	}

	/**
	 * Same as the two-argument list but with a caller-chosen ORDER BY clause. A null order falls
	 * back to hidukefrom, so list(w, a, null) returns the same as list(w, a). The order string
	 * goes into the SQL as given.
	 */
	public List<Osirase> list(String strWhere,String[] whereArgs , String order){  //条件指定で選択
		SQLiteDatabase readableDatabase = helper.getReadableDatabase();
		String wOrder = order;
		if( order == null){
			wOrder =  "hidukefrom";
		}
		List<Osirase> list = new ArrayList<Osirase>();
		Cursor cursor = null;
		try{
			cursor = readableDatabase.query("osirase", null, strWhere, whereArgs, null,null, wOrder);

			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				list.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();

		}catch (Exception e){
			Log.e("error -- ",e.toString(),e);

		}finally{
			readableDatabase.close();
		}
		return list;
	}

	/**
	 * Reads by column position rather than by name, so it depends on the table declaring its
	 * columns in this exact order: _id at 0, then the fields in setValue's order up to husen6 at
	 * 48. Reordering or inserting a table column shifts every later field. sortno is read as an
	 * int and backid as a long; all other columns are read as strings.
	 */
	private Osirase getRecord(Cursor cursor){
		Osirase osirase = new Osirase();
		osirase.setRowid(cursor.getLong(0));
		osirase.setTitle(cursor.getString(1));
		osirase.setContent(cursor.getString(2));
		osirase.setHidukeFrom(cursor.getString(3));
		osirase.setHidukeTo(cursor.getString(4));
		osirase.setJikanFrom(cursor.getString(5));
		osirase.setJikanTo(cursor.getString(6));
		osirase.setSun(cursor.getString(7));
		osirase.setMon(cursor.getString(8));
		osirase.setTue(cursor.getString(9));
		osirase.setWed(cursor.getString(10));
		osirase.setThu(cursor.getString(11));
		osirase.setFri(cursor.getString(12));
		osirase.setSat(cursor.getString(13));
		osirase.setSort(cursor.getInt(14));
		osirase.setIcon(cursor.getString(15));
		osirase.setFilepath(cursor.getString(16));

		osirase.setBtday(cursor.getString(17));
		osirase.setBtyear(cursor.getString(18));
		osirase.setShiteibi(cursor.getString(19));
		osirase.setGetumatu(cursor.getString(20));

		osirase.setWeekkbn(cursor.getString(21));
		osirase.setWeek1(cursor.getString(22));
		osirase.setWeek2(cursor.getString(23));
		osirase.setWeek3(cursor.getString(24));
		osirase.setWeek4(cursor.getString(25));
		osirase.setWeek5(cursor.getString(26));
		osirase.setWeek6(cursor.getString(27));
		osirase.setAlarma(cursor.getString(28));
		osirase.setAlarmb(cursor.getString(29));
		osirase.setAlarmc(cursor.getString(30));
		osirase.setJikana(cursor.getString(31));
		osirase.setJikanb(cursor.getString(32));
		osirase.setJikanc(cursor.getString(33));
		osirase.setDaya(cursor.getString(34));
		osirase.setDayb(cursor.getString(35));
		osirase.setDayc(cursor.getString(36));
		osirase.setEata(cursor.getString(37));
		osirase.setEatb(cursor.getString(38));
		osirase.setEatc(cursor.getString(39));
		osirase.setDays(cursor.getString(40));
		osirase.setBackid(cursor.getLong(41));
		osirase.setTuki(cursor.getString(42));
		osirase.setHusen1(cursor.getString(43));
		osirase.setHusen2(cursor.getString(44));
		osirase.setHusen3(cursor.getString(45));
		osirase.setHusen4(cursor.getString(46));
		osirase.setHusen5(cursor.getString(47));
		osirase.setHusen6(cursor.getString(48));

		return osirase;
	}

}
