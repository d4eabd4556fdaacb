/*
 * A BaseResponse with no fields of its own.
 */
package com.obnero.obnero.Controllers.Fragments;

import com.obnero.obnero.Data.API.Responses.BaseResponse;

public class EmptyResponse extends BaseResponse {
}
