/*
 * Converts Chinese text to pinyin without tones using jpinyin. Each method returns # for null or
 * empty input.
 */
package com.solmera.who.util;

import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

public class PinyinUtils {
	public static String toPinyin(String name) {
		if (TextUtils.isEmpty(name)) {
			return "#";
		} else 
			return PinyinHelper.convertToPinyinString(name, "", PinyinFormat.WITHOUT_TONE);
	}
	
	/**
	 * Returns jpinyin's short form, made of initial letters.
	 */
	public static String toShortPinyin(String hanzi) {
		if (TextUtils.isEmpty(hanzi)) {
			return "#";
		} else 
			return PinyinHelper.getShortPinyin(hanzi);
	}
	
	/**
	 * Separates the syllables with commas instead of joining them.
	 */
	public static String toSpacedPinyin(String name) {
		if (TextUtils.isEmpty(name)) {
			return "#";
		} else 
			return PinyinHelper.convertToPinyinString(name, ",", PinyinFormat.WITHOUT_TONE);
	}
}
