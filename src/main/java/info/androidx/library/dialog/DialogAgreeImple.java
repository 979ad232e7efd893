package info.androidx.library.dialog;

/**
 * Implemented by the context that shows a DialogAgree: told whether the user agreed.
 */
public interface DialogAgreeImple {

    /**
     * Receives true when the user agreed and false when not.
     */
    public void agree(boolean agree);
}
