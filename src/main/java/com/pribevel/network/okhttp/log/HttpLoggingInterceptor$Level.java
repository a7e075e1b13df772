package com.pribevel.network.okhttp.log;

/**
 * Declaration order sets ordinal() and compareTo, so reordering changes any comparison between
 * levels.
 */
public enum HttpLoggingInterceptor$Level {

	 NONE, 
	 BASIC,
	 HEADERS,
	 BODY
}
