/*
 * Holds one row of the memodetail table: a name, a quantity, an amount, a weight, a check flag,
 * and the ids shopid and itemid. MemoDetailDao writes the getters into columns and fills a new
 * object from cursor positions. The constructor gives every field except rowid a non-null default,
 * so a fresh object has no null field other than rowid.
 */
package info.androidx.memocalenf.db;

import android.provider.BaseColumns;

import java.io.Serializable;

public class MemoDetail implements Serializable{

    public static final String TABLE_NAME = "memodetail"; //テーブル名
    public static final String COLUMN_ID = BaseColumns._ID; //ID
    /**
     * As in Memo, the *_NAME labels do not all match their columns: ID_NAME is "buyid", NAME_NAME
     * and SHOPID_NAME are both "shopid", and CHECK_NAME is "check". MemoDetailDao's SQL uses only
     * the COLUMN_* names.
     */
    public static final String COLUMN_ID_NAME = "buyid"; //id
    public static final String COLUMN_NAME = "name"; //名称
    public static final String COLUMN_NAME_NAME = "shopid";
    public static final String COLUMN_SHOPID = "shopid"; //ショップID
    public static final String COLUMN_SHOPID_NAME = "shopid"; //ショップID
    public static final String COLUMN_ITEMID = "itemid"; //品目ID
    public static final String COLUMN_ITEMID_NAME = "itemid"; //品目ID
    public static final String COLUMN_NUMBER = "number"; //数量
    public static final String COLUMN_NUMBER_NAME = "number"; //数量
    public static final String COLUMN_AMOUNT = "amount"; //金額
    public static final String COLUMN_AMOUNT_NAME = "amount"; //金額
    public static final String COLUMN_CHECK = "checka"; //済み
    public static final String COLUMN_CHECK_NAME = "check"; //済み
    public static final String COLUMN_WEIGHT = "weight"; //重量
    public static final String COLUMN_WEIGHT_NAME = "weight"; //重量

    private Long rowid = null;
    private Long shopid = null;
    private String name = null;
    private Long itemid = null;
    private int number = 0;
    private float amount = 0;
    private String checka = null;
    private float weight = 0;
    /**
     * Kept only in memory, because MemoDetailDao neither stores nor reads it.
     */
    private String hiduke = null;

    public MemoDetail() {
        ini();
    }

    /**
     * Sets the ids and numbers to 0, checka to "N" and the strings to "". rowid is left as it is,
     * so a loaded row keeps its identity.
     */
    public void ini() {
        shopid = Long.valueOf(0);
        name = "";
        itemid = Long.valueOf(0);
        number = 0;
        amount = 0;
        checka = "N";
        weight = 0;
        hiduke = "";
    }

    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    public Long getShopid() {
        return shopid;
    }

    public void setShopid(Long shopid) {
        this.shopid = shopid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getItemid() {
        return itemid;
    }

    public void setItemid(Long itemid) {
        this.itemid = itemid;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getChecka() {
        return checka;
    }

    public void setChecka(String checka) {
        this.checka = checka;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getHiduke() {
        return hiduke;
    }

    public void setHiduke(String hiduke) {
        this.hiduke = hiduke;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Returns just the name, or the text "null" after setName(null), because StringBuilder
        // appends a null String that way.
        sb.append(this.getName());
        return sb.toString();
    }

}
