package com.seltetix.create.app.v2.utility;

/**
 * Answer of the e-mail validator's GET /check (apilayer). No screen reads its content.
 */
public class EmailValidationResponseModel {
}
