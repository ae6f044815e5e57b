/*
 * Describes one menu entry: the title shown, an integer code identifying its function, and a
 * hidden flag that stays false when the two-argument constructor is used.
 */
package com.quaromex.writing.bean;

public class DLMenuItem {


    private String title;
    private int funCode;
    private boolean isHidden;

    public DLMenuItem(int funCode, String title) {
        this.funCode = funCode;
        this.title = title;

    }

    public DLMenuItem(int funCode, String title, boolean isHidden) {
        this.funCode = funCode;
        this.title = title;
        this.isHidden = isHidden;

    }

    public int getFunCode() {
        return funCode;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setFunCode(int funCode) {
        this.funCode = funCode;
    }

    public void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
