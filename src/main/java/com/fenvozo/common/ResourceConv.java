/*
 * Turns resource names into integer resource ids at run time. Each Context-based getter asks the
 * app's Resources for a name of one fixed resource type in the context's own package, and passes
 * back what getIdentifier returns, which is 0 when nothing matches. The two styleable getters
 * instead load the generated R$styleable class of a given package by reflection and read its
 * public static fields, so they work only when that class is present in the running code.
 */
package com.fenvozo.common;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceConv{
	private static final String RES_STYLEABLE = ".R$styleable";
	public static final int getColorId(Context mActivity, String name) {
		String packageName = mActivity.getPackageName();
		int id = mActivity.getResources().getIdentifier(name, "color",
				packageName);
		return id;
	}

	public static final int getDimenId(Context mActivity, String name) {
		String packageName = mActivity.getPackageName();
		int id = mActivity.getResources().getIdentifier(name, "dimen",
				packageName);
		return id;
	}

	public static final int getDrawableId(Context mActivity, String name) {
		String packageName = mActivity.getPackageName();
		int id = mActivity.getResources().getIdentifier(name, "drawable",
				packageName);
		return id;
	}

	public static final int getIdId(Context mActivity, String name) {
		String packageName = mActivity.getPackageName();
		int id = mActivity.getResources().getIdentifier(name, "id",
				packageName);
		return id;
	}
	public static final int getLayoutId(Context mActivity, String name) {
		String packageName = mActivity.getPackageName();
		int id = mActivity.getResources().getIdentifier(name, "layout",
				packageName);
		return id;
	}
	public static final int getStringId(Context mActivity, String name) {
		String packageName = mActivity.getPackageName();
		int id = mActivity.getResources().getIdentifier(name, "string",
				packageName);
		return id;
	}
	/**
	 * Scans the public fields for one named exactly name and unboxes it. A missing class, a
	 * missing field or a field that is not an Integer, such as a styleable int array, all end in
	 * -1.
	 */
	public static final int getStylableId(String name, String packageName) {
		try {
			Class<?> stylableClass = Class.forName(packageName+ RES_STYLEABLE);
			for (Field tmpField : stylableClass.getFields()) {
				if (tmpField.getName().equals(name)) {
					return ((Integer) tmpField.get(null)).intValue();
				}
			}
		} catch (Throwable localThrowable) {
		}
		return -1;
	}
	/**
	 * Returns the int array stored in the named field, or null if the class, the field or the cast
	 * fails.
	 */
	public static final int[] getStylableIds(String name, String packageName) {
		int[] stylableIds = null;
		try {
			Class<?> attrClass = Class.forName(packageName+ RES_STYLEABLE);
			Field indexedAttrField;
			indexedAttrField = attrClass.getField(name);
			stylableIds = (int[]) indexedAttrField.get(null);
		} catch (Throwable localThrowable) {
		}
		return stylableIds;
	}
	public static final int getStyleId(Context mActivity, String name) {
		String packageName = mActivity.getPackageName();
		int id = mActivity.getResources().getIdentifier(name, "style",
				packageName);
		return id;
	}
}
