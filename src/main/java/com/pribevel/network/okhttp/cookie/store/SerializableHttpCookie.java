/*
 * Carries an OkHttp Cookie through Java serialization by writing its fields by hand and building a
 * new Cookie from them when read back. getCookie prefers the rebuilt cookie and falls back to the
 * one given to the constructor.
 */
package com.pribevel.network.okhttp.cookie.store;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableHttpCookie implements Serializable {
	//序列化的id
	private static final long serialVersionUID = 6374381323722046732L;

	/**
	 * Both fields are transient, so default serialization writes nothing for them; after
	 * deserialization cookie is null and clientCookie holds the rebuilt one.
	 */
	private transient final Cookie cookie;
	//反序列化得到的 Cookie
	private transient Cookie clientCookie;

	//构造方法 传入Cookie
	public SerializableHttpCookie(Cookie cookie){
		this.cookie= cookie;
	}

	//获取有效Cookie
	public Cookie getCookie(){
		Cookie bestCookie= cookie;
		if(clientCookie!=null){
			bestCookie= clientCookie;
		}
		return bestCookie;
	}

	//自定义反序列化方法
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Reads back in the exact order writeObject wrote: name, value, expiry, domain, path, then
		// the secure, httpOnly, hostOnly and persistent flags; changing only one side's order
		// corrupts stored cookies.
		String name = (String) in.readObject();
		String value = (String) in.readObject();
		long expriedAt = in.readLong();
		String domain = (String) in.readObject();
		String path = (String) in.readObject();
		boolean secure = in.readBoolean();
		boolean httpOnly = in.readBoolean();
		boolean hostOnly = in.readBoolean();
		boolean persistent = in.readBoolean();

		Cookie.Builder builder = new Cookie.Builder()
				.name(name)
				.value(value)
				.expiresAt(expriedAt);

		if (hostOnly) {
			builder = builder.hostOnlyDomain(domain);
		} else {
			builder = builder.domain(domain);
		}

		builder = builder.path(path);

		if (secure) {
			builder = builder.secure();
		}

		if (httpOnly) {
			builder = builder.httpOnly();
		}

		clientCookie = builder.build();
	}

	//自定义序列化方法 写一些属性，以便从持久层取出时，还可以构造出Cookie
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(cookie.name());
		out.writeObject(cookie.value());
		out.writeLong(cookie.expiresAt());
		out.writeObject(cookie.domain());
		out.writeObject(cookie.path());
		out.writeBoolean(cookie.secure());
		out.writeBoolean(cookie.httpOnly());
		out.writeBoolean(cookie.hostOnly());
		out.writeBoolean(cookie.persistent());
	}
}
