// Part of the stub API server, a stand-in for the app's REST server (see StubServer).
package com.obnero.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Collection;

/**
 * JSON helpers of the stub server: one ObjectMapper and short builders for its answers.
 */
final class Json {
    static final ObjectMapper M = new ObjectMapper();

    private Json() {
    }

    /**
     * An object from key/value pairs. Null values are left out, so the app's fields keep their
     * defaults.
     */
    static ObjectNode obj(Object... kv) {
        ObjectNode o = M.createObjectNode();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.set((String) kv[i], kv[i + 1] instanceof JsonNode ? (JsonNode) kv[i + 1] : M.valueToTree(kv[i + 1]));
            }
        }
        return o;
    }

    /**
     * The named fields that src holds, copied; internal fields of a row stay out.
     */
    static ObjectNode pick(JsonNode src, String... names) {
        ObjectNode o = M.createObjectNode();
        for (String n : names) {
            if (src.hasNonNull(n)) {
                o.set(n, src.get(n).deepCopy());
            }
        }
        return o;
    }

    static ArrayNode arr(Collection<? extends JsonNode> items) {
        ArrayNode a = M.createArrayNode();
        a.addAll(items);
        return a;
    }

    static String s(JsonNode n, String field) {
        JsonNode v = n.get(field);
        return v == null || v.isNull() ? null : v.asText();
    }

    static int i(JsonNode n, String field) {
        return n.path(field).asInt();
    }

    static boolean b(JsonNode n, String field) {
        return n.path(field).asBoolean();
    }
}
