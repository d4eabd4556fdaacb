/*
 * Adds no members; it only gives BaseResponse a distinct type name.
 */
package com.obnero.obnero.Data.API.Responses;

public class ForgotPasswordResponse extends BaseResponse {
}
