package mp.andro.sjourney.gui;

import mp.andro.ALabyrinth.R;
import mp.andro.ATemplate.Advertisment;
import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.IRenderDevice;
import mp.andro.ATemplate.ISpriteBatch;
import mp.andro.gui.GuiObject;
import mp.andro.gui.GuiPage;
import mp.andro.sjourney.Tangle;

public class GuiHud extends GuiPage
{
	static GuiHud m_this=null;
	
	public Tangle m_game=null;
public static GuiHud getThis()
{
	return m_this;
}
public GuiHud(){
	m_this = this;
	String []s = new String[]{
			IRenderDevice.GetResString(R.string.gui_menu),"setpage main_menu",
			IRenderDevice.GetResString(R.string.gui_resume),"resume",
			IRenderDevice.GetResString(R.string.gui_resetgame),"resetgame"
	};
GuiMainMenu.GuiClassicMenu(this, s, true);
// GuiClassicMenu adds the three buttons last, in the order menu, resume, resetgame.
m_reset=m_objs.get(m_objs.size()-1);
m_resume=m_objs.get(m_objs.size()-2);
m_menu=m_objs.get(m_objs.size()-3);
// hide the title and the pause menu buttons until the game is paused
{
	// The title image is added just before the three buttons because btitle is true.
	m_objs.get(m_objs.size()-4).visible=false;
	m_reset.visible=false;
	m_resume.visible=false;
	m_menu.visible=false;
}
}
@Override
public String GetName() {
	return "hud";
}
public void onActivate()
{
	Advertisment.ShowSimpleAdd(false);
	// A new Tangle is built on each activation unless keep is set, so coming back from the main
	// menu starts a new game, while Continue on page "game" sets keep and the running game goes on.
	if (!keep || m_game==null)
	{
		m_game = new Tangle();
		m_game.LoadNormal("");
	}
	keep = false;
	pause = false;
	m_reset.visible=false;m_resume.visible=false;m_menu.visible=false;
	Core.input.visible = false;
	m_game.onResume();
}
public boolean pause = false;
public boolean keep = false;
boolean input = true;

GuiObject m_reset,m_resume,m_menu;
public void Update()
{
	super.Update();
	if (Core.input.keyMenuPressed){pause=true;m_game.onPause();}
	if (pause){	
		m_reset.visible=true;m_resume.visible=true;m_menu.visible=true;
	}
	else
	{
		// A visible reset button means the previous frame was paused, so onResume runs once
		// when leaving pause.
		if (m_reset.visible)
			m_game.onResume();
		m_reset.visible=false;m_resume.visible=false;m_menu.visible=false;
		// m_game is null until the first onActivate.
		if (m_game!=null)
			m_game.Update();
	}
}

public void Draw(ISpriteBatch g)
{
	// The game is drawn first so the page's buttons appear over it.
	if (m_game!=null)
		m_game.Draw();
	super.Draw(g);
}

}
