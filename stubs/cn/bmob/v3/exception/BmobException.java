// Stand-in for the Bmob SDK's BmobException: an error with Bmob's error code (101 not found, 206 not logged in ...).
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    private int errorCode;

    public BmobException(String msg) {
        super(msg);
    }

    public BmobException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
