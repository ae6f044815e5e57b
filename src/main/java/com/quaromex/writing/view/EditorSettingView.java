/*
 * Builds the editor settings panel: it inflates a layout, binds its rows to an EditorSetting that
 * refresh loads, and writes each change straight back through save(). Every successful save is
 * followed by callBack, which notifies every SettingChangeListener held in a static map shared by
 * all instances, so other screens can re-read the settings. The five toggle rows flip their
 * checkbox, and one shared checked-change handler copies all five checkbox states into the setting
 * at once. Background editing moves between a color-picker dialog and a picture dialog, and each
 * can switch the mode to the other. Choosing the actual picture is handed to a callback that the
 * host supplies.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetix.dealinlibs.dialog.OnInputCompletedListener;
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.activity.QuickInputManagerActivity;
import com.quaromex.writing.activity.WriteActivity;
import com.quaromex.writing.bean.EditorSetting;
import com.quaromex.writing.util.MsgUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A LinearLayout that hosts the whole settings panel. It keeps the loaded setting and the cached
 * child views per instance, while the listener registry and the preset colors are static and
 * shared by every instance.
 */
public class EditorSettingView extends LinearLayout
{
    /**
     * Holds the inflated child views. It is set once in init right after inflation, and every
     * handler and refresh read from it.
     */
    private ViewHolder2 viewHolder;
    /**
     * Static registry of change listeners, shared by every instance and keyed by an arbitrary
     * owner object. Registering again with an equal key replaces the earlier listener, and
     * callBack walks this map after each save.
     */
    private static HashMap<Object, EditorSettingView.SettingChangeListener> listenerHashMap = new HashMap<>();
    /**
     * The setting object that every handler reads and writes. refresh replaces it with the result
     * of EditorSetting.getEditorSetting(), so handlers act on the most recently loaded object. It
     * stays null until refresh first runs inside init.
     */
    private EditorSetting editorSetting;
    /**
     * Host-supplied callback that performs the actual picture choice. It is null until
     * setOnSelectedPictureCalledListener is called, and while it is null the choose-image button
     * does nothing.
     */
    private WriteActivity.ChoosePictureCallback onSelectedPictureCalledListener;
    /**
     * Preset background colors offered in the preset list. A position tapped in that list is used
     * directly as an index here, so the order of the entries defines the presets' numbering. The
     * list is public and mutable, so entries added elsewhere also appear in the list.
     */
    public static ArrayList<Integer> EDITOR_BG = new ArrayList<>();

    /**
     * Fills the presets once when the class loads with seven colors parsed from hex strings, so
     * the preset list shows entries numbered 0 to 6.
     */
    static
    {
        EDITOR_BG.add(Color.parseColor("#F7E6E6"));
        EDITOR_BG.add(Color.parseColor("#FCEBD7"));
        EDITOR_BG.add(Color.parseColor("#FFF7B0"));

        EDITOR_BG.add(Color.parseColor("#E8FFE8"));
        EDITOR_BG.add(Color.parseColor("#E8E9FC"));
        EDITOR_BG.add(Color.parseColor("#FCE9E8"));

        EDITOR_BG.add(Color.parseColor("#CCCCCC"));
    }

    /**
     * All three constructors defer to the matching LinearLayout constructor and then call init, so
     * the panel is fully built however it is created, including from XML with attributes and a
     * style.
     */
    public EditorSettingView(Context context)
    {
        super(context);
        init();
    }

    public EditorSettingView(Context context,
                             AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public EditorSettingView(Context context,
                             AttributeSet attrs,
                             int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Notifies each registered listener with no arguments, so a listener learns only that
     * something changed and must re-read the settings itself. It runs after every successful save
     * in this class. Iteration follows the HashMap, so the order in which listeners are called is
     * not defined.
     */
    public static void callBack()
    {
        for (Object key : listenerHashMap.keySet())
        {
            listenerHashMap.get(key).onSettingChanged();
        }
    }

    /**
     * Inflates the layout into this view, caches the children, loads the current values and then
     * wires every row. refresh runs before any checked-change or text listener is attached, so
     * setting the first checkbox states and interval text here triggers no save and no broadcast.
     */
    private void init()
    {
        inflate(getContext(),
                R.layout.editor_setting,
                this);
        viewHolder = new ViewHolder2(this);
        refresh();
        // One listener shared by the mode icon and the whole auto-save row, so tapping either one
        // opens the same mode list.
        OnClickListener onClickListener = new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The list shows the entries of the autoSaveMode array resource, and the inner
                // handler receives the tapped position as which.
                AppState.dialog.showList("自动保存模式",
                                         getContext().getResources().getStringArray(R.array.autoSaveMode),
                                         new DialogInterface.OnClickListener()
                                         {
                                             @Override
                                             public void onClick(DialogInterface dialog,
                                                                 final int which)
                                             {
                                                 // The tapped position is stored directly as the
                                                 // mode, so the order of the array resource must line
                                                 // up with the mode constants that refresh compares
                                                 // against. Picking the mode that is already set does
                                                 // nothing: no save, no broadcast and no redraw.
                                                 if (editorSetting.getAutoSaveMode() != which)
                                                 {
                                                     editorSetting.setAutoSaveMode(which);
                                                     try
                                                     {
                                                         editorSetting.save();
                                                         callBack();
                                                         // refresh is needed because the mode decides whether
                                                         // the interval field is shown and which tip text
                                                         // appears. It runs only after a completed save.
                                                         refresh();
                                                     }
                                                     catch (Exception e)
                                                     {
                                                         // A failed save here is only logged. The user sees
                                                         // no message and the panel keeps showing the
                                                         // previous mode.
                                                         e.printStackTrace();
                                                     }
                                                 }
                                             }
                                         });
            }
        };
        viewHolder.autoSaveModeIcon.setOnClickListener(onClickListener);
        viewHolder.autoSaveLayout.setOnClickListener(onClickListener);
        viewHolder.editorOutlookLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Reads the public mode flag to choose the dialog: the color picker when the
                // background is a plain color, the picture dialog otherwise.
                if (editorSetting.isEditorBackgroundColor)
                {
                    showEditorBgColorPicker();
                }
                else
                {
                    showEditorBgPicturePicker();
                }
            }
        });
        viewHolder.keywordLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Keyword editing lives in a separate activity, so nothing in this panel saves or
                // broadcasts for it.
                Intent intent = new Intent(getContext(), QuickInputManagerActivity.class);
                getContext().startActivity(intent);
            }
        });
        viewHolder.paragraphHeadLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Prefills a single input with the current paragraph-head string. The confirm
                // handler stores the text exactly as entered, with no validation, and a reset
                // button offers the default.
                AppState.dialog.showInput("修改段首字符",
                                          "段首字符",
                                          EditorSettingView.this.editorSetting.getParagraphHeadsString(),
                                          new OnInputCompletedListener()
                                          {
                                              @Override
                                              public void onInputCompleted(String[] outputStrings,
                                                                           TextInputLayout[] mTextInputLayouts)
                                              {
                                                  // Only outputStrings[0] is read, so any further
                                                  // entries the dialog returns would be ignored.
                                                  editorSetting.setParagraphHeadsString(outputStrings[0]);
                                                  try
                                                  {
                                                      editorSetting.save();
                                                      // The success message and the broadcast follow only
                                                      // a completed save. On failure the new string stays
                                                      // in memory and a failure message shows instead.
                                                      MsgUtils.showMsg(getContext(),
                                                                       "段首字符修改成功！");
                                                      callBack();
                                                  }
                                                  catch (Exception e)
                                                  {
                                                      MsgUtils.showMsg(getContext(),
                                                                       "段首字符修改失败，请重试！");
                                                      e.printStackTrace();
                                                  }
                                              }
                                          },
                                          "恢复默认",
                                          new DialogInterface.OnClickListener()
                                          {
                                              @Override
                                              public void onClick(DialogInterface dialog,
                                                                  int which)
                                              {
                                                  // The reset button writes two full-width spaces as
                                                  // the default head string, then saves and broadcasts
                                                  // the same way the confirm path does.
                                                  editorSetting.setParagraphHeadsString("　　");
                                                  try
                                                  {
                                                      editorSetting.save();
                                                      MsgUtils.showMsg(getContext(),
                                                                       "段首字符已恢复默认！");
                                                      callBack();
                                                  }
                                                  catch (Exception e)
                                                  {
                                                      e.printStackTrace();
                                                      MsgUtils.showMsg(getContext(),
                                                                       "段首字符恢复默认失败！");
                                                  }
                                              }
                                          },
                                          0);
            }
        });
        viewHolder.textSettingLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Each tap creates a new text-setting view and a new bottom sheet, so no view
                // state carries over between openings.
                EditorTextSettingView textSettingView = new EditorTextSettingView(getContext());
                BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getContext());
                mBottomSheetDialog.setContentView(textSettingView);
                mBottomSheetDialog.show();
            }
        });
        viewHolder.undoableLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Tapping the row flips the checkbox, which fires the shared checked-change
                // handler, so a row tap and a direct checkbox tap take the same save path. The
                // four rows below work the same way for their own boxes.
                viewHolder.undoableCheckBox.toggle();
            }
        });
        viewHolder.focusableLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                viewHolder.focusableCheckBox.toggle();
            }
        });
        viewHolder.quickInputLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                viewHolder.quickInputCheckBox.toggle();
            }
        });
        viewHolder.quickNewChapterLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                viewHolder.quickNewChapterCheckBox.toggle();
            }
        });
        viewHolder.autoFullScreenLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                viewHolder.autoFullScreenCheckBox.toggle();
            }
        });
        // Whichever box changed, all five checkbox states are copied into the setting and saved in
        // one write. For example, unchecking focusable while the other four are checked stores
        // undo true, focus false, quick input true, full screen true and quick chapter true. A
        // failed save leaves the new values in memory and shows a retry message.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked)
            {
                editorSetting.setUndoAble(viewHolder.undoableCheckBox.isChecked());
                editorSetting.setFocusAble(viewHolder.focusableCheckBox.isChecked());
                editorSetting.setQuickInputEnabled(viewHolder.quickInputCheckBox.isChecked());
                editorSetting.setAutoFullScreen(viewHolder.autoFullScreenCheckBox.isChecked());
                editorSetting.setQuickCreateChapter(viewHolder.quickNewChapterCheckBox.isChecked());
                try
                {
                    editorSetting.save();
                    callBack();
                }
                catch (Exception e)
                {
                    MsgUtils.showMsg(getContext(),
                                     "设置保存失败！请重试！");
                    e.printStackTrace();
                }
            }
        };
        // Only afterTextChanged does any work. The other two callbacks are required by TextWatcher
        // and are left empty.
        viewHolder.autoSaveTimeEt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start,
                                          int count,
                                          int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start,
                                      int before,
                                      int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Every edit is saved as it happens. Typing 120 saves 1, then 12, then 120, with a
                // broadcast each time. Empty text is skipped, so clearing the field keeps the last
                // saved value. Text that does not parse as an int, such as a number beyond int
                // range, is ignored. A value of 0 is stored as is.
                String input = s.toString();
                if (!input.equals(""))
                {
                    try
                    {
                        editorSetting.setAutoSaveTime(Integer.parseInt(input));
                    }
                    catch (NumberFormatException e)
                    {
                        return;
                    }
                    try
                    {
                        editorSetting.save();
                        callBack();
                    }
                    catch (Exception e)
                    {
                        // Save failures for the interval are only logged, so a failed write goes
                        // unnoticed while the user types.
                        e.printStackTrace();
                    }
                }
            }
        });
        // All five boxes share one handler. A box left out of this wiring would change on screen
        // without being saved.
        viewHolder.focusableCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
        viewHolder.quickInputCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
        viewHolder.undoableCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
        viewHolder.autoFullScreenCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
        viewHolder.quickNewChapterCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);

        //actionbar
        viewHolder.titleBar.setBackgroundColor(AppState.app.getActionBarSetting().getActionBarBackgroundColor());
        // The title text and the close icon share the action-bar title color. These colors are
        // read once at construction, so later action-bar changes show only in a newly built panel.
        viewHolder.titleTv.setTextColor(AppState.app.getActionBarSetting().getTitleTextColor());
        viewHolder.closeIcon.setColorFilter(AppState.app.getActionBarSetting().getTitleTextColor());
    }

    /**
     * Registers the listener for the given owner key, or replaces it. Because the map is static,
     * the entry outlives any single panel and is notified by saves made from any instance.
     */
    public static void setOnSettingChangeListener(Object object,
                                                  SettingChangeListener settingChangeListener)
    {
        listenerHashMap.put(object, settingChangeListener);
    }

    /**
     * Opens a color picker seeded with the current background color. Each color the picker reports
     * is saved and broadcast at once. An extra button leads to the other background options.
     */
    private void showEditorBgColorPicker()
    {
        AppState.dialog.showColorPickerDialog(editorSetting.getEditorBackgroundColor(),
                                              new ColorPickerView.OnColorChangedListener()
                                              {
                                                  @Override
                                                  public void onColorChanged(int color)
                                                  {
                                                      // This path writes only the color value and leaves
                                                      // the color/picture mode flag unchanged.
                                                      editorSetting.setEditorBackgroundColor(color);
                                                      try
                                                      {
                                                          editorSetting.save();
                                                          callBack();
                                                      }
                                                      catch (Exception e)
                                                      {
                                                          MsgUtils.showMsg(getContext(),
                                                                           "修改失败！");
                                                          e.printStackTrace();
                                                      }
                                                  }
                                              },
                                              "更多",
                                              new DialogInterface.OnClickListener()
                                              {
                                                  @Override
                                                  public void onClick(DialogInterface dialog,
                                                                      int which)
                                                  {
                                                      // The extra button opens a three-item menu whose
                                                      // positions map onto the switch cases: 0 for the
                                                      // picture background, 1 for a typed color code and 2
                                                      // for the preset list.
                                                      AppState.dialog.showList("更多操作",
                                                                               new CharSequence[] {"设置图片背景",
                                                                                                   "输入颜色代码",
                                                                                                   "预设颜色方案"},
                                                                               new DialogInterface.OnClickListener()
                                                                               {
                                                                                   @Override
                                                                                   public void onClick(DialogInterface dialog,
                                                                                                       int which2)
                                                                                   {
                                                                                       switch (which2)
                                                                                       {
                                                                                           case 0:
                                                                                               // The picture dialog opens first, and only then is
                                                                                               // the mode flag cleared and saved. The mode
                                                                                               // therefore becomes picture even if the user closes
                                                                                               // that dialog without choosing an image.
                                                                                               showEditorBgPicturePicker();
                                                                                               editorSetting.setEditorBackgroundColor(false);
                                                                                               try
                                                                                               {
                                                                                                   editorSetting.save();
                                                                                                   callBack();
                                                                                               }
                                                                                               catch (Exception e)
                                                                                               {
                                                                                                   e.printStackTrace();
                                                                                               }
                                                                                               break;
                                                                                           // Asks for a code in a single field and validates it
                                                                                           // before anything is stored, so an invalid code
                                                                                           // leaves the setting unchanged and shows an error.
                                                                                           case 1:
                                                                                               AppState.dialog.showInput("输入颜色代码",
                                                                                                                         "请输入6个字符的颜色代码",
                                                                                                                         new OnInputCompletedListener()
                                                                                                                         {
                                                                                                                             @Override
                                                                                                                             public void onInputCompleted(String[] outputStrings,
                                                                                                                                                          TextInputLayout[] mTextInputLayouts)
                                                                                                                             {
                                                                                                                                 // A bare six-digit code gets a hash added: a1b2c3
                                                                                                                                 // becomes #a1b2c3 and passes. #a1b2c3 is already
                                                                                                                                 // seven characters and passes unchanged. a1b2c (five
                                                                                                                                 // characters) and 12345678 (eight, with alpha) get
                                                                                                                                 // no hash and fail the pattern.
                                                                                                                                 if (outputStrings[0].length() == 6)
                                                                                                                                 {
                                                                                                                                     outputStrings[0] = "#" + outputStrings[0];
                                                                                                                                 }
                                                                                                                                 // Only a hash followed by exactly six hex digits
                                                                                                                                 // reaches Color.parseColor, which accepts that form.
                                                                                                                                 if (outputStrings[0].matches("#[0-9a-fA-F]{6}"))
                                                                                                                                 {
                                                                                                                                     editorSetting.setEditorBackgroundColor(Color.parseColor(outputStrings[0]));
                                                                                                                                     try
                                                                                                                                     {
                                                                                                                                         editorSetting.save();
                                                                                                                                         callBack();
                                                                                                                                     }
                                                                                                                                     catch (Exception e)
                                                                                                                                     {
                                                                                                                                         MsgUtils.showMsg(getContext(),
                                                                                                                                                          "修改失败！");
                                                                                                                                         e.printStackTrace();
                                                                                                                                     }
                                                                                                                                 }
                                                                                                                                 else
                                                                                                                                 {
                                                                                                                                     MsgUtils.showMsg(getContext(),
                                                                                                                                                      "颜色代码不正确！");
                                                                                                                                 }
                                                                                                                             }
                                                                                                                         });
                                                                                               break;
                                                                                           case 2:
                                                                                               // Builds one label per preset. Each label is drawn
                                                                                               // in the editor's current text color over that
                                                                                               // preset's background, so every entry previews how
                                                                                               // text would look. A label is a fixed prefix plus
                                                                                               // the index, 0 to 6 for the seven presets.
                                                                                               CharSequence[] bgStrArr = new CharSequence[EDITOR_BG.size()];
                                                                                               for (int i = 0; i < EDITOR_BG.size(); i++)
                                                                                               {
                                                                                                   SpannableString spannableString = new SpannableString("配色" + i);
                                                                                                   ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(editorSetting.getTextColor());
                                                                                                   spannableString.setSpan(foregroundColorSpan,
                                                                                                                           0,
                                                                                                                           spannableString.length(),
                                                                                                                           Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                                                                   BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(EDITOR_BG.get(i));
                                                                                                   spannableString.setSpan(backgroundColorSpan,
                                                                                                                           0,
                                                                                                                           spannableString.length(),
                                                                                                                           Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                                                                   bgStrArr[i] = spannableString;
                                                                                               }
                                                                                               // Picking a preset replaces only the color value. As
                                                                                               // in the picker path, the mode flag is left as it
                                                                                               // is.
                                                                                               AppState.dialog.showList("预设配色",
                                                                                                                        bgStrArr,
                                                                                                                        new DialogInterface.OnClickListener()
                                                                                                                        {
                                                                                                                            @Override
                                                                                                                            public void onClick(DialogInterface dialog,
                                                                                                                                                int which)
                                                                                                                            {
                                                                                                                                // The tapped position indexes EDITOR_BG directly,
                                                                                                                                // which matches the order in which the labels were
                                                                                                                                // built.
                                                                                                                                editorSetting.setEditorBackgroundColor(EDITOR_BG.get(which));
                                                                                                                                try
                                                                                                                                {
                                                                                                                                    editorSetting.save();
                                                                                                                                    callBack();
                                                                                                                                }
                                                                                                                                catch (Exception e)
                                                                                                                                {
                                                                                                                                    e.printStackTrace();
                                                                                                                                }
                                                                                                                            }
                                                                                                                        });
                                                                                               break;
                                                                                       }
                                                                                   }
                                                                               });
                                                  }
                                              });
    }

    /**
     * Shows the current background drawable with three buttons: choose image, close (which has no
     * handler) and switch to a color background.
     */
    private void showEditorBgPicturePicker()
    {
        AppState.dialog.showDrawable("设置图片背景",
                                     editorSetting.getEditorBackgroundDrawable(),
                                     "选择图片",
                                     new DialogInterface.OnClickListener()
                                     {
                                         @Override
                                         public void onClick(DialogInterface dialog,
                                                             int which)
                                         {
                                             // Choosing the image is left to the host callback.
                                             // With no callback set, this button only closes the
                                             // dialog's action without effect.
                                             if (onSelectedPictureCalledListener != null)
                                             {
                                                 onSelectedPictureCalledListener.onChoosePicture();
                                             }
                                         }
                                     },
                                     "关闭窗口",
                                     null,
                                     "设置颜色背景",
                                     new DialogInterface.OnClickListener()
                                     {
                                         @Override
                                         public void onClick(DialogInterface dialog,
                                                             int which)
                                         {
                                             // Switches the mode to color and saves it before
                                             // opening the picker, so the mode flips even if the
                                             // picker is cancelled. The switch stays in memory
                                             // even if save throws, and the picker still opens.
                                             // Together with case 0 of the picker's menu, this
                                             // lets the user move back and forth between the two
                                             // modes.
                                             editorSetting.setEditorBackgroundColor(true);
                                             try
                                             {
                                                 editorSetting.save();
                                                 callBack();
                                             }
                                             catch (Exception e)
                                             {
                                                 e.printStackTrace();
                                             }
                                             showEditorBgColorPicker();
                                         }
                                     });
    }

    /**
     * Returns the picture callback as last set, or null if none has been set.
     */
    public WriteActivity.ChoosePictureCallback getOnSelectedPictureCalledListener()
    {
        return onSelectedPictureCalledListener;
    }

    /**
     * Reloads the setting from EditorSetting.getEditorSetting() and pushes its values into the
     * views. Called from init and after an auto-save mode change. After init, setChecked fires the
     * shared handler only for a box whose state actually differs. In timed mode, setText on the
     * interval field runs the watcher, which parses the number and saves it again.
     */
    public void refresh()
    {
        editorSetting = EditorSetting.getEditorSetting();
        viewHolder.undoableCheckBox.setChecked(editorSetting.isUndoAble());
        viewHolder.focusableCheckBox.setChecked(editorSetting.isFocusAble());
        viewHolder.quickInputCheckBox.setChecked(editorSetting.isQuickInputEnabled());
        viewHolder.quickNewChapterCheckBox.setChecked(editorSetting.isQuickCreateChapter());
        viewHolder.autoFullScreenCheckBox.setChecked(editorSetting.isAutoFullScreen());
        // Only the timed mode shows the interval field, filled with the stored seconds as decimal
        // text, for example 30 shown as "30". Every other mode hides the field. The off mode gets
        // its own tip text, and any mode that is neither timed nor off falls to the third tip
        // text.
        if (editorSetting.getAutoSaveMode() == EditorSetting.MODE_AUTO_SAVE_ON_TIME)
        {
            viewHolder.autoSaveTimeEt.setVisibility(VISIBLE);
            viewHolder.autoSaveTimeEt.setText(String.valueOf(editorSetting.getAutoSaveTime()));
            viewHolder.autoSaveTipTv.setText("请在上方输入框中输入自动保存时间间隔(单位：秒)");
        }
        else
        {
            viewHolder.autoSaveTimeEt.setVisibility(GONE);
            if (editorSetting.getAutoSaveMode() == EditorSetting.MODE_AUTO_SAVE_OFF)
            {
                viewHolder.autoSaveTipTv.setText("自动保存已关闭");
            }
            else
            {
                viewHolder.autoSaveTipTv.setText("离开编辑器时自动保存");
            }
        }
    }

    /**
     * Set by the host to handle the picture choice. A replacement takes effect on the next tap of
     * the choose-image button.
     */
    public void setOnSelectedPictureCalledListener(WriteActivity.ChoosePictureCallback onSelectedPictureCalledListener)
    {
        this.onSelectedPictureCalledListener = onSelectedPictureCalledListener;
    }

    /**
     * Implemented by anything that must react to saved setting changes. It carries no details, so
     * an implementer re-reads whatever it needs.
     */
    public interface SettingChangeListener
    {
        void onSettingChanged();
    }

    /**
     * Looks up every child view by ID once, so the handlers avoid repeated searches. It must be
     * built after the layout has been inflated into the root view, as init does, or the lookups
     * find nothing.
     */
    public static class ViewHolder2
    {
        public View rootView;
        public TextView titleTv;
        public ImageView closeIcon;
        public LinearLayout titleBar;
        public TextView undoableTv;
        public TextView undoableTipTv;
        public CheckBox undoableCheckBox;
        public LinearLayout undoableLayout;
        public TextView focusableTv;
        public TextView focusableTipTv;
        public CheckBox focusableCheckBox;
        public LinearLayout focusableLayout;
        public TextView quickInputTv;
        public TextView quickInputTipTv;
        public CheckBox quickInputCheckBox;
        public LinearLayout quickInputLayout;
        public TextView quickNewChapterTv;
        public TextView quickNewChapterTipTv;
        public CheckBox quickNewChapterCheckBox;
        public LinearLayout quickNewChapterLayout;
        public TextView autoFullScreenTv;
        public TextView autoFullScreenTipTv;
        public CheckBox autoFullScreenCheckBox;
        public LinearLayout autoFullScreenLayout;
        public TextView autoSaveTv;
        public EditText autoSaveTimeEt;
        public TextView autoSaveTipTv;
        public ImageView autoSaveModeIcon;
        public LinearLayout autoSaveLayout;
        public TextView editorOutlookTv;
        public TextView editorOutlookTipTv;
        public LinearLayout editorOutlookLayout;
        public TextView textSettingTv;
        public TextView textSettingTipTv;
        public LinearLayout textSettingLayout;
        public TextView paragraphHeadTv;
        public TextView paragraphHeadTipTv;
        public LinearLayout paragraphHeadLayout;
        public TextView keywordTv;
        public TextView keywordTipTv;
        public LinearLayout keywordLayout;

        public ViewHolder2(View v)
        {
            this.rootView = v;
            this.titleTv = v.findViewById(R.id.editorSettingTitle);
            this.closeIcon = v.findViewById(R.id.editorSettingCloseIv);
            this.titleBar = v.findViewById(R.id.editorSettingTitleBarRyt);
            this.undoableTv = v.findViewById(R.id.editorSettingUndoableTv);
            this.undoableTipTv = v.findViewById(R.id.editorSettingUndoableTipTv);
            this.undoableCheckBox = v.findViewById(R.id.editorSettingUndoableCheckBox);
            this.undoableLayout = v.findViewById(R.id.editorSettingUndoableLyt);
            this.focusableTv = v.findViewById(R.id.editorSettingFocusableTv);
            this.focusableTipTv = v.findViewById(R.id.editorSettingFocusableTipTv);
            this.focusableCheckBox = v.findViewById(R.id.editorSettingFocusableCheckBox);
            this.focusableLayout = v.findViewById(R.id.editorSettingFocusableLyt);
            this.quickInputTv = v.findViewById(R.id.editorSettingQuickInputTv);
            this.quickInputTipTv = v.findViewById(R.id.editorSettingUQuickInputTipTv);
            this.quickInputCheckBox = v.findViewById(R.id.editorSettingquickInputCheckBox);
            this.quickInputLayout = v.findViewById(R.id.editorSettingquickInputLyt);
            this.quickNewChapterTv = v.findViewById(R.id.editorSettingQuickNewChapterTv);
            this.quickNewChapterTipTv = v.findViewById(R.id.editorSettingQuickNewChapterTipTv);
            this.quickNewChapterCheckBox = v.findViewById(R.id.editorSettingQuickNewChapterCheckBox);
            this.quickNewChapterLayout = v.findViewById(R.id.editorSettingQuickNewChapterLyt);
            this.autoFullScreenTv = v.findViewById(R.id.editorSettingAutoFullscreenTv);
            this.autoFullScreenTipTv = v.findViewById(R.id.editorSettingAutoFullScreenTipTv);
            this.autoFullScreenCheckBox = v.findViewById(R.id.editorSettingAutoFullScreenCheckBox);
            this.autoFullScreenLayout = v.findViewById(R.id.editorSettingAutoFullscreenLyt);
            this.autoSaveTv = v.findViewById(R.id.editorSettingAutoSaveTv);
            this.autoSaveTimeEt = v.findViewById(R.id.editorAutoSaveTimeEt);
            this.autoSaveTipTv = v.findViewById(R.id.editorSettingAutoSaveTipTv);
            this.autoSaveModeIcon = v.findViewById(R.id.editorAutoSaveMode);
            this.autoSaveLayout = v.findViewById(R.id.editorSettingAutoSaveLyt);
            this.editorOutlookTv = v.findViewById(R.id.editorSettingEditorOutlookTv);
            this.editorOutlookTipTv = v.findViewById(R.id.editorSettingEditorOutlookTipTv);
            this.editorOutlookLayout = v.findViewById(R.id.editorSettingEditorOutlookLyt);
            this.textSettingTv = v.findViewById(R.id.editorSettingTextSettingTv);
            this.textSettingTipTv = v.findViewById(R.id.editorSettingTextSettingTipTv);
            this.textSettingLayout = v.findViewById(R.id.editorSettingTextSettingLyt);
            this.paragraphHeadTv = v.findViewById(R.id.editorSettingParagraphHeadTv);
            this.paragraphHeadTipTv = v.findViewById(R.id.editorSettingParagraphHeadTipTv);
            this.paragraphHeadLayout = v.findViewById(R.id.editorSettingParagraphHeadLyt);
            this.keywordTv = v.findViewById(R.id.editorSettingKeywordTv);
            this.keywordTipTv = v.findViewById(R.id.editorSettingKeywordTipTv);
            this.keywordLayout = v.findViewById(R.id.editorSettingKeywordLyt);
        }
    }
}
