package com.quaromex.writing.bean;

public class MulSelectItem {
    private int start, end;
    private String text;
    private boolean checked;

    public MulSelectItem(int start, int end, String text) {
        this.start = start;
        this.end = end;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
