package com.quaromex.writing.util;

import a.c.b.j;
import a.c.b.n;
import a.c.b.p;
import a.d.a_2;
import a.d.c;
import a.f.g;

import com.quaromex.writing.activity.WriteActivity;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Maps each menu title to its function code through the FUN_MAP property.
 */
public final class QuickInputSymbolUtil {
    public static final Companion Companion = new Companion(null);
    @NotNull
    private static c funMapDelegate;

    static {
        // For each function code, its menu title becomes the key and the code the value. If two
        // codes share a title, the later code replaces the earlier one.
        for (int key : WriteActivity.functionCodes) {
            HashMap<String, Integer> funMap = Companion.getFUN_MAP();
            String title = WriteActivity.menuTitleHashMap.get(key);
            if (title == null) {
                j.a();
            }
            funMap.put(title, key);
        }
        funMapDelegate = a_2.a.a();
    }

    public static final class Companion {
        static final g[] delegatedProperties;

        private Companion() {
        }

        /**
         * The argument is ignored, and this only delegates to the private constructor.
         */
        public Companion(a.c.b.g marker) {
            this();
        }

        @NotNull
        public final List<String> functionList() {
            // Returns the titles in the map's value iteration order.
            return a.a.g.a((Iterable) WriteActivity.menuTitleHashMap.values());
        }

        @NotNull
        public final HashMap<String, Integer> getFUN_MAP() {
            return (HashMap) funMapDelegate.a(this, delegatedProperties[0]);
        }

        public final void setFUN_MAP(@NotNull HashMap<String, Integer> hashMap) {
            j.b(hashMap, "<set-?>");
            funMapDelegate.a(this, delegatedProperties[0], hashMap);
        }

        static {
            n propertyReference = new n(p.a(Companion.class), "FUN_MAP",
                    "getFUN_MAP()Ljava/util/HashMap;");
            // Element 0 describes FUN_MAP and is passed by both the getter and the setter.
            delegatedProperties = new g[]{(g) p.a(propertyReference)};
        }
    }
}
