/*
 * Four logging levels in declared order: NONE, BASIC, HEADERS, BODY.
 */
package com.pribevel.network.okhttp.log;

public enum LoggingLevel {

	 NONE, 
	 BASIC,
	 HEADERS,
	 BODY
}
