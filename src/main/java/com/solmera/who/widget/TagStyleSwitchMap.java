/*
 * Maps each TagStyle constant, by ordinal, to a case number from 1 to 8, so that code can switch
 * on TagStyle through plain integers.
 */
package com.solmera.who.widget;

class TagStyleSwitchMap{
	
	/**
	 * Sized to the enum's constant count; any slot never assigned stays 0.
	 */
	static final int[] $SwitchMap$com$solmera$who$widget$TagStyle = new int[TagStyle.values().length];
	
	static 
    {
        // Each assignment sits in its own try that ignores NoSuchFieldError, so a constant absent
        // at run time leaves its slot at 0 instead of failing class setup, and the other entries
        // still get set.
        try
        {
        	$SwitchMap$com$solmera$who$widget$TagStyle[TagStyle.big.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
        	$SwitchMap$com$solmera$who$widget$TagStyle[TagStyle.multiSelect.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror1) { }
        try
        {
        	$SwitchMap$com$solmera$who$widget$TagStyle[TagStyle.oval.ordinal()] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror2) { }
        try
        {
        	$SwitchMap$com$solmera$who$widget$TagStyle[TagStyle.greyColorSmall.ordinal()] = 4;
        }
        catch(NoSuchFieldError nosuchfielderror3) { }
        try
        {
        	$SwitchMap$com$solmera$who$widget$TagStyle[TagStyle.normal.ordinal()] = 5;
        }
        catch(NoSuchFieldError nosuchfielderror4) { }
        try
        {
        	$SwitchMap$com$solmera$who$widget$TagStyle[TagStyle.small.ordinal()] = 6;
        }
        catch(NoSuchFieldError nosuchfielderror5) { }
        try
        {
        	$SwitchMap$com$solmera$who$widget$TagStyle[TagStyle.colorFul.ordinal()] = 7;
        }
        catch(NoSuchFieldError nosuchfielderror6) { }
        try
        {
        	$SwitchMap$com$solmera$who$widget$TagStyle[TagStyle.friendsListItem.ordinal()] = 8;
        }
        catch(NoSuchFieldError nosuchfielderror7) { }
    }
}
