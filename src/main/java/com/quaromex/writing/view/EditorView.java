/*
 * Runs the chapter editor screen: a title field and a multi-select content field bound to the
 * chapter that AppState.currentChapter and AppState.currentNovel pick out of AppState.app.project.
 * init inflates the layout, loads that chapter, applies EditorSetting through initSetting, and
 * wires listeners that track counts, create a chapter after repeated Enter presses, and copy large
 * deletions to the recycle bin. gotoChapter, showNextChapter and showPreChapter each write the
 * open text back into the current Chapter before changing AppState.currentNovel, then reload the
 * fields and switch to that chapter's undo helper. save pushes the fields into the project and
 * persists it, and a self-reposting Runnable may call it on a timer.
 */
package com.quaromex.writing.view;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dealinlibs.tool.DisplayTool;
import com.sytetix.dealinlibs.tool.InputMethodTool;
import com.sytetix.dealinlibs.utils.DebugLog;
import com.sytetix.dealinlibs.utils.et.ETFocusUtil;
import com.sytetix.dealinlibs.utils.et.ETUndoUtilsNew;
import com.sytetix.dealinlibs.utils.et.EtFindAndReplaceUtil;
import com.sytetix.dealinlibs.view.utils.DLSelection;
import com.sytetix.dealinlibs.view.widget.MultiSelectEditText;
import com.quaromex.writing.AppState;
import com.quaromex.writing.GlobleFunctions;
import com.quaromex.writing.R;
import com.quaromex.writing.bean.Chapter;
import com.quaromex.writing.bean.EditorSetting;
import com.quaromex.writing.util.MsgUtils;
import com.quaromex.writing.util.RecentEditManager;
import com.quaromex.writing.util.RecycleBin;
import com.quaromex.writing.view.widget.MyEditText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.PatternSyntaxException;

/**
 * Each instance stores itself in AppState.editorView during construction, so other code reaches
 * the live editor through that static field.
 */
public class EditorView extends LinearLayout {
	public ViewHolder2 viewHolder;
	/**
	 * Resting position of the mode button, computed after the first layout pass; showFab animates
	 * to fabY and hideFab to 100 dp below it.
	 */
	private int fabX = 0;
	private int fabY = 0;
	/**
	 * Captured only on the first keyboard change, while it is still zero.
	 */
	private int symbolViewY = 0;//符号栏Y坐标
	/**
	 * Flipped only when a show or hide animation ends, and used to decide whether to start the
	 * slide animation.
	 */
	private boolean isSymbolViewShowing = false;
	/**
	 * Last flag applied by setUndoable; chapter moves hand it back to the newly selected helper.
	 */
	private boolean canUndo = false;
	/**
	 * Read when switching back to edit mode to decide whether the focus highlight is reapplied.
	 */
	private boolean focusable = false;
	/**
	 * Starts true; checkHasSaved can only turn it false, and only save sets it back to true.
	 */
	private boolean hasSaved = true;
	/**
	 * One undo helper per chapter, keyed by the chapter's getCreateTimeLong value, so each chapter
	 * keeps its own history across moves.
	 */
	private HashMap<Long, ETUndoUtilsNew> undoEditTextHelperHashMap = new HashMap<>();
	private ETUndoUtilsNew undoEditTextHelper;
	private EditorSetting editorSetting;
	/**
	 * Count from getCount taken when a chapter position is first entered; setInputCount subtracts
	 * it to get the typed count.
	 */
	private HashMap<Integer, Integer> enterTextCount = new HashMap<>();
	/**
	 * One-shot count thresholds checked after each edit; textCountMsgMap holds the message for
	 * each threshold.
	 */
	private ArrayList<Integer> textCountListener = new ArrayList<>();
	private ArrayList<Integer> timeListener = new ArrayList<>();
	private HashMap<Integer, String> textCountMsgMap = new HashMap<>();
	private HashMap<Integer, String> timeMsgMap = new HashMap<>();
	private Runnable autoSaveRunnable;
	/**
	 * Auto-save interval in seconds, never below 5 once set by initAutoSave.
	 */
	private int autoSaveTime;
    private boolean isAutoSaveRunnablePosted = false;
	private TextCountChangeListener onTextCountChangeListener;
	/**
	 * Number of consecutive paragraph breaks typed at the very end of the text; three of them
	 * trigger quick chapter creation.
	 */
	private int inputedEnterNum = 0;
	private ETFocusUtil etFocusUtil;
	private EtFindAndReplaceUtil etFindAndReplaceUtil;
	private FindAndReplaceView findAndReplaceView;
	private PopupWindow findPopupWindow;
	private BackgroundChangeListener onEditorBackgroudChangeListener;
	private BottomSheetDialog findAndReplaceBottomSheet;
	private boolean isShowFloatingBar = false;
    private boolean isAutoSavePause = false;
	/**
	 * The path is built for the current chapter on each text change, which deletes this file.
	 */
	private File trackFile;
    /**
     * Typed count per chapter position, refreshed by setInputCount and summed by getInputCount.
     */
    private HashMap<Integer, Integer> inputCount = new HashMap<>();

	public EditorView(Context context) {
		super(context);
		init();
	}

	public EditorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 查找并且刷新视图
	 *
	 * @param charSequence 要查找的文本
	 */
	private void find(String charSequence) {
		// Old highlights are cleared before searching. The search can throw
		// PatternSyntaxException, so the query is treated as a pattern; on that error the results
		// view is not updated and only a message is shown.
		findAndReplaceView.removeHighlight();
		List<EtFindAndReplaceUtil.FindTextEntity> result;
		try {
			result = etFindAndReplaceUtil.find(charSequence);
		} catch (PatternSyntaxException e) {
			MsgUtils.showMsg(getContext(), "查找内容格式有误！");
			return;
		}
		findAndReplaceView.setData(result);
		if (result.size() == 0) {
			MsgUtils.showMsg(getContext(), "什么都没有找到！");
		}
	}

	/**
	 * Shared by all three constructors. The layout must be inflated and ViewHolder2 built before
	 * any view is used, and initSetting must run before the text and key listeners, which read
	 * editorSetting.
	 */
	private void init() {
		AppState.editorView = this;
		// Negative indexes are clamped to 0 so the getGroup and getChapter lookups below start
		// from the first entry.
		if (AppState.currentChapter < 0) {
			AppState.currentChapter = 0;
		}
		if (AppState.currentNovel < 0) {
			AppState.currentNovel = 0;
		}
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		inflate(getContext(), R.layout.layout_editor, this);
		viewHolder = new ViewHolder2(this);
		viewHolder.symbolView.setEditText(viewHolder.contentEditText);
		// Width and height are zero until layout, so the button position is computed in a posted
		// Runnable; fabY ends up 80 dp above the bottom of rootLayout.
		viewHolder.rootLayout.post(new Runnable() {
			@Override
			public void run() {
				fabX = viewHolder.rootLayout.getWidth() - DisplayTool.dip2px(getContext(), 50);
				fabY = viewHolder.rootLayout.getHeight() - DisplayTool.dip2px(getContext(), 80);
				showFab();
			}
		});
		viewHolder.contentEditText.setMultiSelectMenuBackdground(Color.BLACK);
		viewHolder.titleEditText.setText(AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel).getName());
		// Text is loaded before the TextWatcher is attached, so the first load does not reach the
		// recycle bin, the track file or the count thresholds.
		viewHolder.contentEditText.setText(AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel).getContent());
		viewHolder.contentEditText.requestFocus();
		viewHolder.contentEditText.setSelection(viewHolder.contentEditText.getText().toString().length());
		etFocusUtil = new ETFocusUtil(viewHolder.contentEditText);
		initSetting();
		viewHolder.contentEditText.setOnSelectionChangedListener(new MultiSelectEditText.OnSelectionChangedListener() {
			@Override
			public void onSelectionChanged(EditText et, int selStart, int selEnd) {
				// Reapplies the focus highlight on each caret move while focus mode is on.
				if (etFocusUtil.isFocusable()) {
					etFocusUtil.applyFocusChange();
				}
			}
		});
		viewHolder.changeModeFab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Read mode removes the title's focusability and the highlight; write mode
				// restores focusability and reapplies the highlight only when focusable is set.
				if (viewHolder.contentEditText.isEditMode()) {
					viewHolder.titleEditText.setFocusable(false);
					viewHolder.titleEditText.setFocusableInTouchMode(false);
					etFocusUtil.removeHightLight();
					viewHolder.contentEditText.change2ReadMode();
					viewHolder.changeModeFab.setImageResource(R.drawable.ic_mode_edit_white_24dp);
				} else {
					if (focusable) {
						etFocusUtil.applyFocusChange();
					}
					viewHolder.titleEditText.setFocusable(true);
					viewHolder.titleEditText.setFocusableInTouchMode(true);
					viewHolder.contentEditText.change2WriteMode();
					viewHolder.changeModeFab.setImageResource(R.drawable.ic_visibility_white_24dp);
				}
			}
		});
		viewHolder.contentEditText.setCanMultiSelect(false);
		// With waiting enabled, the select listener gets an OnActionDoneListener, and it is called
		// from the dialog's dismiss listener, so closing the dialog by the icon or any other way
		// ends the action.
		viewHolder.contentEditText.setWaitForActionDone(true);
		viewHolder.contentEditText.setOnSelectCompleteListener(new MultiSelectEditText.OnSelectCompleteListener() {
			@Override
			public void onSelectComplete(Spannable sp, final ArrayList<DLSelection> selectionList, final MultiSelectEditText.OnActionDoneListener onActionDoneListener) {
				final MulSelectView mulSelectView = new MulSelectView(getContext());
				final AlertDialog alertDialog = DLDialog.showView(mulSelectView);
				mulSelectView.getViewHolder().closeIcon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
				mulSelectView.setData(viewHolder.contentEditText.getText(), selectionList);
				alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						onActionDoneListener.onActionDone();
					}
				});
			}
		});
		viewHolder.contentEditText.addTextChangedListener(new TextWatcher() {
			// start and count are cached from onTextChanged, and isEnter tells afterTextChanged
			// whether the change was exactly one paragraph break.
			private boolean isEnter = false;
			private int start = 0;
			private int count = 0;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// A pure deletion (after == 0) of more than 20 characters is copied to RecycleBin
				// before it disappears; failures are only logged so editing goes on. Deleting 21
				// characters stores them, deleting 20 does not.
				if (after == 0 && count > 20) {
					try {
						RecycleBin.putString(s.subSequence(start, start + count).toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Guards against a negative count or start before subSequence is used.
				if (start > start + count || start == -1) {
					return;
				}
				// True only for an insertion with nothing removed whose text is a newline plus the
				// paragraph head string; for a two-character head, count must be 3.
				isEnter = before == 0 && count == editorSetting.getParagraphHeadsString().length() + 1 && s.subSequence(start, start + count).toString().equals("\n" + editorSetting.getParagraphHeadsString());
				this.start = start;
				this.count = count;
				trackFile = new File(getContext().getExternalFilesDir("track"), AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel).getCreateTimeLong() + ".tra");
				if (trackFile.exists()) {
					trackFile.delete();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The run of Enter presses survives only while each change is a paragraph break
				// with the caret at the very end; any other edit resets it to 0.
				if (!isEnter || viewHolder.contentEditText.getSelectionEnd() != viewHolder.contentEditText.getText().toString().length()) {
					inputedEnterNum = 0;
				}
				int count = getCount();
				if (onTextCountChangeListener != null) {
					onTextCountChangeListener.onTextCountChanged(count);
					// The floating bar is refreshed only when a count listener is set and the bar
					// is visible, because showFloatingBar reposts its padding and count text.
					if (viewHolder.floatingToolBar.getVisibility() == VISIBLE) {
						showFloatingBar();
					}
				}
				// Each threshold fires once, when the count lands in [threshold, threshold + 20);
				// its message and list entry are then removed and i is stepped back so the next
				// entry is not skipped. For a threshold of 1000, counts 1000 to 1019 fire it;
				// jumping from 990 to 1025 in one edit misses it and it stays registered.
				for (int i = 0; i < textCountListener.size(); i++) {
					if (count >= textCountListener.get(i) && count < textCountListener.get(i) + 20) {
						MsgUtils.showMsg(getContext(), textCountMsgMap.get(textCountListener.get(i)));
						textCountMsgMap.remove(textCountListener.get(i));
						textCountListener.remove(i);
						i--;
					}
				}
			}
		});
		viewHolder.contentEditText.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The listener returns true for both key actions, so the field's own Enter
				// handling does not run; only the up event inserts the newline plus paragraph
				// head, replacing any selection.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						int start = viewHolder.contentEditText.getSelectionStart();
						int end = viewHolder.contentEditText.getSelectionEnd();
						if (start != -1 && end != -1 && end >= start) {
							viewHolder.contentEditText.getText().replace(start, end, "\n" + editorSetting.getParagraphHeadsString());
						}
						// After the third paragraph break in a row at the end, every trailing
						// newline-plus-head pair is trimmed with the undo helper's setCanUndo set
						// to false, and a new chapter is opened. The trim is not a paragraph
						// break, so afterTextChanged resets inputedEnterNum to 0.
						if (editorSetting.isQuickCreateChapter()) {
							if (viewHolder.contentEditText.getSelectionEnd() == viewHolder.contentEditText.getText().toString().length()) {
								inputedEnterNum++;
							}
							if (inputedEnterNum >= 3) {
								String repeatStr = "\n" + editorSetting.getParagraphHeadsString();
								Editable editable = viewHolder.contentEditText.getText();
								undoEditTextHelper.setCanUndo(false);
								// Loops because several pairs may trail the text; each pass
								// removes one pair from the end.
								while (editable.toString().endsWith("\n" + editorSetting.getParagraphHeadsString())) {
									editable.delete(editable.toString().length() - repeatStr.length(), editable.toString().length());
								}
								undoEditTextHelper.setCanUndo(true);
								createNewChapter();
							}
						}
					}
					return true;
				}
				return false;
			}
		});
		// initSetting already called this once; with autoSaveRunnable now set, this call removes
		// and reposts the same runnable rather than adding a second one.
		initAutoSave();
		initEnterCount();
		etFindAndReplaceUtil = new EtFindAndReplaceUtil(viewHolder.contentEditText);
		// isShowFloatingBar still holds its field default here, so the bar starts hidden.
		if (isShowFloatingBar) {
			viewHolder.floatingToolBar.setVisibility(VISIBLE);
		} else {
			viewHolder.floatingToolBar.setVisibility(GONE);
		}
		viewHolder.contentEditText.setOnTextSelectedListener(new MultiSelectEditText.OnTextSelectedListener() {
			@Override
			public void onTextSelected(int selectionStart, int selectionEnd, CharSequence selectedString) {
			}
		});
	}

	/**
	 * Cancels a pending auto-save post but keeps autoSaveRunnable, so a later initAutoSave reposts
	 * the same runnable.
	 */
	public void removeAutoSaveCallback(){
		if(autoSaveRunnable!=null) {
			getHandler().removeCallbacks(autoSaveRunnable);
		}
	}

	/**
	 * Uses the same helper call as undo with false instead of true; the helper is whichever one
	 * setUndoable last installed for the current chapter.
	 */
	public void redo() {
		if (editorSetting.isUndoAble()) {
			if (undoEditTextHelper != null) {
				undoEditTextHelper.undo(false);
			}
		} else {
			Toast.makeText(getContext(), "撤销恢复功能已关闭！请开启后再试！", Toast.LENGTH_SHORT).show();
		}
	}

	public void undo() {
		if (editorSetting.isUndoAble()) {
			if (undoEditTextHelper != null) {
				undoEditTextHelper.undo(true);
			}
		} else {
			Toast.makeText(getContext(), "撤销恢复功能已关闭！请开启后再试！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Registers a one-shot message that the TextWatcher shows when the total count first lands
	 * within 20 above number.
	 */
	public void addTextCountMsg(Integer number, String msg) {
		textCountListener.add(number);
		textCountMsgMap.put(number, msg);
	}

	/**
	 * Posts the message minute minutes ahead on this view's handler, so 2 gives 120000 ms; the
	 * runnable runs once, and the lists only record the request.
	 */
	public void addTimeMsg(Integer minute, final String msg) {
		timeListener.add(minute);
		timeMsgMap.put(minute, msg);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				MsgUtils.showMsg(getContext(), msg);
				Handler handler = getHandler();
				if (handler != null) {
					handler.removeCallbacks(this);
				}
			}
		}, minute * 60 * 1000);
	}

	/**
	 * Compares the fields with the stored Chapter only while hasSaved is still true, so one seen
	 * difference sticks until save. Chapter moves call it before copying the fields into the
	 * Chapter, since afterwards the comparison would always match.
	 */
	public boolean checkHasSaved() {
		Chapter chapter = AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel);
		if (hasSaved) {
			hasSaved = chapter.getName().equals(viewHolder.titleEditText.getText().toString()) && chapter.getContent().equals(viewHolder.contentEditText.getText().toString());
		}
		return hasSaved;
	}

	public void createNewChapter() {
		// Names the new chapter from the group's size before creation, which is its index; with 5
		// chapters the new one sits at index 5. gotoChapter then stores the open fields into the
		// old chapter, and the adapter receives the chapter current after the move.
		AppState.app.project.createNewChapter(AppState.currentChapter, GlobleFunctions.getNextChapterName(AppState.app.project.getGroup(AppState.currentChapter).getChapters().size()));
		MsgUtils.showMsg(AppState.app, "新建章节成功！");
		gotoChapter(AppState.app.project.getGroup(AppState.currentChapter).getChapters().size() - 1);
		AppState.chapterAdapter.addItem(AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel));
	}

	public void fitToSoftKeyboard(final int softKeyBoardHeight) {
		// Only the bottom padding changes, so text under the keyboard can be scrolled into view.
		viewHolder.inputRoot.setPadding(viewHolder.inputRoot.getPaddingLeft(), viewHolder.inputRoot.getPaddingTop(), viewHolder.inputRoot.getPaddingRight(), softKeyBoardHeight);
	}

	public int getCopiedCount() {
		return viewHolder.contentEditText.getCopiedCount();

	}

	public int getCount() {
		String content = viewHolder.contentEditText.getText().toString().replaceAll("\\s", "").replaceAll("\n", "").replaceAll("\t", "").replaceAll("　","");
		return content.length();
	}

	public EditorSetting getEditorSetting() {
		return editorSetting;
	}

	/**
	 * Refreshes the current chapter's entry first, then sums every stored difference; a chapter
	 * where text was removed adds a negative number.
	 */
	public int getInputCount() {
        setInputCount();
		int count = 0;
		Iterator<Integer> iterator = inputCount.keySet().iterator();
		while (iterator.hasNext()) {
			count = count + inputCount.get(iterator.next());
		}
		return count;
	}

	public BackgroundChangeListener getOnEditorBackgroudChangeListener() {
		return onEditorBackgroudChangeListener;
	}

	public TextCountChangeListener getOnTextCountChangeListener() {
		return onTextCountChangeListener;
	}

	public void gotoBottom() {
		viewHolder.inputScrollView.fullScroll(ScrollView.FOCUS_DOWN);
		// Moves the caret to the end as well, so typing continues where the view was scrolled.
		viewHolder.contentEditText.setSelection(viewHolder.contentEditText.getText().toString().length());
	}

	public void gotoChapter(int position) {
		// Out-of-range positions do nothing. Undo is off while the outgoing text is stored and its
		// typed count recorded under the old index; only then does AppState.currentNovel change,
		// after which setUndoable selects the new chapter's helper and initEnterCount records its
		// starting count if absent.
		if (position > -1 && position < AppState.app.project.getGroup(AppState.currentChapter).getChapters().size()) {
			undoEditTextHelper.setCanUndo(false);
			setInputCount();
			Chapter chapter = AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel);
			chapter.setName(viewHolder.titleEditText.getText().toString());
			chapter.setContent(viewHolder.contentEditText.getText().toString());
			AppState.currentNovel = position;
			Chapter chapter2 = AppState.app.project.getGroup(AppState.currentChapter).getChapter(position);
			viewHolder.titleEditText.setText(chapter2.getName());
			viewHolder.contentEditText.setText(chapter2.getContent());
			undoEditTextHelper.setCanUndo(canUndo);
			setUndoable(canUndo);
			initEnterCount();
			// An empty title gets the focus first; otherwise the caret goes to the end of the
			// content.
			if (viewHolder.titleEditText.getText().toString().equals("")) {
				viewHolder.titleEditText.requestFocus();
				viewHolder.titleEditText.setSelection(0);
			} else {
				viewHolder.contentEditText.requestFocus();
				viewHolder.contentEditText.setSelection(chapter2.getContent().length());
			}
			// A failure to record the recent edit is only logged, so the move itself still
			// completes.
			try {
				RecentEditManager.getRecentEditManager().add(AppState.app.project, AppState.currentChapter, AppState.currentNovel).save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void gotoTop() {
		viewHolder.inputScrollView.fullScroll(ScrollView.FOCUS_UP);
		viewHolder.contentEditText.setSelection(0);
	}

	/**
	 * 隐藏悬浮按钮
	 */
	public void hideFab() {
		// Slides the button 100 dp below its resting position rather than changing its visibility.
		viewHolder.changeModeFab.animate().y(fabY + DisplayTool.dip2px(getContext(), 100)).setDuration(300).start();
	}

	/**
	 * 隐藏悬浮工具栏
	 */
	public void hideFloatingBar() {
		// Undoes the top padding that showFloatingBar set to the bar's height.
		viewHolder.inputRoot.setPadding(viewHolder.inputRoot.getPaddingLeft(), 0, viewHolder.inputRoot.getPaddingRight(), viewHolder.inputRoot.getPaddingBottom());
		viewHolder.floatingToolBar.setVisibility(GONE);
	}

	/**
	 * 隐藏大纲视图
	 */
	public void hideOutlineView() {
		viewHolder.outlineCardView.animate().scaleY(0).setDuration(300).start();
	}

	/**
	 * 隐藏符号栏
	 */
	public void hideSymbolView(int top) {
		// The slide-out runs only when the bar is marked shown, while visibility is set to GONE
		// right after in either case.
		if (isSymbolViewShowing) {
			viewHolder.symbolView.animate().alpha(0).y(DisplayTool.getWindowHeight(getContext()) + viewHolder.symbolView.getHeight()).setDuration(300).setListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					isSymbolViewShowing = false;
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			}).start();
		}
		viewHolder.symbolView.setVisibility(GONE);
	}

	/**
	 * Mode 2 is timed autosave. The interval is read again on each call, with a floor of 5
	 * seconds, and any pending post is replaced. For example, a setting of 3 becomes 5000 ms.
	 */
	public void initAutoSave() {
		// Any other mode removes the pending post and nulls the runnable, so switching back to
		// timed mode builds a fresh one.
		if (editorSetting.getAutoSaveMode() == EditorSetting.MODE_AUTO_SAVE_ON_TIME) {
			if (autoSaveRunnable == null) {
				autoSaveRunnable = new Runnable() {
					@Override
					public void run() {
						// A failed save is reported but does not stop the cycle.
						try {
							save();
						} catch (Exception e) {
							e.printStackTrace();
							MsgUtils.showMsg(getContext(), "自动保存失败");
						}
						// The runnable reposts itself after each run unless paused; once a run
						// sees the pause flag the cycle stops until initAutoSave posts it again.
						if (!isAutoSavePause) {
							postDelayed(this, autoSaveTime * 1000);
						}
					}
				};
				autoSaveTime = editorSetting.getAutoSaveTime();
				if (autoSaveTime < 5) {
					autoSaveTime = 5;
				}
				postDelayed(autoSaveRunnable, autoSaveTime * 1000);
                isAutoSaveRunnablePosted = true;
			} else {
				removeCallbacks(autoSaveRunnable);
				autoSaveTime = Math.max(5, editorSetting.getAutoSaveTime());
				postDelayed(autoSaveRunnable, autoSaveTime * 1000);
			}
		} else {
			if (autoSaveRunnable != null) {
				getHandler().removeCallbacks(autoSaveRunnable);
				autoSaveRunnable = null;
			}
		}
	}

	public void initEnterCount() {
		// Keyed by position and filled only when absent, so returning to a chapter keeps its first
		// count: entering position 2 at 500, leaving and returning at 600 leaves 500 stored, and
		// setInputCount later reports growth from 500.
		Chapter chapter = AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel);
		//记录进入章节时的字数，用于统计输入字数
        DebugLog.i("chapterId="+AppState.currentNovel);
        if(enterTextCount.get(AppState.currentNovel)==null) {
            enterTextCount.put(AppState.currentNovel, getCount());
        }
	}

	public void initSetting() {
		// Reloads EditorSetting and reapplies all of it. It registers itself under "EditorView" as
		// the settings change callback, so each settings change reruns the whole method, including
		// initAutoSave.
		AppState.quickInputMap = AppState.loadQuickInputMap();
		viewHolder.contentEditText.addQuickInputs(AppState.quickInputMap);
		editorSetting = EditorSetting.getEditorSetting();
        if(onEditorBackgroudChangeListener!=null){
            onEditorBackgroudChangeListener.onBackgroundChanged(editorSetting.getEditorBackgroundDrawable());
        }
		int padding = DisplayTool.dip2px(getContext(), editorSetting.getPadding());
		// Only the left and right padding come from the setting; top and bottom are set to 0.
		viewHolder.contentEditText.setPadding(padding, 0, padding, 0);
		editorSetting.setTypeFace(viewHolder.contentEditText);
		editorSetting.setTypeFace(viewHolder.titleEditText);
		viewHolder.contentEditText.setDrawUnderline(editorSetting.isDrawTextUnderline());
		viewHolder.contentEditText.setTextSize(editorSetting.getTextSize());
		viewHolder.titleEditText.setTextSize(editorSetting.getTextSize());
		viewHolder.contentEditText.setLineSpacing(0, (float) editorSetting.getLineSpacing());
		viewHolder.titleEditText.setShadowLayer(editorSetting.getShadowSize(), editorSetting.getShadowDx(), editorSetting.getShadowDy(), editorSetting.getShadowColor());
		viewHolder.contentEditText.setShadowLayer(editorSetting.getShadowSize(), editorSetting.getShadowDx(), editorSetting.getShadowDy(), editorSetting.getShadowColor());
		setUndoable(editorSetting.isUndoAble());
		etFocusUtil.setFocusable(editorSetting.isFocusAble());
		etFocusUtil.refreshTextColor();
		viewHolder.contentEditText.setQuickInputEnabled(editorSetting.quickInputEnabled);
		// Night mode colors replace the setting's text color and the action bar colors of the mode
		// button.
		if (AppState.app.getActivitySetting().isNightMode()) {
			viewHolder.contentEditText.setTextColor(AppState.app.getActivitySetting().getNightChildTextColor());
			viewHolder.titleEditText.setTextColor(AppState.app.getActivitySetting().getNightChildTextColor());
			viewHolder.changeModeFab.setColorFilter(AppState.app.getActivitySetting().getNightChildImageColor());
			viewHolder.changeModeFab.setBackgroundTintList(ColorStateList.valueOf(AppState.app.getActivitySetting().getNightChildViewGroupColor()));
		} else {
			viewHolder.contentEditText.setTextColor(editorSetting.getTextColor());
			viewHolder.titleEditText.setTextColor(editorSetting.getTextColor());
			viewHolder.changeModeFab.setColorFilter(AppState.app.getActionBarSetting().getTitleTextColor());
			viewHolder.changeModeFab.setBackgroundTintList(ColorStateList.valueOf(AppState.app.getActionBarSetting().getActionBarBackgroundColor()));
		}
		// Must follow the color branch, since the cursor takes whatever text color was just
		// applied.
		viewHolder.contentEditText.setCursorColor(viewHolder.contentEditText.getCurrentTextColor());
		EditorSettingView.setOnSettingChangeListener("EditorView", new EditorSettingView.SettingChangeListener() {
			@Override
			public void onSettingChanged() {
				initSetting();
			}
		});
		initAutoSave();
		// The writing activity may not exist yet, so full screen is applied only when it does.
		if (AppState.writeActivity != null)
			AppState.writeActivity.setAutoFullScreen(editorSetting.isAutoFullScreen());
	}

	public boolean isAutoSavePause() {
		return isAutoSavePause;
	}

	public boolean isHasSaved() {
		return hasSaved;
	}

	public void onSoftBoardChanged(boolean hidenOrShowen, int height) {
		// hidenOrShowen true means the keyboard appeared: the button slides away, the symbol bar
		// slides above the keyboard and the input area is padded by both heights. A 700 px
		// keyboard and a 120 px bar give 820 px of bottom padding.
		if (symbolViewY == 0) {
			symbolViewY = (int) (viewHolder.symbolView.getY() - height);
		}
		if (hidenOrShowen) {
			hideFab();
			showSymbolView(height);
			fitToSoftKeyboard(viewHolder.symbolView.getHeight() + height);
		} else {
			showFab();
			hideSymbolView(height);
			fitToSoftKeyboard(0);
		}
	}

	/**
	 * 保存
	 *
	 * @throws IOException 保存失败
	 */
	public void save() throws IOException {
		// Writes content and title into the current Chapter before saveProject, and adds the
		// editor's copied count to the project total on each call.
		AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel).setContent(viewHolder.contentEditText.getText().toString());
		AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel).setName(viewHolder.titleEditText.getText().toString());
		AppState.app.project.setCopiedCount(AppState.app.project.getCopiedCount() + getCopiedCount());
		GlobleFunctions.saveProject(AppState.app.project);
		// Set only after saveProject returns, so a thrown IOException leaves the flag unchanged.
		hasSaved = true;
		if (onTextCountChangeListener != null) {
			onTextCountChangeListener.onTextCountChanged(getCount());
		}
	}

    public void setAutoSavePause(boolean autoSavePause) {
        isAutoSavePause = autoSavePause;
    }

	public void setEditorSetting(EditorSetting editorSetting) {
		this.editorSetting = editorSetting;
	}

    public void setInputCount() {
        // A position with no recorded entry count uses 0, so all of its text counts as typed;
        // entered at 300 and now at 450 stores 150.
        int inputCount = enterTextCount.get(AppState.currentNovel) != null ? enterTextCount.get(AppState.currentNovel) : 0;
        inputCount = getCount() - inputCount;
        this.inputCount.put(AppState.currentNovel, inputCount);
    }

    public void setOnEditorBackgroudChangeListener(BackgroundChangeListener onEditorBackgroudChangeListener) {
		// The listener gets the current background right away, and rootLayout is made transparent
		// so that background shows through; editorSetting must already be loaded.
		this.onEditorBackgroudChangeListener = onEditorBackgroudChangeListener;
		onEditorBackgroudChangeListener.onBackgroundChanged(editorSetting.getEditorBackgroundDrawable());
		viewHolder.rootLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
	}

	public void setOnTextCountChangeListener(TextCountChangeListener onTextCountChangeListener) {
		this.onTextCountChangeListener = onTextCountChangeListener;
	}

	public void setUndoable(boolean undoable) {
		// Keeps the current helper and a map entry for this chapter in existence, then swaps only
		// when the flag changed or the current helper is not this chapter's entry. Moving from
		// chapter A to B: B's entry differs from A's helper, so A's is switched off and B's takes
		// over with the given flag.
		ETUndoUtilsNew helper = undoEditTextHelperHashMap.get(AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel).getCreateTimeLong());
		if (undoEditTextHelper == null) {
			undoEditTextHelper = new ETUndoUtilsNew(viewHolder.contentEditText);
		}
		if (helper == null) {
			undoEditTextHelperHashMap.put(AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel).getCreateTimeLong(), new ETUndoUtilsNew(viewHolder.contentEditText));
		}
		if (this.canUndo != undoable || !undoEditTextHelper.equals(helper)) {
			this.canUndo = undoable;
			long key = AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel).getCreateTimeLong();
			if (undoEditTextHelper != null) {
				undoEditTextHelper.setCanUndo(false);
			}
			undoEditTextHelper = undoEditTextHelperHashMap.get(key);
			DebugLog.i("key=" + key);
			if (undoEditTextHelper == null) {
				DebugLog.i("key=" + key + " create");
				undoEditTextHelper = new ETUndoUtilsNew(viewHolder.contentEditText);
				undoEditTextHelperHashMap.put(key, undoEditTextHelper);
			}
			undoEditTextHelper.setCanUndo(undoable);
		}
	}

	/**
	 * 显示悬浮按钮
	 */
	public void showFab() {
		// Returns the button to fabY, which is computed after the first layout.
		viewHolder.changeModeFab.animate().y(fabY).setDuration(300).start();
	}

	public void showFindDialog() {
		// The popup and its listeners are built once and reused on later calls; the true argument
		// makes the popup focusable so its input field can take the keyboard.
		if (findAndReplaceView == null) {
			findAndReplaceView = new FindAndReplaceView(getContext());
			findPopupWindow = new PopupWindow(findAndReplaceView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
			findPopupWindow.setOutsideTouchable(true);
			findPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
			findPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			findAndReplaceView.viewHolder.closeIv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					findPopupWindow.dismiss();
				}
			});
			// Dismissing clears highlights and resets the content's bottom padding to 0, undoing
			// the padding set after showing.
			findPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					findAndReplaceView.removeHighlight();
					viewHolder.contentEditText.setPadding(viewHolder.contentEditText.getPaddingLeft(), 0, viewHolder.contentEditText.getPaddingRight(), 0);
				}
			});
			findAndReplaceView.viewHolder.findTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String charSequence = findAndReplaceView.viewHolder.findInputEt.getText().toString();
					if (charSequence.equals("")) {
						MsgUtils.showMsg(getContext(), "您想查找什么呢？");
						return;
					}
					find(charSequence);
				}
			});
			findAndReplaceView.viewHolder.findInputEt.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						// Only ACTION_DOWN searches and the up event is consumed, so one Enter
						// press runs one search.
						if (event.getAction() != KeyEvent.ACTION_DOWN)
							return true;
						String charSequence = findAndReplaceView.viewHolder.findInputEt.getText().toString();
						if (charSequence.equals("")) {
							MsgUtils.showMsg(getContext(), "您想查找什么呢？");
						} else {
							find(charSequence);
						}
						InputMethodTool.hideInputMethod(findAndReplaceView.viewHolder.findInputEt);
						return true;
					}
					return false;
				}
			});
		}
		findPopupWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0);
		// The popup's height is known only after layout, so the content's bottom padding is set to
		// it in a posted Runnable, keeping the last lines reachable above the popup.
		findPopupWindow.getContentView().post(new Runnable() {
			@Override
			public void run() {
				viewHolder.contentEditText.setPadding(viewHolder.contentEditText.getPaddingLeft(), 0, viewHolder.contentEditText.getPaddingRight(), findPopupWindow.getContentView().getHeight());
			}
		});
		// Reopening with text still in the field repeats the search so highlights match the
		// current content.
		if (!findAndReplaceView.viewHolder.findInputEt.getText().toString().equals("")) {
			find(findAndReplaceView.viewHolder.findInputEt.getText().toString());
		}
	}

	/**
	 * 显示悬浮工具栏
	 */
	public void showFloatingBar() {
		viewHolder.floatingToolBar.setVisibility(VISIBLE);
		// Top padding is applied after layout, when the bar's height is known.
		// AppState.writeActivity is read without a null check here, so the writing activity must
		// exist.
		viewHolder.floatingToolBar.post(new Runnable() {
			@Override
			public void run() {
				viewHolder.inputRoot.setPadding(viewHolder.inputRoot.getPaddingLeft(), viewHolder.floatingToolBar.getHeight(), viewHolder.inputRoot.getPaddingRight(), viewHolder.inputRoot.getPaddingBottom());
				viewHolder.countView.setText(getCount() + "字");
                viewHolder.speedView.setText(AppState.writeActivity.getTypeSpeed() + "字/分钟");
			}
		});
	}

	public void showNextChapter() {
		// At the last chapter a new one is created instead: ++AppState.currentNovel is evaluated
		// as the naming argument before createNewChapter runs, so both the name and the title use
		// the new index. Exceptions in this branch are only logged.
		if (AppState.currentNovel == AppState.app.project.getGroup(AppState.currentChapter).getChapterCount() - 1) {
			try {
				setInputCount();
				undoEditTextHelper.setCanUndo(false);
				checkHasSaved();
				MsgUtils.showMsg(getContext(), "后面没有更多章节了！已为您新建了一章！");
				Chapter chapter = AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel);
				chapter.setName(viewHolder.titleEditText.getText().toString());
				chapter.setContent(viewHolder.contentEditText.getText().toString());
				AppState.app.project.createNewChapter(AppState.currentChapter, GlobleFunctions.getNextChapterName(++AppState.currentNovel));
				AppState.chapterAdapter.addItem(AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel));
				viewHolder.contentEditText.setText(AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel).getContent());
				viewHolder.titleEditText.setText(GlobleFunctions.getNextChapterName(AppState.currentNovel));
				viewHolder.titleEditText.requestFocus();
				undoEditTextHelper.setCanUndo(canUndo);
				setUndoable(canUndo);
				initEnterCount();
				InputMethodTool.showInputMethod(this);
				RecentEditManager.getRecentEditManager().add(AppState.app.project, AppState.currentChapter, AppState.currentNovel).save();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// Same sequence as gotoChapter for the next position: undo off, typed count and save
			// check against the old chapter, fields stored, index moved, fields reloaded, undo
			// helper swapped.
			undoEditTextHelper.setCanUndo(false);
			setInputCount();
			checkHasSaved();
			Chapter chapter = AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel);
			chapter.setName(viewHolder.titleEditText.getText().toString());
			chapter.setContent(viewHolder.contentEditText.getText().toString());
			AppState.currentNovel++;
			viewHolder.titleEditText.setText(AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel).getName());
			viewHolder.contentEditText.setText(AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel).getContent());
			viewHolder.contentEditText.requestFocus();
			viewHolder.contentEditText.setSelection(viewHolder.contentEditText.getText().toString().length());
			undoEditTextHelper.setCanUndo(canUndo);
			setUndoable(canUndo);
			initEnterCount();
			InputMethodTool.showInputMethod(this);
			try {
				RecentEditManager.getRecentEditManager().add(AppState.app.project, AppState.currentChapter, AppState.currentNovel).save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 显示大纲视图
	 */
	public void showOutlineView() {
		viewHolder.outlineCardView.animate().scaleY(1).setDuration(300).start();
	}

	public void showPreChapter() {
		// At the first position only a message is shown; otherwise the same store, move and reload
		// sequence as for the next chapter runs, one step back.
		if (AppState.currentNovel == 0) {
			MsgUtils.showMsg(getContext(), "前面没有更多章节了！");
		} else {
			setInputCount();
			undoEditTextHelper.setCanUndo(false);
			checkHasSaved();
			Chapter chapter = AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel);
			chapter.setName(viewHolder.titleEditText.getText().toString());
			chapter.setContent(viewHolder.contentEditText.getText().toString());
			AppState.currentNovel--;
			viewHolder.titleEditText.setText(AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel).getName());
			viewHolder.contentEditText.setText(AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel).getContent());
			viewHolder.contentEditText.requestFocus();
			viewHolder.contentEditText.setSelection(viewHolder.contentEditText.getText().toString().length());
			undoEditTextHelper.setCanUndo(canUndo);
			setUndoable(canUndo);
			initEnterCount();
			InputMethodTool.showInputMethod(this);
			try {
				RecentEditManager.getRecentEditManager().add(AppState.app.project, AppState.currentChapter, AppState.currentNovel).save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void showSymbolView(int softKeyBoardHeight) {
		viewHolder.symbolView.setVisibility(VISIBLE);
		if (!isSymbolViewShowing) {
			// Target y places the bar just above the keyboard: root height 1800, keyboard 700 and
			// bar 120 give 980, plus getOriginHeight when auto full screen is on.
			viewHolder.symbolView.animate().y(viewHolder.rootView.getHeight() - softKeyBoardHeight - viewHolder.symbolView.getHeight() + (editorSetting.isAutoFullScreen() ? AppState.writeActivity.getOriginHeight() : 0)).alpha(1).setDuration(300).setListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					isSymbolViewShowing = true;
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			}).start();
		}
	}

	public void typeSetting() {
		String data = viewHolder.contentEditText.getText().toString();
		// Strips leading spaces, full-width spaces, tabs and newlines, then prefixes two
		// full-width spaces.
		while (data.startsWith(" ") || data.startsWith("　") || data.startsWith("\t") || data.startsWith("\n")) {
			data = data.substring(1, data.length());
		}
		data = TextUtils.concat("　　", data).toString();
		CharSequence data2 = data.replaceAll("\n[\\s　]*", "\n　　");
		// Replacing through the Editable, rather than setText, sends the change through the
		// TextWatcher as one edit.
		viewHolder.contentEditText.getText().replace(0, viewHolder.contentEditText.getText().toString().length(), data2);
	}

	/**
	 * 编辑器布局的视图持有者
	 */
	public static class ViewHolder2 {
		/**
		 * The EditorView itself, passed from init after the layout is inflated into it.
		 */
		public View rootView;
		public EditText titleEditText;
		public MyEditText contentEditText;
		public ScrollView inputScrollView;
		public LinearLayout inputRoot;
		public FloatingActionButton changeModeFab;
		public SymbolView symbolView;
		public TextView countView;
		public TextView speedView;
		public LinearLayout floatingToolBar;
		public CardView outlineCardView;
		public EditText outlineContentEt;
		public TextView outlineTitleTv;
		public RelativeLayout rootLayout;
		public LinearLayout outlineRoot;

		public ViewHolder2(View rootview) {
			this.rootView = rootview;
			this.outlineTitleTv = rootview.findViewById(R.id.editorOutlineTitleTv);
			this.outlineContentEt = rootview.findViewById(R.id.editorOutlineContentEt);
			this.outlineRoot = rootview.findViewById(R.id.editorOutlineRoot);
			this.outlineCardView = rootview.findViewById(R.id.editorOutlinRootCardView);
			this.titleEditText = rootview.findViewById(R.id.editorTitleEt);
			this.contentEditText = rootview.findViewById(R.id.editorMultiSelectEt);
			this.inputScrollView = rootview.findViewById(R.id.editorInputScrollView);
			this.inputRoot = rootview.findViewById(R.id.editorInputRootLyt);
			this.changeModeFab = rootview.findViewById(R.id.editorChangeModeFab);
			this.symbolView = rootview.findViewById(R.id.symbolView);
			this.countView = rootview.findViewById(R.id.editorViewCountTv);
			this.speedView = rootview.findViewById(R.id.editorViewSpeedTv);
			this.floatingToolBar = rootview.findViewById(R.id.editorViewFloatingToolBar);
			this.rootLayout = rootview.findViewById(R.id.editorRootRlyt);
		}
	}

	/**
	 * Called with the editor background each time settings are applied and once when the listener
	 * is set.
	 */
	public interface BackgroundChangeListener {
		void onBackgroundChanged(Drawable drawable);
	}

	/**
	 * Called with the getCount value after each edit and after each save.
	 */
	public interface TextCountChangeListener {
		void onTextCountChanged(int textCount);
	}
}
