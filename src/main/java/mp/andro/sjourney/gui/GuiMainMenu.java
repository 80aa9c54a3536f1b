/*
 * Main menu page, also holding the layout helpers the other menu pages share: Button builds one
 * half-transparent tile button, and GuiClassicMenu adds an optional title image and then one
 * button per label/message pair. Activating this page saves the user profile.
 */
package mp.andro.sjourney.gui;

import mp.andro.ALabyrinth.R;
import mp.andro.ATemplate.Advertisment;
import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.IRenderDevice;
import mp.andro.ATemplate.ISpriteBatch;
import mp.andro.gui.GuiButton;
import mp.andro.gui.GuiImage;
import mp.andro.gui.GuiPage;
import mp.andro.sjourney.UserProfile;

public class GuiMainMenu extends GuiPage

{
GuiImage m_title;

@Override
public String GetName() {
	return "main_menu";
}
public static GuiButton Button(GuiPage p,float x,float y,String s,String msg){
	GuiButton b =p.CreateButton();
	b.SetNormal(R.drawable.tile);
	b.GetNormal().m_tex.fixed = true;
	b.SetPosition(x,y);
	// 128 of the 0 to 255 alpha range, so the buttons are drawn at about half opacity.
	b.SetAlpha(128);
	b.SetText(s);
	b.SetMessage(msg);
	return b;
}

// s holds pairs of button label and message; buttons are stacked from the top down
public static void GuiClassicMenu(GuiPage p,final String []s,boolean btitle)
{
	float x=400.0f;
	float y=300.0f;
	if (btitle)
	{
	GuiImage title = p.CreateImage(R.drawable.title);
	title.SetPosition(x,y);
	}
	// Example with viewHeight 600: dif is 12 and the first button's y is 550, and each later
	// button's y drops by the previous button's height plus 12.
	float dif = IRenderDevice.viewHeight/50.0f;
	x=IRenderDevice.viewWidth/2.0f;
	y=IRenderDevice.viewHeight - IRenderDevice.viewHeight/12.0f;
	// s must hold an even number of entries, because a label without a message makes s[i+1] go
	// past the end of the array.
	for (int i=0;i<s.length;i+=2){
		GuiButton b = Button(p, x, y,s[i], s[i+1]);
		y-=b.GetHeight()+dif;
	}
}

public GuiMainMenu(){
	String []s= new String[]{
			IRenderDevice.GetResString(R.string.gui_exit),"exit",
			IRenderDevice.GetResString(R.string.gui_options),"setpage option",
			IRenderDevice.GetResString(R.string.gui_play),"setpage hud"
	};
	GuiClassicMenu(this, s, true);
}

public void Update(){
	Core.input.visible = false;
	super.Update();
}

public void Draw(ISpriteBatch g){
	super.Draw(g);
}

public void onActivate(){
	UserProfile.Save();
	
	Advertisment.ShowSimpleAdd(false);
	
}

}
