package com.SydeVo.b612PhotoEditor;

import android.app.Activity;
import android.os.Bundle;

/**
 * The editor screen: a photo area holding one sticker that can be dragged, resized, rotated and
 * flipped.
 */
public class MainPhotoEditorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout holds the sticker view, R.id.sticker; this activity adds nothing else.
		setContentView(R.layout.activity_main_photo_editor);
	}
}
