/*
 * Builds and shows ready-made AlertDialog layouts on an Android Context: messages, one to three
 * text fields, password and login forms, lists, an image, a color picker, a file chooser, a seek
 * bar and a progress popup. Each show method first calls init, which replaces the shared builder,
 * handler and dialog fields. It then sets that builder's title, custom view and buttons and calls
 * builder.show(). Entered text is read only when the positive button is clicked, and is passed to
 * OnInputCompletedListener as parallel arrays of strings and their TextInputLayouts. The progress
 * popup is a separate, long-lived AlertDialog driven through the handler, so its show and hide
 * requests run in posting order.
 */
package com.sytetix.dealinlibs.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sytetix.dealinlibs.R;
import com.sytetix.dealinlibs.tool.DisplayTool;
import com.sytetix.dealinlibs.tool.InputMethodTool;
import com.sytetix.dealinlibs.utils.SDcard;
import com.sytetix.dealinlibs.view.FileChooserView;
import com.github.danielnilsson9.colorpickerview.view.ColorPanelView;
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;

import java.io.File;

/**
 * 一个封装的对话框Dialog工具类，调用简便
 */
public class DLDialog {
    /*主题资源ID*/
    private int themeResId = 0;
    /**
     * Supplies every view built here and both builders; it is set once by the constructor and
     * never replaced.
     */
    private Context context;

    /* 编辑框的外边距(dp) */
    public static int DIALOG_EDITTEXU_MARGIN_LEFT = 20, DIALOG_EDITTEXU_MARGIN_TOP = 0,
            DIALOG_EDITTEXU_MARGIN_RIGHT = 10, DIALOG_EDITTEXU_MARGIN_BOTTOM = 0;

    /**
     * Recreated by each init call from the fresh builder. The show methods display new dialogs
     * through builder.show(), and only showMessege(String) refers to this field.
     */
    private AlertDialog dialog = null;
    /**
     * Replaced on every init, so the title, view and buttons set by an earlier show call never
     * carry into the next one. It is built with themeResId when that is non-zero.
     */
    private AlertDialog.Builder builder;

    private AlertDialog progressDialog;//加载提示窗口

    /**
     * Bound by new Handler() to the thread that last ran init. Both progress methods post through
     * it.
     */
    private Handler handler;

    /**
     * Fallback title and button labels. Methods that accept a nullable title or button text use
     * these when given null.
     */
    private String defaultTitle = "\u63d0\u793a", defaultOKTip = "\u786e\u5b9a", defaultNOTip = "\u53d6\u6d88", defaultMidTip = "\u9ed8\u8ba4";

    /**
     * Rebuilds all per-dialog state. progressDialog is created only once and kept, so
     * hideProgressDialog always reaches the progress dialog that was shown.
     */
    private void init() {
        // Handler() with no argument binds to the current thread's Looper and throws if that
        // thread has none. The constructors and every show method must therefore run on a Looper
        // thread such as the UI thread.
        handler = new Handler();
        // A themeResId of 0 means no theme was given, so the builder takes the context's default
        // dialog theme.
        if (themeResId == 0)
            builder = new AlertDialog.Builder(context);
        else
            builder = new AlertDialog.Builder(context, themeResId);
        dialog = builder.create();
        dialog.setCancelable(false);
        if (progressDialog == null)
            progressDialog = new AlertDialog.Builder(context).create();
    }

    /**
     * 不传入主题时候的构造方法, 可以使用{@link #DLDialog(Context, int)}自定义dialog的样式
     *
     * @param context 上下文
     */
    public DLDialog(@NonNull Context context) {
        this.context = context;
        // init needs context, so context must be assigned first; calling init earlier would build
        // the builders from null.
        init();
    }

    /**
     * 传入主题样式的构造方法
     *
     * @param context    上下文
     * @param themeResId 主题
     */
    public DLDialog(@NonNull Context context, @StyleRes int themeResId) {
        this.context = context;
        this.themeResId = themeResId;
        // themeResId is stored before init so that the very first builder already uses the theme.
        init();
    }

    /**
     * 直接展示一个View
     *
     * @param v 需要展示的View
     */
    public static AlertDialog showView(final View v) {
        // Static, so it takes its Context from the view itself and always applies R.style.dialog.
        // It returns the shown dialog so the caller can dismiss it later.
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext(), R.style.dialog);
        builder.setView(v);
        return builder.show();
    }

    public Context getContext() {
        return context;
    }

    /**
     * 用于构造编辑框
     */
    public TextInputLayout getEditText() {
        // Returns the wrapping layout, not the field; callers reach the inner TextInputEditText
        // through getEditText() on the result.
        TextInputLayout tilLayout = new TextInputLayout(context);
        TextInputEditText editText = new TextInputEditText(context);
        // A freshly constructed view has no layout params, so this branch runs and applies the
        // horizontal margins. The static margin fields are read at call time, so changing them
        // affects only fields built afterwards.
        if (editText.getLayoutParams() == null) {
            // AppBarLayout.LayoutParams extends LinearLayout.LayoutParams, which TextInputLayout
            // accepts.
            AppBarLayout.LayoutParams layoutParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DisplayTool.dip2px(context, DIALOG_EDITTEXU_MARGIN_LEFT), 0, DisplayTool.dip2px(context, DIALOG_EDITTEXU_MARGIN_RIGHT), 0);
            editText.setLayoutParams(layoutParams);
        }
        tilLayout.addView(editText);
        return tilLayout;
    }

    /**
     * 取消加载提示对话框
     */
    public void hideProgressDialog() {
        // Posting lets this be called from any thread and queues it after an earlier
        // showProgressDialog post on the same Looper. For example, show then hide issued from a
        // worker run in that order, so the popup ends hidden.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The isShowing check turns a hide with nothing on screen into a no-op.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * 颜色对话框，默认取消
     */
    public void showColorPickerDialog(int originColor, final ColorPickerView.OnColorChangedListener colorChangedListener) {
        // Passes null for the neutral label, so only the confirm and close buttons appear.
        showColorPickerDialog(originColor, colorChangedListener, null, null);
    }

    /**
     * 颜色框[可修改]
     */
    public void showColorPickerDialog(int originColor, final ColorPickerView.OnColorChangedListener onColorChangedListener,
                                      String neutralButton, DialogInterface.OnClickListener onNeutralButtonClickListener) {
        init();
        final ColorPanelView newColorPanelView;
        final ColorPanelView oldColorPanelView;
        ColorPickerView colorPickerView;
        builder.setTitle("\u62fe\u8272\u5668");
        View dialogView = LinearLayout.inflate(getContext(), R.layout.activity_color_picker, null);
        colorPickerView = dialogView.findViewById(R.id.colorpickerview__color_picker_view);
        oldColorPanelView = dialogView.findViewById(R.id.colorpickerview__color_panel_old);
        newColorPanelView = dialogView.findViewById(R.id.colorpickerview__color_panel_new);
        // The picker and both panels start at originColor. The old panel is never updated
        // afterwards, so it keeps the starting color for comparison while the new panel follows
        // the picker.
        newColorPanelView.setColor(originColor);
        oldColorPanelView.setColor(originColor);
        colorPickerView.setColor(originColor);
        // Only the preview panel follows drags; the caller's listener hears nothing about
        // intermediate colors.
        colorPickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int newColor) {
                newColorPanelView.setColor(newColor);
            }
        });
        builder.setView(dialogView);
        builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The caller receives a single color, read from the new panel when confirming.
                // Closing with the negative button reports nothing.
                onColorChangedListener.onColorChanged(newColorPanelView.getColor());
            }
        });
        // A null listener means this button only dismisses the dialog.
        builder.setNegativeButton("\u5173\u95ed\u7a97\u53e3", null);
        // The neutral button appears only when a label is given; its listener may be null.
        if (neutralButton != null) {
            builder.setNeutralButton(neutralButton, onNeutralButtonClickListener);
        }
        builder.show();
    }

    /**
     * 展示一副图片
     *
     * @param title    标题
     * @param drawable 将会显示在Dialog中的图片
     */
    public void showDrawable(String title, Drawable drawable) {
        // Forwards with every button label null, so the dialog shows only the title and the image.
        showDrawable(title, drawable, null, null, null, null, null, null);
    }

    /**
     * 展示一副图片
     *
     * @param title    标题
     * @param drawable 将会显示在Dialog中的图片
     */
    public void showDrawable(String title, Drawable drawable, String posititiveButton, DialogInterface.OnClickListener
            onPostitiveButtonClickListener) {
        // Forwards with null negative and neutral labels, so at most the positive button is shown.
        showDrawable(title, drawable, posititiveButton, onPostitiveButtonClickListener, null, null, null, null);
    }

    /**
     * 展示一副图片
     *
     * @param title    标题
     * @param drawable 将会显示在Dialog中的图片
     */
    public void showDrawable(String title, Drawable drawable, String posititiveButton, DialogInterface.OnClickListener
            onPostitiveButtonClickListener, String negativeButton, DialogInterface.OnClickListener onNegativeButtonClickListener) {
        // Forwards with a null neutral label, so at most positive and negative buttons are shown.
        showDrawable(title, drawable, posititiveButton, onPostitiveButtonClickListener, negativeButton, onNegativeButtonClickListener, null, null);
    }

    /**
     * 展示一副图片
     *
     * @param title    标题
     * @param drawable 将会显示在Dialog中的图片
     */
    public void showDrawable(String title, Drawable drawable, String posititiveButton, DialogInterface.OnClickListener
            onPostitiveButtonClickListener, String negativeButton, DialogInterface.OnClickListener onNegativeButtonClickListener, String neutralButton,
                             DialogInterface.OnClickListener onNeutralButtonClickListener) {
        init();
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(drawable);
        // MATCH_PARENT in both directions, so the image fills the space the dialog gives its
        // custom view.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        builder.setTitle(title);
        builder.setView(imageView);
        // Each button is added only when its label is non-null. A label paired with a null
        // listener gives a button that just dismisses.
        if (posititiveButton != null)
            builder.setPositiveButton(posititiveButton, onPostitiveButtonClickListener);
        if (negativeButton != null)
            builder.setNegativeButton(negativeButton, onNegativeButtonClickListener);
        if (neutralButton != null)
            builder.setNeutralButton(neutralButton, onNeutralButtonClickListener);
        builder.show();
    }

    /**
     * 文件选择框
     */
    public void showFileChooser(String title, String fileNameRegex, boolean aimDirectory,
                                FileChooserView.OnSelectFileFinishListener onSelectFileFinishListener) {
        init();
        builder.setTitle(title);
        final FileChooserView fileChooserView = new FileChooserView(getContext());
        builder.setView(fileChooserView);
        // The shown instance is kept so the chooser's callbacks can dismiss exactly this dialog.
        final AlertDialog dialog = builder.show();
        // Browsing is rooted at SDcard.getSDCard() and lists the files whose names match
        // fileNameRegex.
        fileChooserView.setFileSrc(new File(SDcard.getSDCard()), fileNameRegex);
        // aimDirectory is handed to FileChooserView unchanged; its effect is decided by that view.
        fileChooserView.setAimDirectory(aimDirectory);
        fileChooserView.setOnSelectFileFinishListener(new FileChooserView.OnSelectFileFinishListener() {
            @Override
            public void onFinish(File file) {
                // The dialog is dismissed before the chosen file is forwarded. The caller's
                // listener must be non-null, or this callback throws after the dismissal.
                dialog.dismiss();
                onSelectFileFinishListener.onFinish(file);
            }
        });
        fileChooserView.setOnCancleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses, and the caller's listener is not called on this path.
                dialog.dismiss();
            }
        });
    }

    /**
     * 文件选择框，默认标题“选择文件”
     */
    public void showFileChooser(String fileNameRegex, boolean aimDirectory,
                                FileChooserView.OnSelectFileFinishListener onSelectFileFinishListener) {
        init();
        // Same flow as the overload that takes a title, with a fixed default title string instead.
        builder.setTitle("\u9009\u62e9\u6587\u4ef6");
        final FileChooserView fileChooserView = new FileChooserView(getContext());
        builder.setView(fileChooserView);
        final AlertDialog dialog = builder.show();
        fileChooserView.setFileSrc(new File(SDcard.getSDCard()), fileNameRegex);
        fileChooserView.setAimDirectory(aimDirectory);
        fileChooserView.setOnSelectFileFinishListener(new FileChooserView.OnSelectFileFinishListener() {
            @Override
            public void onFinish(File file) {
                dialog.dismiss();
                onSelectFileFinishListener.onFinish(file);
            }
        });
        fileChooserView.setOnCancleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 文件选择框，不限制文件
     */
    public void showFileChooser(boolean aimDirectory,
                                FileChooserView.OnSelectFileFinishListener onSelectFileFinishListener) {
        // ".*" matches every file name, so nothing is filtered out by name.
        showFileChooser(".*", aimDirectory, onSelectFileFinishListener);
    }

    /**
     * 编辑输入框。注意：“确定”按钮继续输出，“取消”按钮自动关闭
     */
    public void showInput(String title, String hint, @NonNull final OnInputCompletedListener onInputCompletedListener) {
        init();
        // A new field is built on every call, so text from an earlier dialog never reappears.
        final TextInputLayout textInput = getEditText();
        textInput.setHint(hint);
        builder.setTitle(title);
        builder.setView(textInput);
        // The listener gets a one-element string array and the matching layout, both read when the
        // button is clicked. The dialog closes after the click.
        builder.setPositiveButton(defaultOKTip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onInputCompletedListener.onInputCompleted(new String[]{
                        textInput.getEditText().getText().toString()}, new TextInputLayout[]{textInput});
            }
        });
        // A null listener makes cancel close the dialog without calling the caller.
        builder.setNegativeButton(defaultNOTip, null);
        builder.show();
        // Focus is requested after show() so that the field is already attached to the dialog's
        // window.
        textInput.getEditText().requestFocus();
        InputMethodTool.showInputMethod(textInput.getEditText());
        //等编辑框就绪后再次弹出键盘
        textInput.getEditText().post(new Runnable() {
            @Override
            public void run() {
                InputMethodTool.showInputMethod(textInput.getEditText());
            }
        });
    }

    /**
     * 编辑输入框。注意：“确定”按钮继续输出，“取消”按钮自动关闭
     */
    public void showInput(String title, String hint, String hint2, @NonNull final OnInputCompletedListener onInputCompletedListener) {
        init();
        final TextInputLayout textInput = getEditText();
        textInput.setHint(hint);
        // The second field is a separate layout from getEditText, stacked below the first in a
        // vertical LinearLayout.
        final TextInputLayout textInput2 = getEditText();
        textInput2.setHint(hint2);
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.addView(textInput);
        mainLayout.addView(textInput2);
        builder.setTitle(title);
        builder.setView(mainLayout);
        builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Values arrive in display order: index 0 is the field with the first hint and
                // index 1 the second. The layout array uses the same order.
                onInputCompletedListener.onInputCompleted(new String[]{
                        textInput.getEditText().getText().toString(), textInput2.getEditText().getText().toString()}
                        , new TextInputLayout[]{textInput, textInput2});
            }
        });
        builder.setNegativeButton("\u53d6\u6d88", null);
        builder.show();
        textInput.getEditText().requestFocus();
        // Only the first field takes focus and gets the keyboard request.
        textInput.getEditText().post(new Runnable() {
            @Override
            public void run() {
                InputMethodTool.showInputMethod(textInput.getEditText());
            }
        });
    }

    /**
     * 编辑输入框。注意：“确定”按钮继续输出，“取消”按钮自动关闭
     */
    public void showInput(String title, String hint, String originText,
                          @NonNull final OnInputCompletedListener onInputCompletedListener, int unused) {
        init();
        final TextInputLayout textInput = getEditText();
        textInput.getEditText().setText(originText);
        textInput.getEditText().requestFocus();
        // Selects the whole origin text, so typing replaces it; for "abc" the selection runs from
        // 0 to 3. originText must be non-null because its length is read.
        textInput.getEditText().setSelection(0, originText.length());
        textInput.setHint(hint);
        builder.setTitle(title);
        builder.setView(textInput);
        builder.setPositiveButton(defaultOKTip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onInputCompletedListener.onInputCompleted(new String[]{
                        textInput.getEditText().getText().toString()}, new TextInputLayout[]{textInput});
            }
        });
        builder.setNegativeButton(defaultNOTip, null);
        builder.show();
        textInput.getEditText().requestFocus();
        textInput.getEditText().post(new Runnable() {
            @Override
            public void run() {
                InputMethodTool.showInputMethod(textInput.getEditText());
            }
        });
    }

    public void showInput(String title, String hint, String originText,
                          @NonNull final OnInputCompletedListener onInputCompletedListener,
                          String neutralButton, DialogInterface.OnClickListener onNeutralButtonClickListener, int unused) {
        init();
        final TextInputLayout textInput = getEditText();
        textInput.getEditText().setText(originText);
        // Here the cursor is placed at the end instead of selecting all; for "abc" it sits at 3.
        // originText must be non-null.
        textInput.getEditText().setSelection(originText.length());
        textInput.setHint(hint);
        builder.setTitle(title);
        builder.setView(textInput);
        builder.setPositiveButton(defaultOKTip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onInputCompletedListener.onInputCompleted(new String[]{
                        textInput.getEditText().getText().toString()}, new TextInputLayout[]{textInput});
            }
        });
        // The neutral button is always added with the given label and listener, with no null check
        // on the label.
        builder.setNeutralButton(neutralButton, onNeutralButtonClickListener);
        builder.setNegativeButton(defaultNOTip, null);
        builder.show();
        textInput.getEditText().post(new Runnable() {
            @Override
            public void run() {
                InputMethodTool.showInputMethod(textInput.getEditText());
            }
        });
    }

    /**
     * 编辑输入框。默认“确定”和“取消”按钮
     */
    public void showInput(String title, String hint, String hint2, String originText,
                          String originText2, @NonNull final OnInputCompletedListener onInputCompletedListener) {
        init();
        final TextInputLayout textInput = getEditText();
        textInput.setHint(hint);
        textInput.getEditText().setText(originText);
        textInput.getEditText().requestFocus();
        // The cursor goes to the end of the first text, so originText must be non-null.
        // originText2 is only set as the second field's text.
        textInput.getEditText().setSelection(originText.length());
        final TextInputLayout textInput2 = getEditText();
        textInput2.setHint(hint2);
        textInput2.getEditText().setText(originText2);
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.addView(textInput);
        mainLayout.addView(textInput2);
        builder.setTitle(title);
        builder.setView(mainLayout);
        builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 holds the first field's text and index 1 the second's, matching the
                // layout array.
                onInputCompletedListener.onInputCompleted(new String[]{
                        textInput.getEditText().getText().toString(), textInput2.getEditText().getText().toString()}
                        , new TextInputLayout[]{textInput, textInput2});
            }
        });
        builder.setNegativeButton("\u53d6\u6d88", null);
        builder.show();
        textInput.getEditText().requestFocus();
        textInput.getEditText().post(new Runnable() {
            @Override
            public void run() {
                InputMethodTool.showInputMethod(textInput.getEditText());
            }
        });
    }

    public void showInputPassword(String tip, String hint, final OnInputCompletedListener onInputCompletedListener) {
        // Passes a null neutral label, so only the confirm button appears.
        showInputPassword(tip, hint, onInputCompletedListener, null, null);
    }

    /**
     * 编辑框输入密码
     */
    public void showInputPassword(String tip, String hint, final OnInputCompletedListener onInputCompletedListener, String neutralButton,
                                  DialogInterface.OnClickListener onNeutralButtonClickListener) {
        init();
        final TextInputLayout textInput = getEditText();
        textInput.setHint(hint);
        // The password variation masks typed characters. It is combined with TYPE_CLASS_TEXT
        // because a variation only applies within its input class.
        textInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        builder.setTitle(tip);
        builder.setView(textInput);
        builder.setPositiveButton(defaultOKTip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onInputCompletedListener.onInputCompleted(new String[]{
                        textInput.getEditText().getText().toString()}, new TextInputLayout[]{textInput});
            }
        });
        // The neutral button needs a non-null, non-empty label. No negative button is added here,
        // so the dialog offers confirm and, optionally, the neutral button.
        if (neutralButton != null && !neutralButton.equals(""))
            builder.setNeutralButton(neutralButton, onNeutralButtonClickListener);
        builder.show();
        textInput.getEditText().post(new Runnable() {
            @Override
            public void run() {
                InputMethodTool.showInputMethod(textInput.getEditText());
            }
        });
    }

    public void showInputWithMessage(String title, String message, String hint, final OnInputCompletedListener onInputCompletedListener) {
        init();
        TextView textView = new TextView(context);
        textView.setText(message);
        final TextInputLayout textInput = getEditText();
        textInput.setHint(hint);
        // The TextInputLayout spans the full width. The margins from getEditText sit on the inner
        // field and are unaffected.
        textInput.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.addView(textView);
        linearLayout.addView(textInput);
        // 15dp is converted to pixels and applied on all four sides around the message and the
        // field.
        int padding = DisplayTool.dip2px(context, 15);
        linearLayout.setPadding(padding, padding, padding, padding);
        // A vertical orientation stacks the message above the field. Setting it after the children
        // are added still works because orientation only affects layout.
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        builder.setTitle(title);
        builder.setView(linearLayout);
        builder.setPositiveButton(defaultOKTip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onInputCompletedListener.onInputCompleted(new String[]{
                        textInput.getEditText().getText().toString()}, new TextInputLayout[]{textInput});
            }
        });
        builder.setNegativeButton(defaultNOTip, null);
        builder.show();
        textInput.getEditText().requestFocus();
        // Keyboard is requested at once, and again by the post below once the field is ready.
        InputMethodTool.showInputMethod(textInput.getEditText());

        textInput.getEditText().post(new Runnable() {
            @Override
            public void run() {
                InputMethodTool.showInputMethod(textInput.getEditText());
            }
        });
    }

    /**
     * 展示一个列表,有“关闭”按钮
     */
    public void showList(String title, CharSequence[] textStrings, DialogInterface.OnClickListener onClickListener) {
        init();
        builder.setTitle(title);
        // onClickListener receives the tapped item's index in textStrings as its which argument.
        builder.setItems(textStrings, onClickListener);
        // The positive button has no listener, so it only closes the list.
        builder.setPositiveButton("\u5173\u95ed", null);
        builder.show();
    }

    /**
     * 展示一个列表
     */
    public void showList(String title, CharSequence[] textStrings, DialogInterface.OnClickListener onClickListener,
                         String positiveButton, DialogInterface.OnClickListener positiveButtonClickListener) {
        init();
        builder.setTitle(title);
        builder.setItems(textStrings, onClickListener);
        // The caller chooses the positive label and its listener. There is no negative button in
        // this overload.
        builder.setPositiveButton(positiveButton, positiveButtonClickListener);
        builder.show();
    }

    /**
     * 展示一个列表
     */
    public void showList(String title, CharSequence[] textStrings, DialogInterface.OnClickListener onClickListener,
                         String positiveButton, DialogInterface.OnClickListener positiveButtonClickListener,
                         String negativeButton, DialogInterface.OnClickListener negativeButtonClickListener) {
        init();
        builder.setTitle(title);
        builder.setItems(textStrings, onClickListener);
        builder.setPositiveButton("\u5173\u95ed", null);
        builder.setPositiveButton(positiveButton, positiveButtonClickListener);
        // The negative button takes the caller's label and listener.
        builder.setNegativeButton(negativeButton, negativeButtonClickListener);
        builder.show();
    }

    /**
     * 登录页面
     *
     * @param tip                        标题
     * @param userHint                   用户名hint
     * @param originPasswordHint         密码hint
     * @param onRegistButtonClickListener 注册按钮点击监听
     * @param onInputCompletedListener   输入完毕监听
     */
    public void showLoginDialog(String tip, String userHint, String originPasswordHint, DialogInterface.OnClickListener onRegistButtonClickListener,
                                final OnInputCompletedListener onInputCompletedListener) {
        init();
        final TextInputLayout user = getEditText();
        user.setHint(userHint);
        final TextInputLayout passwodr = getEditText();
        passwodr.setHint(originPasswordHint);
        // The password field masks its characters; the user name field keeps the default text
        // input.
        passwodr.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.addView(user);
        mainLayout.addView(passwodr);
        builder.setTitle(tip);
        builder.setView(mainLayout);
        builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the user name and index 1 the password, in the same order as the
                // layout array.
                onInputCompletedListener.onInputCompleted(new String[]{
                        user.getEditText().getText().toString(), passwodr.getEditText().getText().toString()}
                        , new TextInputLayout[]{user, passwodr});
            }
        });
        builder.setNegativeButton("\u53d6\u6d88", null);
        // The neutral button carries the register listener; clicking it closes the dialog like the
        // other buttons.
        builder.setNeutralButton("\u6ce8\u518c", onRegistButtonClickListener);
        InputMethodTool.showInputMethod(user.getEditText());
        builder.show();
    }

    /**
     * 对话框显示内容，默认关闭
     */
    public void showMessege(String message) {
        init();
        // Always uses the default title, with no way to override it in this overload.
        builder.setTitle(defaultTitle);
        builder.setMessage(message);
        builder.setPositiveButton(defaultOKTip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DLDialog.this.dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 展示消息对话框，默认关闭
     *
     * @param tip 若为空，默认标题
     */
    public void showMessege(String tip, @NonNull String message) {
        init();
        // A null tip falls back to defaultTitle. An empty string is not null, so it is used as
        // given.
        if (tip != null)
            builder.setTitle(tip);
        else
            builder.setTitle(defaultTitle);
        builder.setMessage(message);
        // With a null listener, the button only closes the dialog.
        builder.setPositiveButton(defaultOKTip, null);
        builder.show();
    }

    /**
     * 展示消息对话框，默认关闭
     *
     * @param tip 若为空，默认标题
     */
    public void showMessege(String tip, String message, String buttonText,
                            DialogInterface.OnClickListener onPositiveButtonClickListener) {
        init();
        if (tip != null)
            builder.setTitle(tip);
        else
            builder.setTitle(defaultTitle);
        builder.setMessage(message);
        // A null label falls back to defaultOKTip, but the caller's listener is still attached to
        // that button.
        if (buttonText != null) {
            builder.setPositiveButton(buttonText, onPositiveButtonClickListener);
        } else
            builder.setPositiveButton(defaultOKTip, onPositiveButtonClickListener);
        builder.show();
    }

    /**
     * 展示消息对话框，默认“取消，确定”按钮
     *
     * @param tip 若为空，默认标题
     */
    public void showMessege(String tip, @NonNull String message, String positiveButtonText,
                            DialogInterface.OnClickListener onPositiveButtonClickListener,
                            String negativeButtonText,
                            DialogInterface.OnClickListener onNegativeButtonClickListener) {
        init();
        if (tip != null)
            builder.setTitle(tip);
        else
            builder.setTitle(defaultTitle);
        builder.setMessage(message);
        if (positiveButtonText != null) {
            builder.setPositiveButton(positiveButtonText, onPositiveButtonClickListener);
        } else
            builder.setPositiveButton(defaultOKTip, onPositiveButtonClickListener);
        // Same fallback for the negative button: defaultNOTip is used when the label is null, and
        // the listener is kept.
        if (negativeButtonText != null) {
            builder.setNegativeButton(negativeButtonText, onNegativeButtonClickListener);
        } else
            builder.setNegativeButton(defaultNOTip, onNegativeButtonClickListener);
        builder.show();
    }

    /**
     * 展示消息对话框，默认“取消，确定”按钮
     *
     * @param tip 若为空，默认标题
     */
    public void showMessege(String tip, @NonNull String message, String positiveButtonText,
                            DialogInterface.OnClickListener onPositiveButtonClickListener,
                            String negativeButtonText,
                            DialogInterface.OnClickListener onNegativeButtonClickListener,
                            String neutralButtonText,
                            DialogInterface.OnClickListener onNeutralButtonClickListener) {
        init();
        if (tip != null)
            builder.setTitle(tip);
        else
            builder.setTitle(defaultTitle);
        builder.setMessage(message);
        if (positiveButtonText != null) {
            builder.setPositiveButton(positiveButtonText, onPositiveButtonClickListener);
        } else
            builder.setPositiveButton(defaultOKTip, onPositiveButtonClickListener);
        if (negativeButtonText != null) {
            builder.setNegativeButton(negativeButtonText, onNegativeButtonClickListener);
        } else
            builder.setNegativeButton(defaultNOTip, onNegativeButtonClickListener);
        // The neutral button is set with the given label and listener, without a null check.
        builder.setNeutralButton(neutralButtonText, onNeutralButtonClickListener);
        builder.show();
    }

    /**
     * 对话框修改密码页面
     */
    public void showModifyPassword(String tip, String originPasswordHint, String nowPasswordHint, String confirmPasswordHint, final OnInputCompletedListener onInputCompletedListener) {
        init();
        final TextInputLayout originPassword = getEditText();
        originPassword.setHint(originPasswordHint);
        // Each of the three fields gets a visibility toggle, so the user can reveal what was
        // typed.
        originPassword.setPasswordVisibilityToggleEnabled(true);
        final TextInputLayout nowPassword = getEditText();
        nowPassword.setHint(nowPasswordHint);
        nowPassword.setPasswordVisibilityToggleEnabled(true);
        final TextInputLayout confimPassword = getEditText();
        confimPassword.setHint(confirmPasswordHint);
        confimPassword.setPasswordVisibilityToggleEnabled(true);
        // The original-password field uses the visible-password variation, so its text shows,
        // while the new and confirm fields below are masked.
        originPassword.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        nowPassword.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confimPassword.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.addView(originPassword);
        mainLayout.addView(nowPassword);
        mainLayout.addView(confimPassword);
        // The title is a fixed string.
        builder.setTitle("\u8bf7\u8f93\u5165");
        builder.setView(mainLayout);
        builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The order is original, new, confirm. This method does not check that new and
                // confirm match; the listener receives all three and decides.
                onInputCompletedListener.onInputCompleted(new String[]{
                        originPassword.getEditText().getText().toString(),
                        nowPassword.getEditText().getText().toString(),
                        confimPassword.getEditText().getText().toString()}
                        , new TextInputLayout[]{originPassword, nowPassword, confimPassword});
            }
        });
        builder.setNegativeButton("\u53d6\u6d88", null);
        builder.show();
        // Focus goes to the first field after show(), so the field is attached to the window.
        originPassword.getEditText().requestFocus();
    }

    /**
     * 创建加载提示框
     */
    public void showProgressDialog(final String title, final String msg) {
        // Posted to the handler so that callers off the UI thread can trigger it; the popup is
        // built and shown on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A popup already on screen is dismissed first, so repeated calls replace the
                // title and content instead of stacking. Only one progress popup exists per
                // DLDialog.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                progressDialog.setTitle(title);
                LinearLayout linearLayout = new LinearLayout(getContext());
                // The padding is in raw pixels: 20 on the left and bottom, none on the top and
                // right.
                linearLayout.setPadding(20, 0, 0, 20);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                TextView text = new TextView(getContext());
                text.setText(msg);
                text.setTextSize(14);
                text.setTextColor(Color.GRAY);
                // The spinner sits on the left and the grey 14sp message to its right, centered
                // vertically in a horizontal row.
                ProgressBar bar = new ProgressBar(context);
                linearLayout.addView(bar);
                linearLayout.addView(text);
                // A new content view is set on each call, so the previous call's message view is
                // dropped.
                progressDialog.setView(linearLayout);
                progressDialog.show();
            }
        });
    }

    /**
     * 展示SeekBarDialog
     *
     * @param max                       最大值
     * @param originProgress            初始进度
     * @param onSeekBarChangeListener 进度条的监听器
     */
    public void showSeekBarDialog(String title, int max, int originProgress, SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        // Passes a null negative label, so only the confirm button is shown.
        showSeekBarDialog(title, max, originProgress, onSeekBarChangeListener, null, null);
    }

    /**
     * 展示SeekBarDialog
     *
     * @param max                             最大值
     * @param originProgress                  初始进度
     * @param onSeekBarChangeListener       进度条的监听器
     * @param negativeButton                  关闭按钮的标题
     * @param onNegativeButtonClickListener 关闭按钮的监听器
     */
    public void showSeekBarDialog(String title, int max, int originProgress,
                                  final SeekBar.OnSeekBarChangeListener onSeekBarChangeListener,
                                  String negativeButton, DialogInterface.OnClickListener onNegativeButtonClickListener) {
        init();
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        final SeekBar seekBar = new SeekBar(context);
        // Max is set before progress because SeekBar clamps progress to the current max. For max
        // 255 and originProgress 200, setting progress first would clamp it to the default max of
        // 100.
        seekBar.setMax(max);
        seekBar.setProgress(originProgress);
        // A weight of 1 lets the bar take the row's spare width beside the number label.
        seekBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        final TextView progress = new TextView(context);
        progress.setTextColor(Color.BLACK);
        progress.setTextSize(15);
        // The label is filled by hand because the change listener is installed only later, so the
        // setProgress above fires no callback.
        progress.setText(originProgress + "");
        linearLayout.addView(seekBar);
        linearLayout.addView(progress);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The side margins are raw pixels: 20 on the left and right.
        linearLayoutParams.setMargins(20, 0, 20, 0);
        linearLayout.setLayoutParams(linearLayoutParams);
        builder.setTitle(title);
        builder.setView(linearLayout);
        // Confirm has no listener. Progress reaches the caller only through the seek bar callbacks
        // as changes happen.
        builder.setPositiveButton("\u786e\u5b9a", null);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progresss, boolean fromUser) {
                // The label is updated on every change, whether from the user or from code, before
                // forwarding. The caller's listener is optional in all three callbacks.
                progress.setText(String.valueOf(progresss));
                if (onSeekBarChangeListener != null)
                    onSeekBarChangeListener.onProgressChanged(seekBar, progresss, fromUser);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                if (onSeekBarChangeListener != null)
                    onSeekBarChangeListener.onStartTrackingTouch(seekBar);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onSeekBarChangeListener != null)
                    onSeekBarChangeListener.onStopTrackingTouch(seekBar);
            }
        });
        // The negative button is added only for a non-null, non-empty label.
        if (negativeButton != null && !negativeButton.equals(""))
            builder.setNegativeButton(negativeButton, onNegativeButtonClickListener);
        builder.show();
    }
}
