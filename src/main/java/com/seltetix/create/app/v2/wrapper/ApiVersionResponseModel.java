/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.seltetix.create.app.v2.wrapper;

public class ApiVersionResponseModel {
}
