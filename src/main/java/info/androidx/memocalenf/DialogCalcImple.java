/*
 * Declares two callbacks: backCalc takes a type, and execCalc takes a value, text and type.
 */
package info.androidx.memocalenf;

public interface DialogCalcImple {

	//戻り処理
	abstract public void backCalc(int pType);

	//設定処理
	abstract public void execCalc(String pValue,String pText,int pType);
}
