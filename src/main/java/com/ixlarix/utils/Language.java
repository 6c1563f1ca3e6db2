/*
 * The two message languages Translater can select: French or English.
 */
package com.ixlarix.utils;

public enum Language {
	FR,
	EN;
}
