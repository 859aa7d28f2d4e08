/*
 * Declares one no-argument callback, closeClipArt, for implementers to provide.
 */
package com.SydeVo.b612PhotoEditor;

public interface StickerDeleteListener 
{
	public void closeClipArt();
}
