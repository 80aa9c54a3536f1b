/*
 * Splash page that shows a background stretched to the full resolution and a logo whose alpha
 * follows a timer, and then switches to the main menu page.
 */
package mp.andro.sjourney.gui;

import mp.andro.ALabyrinth.R;
import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.IRenderDevice;
import mp.andro.gui.GuiImage;
import mp.andro.gui.GuiPage;
import mp.andro.gui.GuiRoot;

public class GuiSplash extends GuiPage
{
float m_alpha=0;	
GuiImage m_bg,m_splashscreen;
public GuiSplash(){
	m_bg =CreateImage(R.drawable.one);
	m_bg.SetPosition(400, 300);
	m_bg.SetSize(IRenderDevice.RES_WIDTH, IRenderDevice.RES_HEIGHT);
	m_splashscreen = CreateImage(R.drawable.logo);
	m_splashscreen.SetPosition(400,300);
}

// fade the logo in, then out, then switch to the main menu
public void Update(){
	Core.input.visible = false;
	if (m_alpha<256)
	{
	int i= (int) m_alpha;
	m_splashscreen.SetAlpha(Math.max(0, Math.min(255, i)));
	}
	else if (m_alpha<512)
	{
		int i= (int) m_alpha;
	m_splashscreen.SetAlpha(Math.max(0, Math.min(255, 512-i)));
	}
	else
	{
		GuiRoot.SetActualPage(GuiRoot.GetPage("main_menu"));
	}
	// Grows by 100 per unit of elapsedTime, so the logo fades in for 2.56 units, fades out for
	// another 2.56, and the page switches once m_alpha reaches 512.
	m_alpha+= Core.elapsedTime*100;
}


@Override
public String GetName() {
	return "splash";
}
public void onActivate()
{

}

}
