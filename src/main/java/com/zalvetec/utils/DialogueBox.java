package com.zalvetec.utils;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalvetec.manager.AssetsManager;

/**
 * A dialog with one line of text and a row of buttons, on the shared skin.
 */
public class DialogueBox extends Dialog {

	public Label label;

	public DialogueBox(String title, int pad, int minWidth, int minHeight) {
		super(title, AssetsManager.SKIN);
		label = new Label("", AssetsManager.SKIN);
		getContentTable().add(label).pad(pad).minSize(minWidth, minHeight);
		getButtonTable().defaults().pad(10);
	}

	/**
	 * Adds a button that runs the listener when it is clicked.
	 */
	public DialogueBox button(String text, ClickListener listener) {
		TextButton button = new TextButton(text, AssetsManager.SKIN);
		button.addListener(listener);
		getButtonTable().add(button);
		return this;
	}
}
