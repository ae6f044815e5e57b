/*
 * Keeps undo and redo stacks for an EditText by recording each text change as a range plus the
 * text that would restore it. The watcher snapshots the text before each change and builds the
 * entry once the change is known. undo pops an entry and writes textOrigin over start..end; that
 * write is itself recorded on the other stack, so undo and redo reverse each other.
 */
package com.sytetix.dealinlibs.utils.et;

import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;

public class ETUndoUtilsNew {
	/**
	 * start..end spans the text as it stands after the change, and textOrigin is what goes back
	 * into that range to reverse it.
	 */
	public static class EditAction{
		public int start, end;
		public CharSequence textNew, textOrigin;
	}
	private ArrayList<EditAction> undoList = new ArrayList<EditAction>();
	private ArrayList<EditAction> redoList = new ArrayList<EditAction>();
	
	private boolean isUndo = false;
	private boolean isCanUndo = true;
	private EditText editText;
	
	
	public ETUndoUtilsNew(EditText editText){
		bindEditText(editText);
	}
	
	/**
	 * False only while undo runs, so the entry it produces does not wipe the redo stack.
	 */
	private boolean isUserAction = true;
	public ETUndoUtilsNew(){
		
	}
	
	public void bindEditText(EditText editText) {
		if(this.editText != null){
			this.editText.removeTextChangedListener(textWatcher);
		}
		this.editText = editText;
		if(isCanUndo){
			editText.addTextChangedListener(textWatcher);
		}
	}
	
	public boolean isCanRedo() {
		return isCanUndo && redoList.size() > 0;
	}
	
	public boolean isCanUndo() {
		return isCanUndo && undoList.size() > 0;
	}
	
	public void setCanUndo(boolean isCanUndo) {
		this.isCanUndo = isCanUndo;
		if(this.isCanUndo){
			if(editText != null){
				editText.removeTextChangedListener(textWatcher);
				editText.addTextChangedListener(textWatcher);
			}
		}else{
			if(editText != null){
				editText.removeTextChangedListener(textWatcher);
			}
		}
	}
	
	public void undo(boolean isUndo) {
		EditAction editAction = null;
		if(isUndo){
			if(undoList.size() > 0){
				editAction = undoList.get(undoList.size() - 1);
				undoList.remove(undoList.size() - 1);
			}else{
				return;
			}
		}else{
			if(redoList.size() > 0){
				editAction = redoList.get(redoList.size() - 1);
				redoList.remove(redoList.size() - 1);
			}else{
				return;
			}
		}
		
		// isUndo sends the entry made by this replace to redoList when undoing and to undoList
		// when redoing.
		this.isUndo = isUndo;
		isUserAction = false;
		editText.getText().replace(editAction.start, editAction.end, editAction.textOrigin);
		this.isUndo = false;
		isUserAction = true;
	}
	private TextWatcher textWatcher = new TextWatcher() {
		SpannableString beforeText;
		int start, after;
		
		@Override
		public void onTextChanged(CharSequence text, int start, int before, int count) {
			if(isCanUndo){
				EditAction editAction = new EditAction();
				// A deletion is reversed by inserting the removed text at an empty range; for
				// example, deleting "xy" at 3 stores 3..3 with "xy".
				if(after == 0 && before > 0){//delete
					editAction.start = start;
					editAction.end = start;
					editAction.textOrigin = beforeText.subSequence(start, start+before);
				}else if(after > 0 && before == 0){//insert
					editAction.start = start;
					editAction.end = start + count;
					editAction.textNew = text.subSequence(start, start + count);
					editAction.textOrigin = "";
				}else{//replace
					editAction.start = start;
					editAction.end = after + start;
					editAction.textNew = text.subSequence(start, after + start);
					editAction.textOrigin = beforeText.subSequence(start, start + before);
				}
				
				if(isUndo){
					redoList.add(editAction);
				}else{
					undoList.add(editAction);
					if(isUserAction){
						redoList.clear();
					}
				}
			}
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			// A copy is kept because the live text has already changed by the time onTextChanged
			// needs the removed characters.
			beforeText = new SpannableString(text);
			this.start = start; 
			this.after = after;
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
}
