/*
 * An input widget for story text. It loads shortcut codes and keyword descriptions from the
 * current outline on a background thread. It switches between a write mode with a key listener and
 * a read mode where each keyword becomes a clickable span that opens its description. It also
 * draws a ruled line under every text line and swaps the platform cursor for one whose height
 * leaves out line spacing. The worker started from init and the UI-side calls share the keyword
 * map and the prepared flag, and paste actions are tallied before the paste runs.
 */
package com.quaromex.writing.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.os.Handler;
import android.os.Message;
import android.text.method.KeyListener;
import android.text.method.MovementMethod;
import android.text.method.TextKeyListener;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sytetix.dealinlibs.tool.InputMethodTool;
import com.sytetix.dealinlibs.utils.ClipboardUtils;
import com.sytetix.dealinlibs.utils.DebugLog;
import com.sytetix.dealinlibs.utils.et.ETQuickInputUtils;
import com.sytetix.dealinlibs.view.utils.TextHightLightUtils;
import com.sytetix.dealinlibs.view.widget.MultiSelectEditText;
import com.quaromex.writing.AppState;
import com.quaromex.writing.bean.outline.BaseItem;
import com.quaromex.writing.bean.outline.Role;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MyEditText extends MultiSelectEditText {
    /**
     * Created in init before prepareQuickInput starts its worker, because every addQuickInput call
     * that worker makes goes through this helper.
     */
    private ETQuickInputUtils etQuickInputUtils;
    public MyEditText(Context context) {
        super(context);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Keyed by item name, so a later item with the same name replaces the earlier entry: custom
     * groups win over items, items over places, places over roles.
     */
    // Filled by the worker in prepareQuickInput while read mode may already read it.
    private Map<String,String> keywordsMap=Collections.synchronizedMap(new HashMap<String,String>());//关键字释义的集合
    /**
     * Set to true only by the handler once all four groups have been processed; stays false when
     * init found no outline or no project.
     */
    private boolean isQuikInputPrepared=false;
    /**
     * Returns at once, leaving the flag false, when there is no outline or project. Otherwise a
     * worker walks roles, places, items and then every custom group. For each entry it registers
     * the shortcut code and stores a description built as a name line, an input code line, a
     * description line, and one line per custom attribute.
     */
    private void prepareQuickInput() {
        if(AppState.app.outline==null||AppState.app.project==null){
            return;
        }
        // Everything in run executes off the UI thread, so keywordsMap and etQuickInputUtils are
        // written from here while the view may be in use.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<BaseItem> itemList;
                {
                    ArrayList<Role> roles = AppState.app.outline.getRoles();
                    for (Role role : roles) {
                        addQuickInput(role.getQuikInput(), role.getName());
                        //关键字显示点击框
                        StringBuilder alert = new StringBuilder();
                        alert.append("\n名称：");
                        alert.append(role.getName());
                        alert.append("\n输入码：");
                        alert.append(role.getQuikInput());
                        alert.append("\n描述：" +
                                         role.getDescription());
                        // One extra line per custom attribute, in the order getCustomAttributeKeys
                        // returns, each written as key, a full-width colon, then the value from
                        // getCustomAttributes.
                        for (String key : role.getCustomAttributeKeys()) {
                            alert.append("\n");
                            alert.append(key + "：");
                            alert.append(role.getCustomAttributes()
                                                            .get(key));
                        }
                        keywordsMap.put(role.getName(), alert.toString());
                    }
                }
                {
                    ArrayList<BaseItem> places = AppState.app.outline.getPlaces();
                    for (BaseItem baseItem : places) {
                        addQuickInput(baseItem.getQuikInput(), baseItem.getName());
                        //关键字显示点击框
                        StringBuilder alert = new StringBuilder();
                        alert.append("\n名称：");
                        alert.append(baseItem.getName());
                        alert.append("\n输入码：");
                        alert.append(baseItem.getQuikInput());
                        alert.append("\n描述：" +
                                         baseItem.getDescription());
                        for (String key : baseItem.getCustomAttributeKeys()) {
                            alert.append("\n");
                            alert.append(key + "：");
                            alert.append(baseItem.getCustomAttributes()
                                                            .get(key));
                        }
                        keywordsMap.put(baseItem.getName(), alert.toString());
                    }
                }
                {
                    itemList = AppState.app.outline
                            .getItems();
                    for (BaseItem baseItem : itemList) {
                        addQuickInput(baseItem.getQuikInput(), baseItem.getName());
                        //关键字显示点击框
                        StringBuilder alert = new StringBuilder();
                        alert.append("\n名称：");
                        alert.append(baseItem.getName());
                        alert.append("\n输入码：");
                        alert.append(baseItem.getQuikInput());
                        alert.append("\n描述：" +
                                         baseItem.getDescription());
                        for (String key : baseItem.getCustomAttributeKeys()) {
                            alert.append("\n");
                            alert.append(key + "：");
                            alert.append(baseItem.getCustomAttributes()
                                                            .get(key));
                        }
                        keywordsMap.put(baseItem.getName(), alert.toString());
                    }
                }
                {
                    // Each custom group name is resolved through getCustomItem to that group's
                    // list, and itemList is reused to hold it.
                    String[] customGroupNames = AppState.app.outline.getCustomGroupNames();
                    for (String customGroupName : customGroupNames) {
                        itemList = AppState.app.outline
                                .getCustomItem()
                                .get(customGroupName);
                        for (BaseItem baseItem : itemList) {
                            addQuickInput(baseItem.getQuikInput(), baseItem.getName());
                            //关键字显示点击框
                            StringBuilder alert = new StringBuilder();
                            alert.append("\n名称：");
                            alert.append(baseItem.getName());
                            alert.append("\n输入码：");
                            alert.append(baseItem.getQuikInput());
                            alert.append("\n描述：" +
                                             baseItem.getDescription());
                            for (String key : baseItem.getCustomAttributeKeys()) {
                                alert.append("\n");
                                alert.append(key + "：");
                                alert.append(baseItem.getCustomAttributes()
                                                                .get(key));
                            }
                            keywordsMap.put(baseItem.getName(), alert.toString());
                        }
                    }
                }
                // handleMessage is invoked directly, so it runs on this worker thread and the flag
                // is set here; nothing is posted to the handler's queue.
                Message message = new Message();
                Handler handler = MyEditText.this.handler;
                handler.handleMessage(message);
            }
        }).start();

    }

    /**
     * Drops a pair when the code is null or empty, when the output is null, or when the code
     * equals its output (code "lin" for a name "lin" would expand to itself). Every other pair is
     * passed to etQuickInputUtils.put.
     */
    public void addQuickInput(String inputCode, String output) {
        if (inputCode == null || inputCode.equals("")) {
            return;
        }
        if (output == null || inputCode.equals(output)) {
            return;
        }
        etQuickInputUtils.put(inputCode, output);
    }

    public void addQuickInputs(HashMap<String, String> quickInputMap) {
        etQuickInputUtils.addQuickInputs(quickInputMap);
    }

    public void change2ReadMode() {
        // Saved only on the first switch to read mode, so repeated calls keep the movement method
        // from edit mode rather than the read-mode one.
        if (defaultMovementMethod == null) defaultMovementMethod = getMovementMethod();//保存编辑状态的
        // A null key listener stops typing while read mode is on; change2WriteMode installs a new
        // listener to undo this.
        setKeyListener(null);
        //构造高亮相关参数
        clickableSpanHashMap = new HashMap<String, ClickableSpan>();
        final Set<String> keys = keywordsMap.keySet();
        // Each span captures its own key and reads keywordsMap at click time, so the dialog shows
        // the description stored when it is clicked.
        for (int i = 0, i_len = keys.toArray().length; i < i_len; i++) {
            final String key = keys.toArray(new String[keys.toArray().length])[i];
            ClickableSpan c = new ClickableSpan() {//设置语义相关关键字链接
                @Override
                public void onClick(View widget) {
                    AppState.dialog.showMessege("查看关键字", keywordsMap.get(key), "关闭窗口", null);
                }
            };
            clickableSpanHashMap.put(key, c);
        }

        //构造高亮
        if (clickableSpanHashMap != null) {
            // The returned span list is kept so change2WriteMode can clear exactly these spans
            // from the text.
            clickableSpanArrayList = TextHightLightUtils.applyClickableSpan(this, clickableSpanHashMap, null);
        }
        editMode = false;
        InputMethodTool.hideInputMethod(this);
    }

    public void change2WriteMode() {
        this.requestFocus();
        // If read mode was never entered, defaultMovementMethod is still null and null is what
        // gets set here.
        setMovementMethod(defaultMovementMethod);
        // A fresh listener with no auto-capitalization and autotext off restores typing after read
        // mode removed it.
        setKeyListener(new TextKeyListener(TextKeyListener.Capitalize.NONE, false));
        // Collapses any selection to its start position.
        setSelection(getSelectionStart());
        if (clickableSpanArrayList != null)
            TextHightLightUtils.clearSpan(getText(), clickableSpanArrayList);
        InputMethodTool.showInputMethod(this);
        editMode = true;
    }

    //进行初始化
    public void init() {
        etQuickInputUtils = new ETQuickInputUtils(this);
        etQuickInputUtils.setQuickInputEnabled(isQuickInputEnabled);
        //监听是否准备好快码映射字典
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                isQuikInputPrepared = true;
            }
        };
        // Strips spacing from the full line height to get the cursor height: a line height of 60
        // with multiplier 1.5 and extra 0 gives 60 / 1.5 - 0 = 40.
        cursorHeight=(int)(getLineHeight()/getLineSpacingMultiplier()-getLineSpacingExtra());
        setTextCursorDrawable();
        prepareQuickInput();
    }

    /**
     * 在文字下方为每一行绘制横线
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //取得行高
        if(isDrawUnderline){
            // With line height 60 and multiplier 1.5, lineSpaceExtra is 60 - 40 = 20, so the first
            // rule sits at y = 60 - 20 = 40, under the text rather than under the spacing.
            float lineHeight =getLineHeight();
            float lineSpaceExtra=lineHeight-lineHeight/getLineSpacingMultiplier();
            //绘制横线,每一行
            int count =(int)((getHeight()-getPaddingTop())/lineHeight)+2;
            for (int i = 0; i < count; i++) {
                canvas.drawLine(getPaddingLeft(),
                                (i+1)*lineHeight-lineSpaceExtra,//每一条横线起点的y坐标
                                getWidth() - getPaddingRight(),
                                (i+1)*lineHeight-lineSpaceExtra,
                                getPaint());
            }
        }

    }

    private int cursorHeight = 20;
    private int cursorWidth = 3;
    private int cursorColor = Color.BLACK;
    /**
     * A cursor drawable whose color and height come from the enclosing view's current fields at
     * draw and layout time. Only the width is fixed when it is constructed.
     */
    public class LineSpaceCursorDrawable extends ShapeDrawable {
        private int mHeight;
        public LineSpaceCursorDrawable(int color,int width,int height) {
            mHeight=height;
            setDither(false);
            getPaint().setColor(color);
            setIntrinsicWidth(width);
        }

        @Override
        protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
            getPaint().setColor(MyEditText.this.cursorColor);
            super.onDraw(shape, canvas, paint);
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            // The requested bottom is ignored, so the cursor always spans cursorHeight pixels down
            // from the line top.
            super.setBounds(left, top, right, top+MyEditText.this.cursorHeight);
        }
    }
    /**
     * Uses reflection on TextView's private editor to replace its cursor drawables. Any exception
     * is swallowed, so where those private members are absent the platform cursor stays.
     */
    private void setTextCursorDrawable() {
        try{
            Method method= TextView.class.getDeclaredMethod("createEditorIfNeeded");
            method.setAccessible(true);
            method.invoke(this);
            Field field=TextView.class.getDeclaredField("mEditor");
            Class mEditorClass= Class.forName("android.widget.Editor");
            Field field2=mEditorClass.getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            field2.setAccessible(true);
            Object o= field.get(this); //通过这里可以获得mEditor
            Object o2= field2.get(o); // 通过这里可以获得mCursorDrawable
            // Both slots of the editor's cursor drawable array get a new drawable with the current
            // color, width and height.
            Array.set(o2, 0, new LineSpaceCursorDrawable(getCursorColor(),getCursorWidth(),getCursorHeight()));
            Array.set(o2, 1, new LineSpaceCursorDrawable(getCursorColor(),getCursorWidth(),getCursorHeight()));
        }catch (Exception e){
        }
    }



    @Override
    protected void onTextChanged(CharSequence text, int start,
                                 int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Both values are read before the reset below, because the reset to 0 and 1 would
        // otherwise lose them.
        float lineSpaceMulti=getLineSpacingMultiplier(); // getLineSpacingMultiplier取得行间距倍数
        float lineAdd=getLineSpacingExtra();
        //设置新的行间距
        setLineSpacing(0, 1);//设置原始行间距
        setLineSpacing(lineAdd, lineSpaceMulti);//恢复行间距
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // A multiplier below one, such as 0.8, is raised to 1 before being passed on.
        if(mult<1){
            mult=1;//倍行距不小于1
        }
        super.setLineSpacing(add, mult);
    }

    private boolean editMode=true;

    public boolean isEditMode() {
        return editMode;
    }

    private ArrayList<Object> clickableSpanArrayList;
    private HashMap<String, ClickableSpan> clickableSpanHashMap;
    private MovementMethod defaultMovementMethod;
    private KeyListener keyListener;
    private Handler handler;
    public void setQuickInputEnabled(boolean enabled) {
        isQuickInputEnabled = enabled;
        // Kept in the field and pushed to the helper, so the getter and the helper agree.
        etQuickInputUtils.setQuickInputEnabled(enabled);
    }

    public boolean isQuickInputEnabled() {
        return isQuickInputEnabled;
    }

    private boolean isQuickInputEnabled;
    public String[] dialog = new String[]{"道", "说", "吼", "喃", "泣", "皱", "兴", "笑", "哭", "指", "拿",
            "拔", "一声", "补充", "擦", "怒", "摸", "舔", "不屑", "崇拜", "愧", "疚", "心", "思",
            "拍", "挪", "望", "看", "松", "握", "喘", "一口气", "释然", "释怀", "脸上", "一脸",
            "递", "给", "拨", "抚", "满脸", "打", "拧", "揽"
    };
    /**
     * Running total of characters pasted through the context menu, counted without spaces,
     * newlines, full-width spaces or tabs.
     */
    int copiedCount = 0;

    @Override
    public boolean onTextContextMenuItem(int id) {
        String content = "";
        switch (id) {
            case android.R.id.paste:
                content = ClipboardUtils.getManager(getContext()).getText().toString();
                // Stripping only affects the count: clipboard text "a b\n c" adds 3, while super
                // still pastes the full text.
                content = content.replaceAll(" ", "");
                content = content.replaceAll("\n", "");
                content = content.replaceAll("\u3000", "");
                content = content.replaceAll("\t", "");
                copiedCount += content.length();
                DebugLog.e("已粘贴内容有：" + copiedCount);
                break;
        }
        return super.onTextContextMenuItem(id);
    }

    public void setDrawUnderline(boolean drawUnderline) {
        isDrawUnderline = drawUnderline;

        // Invalidates so that onDraw reruns with the new setting.
        postInvalidate();
    }

    public boolean isDrawUnderline() {
        return isDrawUnderline;
    }

    private boolean isDrawUnderline=true;

    public void setCursorColor(int cursorColor) {
        // Each cursor setter rebuilds both cursor drawables through setTextCursorDrawable.
        this.cursorColor = cursorColor;
        setTextCursorDrawable();
    }

    public int getCursorColor() {
        return cursorColor;
    }

    public void setCursorWidth(int cursorWidth) {
        this.cursorWidth = cursorWidth;
        setTextCursorDrawable();
    }

    public int getCursorWidth() {
        return cursorWidth;
    }

    public void setCursorHeight(int cursorHeight) {
        this.cursorHeight = cursorHeight;
        setTextCursorDrawable();
    }

    public int getCursorHeight() {
        return cursorHeight;
    }

    public void setCopiedCount(int copiedCount) {
        // Replaces the running paste total, for example to reset it to zero.
        this.copiedCount = copiedCount;
    }

    public int getCopiedCount() {
        return copiedCount;
    }

    public void removeQuickInput(String inputCode) {
        etQuickInputUtils.remove(inputCode);
    }

    public boolean isQuikInputPrepared() {
        return isQuikInputPrepared;
    }
}
