package info.androidx.memocalenf;

/**
 * Holds two calendar flags, both false from construction until they are set.
 */
public class TagBean {
    //---コンストラクタ普通
    public TagBean(){
        this.ini();
    }
    //初期化用
    public void ini(){
        this.calen = false;
        this.todocalen = false;
    }

    private boolean calen;
    private boolean todocalen;

    public boolean isCalen() {
        return calen;
    }

    public void setCalen(boolean calen) {
        this.calen = calen;
    }

    public boolean isTodocalen() {
        return todocalen;
    }

    public void setTodocalen(boolean todocalen) {
        this.todocalen = todocalen;
    }
}
