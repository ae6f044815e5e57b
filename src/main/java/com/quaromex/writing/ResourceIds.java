/*
 * Defines a fixed table of int identifiers, one public static final constant per name, all inside
 * the nested class Id and read by other code as ResourceIds.Id.name. Every value shares the upper
 * half 0x7f09, and the lower 16 bits count up by one from 0x0000 to 0x02b7 in the order the names
 * appear. That order is plain character-code order: capitals come before lowercase letters, and
 * digits and underscores are compared by their own codes. A name's value is therefore 0x7f090000
 * plus its position, so actionBar, the fifth name, sits at position 4 and gets 0x7f090004. There
 * are no methods, no mutable state and no required call order; the constants are compile-time
 * constants, so each referencing class holds its own copy of the numbers from when it was
 * compiled.
 */
package com.quaromex.writing;

/**
 * Declared final, so no subclass can add or hide constants. It declares no constructor, so Java
 * supplies a public no-argument one, but an instance carries no fields and every value is reached
 * statically through Id. It works purely as a namespace: callers write ResourceIds.Id.name, and
 * the outer qualifier keeps these ints apart from int constants with the same short names
 * elsewhere.
 */
public final class ResourceIds {
    /**
     * Static nested, so its constants belong to Id itself and need no ResourceIds instance. It
     * holds 696 fields with values from 0x7f090000 to 0x7f0902b7, each exactly one above the field
     * before it. No value is skipped or repeated, so any two names can be told apart by value
     * alone, and all of them can serve together as case labels in one switch statement without a
     * duplicate-label error.
     */
    public static final class Id {
		/**
		 * Capitalised names sort ahead of every lowercase one because 'C' (0x43) and 'S' (0x53)
		 * have lower character codes than 'a' (0x61), so ContentRootRly takes entry 0 and
		 * SessionListRecyclerView takes entry 1. Each initializer is a constant expression in a
		 * static final int, so javac folds it into every class that reads it; a number changed
		 * here does not reach already compiled callers until they are rebuilt.
		 */
		public static final int ContentRootRly = 0x7f090000;
		public static final int SessionListRecyclerView = 0x7f090001;
		/**
		 * Lowercase names start here at entry 2. All values are positive ints: 0x7f090000 is
		 * 2131296256 and the highest, 0x7f0902b7, is 2131296951, both below Integer.MAX_VALUE of
		 * 2147483647, so signed comparison and sorting by value give the same order as the names.
		 */
		public static final int account = 0x7f090002;
		/**
		 * action0 lands before actionBar because the digit '0' (0x30) is lower than 'B' (0x42).
		 * Ordering is by raw character code, not by a natural-number or case-insensitive
		 * comparison, and every rule traced further down follows from that.
		 */
		public static final int action0 = 0x7f090003;
		public static final int actionBar = 0x7f090004;
		public static final int actionBarDiviver = 0x7f090005;
		public static final int actionBarLeft = 0x7f090006;
		public static final int actionBarLeftRoot = 0x7f090007;
		/**
		 * Within the actionBar names, which fill entries 4 through 0x11, each Root form follows
		 * its shorter partner because a name that is a prefix of another sorts first. So
		 * actionBarRight1Root (0x7f090009) falls between actionBarRight1 (0x7f090008) and
		 * actionBarRight2 (0x7f09000a), and the three Right pairs interleave rather than grouping
		 * all plain names first.
		 */
		public static final int actionBarRight1 = 0x7f090008;
		public static final int actionBarRight1Root = 0x7f090009;
		public static final int actionBarRight2 = 0x7f09000a;
		public static final int actionBarRight2Root = 0x7f09000b;
		public static final int actionBarRight3 = 0x7f09000c;
		public static final int actionBarRight3Root = 0x7f09000d;
		public static final int actionBarRightBtnGroupFlipper = 0x7f09000e;
		public static final int actionBarRightBtnGroupRoot = 0x7f09000f;
		public static final int actionBarRightButtonRoot = 0x7f090010;
		public static final int actionBarRoot = 0x7f090011;
		public static final int actionDiviverLeft = 0x7f090012;
		public static final int actionDiviverRight = 0x7f090013;
		public static final int actionMiddle = 0x7f090014;
		public static final int actionSubTitle = 0x7f090015;
		public static final int actionTitle = 0x7f090016;
		/**
		 * action_bar follows actionTitle because the underscore has code 0x5F, above every capital
		 * letter but below every lowercase one. That same placement is why actions, at 0x7f09002a,
		 * comes after the whole action_ run, which ends with action_text at 0x7f090029.
		 */
		public static final int action_bar = 0x7f090017;
		public static final int action_bar_activity_content = 0x7f090018;
		public static final int action_bar_container = 0x7f090019;
		public static final int action_bar_root = 0x7f09001a;
		public static final int action_bar_spinner = 0x7f09001b;
		public static final int action_bar_subtitle = 0x7f09001c;
		public static final int action_bar_title = 0x7f09001d;
		public static final int action_container = 0x7f09001e;
		public static final int action_context_bar = 0x7f09001f;
		public static final int action_divider = 0x7f090020;
		public static final int action_image = 0x7f090021;
		public static final int action_menu_divider = 0x7f090022;
		public static final int action_menu_presenter = 0x7f090023;
		public static final int action_mode_bar = 0x7f090024;
		public static final int action_mode_bar_stub = 0x7f090025;
		public static final int action_mode_close_button = 0x7f090026;
		public static final int action_register = 0x7f090027;
		public static final int action_setting = 0x7f090028;
		public static final int action_text = 0x7f090029;
		public static final int actions = 0x7f09002a;
		/**
		 * The activity names take entries 0x2b through 0x34. For instance activityBaseRootView is
		 * entry 0x2f, decimal 47, giving 0x7f09002f. Reading a position back from a value works in
		 * reverse: value minus 0x7f090000, or value & 0xFFFF, gives 47 here.
		 */
		public static final int activityAddFriendEmptyView = 0x7f09002b;
		public static final int activityAddFriendList = 0x7f09002c;
		public static final int activityAddFriendTip = 0x7f09002d;
		public static final int activityBaseContentLyt = 0x7f09002e;
		public static final int activityBaseRootView = 0x7f09002f;
		public static final int activity_chapter_list = 0x7f090030;
		public static final int activity_chooser_view_content = 0x7f090031;
		public static final int activity_launcher = 0x7f090032;
		public static final int activity_summary_empty = 0x7f090033;
		public static final int activity_text_typeface = 0x7f090034;
		/**
		 * Short lowercase words such as add, all, always and auto sit among longer names purely by
		 * spelling, so their entries carry no grouping of their own; add is entry 0x35 only
		 * because 53 names sort ahead of it.
		 */
		public static final int add = 0x7f090035;
		public static final int alertTitle = 0x7f090036;
		public static final int all = 0x7f090037;
		public static final int always = 0x7f090038;
		public static final int appName = 0x7f090039;
		public static final int auto = 0x7f09003a;
		public static final int backupCloseIv = 0x7f09003b;
		public static final int backupEmptyView = 0x7f09003c;
		public static final int backupFloatingActionButton = 0x7f09003d;
		public static final int backupIcon = 0x7f09003e;
		public static final int backupList = 0x7f09003f;
		public static final int backupRoomSize = 0x7f090040;
		public static final int backupRoot = 0x7f090041;
		public static final int backupSizeProgressBar = 0x7f090042;
		public static final int backupTitle = 0x7f090043;
		/**
		 * The baseActivityContentDrawer names (0x44 to 0x46) come before the baseActivtyRootDrawer
		 * names (0x47 to 0x49) because, at the first differing character after baseActiv, 'i'
		 * (0x69) is below 't' (0x74). The two spellings are separate names with separate values.
		 */
		public static final int baseActivityContentDrawer = 0x7f090044;
		public static final int baseActivityContentDrawerLeft = 0x7f090045;
		public static final int baseActivityContentDrawerRight = 0x7f090046;
		public static final int baseActivtyRootDrawer = 0x7f090047;
		public static final int baseActivtyRootDrawerLeft = 0x7f090048;
		public static final int baseActivtyRootDrawerRight = 0x7f090049;
		public static final int beginning = 0x7f09004a;
		public static final int blackHomeIcon = 0x7f09004b;
		public static final int blackHomeReturn2Write = 0x7f09004c;
		public static final int blackHomeRoot = 0x7f09004d;
		public static final int blackHomeTime = 0x7f09004e;
		public static final int blackHomeTip = 0x7f09004f;
		public static final int bottom = 0x7f090050;
		/**
		 * The browser names take 0x51 to 0x5c, ordered by their second word as spelled.
		 * browserPeogressBar (0x7f090058) therefore falls between browserMoreIv and
		 * browserRefreshIv.
		 */
		public static final int browserBackIv = 0x7f090051;
		public static final int browserBookmarkIv = 0x7f090052;
		public static final int browserForwardIv = 0x7f090053;
		public static final int browserGoIv = 0x7f090054;
		public static final int browserHomeIv = 0x7f090055;
		public static final int browserInputEt = 0x7f090056;
		public static final int browserMoreIv = 0x7f090057;
		public static final int browserPeogressBar = 0x7f090058;
		public static final int browserRefreshIv = 0x7f090059;
		public static final int browserTitleBar = 0x7f09005a;
		public static final int browserTitleTv = 0x7f09005b;
		public static final int browserWebView = 0x7f09005c;
		/**
		 * button sorts ahead of buttonPanel because a name that is a prefix of another comes
		 * first. The same rule puts imageView before imageView2 and text before text2.
		 */
		public static final int button = 0x7f09005d;
		public static final int buttonPanel = 0x7f09005e;
		public static final int cancelSelect = 0x7f09005f;
		public static final int cancel_action = 0x7f090060;
		public static final int center = 0x7f090061;
		public static final int center_horizontal = 0x7f090062;
		public static final int center_vertical = 0x7f090063;
		public static final int change2NightModeIv = 0x7f090064;
		public static final int chapterAndOutlineBaseTabView = 0x7f090065;
		public static final int chapterInfoTv = 0x7f090066;
		public static final int chapterListFloatingBtn = 0x7f090067;
		public static final int chapterNameTv = 0x7f090068;
		public static final int chapterRecyclerView = 0x7f090069;
		public static final int chapterRefreshTimeTv = 0x7f09006a;
		public static final int chatInputCardView = 0x7f09006b;
		public static final int chatInputEt = 0x7f09006c;
		public static final int chatInputPanel = 0x7f09006d;
		public static final int chatMessageList = 0x7f09006e;
		public static final int chatSendIv = 0x7f09006f;
		public static final int checkUpdate = 0x7f090070;
		public static final int checkbox = 0x7f090071;
		public static final int chronometer = 0x7f090072;
		public static final int clip_horizontal = 0x7f090073;
		public static final int clip_vertical = 0x7f090074;
		public static final int collapseActionView = 0x7f090075;
		/**
		 * The double underscore compares like any other underscore, at 0x5F, so these four names
		 * are ordered by the first character where they differ: color_panel_new and
		 * color_panel_old before color_picker_view, then preference_preview_color_panel.
		 */
		public static final int colorpickerview__color_panel_new = 0x7f090076;
		public static final int colorpickerview__color_panel_old = 0x7f090077;
		public static final int colorpickerview__color_picker_view = 0x7f090078;
		public static final int colorpickerview__preference_preview_color_panel = 0x7f090079;
		public static final int comfirmPw = 0x7f09007a;
		public static final int contentPanel = 0x7f09007b;
		public static final int content_base = 0x7f09007c;
		public static final int content_frame = 0x7f09007d;
		public static final int content_register = 0x7f09007e;
		public static final int createNewNovelFab = 0x7f09007f;
		public static final int createQuickSymbolInputEt = 0x7f090080;
		public static final int createQuickSymbolInputTv = 0x7f090081;
		public static final int createQuickSymbolIsFloatingCb = 0x7f090082;
		public static final int createQuickSymbolOtherSettingRoot = 0x7f090083;
		public static final int createQuickSymbolOtherSettingTv = 0x7f090084;
		public static final int createQuickSymbolQuickButtonRn = 0x7f090085;
		public static final int createQuickSymbolQuickSymbolRb = 0x7f090086;
		public static final int createQuickSymbolRg = 0x7f090087;
		public static final int createQuickSymbolTypeTv = 0x7f090088;
		/**
		 * Digits inside names compare one character at a time, so crop_aspect_ratio_16_9 precedes
		 * crop_aspect_ratio_1_1: at the first difference '6' (0x36) is lower than '_' (0x5F). The
		 * five crop entries run from 0x89 to 0x8d, with _original last because 'o' is above every
		 * digit.
		 */
		public static final int crop_aspect_ratio_16_9 = 0x7f090089;
		public static final int crop_aspect_ratio_1_1 = 0x7f09008a;
		public static final int crop_aspect_ratio_3_2 = 0x7f09008b;
		public static final int crop_aspect_ratio_3_4 = 0x7f09008c;
		public static final int crop_aspect_ratio_original = 0x7f09008d;
		public static final int custom = 0x7f09008e;
		public static final int customPanel = 0x7f09008f;
		public static final int decor_content_parent = 0x7f090090;
		public static final int default_activity_button = 0x7f090091;
		public static final int design_bottom_sheet = 0x7f090092;
		public static final int design_menu_item_action_area = 0x7f090093;
		public static final int design_menu_item_action_area_stub = 0x7f090094;
		public static final int design_menu_item_text = 0x7f090095;
		public static final int design_navigation_view = 0x7f090096;
		public static final int dialogCreateNewProAuthorEt = 0x7f090097;
		public static final int dialogCreateNewProNameEt = 0x7f090098;
		public static final int dialogCreateNewProTypeSpinner = 0x7f090099;
		public static final int disableHome = 0x7f09009a;
		/**
		 * The drawer names span 0x9b to 0xa9, and drawer_layout follows at 0xaa because '_' sorts
		 * after every capital. drawerRootCardView precedes drawerRootLyt since 'C' is below 'L'.
		 */
		public static final int drawerBottomMenuRootLyt = 0x7f09009b;
		public static final int drawerContentLyt = 0x7f09009c;
		public static final int drawerContentRootLyt = 0x7f09009d;
		public static final int drawerEditorCountInfoTv = 0x7f09009e;
		public static final int drawerEditorCurProgressBar = 0x7f09009f;
		public static final int drawerEditorCurProgressTv = 0x7f0900a0;
		public static final int drawerEditorInputInfo = 0x7f0900a1;
		public static final int drawerEditorInputInfoRoot = 0x7f0900a2;
		public static final int drawerEditorSummaryPreview = 0x7f0900a3;
		public static final int drawerEditorUserInfoView = 0x7f0900a4;
		public static final int drawerHeadLyt = 0x7f0900a5;
		public static final int drawerRoot = 0x7f0900a6;
		public static final int drawerRootCardView = 0x7f0900a7;
		public static final int drawerRootLyt = 0x7f0900a8;
		public static final int drawerTabView = 0x7f0900a9;
		public static final int drawer_layout = 0x7f0900aa;
		public static final int edit_query = 0x7f0900ab;
		/**
		 * Names beginning with editor fill entries 0xac through 0xf8, 77 values in a row. A new
		 * editor name would be placed inside this run and push every later value, from its slot
		 * through 0x7f0902b7, up by one; anything holding a raw int instead of the constant would
		 * then refer to a different name.
		 */
		public static final int editorAutoSaveMode = 0x7f0900ac;
		public static final int editorAutoSaveTimeEt = 0x7f0900ad;
		public static final int editorChangeModeFab = 0x7f0900ae;
		public static final int editorExtendMenuContentRoot = 0x7f0900af;
		public static final int editorExtendMenuRoot = 0x7f0900b0;
		public static final int editorInputRootLyt = 0x7f0900b1;
		public static final int editorInputScrollView = 0x7f0900b2;
		public static final int editorMultiSelectEt = 0x7f0900b3;
		public static final int editorOutlinRootCardView = 0x7f0900b4;
		public static final int editorOutlineContentEt = 0x7f0900b5;
		public static final int editorOutlineRoot = 0x7f0900b6;
		public static final int editorOutlineTitleTv = 0x7f0900b7;
		public static final int editorOutlookCardView = 0x7f0900b8;
		public static final int editorOutlookCloseIv = 0x7f0900b9;
		public static final int editorOutlookSettingList = 0x7f0900ba;
		public static final int editorOutlookTitleBar = 0x7f0900bb;
		public static final int editorOutlookTitleTv = 0x7f0900bc;
		public static final int editorPutInOutline = 0x7f0900bd;
		public static final int editorRootRlyt = 0x7f0900be;
		public static final int editorSettingAutoFullScreenCheckBox = 0x7f0900bf;
		public static final int editorSettingAutoFullScreenTipTv = 0x7f0900c0;
		public static final int editorSettingAutoFullscreenLyt = 0x7f0900c1;
		public static final int editorSettingAutoFullscreenTv = 0x7f0900c2;
		public static final int editorSettingAutoSaveLyt = 0x7f0900c3;
		public static final int editorSettingAutoSaveTipTv = 0x7f0900c4;
		public static final int editorSettingAutoSaveTv = 0x7f0900c5;
		public static final int editorSettingCloseIv = 0x7f0900c6;
		public static final int editorSettingEditorOutlookLyt = 0x7f0900c7;
		public static final int editorSettingEditorOutlookTipTv = 0x7f0900c8;
		public static final int editorSettingEditorOutlookTv = 0x7f0900c9;
		public static final int editorSettingFocusableCheckBox = 0x7f0900ca;
		public static final int editorSettingFocusableLyt = 0x7f0900cb;
		public static final int editorSettingFocusableTipTv = 0x7f0900cc;
		public static final int editorSettingFocusableTv = 0x7f0900cd;
		public static final int editorSettingKeywordLyt = 0x7f0900ce;
		public static final int editorSettingKeywordTipTv = 0x7f0900cf;
		public static final int editorSettingKeywordTv = 0x7f0900d0;
		public static final int editorSettingParagraphHeadLyt = 0x7f0900d1;
		public static final int editorSettingParagraphHeadTipTv = 0x7f0900d2;
		public static final int editorSettingParagraphHeadTv = 0x7f0900d3;
		public static final int editorSettingQuickInputTv = 0x7f0900d4;
		public static final int editorSettingQuickNewChapterCheckBox = 0x7f0900d5;
		public static final int editorSettingQuickNewChapterLyt = 0x7f0900d6;
		public static final int editorSettingQuickNewChapterTipTv = 0x7f0900d7;
		public static final int editorSettingQuickNewChapterTv = 0x7f0900d8;
		public static final int editorSettingTextSettingLyt = 0x7f0900d9;
		public static final int editorSettingTextSettingTipTv = 0x7f0900da;
		public static final int editorSettingTextSettingTv = 0x7f0900db;
		public static final int editorSettingTextSizeSeekBar = 0x7f0900dc;
		public static final int editorSettingTitle = 0x7f0900dd;
		public static final int editorSettingTitleBarRyt = 0x7f0900de;
		/**
		 * Capitals inside a name still sort below lowercase, so editorSettingUQuickInputTipTv and
		 * editorSettingUndoableCheckBox come before editorSettingquickInputCheckBox, even though q
		 * would precede U in a case-insensitive sort. UQuick precedes Undoable because 'Q' (0x51)
		 * is below 'n' (0x6E).
		 */
		public static final int editorSettingUQuickInputTipTv = 0x7f0900df;
		public static final int editorSettingUndoableCheckBox = 0x7f0900e0;
		public static final int editorSettingUndoableLyt = 0x7f0900e1;
		public static final int editorSettingUndoableTipTv = 0x7f0900e2;
		public static final int editorSettingUndoableTv = 0x7f0900e3;
		/**
		 * These two entries, 0xe4 and 0xe5, close the editorSetting run only because of the
		 * lowercase q. With a capital Q they would move up among the other editorSetting names,
		 * and every value between would shift.
		 */
		public static final int editorSettingquickInputCheckBox = 0x7f0900e4;
		public static final int editorSettingquickInputLyt = 0x7f0900e5;
		public static final int editorTextBgHightLight = 0x7f0900e6;
		public static final int editorTextColorIv = 0x7f0900e7;
		public static final int editorTextColorTv = 0x7f0900e8;
		public static final int editorTextDeleteLine = 0x7f0900e9;
		public static final int editorTextDrawUnderlineSwitch = 0x7f0900ea;
		public static final int editorTextFgHightLight = 0x7f0900eb;
		public static final int editorTextLineSpaingEt = 0x7f0900ec;
		public static final int editorTextLineSpaingTv = 0x7f0900ed;
		public static final int editorTextPagePaddingEt = 0x7f0900ee;
		public static final int editorTextPagePaddingTv = 0x7f0900ef;
		public static final int editorTextSettingTextSizeTv = 0x7f0900f0;
		public static final int editorTextSizeEt = 0x7f0900f1;
		public static final int editorTextTypefaceNameTv = 0x7f0900f2;
		public static final int editorTextTypefaceTv = 0x7f0900f3;
		public static final int editorTextUnderLine = 0x7f0900f4;
		public static final int editorTitleEt = 0x7f0900f5;
		public static final int editorViewCountTv = 0x7f0900f6;
		public static final int editorViewFloatingToolBar = 0x7f0900f7;
		public static final int editorViewSpeedTv = 0x7f0900f8;
		public static final int email = 0x7f0900f9;
		public static final int emptyView = 0x7f0900fa;
		public static final int encryptSettingList = 0x7f0900fb;
		public static final int end = 0x7f0900fc;
		public static final int end_padder = 0x7f0900fd;
		public static final int enterAlways = 0x7f0900fe;
		public static final int enterAlwaysCollapsed = 0x7f0900ff;
		public static final int exitIv = 0x7f090100;
		public static final int exitLyt = 0x7f090101;
		public static final int exitTv = 0x7f090102;
		public static final int exitUntilCollapsed = 0x7f090103;
		public static final int expand_activities_button = 0x7f090104;
		public static final int expanded_menu = 0x7f090105;
		/**
		 * The fileChooser names take 0x106 to 0x10b and come before fill, fill_horizontal and
		 * fill_vertical because 'e' in file is below 'l' in fill.
		 */
		public static final int fileChooserAddIv = 0x7f090106;
		public static final int fileChooserBackIv = 0x7f090107;
		public static final int fileChooserCancelTv = 0x7f090108;
		public static final int fileChooserOkTv = 0x7f090109;
		public static final int fileChooserPathTv = 0x7f09010a;
		public static final int fileChooserRecyclerView = 0x7f09010b;
		public static final int fill = 0x7f09010c;
		public static final int fill_horizontal = 0x7f09010d;
		public static final int fill_vertical = 0x7f09010e;
		public static final int findReplaceCheckAllCb = 0x7f09010f;
		public static final int findReplaceCloseIv = 0x7f090110;
		public static final int findReplaceFindInputEt = 0x7f090111;
		public static final int findReplaceFindInputLyt = 0x7f090112;
		public static final int findReplaceFindTv = 0x7f090113;
		public static final int findReplaceInputRootLyt = 0x7f090114;
		public static final int findReplaceReplaceInputEt = 0x7f090115;
		public static final int findReplaceReplaceInputLyt = 0x7f090116;
		public static final int findReplaceReplaceRecyclerView = 0x7f090117;
		public static final int findReplaceReplaceTv = 0x7f090118;
		public static final int findReplaceTitleBarLyt = 0x7f090119;
		public static final int findReplaceTitleTv = 0x7f09011a;
		public static final int fixed = 0x7f09011b;
		public static final int friendList = 0x7f09011c;
		public static final int friendListEmptyView = 0x7f09011d;
		public static final int functionCodeClick = 0x7f09011e;
		public static final int functionCodeLongClick = 0x7f09011f;
		public static final int functionParamsClick = 0x7f090120;
		public static final int functionParamsLongClick = 0x7f090121;
		public static final int functionSettingList = 0x7f090122;
		/**
		 * The three gender names take consecutive entries 0x123, 0x124 and 0x125 in F, M, U order.
		 * Their adjacency comes only from spelling; a rename could move one of them elsewhere in
		 * the table.
		 */
		public static final int genderFemale = 0x7f090123;
		public static final int genderMale = 0x7f090124;
		public static final int genderUnknow = 0x7f090125;
		public static final int gridMenuView = 0x7f090126;
		public static final int gridMenuViewRoot = 0x7f090127;
		public static final int groupInfoTv = 0x7f090128;
		public static final int groupListFloatingBtn = 0x7f090129;
		public static final int groupListRecyclerView = 0x7f09012a;
		public static final int groupListView = 0x7f09012b;
		public static final int groupNameTv = 0x7f09012c;
		public static final int groupRefreshTimeTv = 0x7f09012d;
		public static final int home = 0x7f09012e;
		public static final int homeAsUp = 0x7f09012f;
		public static final int icon = 0x7f090130;
		public static final int icon_group = 0x7f090131;
		public static final int ifRoom = 0x7f090132;
		public static final int image = 0x7f090133;
		public static final int imageRoot = 0x7f090134;
		public static final int imageView = 0x7f090135;
		/**
		 * imageView through imageView8 occupy 0x135 to 0x13c. With single digits only, character
		 * order matches numeric order here, unlike the textView run further down.
		 */
		public static final int imageView2 = 0x7f090136;
		public static final int imageView3 = 0x7f090137;
		public static final int imageView4 = 0x7f090138;
		public static final int imageView5 = 0x7f090139;
		public static final int imageView6 = 0x7f09013a;
		public static final int imageView7 = 0x7f09013b;
		public static final int imageView8 = 0x7f09013c;
		public static final int image_view_crop = 0x7f09013d;
		public static final int image_view_logo = 0x7f09013e;
		public static final int image_view_state_aspect_ratio = 0x7f09013f;
		public static final int image_view_state_rotate = 0x7f090140;
		public static final int image_view_state_scale = 0x7f090141;
		public static final int info = 0x7f090142;
		public static final int inputMethodListener = 0x7f090143;
		/**
		 * Names starting with item run from 0x144 to 0x19f, 92 entries. itemFriendName at
		 * 0x7f090155 is entry 341, since 0x155 equals 341.
		 */
		public static final int itemChapterCardView = 0x7f090144;
		public static final int itemChapterRootLyt = 0x7f090145;
		public static final int itemChapterSummaryLyt = 0x7f090146;
		public static final int itemChapterSummaryNameTv = 0x7f090147;
		public static final int itemChapterSummaryRoot = 0x7f090148;
		public static final int itemChapterSummarySummaryTv = 0x7f090149;
		public static final int itemCheckableCheckBox = 0x7f09014a;
		public static final int itemCheckableRootLyt = 0x7f09014b;
		public static final int itemCheckableTextTv = 0x7f09014c;
		public static final int itemDragIcon = 0x7f09014d;
		public static final int itemEditorCheckBox = 0x7f09014e;
		public static final int itemEditorOutlookLyt = 0x7f09014f;
		public static final int itemEditorOutlookTv = 0x7f090150;
		public static final int itemFileIcon = 0x7f090151;
		public static final int itemFileName = 0x7f090152;
		public static final int itemFileRoot = 0x7f090153;
		public static final int itemFriendIcon = 0x7f090154;
		public static final int itemFriendName = 0x7f090155;
		public static final int itemFriendSignTv = 0x7f090156;
		public static final int itemGroupRecyclerViewRoot = 0x7f090157;
		public static final int itemGroupReorderIv = 0x7f090158;
		public static final int itemGroupRootLyt = 0x7f090159;
		public static final int itemInputLabelName = 0x7f09015a;
		public static final int itemInputLabelValue = 0x7f09015b;
		public static final int itemInputRightIv = 0x7f09015c;
		public static final int itemInputRootLyt = 0x7f09015d;
		public static final int itemInputTextInputLayout = 0x7f09015e;
		public static final int itemMenuIcon = 0x7f09015f;
		public static final int itemMenuRoot = 0x7f090160;
		public static final int itemMenuSettingDragIv = 0x7f090161;
		public static final int itemMenuSettingRoot = 0x7f090162;
		public static final int itemMenuSettingTitle = 0x7f090163;
		public static final int itemMenuSettingVisibleIv = 0x7f090164;
		public static final int itemMenuTitle = 0x7f090165;
		public static final int itemMessageIv = 0x7f090166;
		public static final int itemMessageRoot = 0x7f090167;
		public static final int itemMessageTv = 0x7f090168;
		public static final int itemNovelListIcon = 0x7f090169;
		public static final int itemNovelListIconTextView = 0x7f09016a;
		public static final int itemNovelListInfoTextView = 0x7f09016b;
		public static final int itemNovelListNameTextView = 0x7f09016c;
		public static final int itemNovelListRootLyt = 0x7f09016d;
		public static final int itemNovelListTimeTextView = 0x7f09016e;
		public static final int itemRecentEnterCurChapterTv = 0x7f09016f;
		public static final int itemRecentEnterCurGroupTv = 0x7f090170;
		public static final int itemRecentModifyNameTv = 0x7f090171;
		public static final int itemRecentModifyTimeTv = 0x7f090172;
		public static final int itemRecentRootLyt = 0x7f090173;
		public static final int itemRecycleBinRoot = 0x7f090174;
		public static final int itemRecycleDescriptionTv = 0x7f090175;
		public static final int itemRecycleIconBgIv = 0x7f090176;
		public static final int itemRecycleIconIv = 0x7f090177;
		public static final int itemRecycleSizeTv = 0x7f090178;
		public static final int itemRecycleTimeTv = 0x7f090179;
		public static final int itemRequestContent = 0x7f09017a;
		public static final int itemRequestHeadIv = 0x7f09017b;
		public static final int itemRequestName = 0x7f09017c;
		public static final int itemSessionCommonHeadIc = 0x7f09017d;
		public static final int itemSessionCommonMsgTv = 0x7f09017e;
		public static final int itemSessionCommonNameTv = 0x7f09017f;
		public static final int itemSimpleLeftIcon = 0x7f090180;
		public static final int itemSimpleRightIcon = 0x7f090181;
		public static final int itemSimpleRoot = 0x7f090182;
		public static final int itemSimpleText = 0x7f090183;
		public static final int itemSymbolEditText = 0x7f090184;
		public static final int itemSymbolInfo = 0x7f090185;
		public static final int itemSymbolIv = 0x7f090186;
		public static final int itemSymbolRoot = 0x7f090187;
		public static final int itemSymbolTv = 0x7f090188;
		public static final int itemTrackCopy = 0x7f090189;
		public static final int itemTrackDelete = 0x7f09018a;
		public static final int itemTrackDeleteCur = 0x7f09018b;
		public static final int itemTrackEditMode = 0x7f09018c;
		public static final int itemTrackEditRootLyt = 0x7f09018d;
		public static final int itemTrackEdittext = 0x7f09018e;
		public static final int itemTrackLock = 0x7f09018f;
		public static final int itemTrackNewNext = 0x7f090190;
		public static final int itemTrackNewPre = 0x7f090191;
		public static final int itemTrackNextIv = 0x7f090192;
		public static final int itemTrackNoteIv = 0x7f090193;
		public static final int itemTrackNotePreview = 0x7f090194;
		public static final int itemTrackNoteRootLyt = 0x7f090195;
		public static final int itemTrackParagraphCardView = 0x7f090196;
		public static final int itemTrackParagraphNumRootLyt = 0x7f090197;
		public static final int itemTrackPaste = 0x7f090198;
		public static final int itemTrackPragraphNum = 0x7f090199;
		public static final int itemTrackPreIv = 0x7f09019a;
		public static final int itemTrackRootLyt = 0x7f09019b;
		public static final int itemTrackStateCommon = 0x7f09019c;
		public static final int itemTrackThink = 0x7f09019d;
		public static final int itemTrackTrackNum = 0x7f09019e;
		public static final int itemTrackViewFlipper = 0x7f09019f;
		/**
		 * This name follows the whole item run because '_' (0x5F) is above every capital that
		 * starts the second word of those names. It lands right after itemTrackViewFlipper, at
		 * 0x1a0.
		 */
		public static final int item_touch_helper_previous_elevation = 0x7f0901a0;
		/**
		 * The keyword names run from 0x1a1 to 0x1a9, and keywordsRecyclerView comes after all of
		 * them, at 0x1aa, since lowercase 's' is above every capital.
		 */
		public static final int keywordAddItemFab = 0x7f0901a1;
		public static final int keywordEditAddAttributefab = 0x7f0901a2;
		public static final int keywordEditRecyclerView = 0x7f0901a3;
		public static final int keywordManagerList = 0x7f0901a4;
		public static final int keywordPreviewCreateNewKeyword = 0x7f0901a5;
		public static final int keywordPreviewGoBottom = 0x7f0901a6;
		public static final int keywordPreviewGoUp = 0x7f0901a7;
		public static final int keywordPreviewGroupSpinner = 0x7f0901a8;
		public static final int keywordPreviewRecyclerView = 0x7f0901a9;
		public static final int keywordsRecyclerView = 0x7f0901aa;
		public static final int largeLabel = 0x7f0901ab;
		public static final int layout_aspect_ratio = 0x7f0901ac;
		public static final int layout_rotate_wheel = 0x7f0901ad;
		public static final int layout_scale_wheel = 0x7f0901ae;
		public static final int left = 0x7f0901af;
		/**
		 * line1 and line3 are adjacent at 0x1b0 and 0x1b1. Values follow only the names present,
		 * so the digits in a name have no bearing on how far apart two values are.
		 */
		public static final int line1 = 0x7f0901b0;
		public static final int line3 = 0x7f0901b1;
		public static final int listMode = 0x7f0901b2;
		public static final int list_item = 0x7f0901b3;
		public static final int listview_main = 0x7f0901b4;
		public static final int llContent = 0x7f0901b5;
		public static final int ly_main_a = 0x7f0901b6;
		public static final int masked = 0x7f0901b7;
		public static final int media_actions = 0x7f0901b8;
		public static final int menuCard = 0x7f0901b9;
		public static final int menuList = 0x7f0901ba;
		public static final int menu_crop = 0x7f0901bb;
		public static final int messageBoxIcon = 0x7f0901bc;
		public static final int messageBoxTitleLyt = 0x7f0901bd;
		public static final int messageBoxTitleTV = 0x7f0901be;
		public static final int messageListEmptyView = 0x7f0901bf;
		public static final int messageListRoot = 0x7f0901c0;
		public static final int messageListView = 0x7f0901c1;
		public static final int middle = 0x7f0901c2;
		public static final int mini = 0x7f0901c3;
		/**
		 * The mulSelect names take 0x1c4 to 0x1cd, with mulSelectPastIv before mulSelectRootLyt
		 * since 'P' precedes 'R'. multiply, at 0x1ce, follows the group because 't' is above 'S'.
		 */
		public static final int mulSelectCloseIv = 0x7f0901c4;
		public static final int mulSelectCopyIv = 0x7f0901c5;
		public static final int mulSelectCutIv = 0x7f0901c6;
		public static final int mulSelectDeleteIv = 0x7f0901c7;
		public static final int mulSelectList = 0x7f0901c8;
		public static final int mulSelectPastIv = 0x7f0901c9;
		public static final int mulSelectRootLyt = 0x7f0901ca;
		public static final int mulSelectSelectAllIv = 0x7f0901cb;
		public static final int mulSelectTitleRootLyt = 0x7f0901cc;
		public static final int mulSelectTitleTv = 0x7f0901cd;
		public static final int multiply = 0x7f0901ce;
		public static final int navigation_header_container = 0x7f0901cf;
		public static final int never = 0x7f0901d0;
		public static final int nightLyt = 0x7f0901d1;
		public static final int none = 0x7f0901d2;
		public static final int normal = 0x7f0901d3;
		public static final int notification_background = 0x7f0901d4;
		public static final int notification_main_column = 0x7f0901d5;
		public static final int notification_main_column_container = 0x7f0901d6;
		public static final int novelListRecyclerView = 0x7f0901d7;
		public static final int otherSettingList = 0x7f0901d8;
		/**
		 * outlineChapterCount comes before outlineChapterCountTv because it is a prefix of it, so
		 * they sit at 0x1d9 and 0x1da. The same prefix rule pairs outlinePlanCount with
		 * outlinePlanCountTv at 0x1df and 0x1e0.
		 */
		public static final int outlineChapterCount = 0x7f0901d9;
		public static final int outlineChapterCountTv = 0x7f0901da;
		public static final int outlineChapterNumPerDay = 0x7f0901db;
		public static final int outlineHeaderRoot = 0x7f0901dc;
		public static final int outlineMask = 0x7f0901dd;
		public static final int outlinePerChapterCountTv = 0x7f0901de;
		public static final int outlinePlanCount = 0x7f0901df;
		public static final int outlinePlanCountTv = 0x7f0901e0;
		public static final int outlineRecycleView = 0x7f0901e1;
		public static final int outlineTypeSpinner = 0x7f0901e2;
		public static final int outlineTypeTv = 0x7f0901e3;
		public static final int outlookSettingList = 0x7f0901e4;
		public static final int parallax = 0x7f0901e5;
		public static final int parent = 0x7f0901e6;
		public static final int parentPanel = 0x7f0901e7;
		public static final int password = 0x7f0901e8;
		public static final int penName = 0x7f0901e9;
		public static final int pin = 0x7f0901ea;
		/**
		 * progressListHintTv, progressListProgressBar and progressListProgressTv (0x1eb to 0x1ed)
		 * precede progress_circular and progress_horizontal, because capitals sort below '_'.
		 */
		public static final int progressListHintTv = 0x7f0901eb;
		public static final int progressListProgressBar = 0x7f0901ec;
		public static final int progressListProgressTv = 0x7f0901ed;
		public static final int progress_circular = 0x7f0901ee;
		public static final int progress_horizontal = 0x7f0901ef;
		public static final int radio = 0x7f0901f0;
		public static final int rankingCountTv = 0x7f0901f1;
		public static final int rankingHeadIv = 0x7f0901f2;
		public static final int rankingList = 0x7f0901f3;
		public static final int rankingNameTv = 0x7f0901f4;
		public static final int rankingTv = 0x7f0901f5;
		public static final int recentEditListCleanIv = 0x7f0901f6;
		public static final int recentEditListTitleBar = 0x7f0901f7;
		public static final int recentEditListTitleTv = 0x7f0901f8;
		public static final int recentEditListView = 0x7f0901f9;
		public static final int recentEditRecyclerView = 0x7f0901fa;
		/**
		 * The recycleBin names fill 0x1fb to 0x202, and recycleSizeProgressBar follows at 0x203
		 * because 'S' is above 'B'.
		 */
		public static final int recycleBinCloseIv = 0x7f0901fb;
		public static final int recycleBinEmptyView = 0x7f0901fc;
		public static final int recycleBinFloatingActionButton = 0x7f0901fd;
		public static final int recycleBinIcon = 0x7f0901fe;
		public static final int recycleBinList = 0x7f0901ff;
		public static final int recycleBinRoomSize = 0x7f090200;
		public static final int recycleBinRoot = 0x7f090201;
		public static final int recycleBinTitle = 0x7f090202;
		public static final int recycleSizeProgressBar = 0x7f090203;
		public static final int registerHeadIv = 0x7f090204;
		public static final int requestList = 0x7f090205;
		public static final int right = 0x7f090206;
		public static final int right_icon = 0x7f090207;
		public static final int right_side = 0x7f090208;
		public static final int rootLyt = 0x7f090209;
		public static final int rotate_scroll_wheel = 0x7f09020a;
		public static final int scale_scroll_wheel = 0x7f09020b;
		public static final int screen = 0x7f09020c;
		public static final int scroll = 0x7f09020d;
		public static final int scrollIndicatorDown = 0x7f09020e;
		public static final int scrollIndicatorUp = 0x7f09020f;
		public static final int scrollView = 0x7f090210;
		public static final int scrollable = 0x7f090211;
		/**
		 * The search_ names run from 0x212 to 0x21b. search_badge is entry 530, so its value is
		 * 0x7f090000 + 530 = 0x7f090212.
		 */
		public static final int search_badge = 0x7f090212;
		public static final int search_bar = 0x7f090213;
		public static final int search_button = 0x7f090214;
		public static final int search_close_btn = 0x7f090215;
		public static final int search_edit_frame = 0x7f090216;
		public static final int search_go_btn = 0x7f090217;
		public static final int search_mag_icon = 0x7f090218;
		public static final int search_plate = 0x7f090219;
		public static final int search_src_text = 0x7f09021a;
		public static final int search_voice_btn = 0x7f09021b;
		/**
		 * Within the select names, selectThemeColorLyt and selectThemeColorTv come before
		 * select_complete because 'T' is below '_'. selectedNum follows the select_ names because
		 * 'e' is above '_'.
		 */
		public static final int selectThemeColorLyt = 0x7f09021c;
		public static final int selectThemeColorTv = 0x7f09021d;
		public static final int select_complete = 0x7f09021e;
		public static final int select_dialog_listview = 0x7f09021f;
		public static final int select_next = 0x7f090220;
		public static final int selectedNum = 0x7f090221;
		public static final int selfDescription = 0x7f090222;
		public static final int settingIv = 0x7f090223;
		public static final int settingLyt = 0x7f090224;
		public static final int settingTv = 0x7f090225;
		public static final int shadowColorIv = 0x7f090226;
		public static final int shadowDxEdt = 0x7f090227;
		public static final int shadowDyEt = 0x7f090228;
		public static final int shadowSizeEt = 0x7f090229;
		public static final int shortcut = 0x7f09022a;
		public static final int showCustom = 0x7f09022b;
		public static final int showHome = 0x7f09022c;
		public static final int showTitle = 0x7f09022d;
		public static final int smallLabel = 0x7f09022e;
		public static final int snackbar_action = 0x7f09022f;
		public static final int snackbar_text = 0x7f090230;
		public static final int snap = 0x7f090231;
		public static final int spacer = 0x7f090232;
		public static final int split_action_bar = 0x7f090233;
		public static final int src_atop = 0x7f090234;
		public static final int src_in = 0x7f090235;
		public static final int src_over = 0x7f090236;
		public static final int start = 0x7f090237;
		public static final int startDragImageView = 0x7f090238;
		public static final int state_aspect_ratio = 0x7f090239;
		public static final int state_rotate = 0x7f09023a;
		public static final int state_scale = 0x7f09023b;
		public static final int statuBar = 0x7f09023c;
		public static final int status_bar_latest_event_content = 0x7f09023d;
		public static final int submenuarrow = 0x7f09023e;
		public static final int submit_area = 0x7f09023f;
		/**
		 * The summary names run from 0x240 to 0x248. summaryCreatNewChapter precedes
		 * summaryCreateNewGroup because, after summaryCreat, 'N' (0x4E) is below 'e' (0x65).
		 */
		public static final int summaryChapterList = 0x7f090240;
		public static final int summaryChapterSummaryTv = 0x7f090241;
		public static final int summaryCreatNewChapter = 0x7f090242;
		public static final int summaryCreateNewGroup = 0x7f090243;
		public static final int summaryCurrentGroupSpinner = 0x7f090244;
		public static final int summaryCurrentGroupTv = 0x7f090245;
		public static final int summaryGroupSummaryTV = 0x7f090246;
		public static final int summaryPreviewChapterSummaryTv = 0x7f090247;
		public static final int summaryPreviewGroupSummaryTv = 0x7f090248;
		public static final int symbolList = 0x7f090249;
		public static final int symbolView = 0x7f09024a;
		public static final int symbolViewRootLyt = 0x7f09024b;
		public static final int symbolViewSettingIv = 0x7f09024c;
		public static final int tabMode = 0x7f09024d;
		public static final int tabViewTabLayout = 0x7f09024e;
		public static final int tabViewViewPager = 0x7f09024f;
		public static final int text = 0x7f090250;
		public static final int text2 = 0x7f090251;
		public static final int textSpacerNoButtons = 0x7f090252;
		public static final int textSpacerNoTitle = 0x7f090253;
		public static final int textTypefaceAddFab = 0x7f090254;
		public static final int textTypefaceCheckAllCheckBox = 0x7f090255;
		public static final int textTypefaceDeleteIv = 0x7f090256;
		public static final int textTypefaceManagerList = 0x7f090257;
		public static final int textTypefaceNumTv = 0x7f090258;
		public static final int textTypefaceRootlyt = 0x7f090259;
		/**
		 * textView10 through textView16 and textView18 are placed before textView2 because
		 * comparison stops at the first differing character, '1' against '2'. So textView2 is
		 * 0x263 while textView10 is 0x25b; the numeric suffix does not predict value order.
		 */
		public static final int textView = 0x7f09025a;
		public static final int textView10 = 0x7f09025b;
		public static final int textView11 = 0x7f09025c;
		public static final int textView12 = 0x7f09025d;
		public static final int textView13 = 0x7f09025e;
		public static final int textView14 = 0x7f09025f;
		public static final int textView15 = 0x7f090260;
		public static final int textView16 = 0x7f090261;
		public static final int textView18 = 0x7f090262;
		public static final int textView2 = 0x7f090263;
		public static final int textView3 = 0x7f090264;
		public static final int textView4 = 0x7f090265;
		public static final int textView5 = 0x7f090266;
		public static final int textView6 = 0x7f090267;
		public static final int textView7 = 0x7f090268;
		public static final int textView8 = 0x7f090269;
		public static final int textView9 = 0x7f09026a;
		public static final int text_input_password_toggle = 0x7f09026b;
		public static final int text_view_rotate = 0x7f09026c;
		public static final int text_view_scale = 0x7f09026d;
		public static final int textinput_counter = 0x7f09026e;
		public static final int textinput_error = 0x7f09026f;
		public static final int time = 0x7f090270;
		public static final int title = 0x7f090271;
		public static final int titleBarRoot = 0x7f090272;
		public static final int titleDividerNoCustom = 0x7f090273;
		public static final int title_template = 0x7f090274;
		public static final int toastCardView = 0x7f090275;
		public static final int toastContentRoot = 0x7f090276;
		public static final int toastRoot = 0x7f090277;
		/**
		 * toolBarBottom through toolBarVerticalRoot come before toolbar and toolbar_title because
		 * capital 'B' (0x42) is below lowercase 'b' (0x62). Names that differ only in case are
		 * distinct constants with distinct values.
		 */
		public static final int toolBarBottom = 0x7f090278;
		public static final int toolBarBottomRoot = 0x7f090279;
		public static final int toolBarLeft = 0x7f09027a;
		public static final int toolBarLeftRoot = 0x7f09027b;
		public static final int toolBarRight = 0x7f09027c;
		public static final int toolBarRightRoot = 0x7f09027d;
		public static final int toolBarTop = 0x7f09027e;
		public static final int toolBarTopRoot = 0x7f09027f;
		public static final int toolBarTopScrollView = 0x7f090280;
		public static final int toolBarVerticalRoot = 0x7f090281;
		public static final int toolbar = 0x7f090282;
		public static final int toolbar_title = 0x7f090283;
		public static final int tooltip_bottomframe = 0x7f090284;
		public static final int tooltip_contentholder = 0x7f090285;
		public static final int tooltip_contenttv = 0x7f090286;
		public static final int tooltip_pointer_down = 0x7f090287;
		public static final int tooltip_pointer_up = 0x7f090288;
		public static final int tooltip_shadow = 0x7f090289;
		public static final int tooltip_topframe = 0x7f09028a;
		public static final int top = 0x7f09028b;
		public static final int topPanel = 0x7f09028c;
		public static final int touch_outside = 0x7f09028d;
		/**
		 * The track names run from 0x28e to 0x296, and the transition_ pair follows at 0x297 and
		 * 0x298 because 'n' in tran is above 'c' in trac.
		 */
		public static final int trackOperationBarLyt = 0x7f09028e;
		public static final int trackOperationBarTipTv = 0x7f09028f;
		public static final int trackOperationCopy = 0x7f090290;
		public static final int trackOperationNote = 0x7f090291;
		public static final int trackOperationPaste = 0x7f090292;
		public static final int trackOperationRemove = 0x7f090293;
		public static final int trackRecyclerView = 0x7f090294;
		public static final int trackTipRoot = 0x7f090295;
		public static final int trackTipTv = 0x7f090296;
		public static final int transition_current_scene = 0x7f090297;
		public static final int transition_scene_layoutid_cache = 0x7f090298;
		public static final int ucrop = 0x7f090299;
		public static final int ucrop_frame = 0x7f09029a;
		public static final int up = 0x7f09029b;
		public static final int useLogo = 0x7f09029c;
		/**
		 * The userDetail names take ten consecutive entries, 0x29d to 0x2a6. userIconImageView
		 * follows at 0x2a7 because 'I' is above 'D'.
		 */
		public static final int userDetailBackupListLyt = 0x7f09029d;
		public static final int userDetailFriendListLyt = 0x7f09029e;
		public static final int userDetailHeadRootLyt = 0x7f09029f;
		public static final int userDetailIconIv = 0x7f0902a0;
		public static final int userDetailLevelTv = 0x7f0902a1;
		public static final int userDetailMenuList = 0x7f0902a2;
		public static final int userDetailMessageListLyt = 0x7f0902a3;
		public static final int userDetailNameTv = 0x7f0902a4;
		public static final int userDetailRankingListLyt = 0x7f0902a5;
		public static final int userDetailSignatureTv = 0x7f0902a6;
		public static final int userIconImageView = 0x7f0902a7;
		public static final int userInfoInputCountTv = 0x7f0902a8;
		public static final int userInfoView = 0x7f0902a9;
		public static final int userLevelTv = 0x7f0902aa;
		public static final int userNameTv = 0x7f0902ab;
		public static final int userRankingTv = 0x7f0902ac;
		public static final int userSignTv = 0x7f0902ad;
		public static final int versionName = 0x7f0902ae;
		public static final int view_offset_helper = 0x7f0902af;
		public static final int view_overlay = 0x7f0902b0;
		public static final int visible = 0x7f0902b1;
		public static final int withText = 0x7f0902b2;
		public static final int wrap_content = 0x7f0902b3;
		/**
		 * The four wrapper_ names close the table at entries 692 to 695, after wrap_content,
		 * because 'p' in wrapp is above '_' in wrap_.
		 */
		public static final int wrapper_controls = 0x7f0902b4;
		public static final int wrapper_reset_rotate = 0x7f0902b5;
		public static final int wrapper_rotate_by_angle = 0x7f0902b6;
		/**
		 * wrapper_states holds the highest value, 0x7f0902b7, entry 695. The low 16 bits leave
		 * room up to 0xFFFF, so 64840 more names could be added before the 0x09 byte above them
		 * would change.
		 */
		public static final int wrapper_states = 0x7f0902b7;
	}
}
