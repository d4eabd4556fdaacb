// Part of the stub API server, a stand-in for the app's REST server (see StubServer).
package com.obnero.stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A failed call, answered as the app's WBError JSON: error, message and the per-field messages.
 */
final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    final int status;
    final String error;
    final Map<String, List<String>> fields = new LinkedHashMap<>();

    ApiError(int status, String error, String message) {
        super(message);
        this.status = status;
        this.error = error;
    }

    static ApiError notFound(String what) {
        return new ApiError(404, "NOT_FOUND", what + " not found.");
    }

    static ApiError unauthorized(String message) {
        return new ApiError(401, "INVALID_TOKEN", message);
    }

    static ApiError invalid(String field, String message) {
        return new Validation().add(field, message).error();
    }

    ObjectNode body() {
        return Json.obj("success", false, "error", error, "message", getMessage(), "fields", fields);
    }

    /**
     * Collects the messages of every field that fails, so one answer names them all (422).
     */
    static final class Validation {
        final Map<String, List<String>> fields = new LinkedHashMap<>();

        Validation add(String field, String message) {
            fields.computeIfAbsent(field, k -> new java.util.ArrayList<>()).add(message);
            return this;
        }

        Validation check(boolean ok, String field, String message) {
            return ok ? this : add(field, message);
        }

        ApiError error() {
            ApiError e = new ApiError(422, "VALIDATION_FAILED", fields.values().iterator().next().get(0));
            e.fields.putAll(fields);
            return e;
        }

        void throwIfAny() {
            if (!fields.isEmpty()) {
                throw error();
            }
        }
    }
}
