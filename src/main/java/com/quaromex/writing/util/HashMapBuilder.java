/*
 * A raw HashMap whose put returns the map itself, so puts can be chained.
 */
package com.quaromex.writing.util;

import java.util.HashMap;

public class HashMapBuilder extends HashMap{


    public HashMapBuilder() {
        super();
    }

    @Override
    public HashMapBuilder put(Object key, Object value) {
        super.put(key, value);
        return this;
    }
}
