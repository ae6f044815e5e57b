package com.quaromex.writing;

import static org.junit.Assert.*;

import android.text.Editable;
import android.widget.EditText;

import com.quaromex.writing.activity.WriteActivity;
import com.quaromex.writing.bean.EditorSetting;
import com.quaromex.writing.bean.QuickInputSymbol;
import com.quaromex.writing.view.widget.MyEditText;
import com.sytetix.dealinlibs.utils.FileUtil;
import com.sytetix.dealinlibs.utils.et.EtFindAndReplaceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

/** The rules the editor's jobs rest on. */
public class EditorRulesTest extends EditorTest {

    @Test
    public void undoHistoryIsKeptPerChapterAndLeavesOutLoadedText() {
        WriteActivity w = openEditor();
        type(w, "甲");
        type(w, "乙");
        menu(w, "撤销");
        type(w, "丙");
        menu(w, "恢复");
        assertEquals("　　甲丙", text(w));
        menu(w, "下一章");
        assertEquals("第二章", AppState.app.project.getChapterName(0, 1));
        menu(w, "撤销");
        assertEquals("　　", text(w));
        et(w).setSelection(2);
        type(w, "丁");
        menu(w, "上一章");
        menu(w, "撤销");
        assertEquals("　　甲", text(w));
        menu(w, "撤销");
        menu(w, "撤销");
        assertEquals("　　", text(w));
        menu(w, "下一章");
        menu(w, "撤销");
        assertEquals("　　", text(w));
        menu(w, "恢复");
        assertEquals("　　丁", text(w));
    }

    @Test
    public void typesettingGivesEachParagraphOneHeadAndUndoesInOneStep() {
        WriteActivity w = openEditor();
        type(w, "\n \t第一段  \n\n\n　　第二段\n  第三段");
        menu(w, "一键排版");
        assertEquals("　　第一段  \n　　第二段\n　　第三段", text(w));
        menu(w, "一键排版");
        assertEquals("　　第一段  \n　　第二段\n　　第三段", text(w));
        menu(w, "撤销");
        menu(w, "撤销");
        assertEquals("　　\n \t第一段  \n\n\n　　第二段\n  第三段", text(w));
    }

    @Test
    public void enterPutsTheHeadAtTheCaretAndOnlyThreeInARowAtTheEndStartAChapter() {
        WriteActivity w = openEditor();
        type(w, "甲乙");
        et(w).setSelection(3);
        enter(w);
        enter(w);
        enter(w);
        assertEquals("　　甲\n　　\n　　\n　　乙", text(w));
        assertEquals(0, AppState.currentNovel);
        et(w).setSelection(text(w).length());
        enter(w);
        enter(w);
        type(w, "丙");
        enter(w);
        enter(w);
        assertEquals(0, AppState.currentNovel);
        enter(w);
        assertEquals(1, AppState.currentNovel);
        assertEquals("　　甲\n　　\n　　\n　　乙\n　　\n　　丙", AppState.app.project.getChapterContent(0, 0));
    }

    @Test
    public void onlyPureDeletionsOfMoreThanTwentyCharactersGoToTheRecycleBin() throws Exception {
        WriteActivity w = openEditor();
        String twenty = "一二三四五六七八九十一二三四五六七八九十";
        type(w, twenty + "甲" + twenty + "乙" + twenty + "丙");
        Editable t = et(w).getText();
        t.delete(2, 22);
        t.replace(2, 23, "替");
        t.delete(3, 24);
        assertEquals("　　替丙", text(w));
        assertTrue(inRecycleBin("乙" + twenty));
        assertFalse(inRecycleBin(twenty));
        assertFalse(inRecycleBin("甲" + twenty));
    }

    /** Types one character at a time at {@code at}. */
    static void typeAt(EditText et, int at, String s) {
        for (char c : s.toCharArray()) et.getText().insert(at++, String.valueOf(c));
    }

    @Test
    public void quickInputExpandsTypedCodesWhileEnabled() {
        MyEditText et = new MyEditText(RuntimeEnvironment.getApplication());
        et.addQuickInput("zs", "张三");
        typeAt(et, 0, "zs");
        assertEquals("zs", et.getText().toString());
        et.setText("他说");
        et.setQuickInputEnabled(true);
        et.addQuickInput("", "空");
        et.addQuickInput("ls", null);
        et.addQuickInput("ww", "ww");
        HashMap<String, String> saved = new HashMap<>();
        saved.put("zs", "张三");
        saved.put("wl", "王雷");
        et.addQuickInputs(saved);
        typeAt(et, 1, "zs");
        assertEquals("他张三说", et.getText().toString());
        typeAt(et, 4, "ls和wwl");
        assertEquals("他张三说ls和w王雷", et.getText().toString());
        et.removeQuickInput("zs");
        et.addQuickInput("zsf", "张三丰");
        typeAt(et, 0, "zsf");
        typeAt(et, 0, "zxs");
        et.getText().delete(1, 2);
        assertEquals("zs张三丰他张三说ls和w王雷", et.getText().toString());
    }

    @Test
    public void findAndReplaceHitsFollowEditsAndPreviewTheirSentence() {
        EditText et = new EditText(RuntimeEnvironment.getApplication());
        et.setText("他说：“走。”他来了！她笑");
        EtFindAndReplaceUtil util = new EtFindAndReplaceUtil(et);
        List<EtFindAndReplaceUtil.FindTextEntity> hits = util.find("他|她");
        assertEquals(3, hits.size());
        assertEquals("他说：“走。", hits.get(0).getPreView().toString());
        assertEquals("他来了！", hits.get(1).getPreView().toString());
        assertEquals("她笑", hits.get(2).getPreView().toString());
        hits.get(0).replace("我们");
        assertEquals("我们说：“走。”他来了！她笑", et.getText().toString());
        assertEquals(8, hits.get(1).getStart());
        hits.get(1).setSelection();
        assertEquals(9, et.getSelectionEnd());
        hits.get(2).removeHighlight();
        assertEquals(-1, hits.get(2).getStart());
        assertEquals(1, util.find("走.").size());
    }

    @Test
    public void editorSettingIsReadAgainFromItsFileWithDefaultsAndLimits() {
        FileUtil.saveFile("{\"autoSaveMode\":", AppState.app.getFilesDir() + "/editorSetting");
        EditorSetting s = EditorSetting.getEditorSetting();
        assertEquals(EditorSetting.MODE_AUTO_SAVE_ON_LEAVE, s.getAutoSaveMode());
        assertEquals("　　", s.getParagraphHeadsString());
        assertEquals(12, s.getQuickSymbols().size());
        s.setAutoSaveMode(EditorSetting.MODE_AUTO_SAVE_ON_TIME);
        s.setAutoSaveTime(9);
        s.setUndoAble(false);
        s.setLineSpacing(0.5);
        s.setTextTypeFaceName("a.ttf");
        s.setEditorBackgroundColor(false);
        QuickInputSymbol undo = new QuickInputSymbol();
        undo.setText("撤销");
        undo.setType(QuickInputSymbol.TYPE_BUTTON);
        undo.setFunCode(301);
        undo.setFloating(true);
        s.getQuickSymbols().add(0, undo);
        assertEquals(EditorSetting.MODE_AUTO_SAVE_ON_LEAVE, EditorSetting.getEditorSetting().getAutoSaveMode());
        s.save();
        EditorSetting r = EditorSetting.getEditorSetting();
        assertEquals(EditorSetting.MODE_AUTO_SAVE_ON_TIME, r.getAutoSaveMode());
        assertEquals(9, r.getAutoSaveTime());
        assertFalse(r.isUndoAble());
        assertEquals(1.0, r.getLineSpacing(), 0);
        assertEquals("a.ttf", r.getTextTypeFaceName());
        assertNull(r.getTypeface());
        assertNull(r.getEditorBackgroundDrawable());
        QuickInputSymbol q = r.getQuickSymbols().get(0);
        assertEquals(QuickInputSymbol.TYPE_BUTTON, q.getType());
        assertEquals(301, q.getFunCode());
        assertTrue(q.isFloating());
        assertEquals(13, r.getQuickSymbols().size());
    }
}
