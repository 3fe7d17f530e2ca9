/*
 * Tag display styles passed to TagLayout's setTags and addTag.
 */
package com.solmera.who.widget;

public enum TagStyle {
	
	normal,big,small,multiSelect,oval,colorFul, friendsListItem, greyColorSmall;
}
