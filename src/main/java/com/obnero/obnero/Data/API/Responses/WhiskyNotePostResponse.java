/*
 * Declares nothing of its own; it reuses BaseResponse under a separate type.
 */
package com.obnero.obnero.Data.API.Responses;

public class WhiskyNotePostResponse extends BaseResponse {
}
