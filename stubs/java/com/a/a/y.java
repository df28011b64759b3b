/*
 * Adapter (stub): com.a.a.y is the ProGuard name of Gson's JsonObject; it wraps a Gson element.
 * c(name) is get(name), d() is getAsString().
 */
package com.a.a;

import com.google.gson.JsonElement;

public final class y {
    private final JsonElement element;

    y(JsonElement element) {
        this.element = element;
    }

    public y c(String memberName) {
        return new y(element.getAsJsonObject().get(memberName));
    }

    public String d() {
        return element.getAsString();
    }
}
