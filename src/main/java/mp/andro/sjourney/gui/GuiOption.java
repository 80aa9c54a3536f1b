/*
 * Options page named "option": GuiClassicMenu adds a title and four buttons that send setpage
 * main_menu, vib, sound and detail, and each frame hides the input overlay before the base update.
 */
package mp.andro.sjourney.gui;

import mp.andro.ALabyrinth.R;
import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.IRenderDevice;
import mp.andro.ATemplate.ISpriteBatch;
import mp.andro.gui.GuiPage;

public class GuiOption extends GuiPage
{
@Override
public String GetName() {
	return "option";
}



public GuiOption(){
	String []s = new String[]{
			IRenderDevice.GetResString(R.string.gui_back),"setpage main_menu",
			IRenderDevice.GetResString(R.string.gui_vibon),"vib",
			IRenderDevice.GetResString(R.string.gui_soundon),"sound",
			IRenderDevice.GetResString(R.string.gui_detaillow),"detail"
	};
	GuiMainMenu.GuiClassicMenu(this, s, true);
}

public void Update(){
	Core.input.visible = false;
	super.Update();
}

public void Draw(ISpriteBatch g){
	super.Draw(g);
}
}
