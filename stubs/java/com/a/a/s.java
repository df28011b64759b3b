/*
 * Adapter (stub): com.a.a.s is the ProGuard name of Gson's JsonArray; it wraps one and iterates
 * its elements as com.a.a.y.
 */
package com.a.a;

import java.util.Iterator;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public final class s implements Iterable<y> {
    private final JsonArray array;

    public s(JsonArray array) {
        this.array = array;
    }

    @Override
    public Iterator<y> iterator() {
        Iterator<JsonElement> elements = array.iterator();
        return new Iterator<y>() {
            @Override
            public boolean hasNext() {
                return elements.hasNext();
            }

            @Override
            public y next() {
                return new y(elements.next());
            }
        };
    }
}
