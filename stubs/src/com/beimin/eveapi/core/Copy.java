// Stand-in part of the old-layout eveapi classes: copies what eveapi 5.2.0 parsed into the
// old-layout classes, field by field, so none of the parsed values is left behind.
package com.beimin.eveapi.core;

import com.beimin.eveapi.response.ApiResponse;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class Copy {
	private Copy() {
	}

	/** Copies every field of from's class and its superclasses into to (a subclass instance). */
	public static <T> T fields(Object from, T to) {
		return fields(from.getClass(), from, to);
	}

	/** Copies the version, times and error of a response. */
	public static <T extends ApiResponse> T header(ApiResponse from, T to) {
		return fields(ApiResponse.class, from, to);
	}

	private static <T> T fields(Class<?> start, Object from, T to) {
		try {
			for (Class<?> c = start; c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (!Modifier.isStatic(f.getModifiers())) {
						f.setAccessible(true);
						f.set(to, f.get(from));
					}
				}
			}
			return to;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
