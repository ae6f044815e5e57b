/*
 * Holds one quick-input entry: its text, a type code, a floating flag and a function code. A
 * nested Companion exposes the type codes and builds plain, non-floating text entries from
 * strings. The static block fixes the codes before Companion exists, and every new instance starts
 * as a text entry.
 */
package com.quaromex.writing.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class QuickInputSymbol {
    public static final int TYPE_TEXT;
    public static final Companion Companion;
    /**
     * Not final, so reassigning it changes what Companion.getTYPE_BUTTON() returns.
     */
    public static int TYPE_BUTTON;

    @NotNull
    private String text = "";
    private int type;

    private boolean isFloating;
    private int funCode;

    public final int getFunCode() {
        return funCode;
    }

    @NotNull
    public final String getText() {
        return text;
    }

    public final int getType() {
        return type;
    }

    public final boolean isFloating() {
        return isFloating;
    }

    public final void setFloating(boolean isFloating) {
        this.isFloating = isFloating;
    }

    public final void setFunCode(int funCode) {
        this.funCode = funCode;
    }

    public final void setText(@NotNull String text) {
        Intrinsics.checkNotNullParameter(text, "<set-?>");
        this.text = text;
    }

    public final void setType(int type) {
        this.type = type;
    }

    /**
     * Type 0 (TYPE_TEXT); class initialization has already created Companion by this point.
     */
    public QuickInputSymbol() {
        type = QuickInputSymbol.Companion.getTYPE_TEXT();
    }

    public static final class Companion {
        private Companion() {
        }

        public final int getTYPE_BUTTON() {
            return QuickInputSymbol.TYPE_BUTTON;
        }

        public final int getTYPE_TEXT() {
            return QuickInputSymbol.TYPE_TEXT;
        }

        /**
         * Builds one non-floating text entry; setText rejects a null string.
         */
        @NotNull
        public final QuickInputSymbol createSymbolListFromString(@NotNull String str) {
            Intrinsics.checkNotNullParameter(str, "str");
            QuickInputSymbol symbol = new QuickInputSymbol();
            symbol.setText(str);
            symbol.setType(getTYPE_TEXT());
            symbol.setFloating(false);
            return symbol;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Keeps the input order, and an empty list gives an empty list.
         */
        @NotNull
        public final List<QuickInputSymbol> createSymbolListFromString(@NotNull List<String> list) {
            Intrinsics.checkNotNullParameter(list, "list");
            ArrayList<QuickInputSymbol> symbols = new ArrayList<>();
            for (String str : list) {
                symbols.add(QuickInputSymbol.Companion.createSymbolListFromString(str));
            }
            return symbols;
        }
    }

    static {
        // Sets button to 1 and text to 0, then builds Companion through the marker constructor,
        // which ignores its argument.
        TYPE_BUTTON = 1;
        TYPE_TEXT = 0;
        Companion = new Companion(null);
        TYPE_BUTTON = 1;
    }
}
