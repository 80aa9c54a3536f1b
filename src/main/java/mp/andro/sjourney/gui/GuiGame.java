/*
 * Menu page registered as "game": GuiMainMenu.GuiClassicMenu adds a title and three stacked
 * buttons that send setpage main_menu, newgame and continue.
 */
package mp.andro.sjourney.gui;

import mp.andro.ALabyrinth.R;
import mp.andro.ATemplate.Advertisment;
import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.IRenderDevice;
import mp.andro.ATemplate.ISpriteBatch;
import mp.andro.gui.GuiPage;

public class GuiGame extends GuiPage
{
@Override
public String GetName() {
	return "game";
}


public GuiGame(){
	String []s = new String[]{
			IRenderDevice.GetResString(R.string.gui_back),"setpage main_menu",
			IRenderDevice.GetResString(R.string.gui_new),"newgame",
			IRenderDevice.GetResString(R.string.gui_continue),"continue"
	};
	GuiMainMenu.GuiClassicMenu(this, s, true);
}

public void Update(){
	// Cleared before super.Update so the input overlay stays hidden while this page is shown.
	Core.input.visible = false;
	super.Update();
}

public void Draw(ISpriteBatch g){
	super.Draw(g);
}

public void onActivate(){
	Advertisment.ShowSimpleAdd(true);
	
}
}
