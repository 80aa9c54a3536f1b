package mp.andro.gui;

import mp.andro.ATemplate.ISpriteBatch;

/**
 * What a GuiPage holds; a hidden object is neither updated nor drawn by its own code.
 */
public abstract class GuiObject {
	public boolean visible=true;

	public abstract void Update();

	public abstract void Draw(ISpriteBatch batch);
}
