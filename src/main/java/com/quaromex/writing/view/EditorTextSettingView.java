/*
 * A settings panel that inflates the editor text layout and binds each control to the
 * EditorSetting object: text size (slider and field), text and shadow colour, page padding, line
 * spacing, shadow size and offsets, typeface, and underline. Every constructor calls init, which
 * first loads the current values into the widgets and then attaches the listeners. Each value
 * change follows the same path: store it in editorSetting, call save(), then call
 * EditorSettingView.callBack(). If save throws, the exception is printed and callBack is skipped.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.activity.TextTypefaceActivity;
import com.quaromex.writing.bean.EditorSetting;
import com.quaromex.writing.util.MsgUtils;

import java.io.File;
import java.io.IOException;

public class EditorTextSettingView extends LinearLayout{
    /**
     * Obtained once in init from EditorSetting.getEditorSetting(); every listener below reads and
     * writes this same object.
     */
    private EditorSetting editorSetting;
    /**
     * Public, so code holding the panel can reach the inflated child views directly; it is only
     * valid after init has run.
     */
    public ViewHolder2 viewHolder;

    /**
     * The layout must be inflated into this view before ViewHolder2 is built, because the holder
     * finds its children by id under this root.
     */
    private void init(){
        inflate(getContext(), R.layout.editor_text_setting, this);
        editorSetting = EditorSetting.getEditorSetting();
        viewHolder = new ViewHolder2(this);

        // The maximum of 64 matches the clamp in the text size field's watcher, so the slider and
        // the field accept the same upper bound.
        viewHolder.textSizeSeekBar.setMax(64);
        // Widget values are set before any listener is attached, so filling in the saved values
        // does not trigger a save or a callBack.
        viewHolder.textSizeSeekBar.setProgress(editorSetting.getTextSize());
        viewHolder.textSizeEdit.setText(String.valueOf(editorSetting.getTextSize()));

        viewHolder.shadowColorImage.setImageDrawable(new ColorDrawable(editorSetting.getShadowColor()));
        viewHolder.shadowSizeEdit.setText(String.valueOf(editorSetting.getShadowSize()));
        viewHolder.shadowDxEdit.setText(String.valueOf(editorSetting.getShadowDx()));
        viewHolder.shadowDyEdit.setText(String.valueOf(editorSetting.getShadowDy()));

        viewHolder.textSizeSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        // Setting the field's text fires the field's watcher, which sets the same
                        // progress again and saves as well; a slider move therefore saves twice.
                        viewHolder.textSizeEdit.setText(String.valueOf(i));
                        editorSetting.setTextSize(i);
                        try {
                            editorSetting.save();
                            EditorSettingView.callBack();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                }
        );

        viewHolder.textSizeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is ignored rather than parsed, so clearing the field to type a
                // new number keeps the last saved size.
                if(!s.toString().equals("")){
                    int value;
                    try {
                        value = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        // Text that is not an integer leaves both the setting and the slider
                        // unchanged.
                        return;
                    }
                    // clamp to the seek bar's maximum
                    if(value > 64){
                        value = 64;
                        // Replacing the text re-enters this watcher with "64", which saves 64. The
                        // outer call then continues and saves 64 again; typing "70", for example,
                        // ends with the field, the slider and the setting all at 64.
                        viewHolder.textSizeEdit.setText("64");
                        // setText moves the cursor to the start, so the selection is put back at
                        // index 2, the end of "64".
                        viewHolder.textSizeEdit.setSelection(2);
                    }
                    // Keeps the slider in step with typed values. The slider's own listener then
                    // writes the same number back into this field.
                    viewHolder.textSizeSeekBar.setProgress(value);
                    editorSetting.setTextSize(value);
                    try {
                        editorSetting.save();
                        EditorSettingView.callBack();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        viewHolder.textColorImage.setImageDrawable(new ColorDrawable(editorSetting.getTextColor()));
        viewHolder.textColorImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the current text colour and reports every colour change, not
                // only a final choice.
                AppState.dialog.showColorPickerDialog(
                        editorSetting.getTextColor(),
                        new ColorPickerView.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int i) {
                        // The model changes before the swatch and save, so a failed save still
                        // leaves the new colour in memory.
                        editorSetting.setTextColor(i);
                        try {
                            viewHolder.textColorImage.setImageDrawable(new ColorDrawable(i));
                            editorSetting.save();
                            EditorSettingView.callBack();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // As with text size, the field is filled before its watcher is attached so the initial
        // value is not saved back.
        viewHolder.paddingEdit.setText(String.valueOf(editorSetting.getPadding()));
        viewHolder.paddingEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!editable.toString().equals("")){
                    int value;
                    try {
                        value = Integer.parseInt(editable.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Same pattern as the text size field: values above 24 are rewritten to "24"
                    // (cursor at index 2), which re-enters this watcher before the clamped value
                    // is saved.
                    if(value > 24){
                        value = 24;
                        viewHolder.paddingEdit.setText("24");
                        viewHolder.paddingEdit.setSelection(2);
                    }
                    editorSetting.setPadding(value);
                    try {
                        editorSetting.save();
                        EditorSettingView.callBack();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        viewHolder.lineSpacingEdit.setText(String.valueOf(editorSetting.getLineSpacing()));
        viewHolder.lineSpacingEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!editable.toString().equals("")){
                    // turn ".5" into "0.5" so it parses
                    if(editable.toString().startsWith(".")){
                        // Inserting into the Editable re-runs this watcher with "0.5" before the
                        // outer call resumes. The outer call then reads the updated text, so it
                        // also parses "0.5".
                        editable.insert(0, "0");
                    }
                    float value = Float.parseFloat(editable.toString());
                    if(value > 4){
                        value = 4;
                        // "4.0" has three characters, so setSelection(3) places the cursor at the
                        // end after the clamp.
                        viewHolder.lineSpacingEdit.setText("4.0");
                        viewHolder.lineSpacingEdit.setSelection(3);
                    }
                    editorSetting.setLineSpacing(value);
                    try {
                        editorSetting.save();
                        EditorSettingView.callBack();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Applies the saved typeface to the name label so the label is drawn in the font it names.
        editorSetting.setTypeFace(viewHolder.typefaceNameView);
        viewHolder.typefaceNameView.setText(editorSetting.getTextTypeFaceName());
        viewHolder.typefaceNameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is rebuilt on every click, so fonts added through the management screen
                // appear the next time the label is tapped. When getExternalFilesDir returns null,
                // the list holds only the first entry.
                File dir = getContext().getExternalFilesDir("font");
                File[] files = dir == null ? new File[0] : dir.listFiles();
                // first entry is the system default, followed by the installed font files
                String[] typefaces = new String[files.length + 1];
                typefaces[0] = "跟随系统";
                for(int i = 0; i < files.length; i++){
                    typefaces[i + 1] = files[i].getName();
                }
                AppState.dialog.showList(
                        "字体选择",
                        typefaces,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Index i of the dialog maps directly onto typefaces, so index 0
                                // selects the first fixed entry and index k selects files[k - 1].
                                editorSetting.setTextTypeFaceName(typefaces[i]);
                                editorSetting.setTypeFace(viewHolder.typefaceNameView);
                                try {
                                    editorSetting.save();
                                    // The label is renamed only after save succeeds; on failure
                                    // the message is shown and the label keeps the old name,
                                    // although the model and the typeface are already changed.
                                    viewHolder.typefaceNameView.setText(typefaces[i]);
                                    EditorSettingView.callBack();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MsgUtils.showMsg(getContext(),"修改失败！");
                                }
                            }
                        },
                        "字体管理",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Only opens the font management activity and changes no setting
                                // here.
                                Intent intent = new Intent(getContext(), TextTypefaceActivity.class);
                                getContext().startActivity(intent);
                            }
                        },
                        "关闭窗口",
                        null
                );
            }
        });

        viewHolder.shadowColorImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppState.dialog.showColorPickerDialog(
                        editorSetting.getShadowColor(),
                        new ColorPickerView.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int i) {
                        // Mirrors the text colour handler, but for the shadow colour shown in
                        // shadowColorImage.
                        editorSetting.setShadowColor(i);
                        try {
                            viewHolder.shadowColorImage.setImageDrawable(new ColorDrawable(i));
                            editorSetting.save();
                            EditorSettingView.callBack();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        viewHolder.shadowSizeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Skips empty text and any text beginning with "." or "-", so shadow size never
                // accepts a negative value from this field; "-2" is ignored and the last saved
                // size stays in effect.
                if(!editable.toString().equals("") &&
                        !editable.toString().startsWith(".") &&
                        !editable.toString().startsWith("-")){
                    float size = Float.parseFloat(editable.toString());
                    // Only the upper bound is clamped. "30" becomes 24 and the field is rewritten
                    // to "24", which re-enters this watcher before the outer call saves.
                    if(size > 24.0f){
                        size = 24.0f;
                        viewHolder.shadowSizeEdit.setText("24");
                        viewHolder.shadowSizeEdit.setSelection(2);
                    }
                    editorSetting.setShadowSize(size);
                    try {
                        editorSetting.save();
                        EditorSettingView.callBack();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        viewHolder.shadowDxEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Unlike shadow size, only the exact partial entries "-" and "-." are skipped, so
                // negative offsets pass. "-3" is saved as -3.0, while "-30" is saved as -30
                // because only values above 24 are clamped.
                if(!editable.toString().equals("") &&
                        !editable.toString().startsWith(".") &&
                        !editable.toString().equals("-") &&
                        !editable.toString().equals("-.")){
                    float dx = Float.parseFloat(editable.toString());
                    if(dx > 24.0f){
                        dx = 24.0f;
                        viewHolder.shadowDxEdit.setText("24");
                        viewHolder.shadowDxEdit.setSelection(2);
                    }
                    editorSetting.setShadowDx(dx);
                    try {
                        editorSetting.save();
                        EditorSettingView.callBack();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        viewHolder.shadowDyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rules as the horizontal offset: negative values pass through unclamped, and
                // only values above 24 are cut back to 24.
                if(!editable.toString().equals("") &&
                        !editable.toString().startsWith(".") &&
                        !editable.toString().equals("-") &&
                        !editable.toString().equals("-.")){
                    float dy = Float.parseFloat(editable.toString());
                    if(dy > 24.0f){
                        dy = 24.0f;
                        viewHolder.shadowDyEdit.setText("24");
                        viewHolder.shadowDyEdit.setSelection(2);
                    }
                    editorSetting.setShadowDy(dy);
                    try {
                        editorSetting.save();
                        EditorSettingView.callBack();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The switch is set before its listener is attached, so restoring the saved state does not
        // trigger a save.
        viewHolder.drawUnderlineSwitch.setChecked(editorSetting.isDrawTextUnderline());
        viewHolder.drawUnderlineSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                editorSetting.setDrawTextUnderline(isChecked);
                try {
                    editorSetting.save();
                    EditorSettingView.callBack();
                } catch (Exception e) {
                    // This is the only handler that undoes a failed change: it reports the error
                    // and then rolls back both the model and the switch.
                    MsgUtils.showMsg(getContext(),"保存失败，请重试！\n" + e.getMessage());
                    // revert the switch when saving failed
                    editorSetting.setDrawTextUnderline(!isChecked);
                    // The listener is detached while the switch is flipped back. Otherwise
                    // setChecked would call this method again and try to save the reverted value.
                    compoundButton.setOnCheckedChangeListener(null);
                    viewHolder.drawUnderlineSwitch.setChecked(!isChecked);
                    // this is the anonymous listener itself, so reattaching it restores normal
                    // handling for later taps.
                    compoundButton.setOnCheckedChangeListener(this);
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Each constructor calls init after super, so the panel is fully bound however it is created,
     * whether from code or from XML with or without a style.
     */
    public EditorTextSettingView(Context context) {
        super(context);
        init();
    }

    public EditorTextSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditorTextSettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Looks up each child of the inflated layout once by id and keeps the references in public
     * fields. Several label fields are looked up but not used by init.
     */
    public static class ViewHolder2{
        public View rootView;
        public TextView titleLabel;
        public TextView typefaceLabel;
        public TextView lineSpacingLabel;
        public TextView paddingLabel;
        public Switch drawUnderlineSwitch;
        public TextView typefaceNameView;
        public EditText lineSpacingEdit;
        public EditText paddingEdit;

        public TextView shadowDyLabel;
        public EditText shadowDyEdit;
        public TextView shadowDxLabel;
        public EditText shadowDxEdit;
        public TextView shadowColorLabel;
        public EditText shadowSizeEdit;
        public TextView shadowSizeLabel;
        public ImageView shadowColorImage;

        public TextView textColorLabel;
        public ImageView textColorImage;
        public TextView textSizeTitle;
        public TextView textSizeLabel;
        public SeekBar textSizeSeekBar;
        public EditText textSizeEdit;

        /**
         * view must already contain the editor_text_setting layout; otherwise the lookups find
         * nothing.
         */
        public ViewHolder2(View view){
            rootView = view;
            titleLabel = view.findViewById(R.id.textView8);

            shadowColorLabel = view.findViewById(R.id.textView10);
            shadowColorImage = view.findViewById(R.id.shadowColorIv);
            shadowSizeLabel = view.findViewById(R.id.textView11);
            shadowSizeEdit = view.findViewById(R.id.shadowSizeEt);
            shadowDxLabel = view.findViewById(R.id.textView13);
            shadowDxEdit = view.findViewById(R.id.shadowDxEdt);
            shadowDyLabel = view.findViewById(R.id.textView14);
            shadowDyEdit = view.findViewById(R.id.shadowDyEt);

            paddingLabel = view.findViewById(R.id.editorTextPagePaddingTv);
            paddingEdit = view.findViewById(R.id.editorTextPagePaddingEt);
            lineSpacingLabel = view.findViewById(R.id.editorTextLineSpaingTv);
            lineSpacingEdit = view.findViewById(R.id.editorTextLineSpaingEt);
            textSizeTitle = view.findViewById(R.id.textView12);
            textSizeLabel = view.findViewById(R.id.editorTextSettingTextSizeTv);
            textSizeSeekBar = view.findViewById(R.id.editorSettingTextSizeSeekBar);
            textSizeEdit = view.findViewById(R.id.editorTextSizeEt);
            textColorLabel = view.findViewById(R.id.editorTextColorTv);
            textColorImage = view.findViewById(R.id.editorTextColorIv);
            typefaceLabel = view.findViewById(R.id.editorTextTypefaceTv);
            typefaceNameView = view.findViewById(R.id.editorTextTypefaceNameTv);
            drawUnderlineSwitch = view.findViewById(R.id.editorTextDrawUnderlineSwitch);
        }
    }
}
