/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.lorrebex.app.android.request.socket.callbackbean;

public class MyServerResponse {
}
