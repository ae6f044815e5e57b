package com.quaromex.writing.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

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
    private static ReadWriteProperty funMapDelegate;

    static {
        funMapDelegate = Delegates.INSTANCE.notNull();
        Companion.setFUN_MAP(new HashMap<>());
        // For each function code, its menu title becomes the key and the code the value. If two
        // codes share a title, the later code replaces the earlier one.
        for (int key : WriteActivity.functionCodes) {
            HashMap<String, Integer> funMap = Companion.getFUN_MAP();
            String title = WriteActivity.menuTitleHashMap.get(key);
            if (title == null) {
                Intrinsics.throwNpe();
            }
            funMap.put(title, key);
        }
    }

    public static final class Companion {
        static final KProperty[] delegatedProperties;

        private Companion() {
        }

        /**
         * The argument is ignored, and this only delegates to the private constructor.
         */
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final List<String> functionList() {
            // Returns the titles in the map's value iteration order.
            return kotlin.collections.CollectionsKt.toList((Iterable) WriteActivity.menuTitleHashMap.values());
        }

        @NotNull
        public final HashMap<String, Integer> getFUN_MAP() {
            return (HashMap) funMapDelegate.getValue(this, delegatedProperties[0]);
        }

        public final void setFUN_MAP(@NotNull HashMap<String, Integer> hashMap) {
            Intrinsics.checkNotNullParameter(hashMap, "<set-?>");
            funMapDelegate.setValue(this, delegatedProperties[0], hashMap);
        }

        static {
            MutablePropertyReference1Impl propertyReference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "FUN_MAP",
                    "getFUN_MAP()Ljava/util/HashMap;");
            // Element 0 describes FUN_MAP and is passed by both the getter and the setter.
            delegatedProperties = new KProperty[]{(KProperty) Reflection.mutableProperty1(propertyReference)};
        }
    }
}
