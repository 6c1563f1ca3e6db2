/*
 * Strips angle-bracket markup from text in one left-to-right pass, copying only the characters
 * outside a tag. removeFormatTags also keeps an anchor's target as [target], while removeAllTags
 * drops every tag whole.
 */
package com.ixlarix.utils;

public class TagsCleaner {

	public static String removeFormatTags(String raw) {
		StringBuffer cleanDescription = new StringBuffer();
		boolean tag = false;
		boolean link = false;
		StringBuffer currentTag = new StringBuffer();
		StringBuffer currentLink = new StringBuffer();

		for (int i = 0;i < raw.length();i++) {
			char c = raw.charAt(i);
			
			if (tag) {
				if (c == '>') {
					tag = false;
					currentTag = new StringBuffer();
				} else {
					// Tag text since the last '<' is collected here. When it equals exactly a
					// href=" the link mode starts and captures characters up to the next quote, so
					// <a href="x">go</a> gives [x]go.
					currentTag.append(c);
					if (link) {
						if (c == '"') {
							cleanDescription.append("[");
							cleanDescription.append(currentLink);
							cleanDescription.append("]");
							currentLink = new StringBuffer();
							link = false;
						} else
							currentLink.append(c);
					} else if (currentTag.toString().equals("a href=\"")) {
						link = true;
					}
				}
				
			} else {
				if (c == '<') {
					tag = true;
				} else {
					cleanDescription.append(c);
				}
			}
				
		}
		return cleanDescription.toString();
	}
	
	public static String removeAllTags(String raw) {
		StringBuffer cleanDescription = new StringBuffer();
		boolean tag = false;

		for (int i = 0;i < raw.length();i++) {
			char c = raw.charAt(i);
			if (tag) {
				// A '>' seen outside a tag is copied as ordinary text.
				if (c == '>') tag = false;
			} else {
				if (c == '<') {
					tag = true;
				} else {
					cleanDescription.append(c);
				}
			}

		}
		return cleanDescription.toString();
	}
}
