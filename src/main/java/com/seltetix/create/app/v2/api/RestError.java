package com.seltetix.create.app.v2.api;

/**
 * Error handed to {@link ApiInterface.OnComplete#onError(RestError)} when a server call fails
 * (the calls hand on null: the callers only learn that the call failed).
 */
public class RestError {
}
