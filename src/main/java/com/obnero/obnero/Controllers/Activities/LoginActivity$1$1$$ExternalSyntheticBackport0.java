/*
 * Declares an empty final class in the activities package, with no members.
 */
package com.obnero.obnero.Controllers.Activities;

public final class LoginActivity$1$1$$ExternalSyntheticBackport0 {}
