/*
 * Game-level controller that reacts to GUI messages. LoadContent rebuilds the pages in Core.gui,
 * keeps each page's index, shows the splash page, loads the user profile and refreshes the option
 * captions. SendMessage receives each button message passed on by GuiRoot.Message and toggles
 * settings, switches pages, or starts or resets the game. Settings writes the option captions into
 * the option page by widget index and saves the profile.
 */
package mp.andro.sjourney;

import mp.andro.ALabyrinth.R;
import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.GameSounds;
import mp.andro.ATemplate.IRenderDevice;
import mp.andro.gui.GuiButton;
import mp.andro.gui.GuiRoot;
import mp.andro.sjourney.gui.GuiGame;
import mp.andro.sjourney.gui.GuiHud;
import mp.andro.sjourney.gui.GuiMainMenu;
import mp.andro.sjourney.gui.GuiOption;
import mp.andro.sjourney.gui.GuiSplash;

public class MainGame {
	public static boolean unlimited=false;
	static MainGame m_self=null;
	public static GameSounds sounds=null;
	
	public static MainGame GetThis(){
		return m_self;
	}
	
	/**
	 * Page indices returned by AddPage, used with SetActualPage(int) and GetPage(int).
	 */
	int guisplash;
	int guiMainMenu;
	int guiTrophy;	
	int guiHud;
	int guiGame;
	int guiUpgrade;
	int guiSolar;
	int guiOption;
	
	/**
	 * Two-entry caption tables, read from resources when the class loads: index 0 is low or off
	 * and 1 is high or on.
	 */
	static String[] strdetail= new String[] { IRenderDevice.GetResString(R.string.gui_detaillow),
			                                  IRenderDevice.GetResString(R.string.gui_detailhigh)};

	static String[] strsound= new String[] { IRenderDevice.GetResString(R.string.gui_soundoff),
			                                  IRenderDevice.GetResString(R.string.gui_soundon)};
	
	static String[] strvib= new String[] { IRenderDevice.GetResString(R.string.gui_viboff),
            IRenderDevice.GetResString(R.string.gui_vibon)};	
	
	public void LoadContent() {
		sounds=Core.sounds;
		// Clearing first restarts the indices at 0, giving splash 0, main menu 1, HUD 2, game 3
		// and options 4.
		Core.gui.clear();
		 
		m_self=this;
		guisplash = Core.gui.AddPage(new GuiSplash());
		Core.gui.SetActualPage(guisplash);
		guiMainMenu = Core.gui.AddPage(new GuiMainMenu());
		
		guiHud = Core.gui.AddPage(new GuiHud());
		
		guiGame = Core.gui.AddPage(new GuiGame());
		
		guiOption = Core.gui.AddPage(new GuiOption());
		
		// Settings must come after the option page exists, because it reads that page's buttons.
		UserProfile.Load();
		Settings();
	}

	public void Inititalize() {
		
	}

	public void EndGame(int rez) {
		
		
		// Ending a game hides the input overlay, returns to the main menu and saves the profile.
		Core.input.visible=false;
		Core.gui.SetActualPage(guiMainMenu);
		UserProfile.Save();
		
	}



	public void SendMessage(String msg) {
		
		// Detail switches between 0 and 2, and Settings treats any nonzero value as high, so 1
		// becomes 0.
		if (msg.compareTo("detail")==0) { Core.detail=Core.detail==0?2:0; Settings();}
		if (msg.compareTo("sound")==0) { Core.soundon=!Core.soundon; Settings();}
		if (msg.compareTo("vib")==0) { Core.vibrate=!Core.vibrate; Settings();}
		// A new game replaces the profile with a fresh one, saves it and loads it again before
		// showing the HUD.
		if (msg.compareTo("newgame")==0) { Core.user=new UserProfile(); UserProfile.Save();UserProfile.Load();
		
		Core.gui.SetActualPage(guiHud); 
		}
		
		// Continue shows the HUD with the game that was running.
		if (msg.compareTo("continue")==0) { GuiHud.getThis().keep=true; Core.gui.SetActualPage(guiHud); }
		
		// Resume only unpauses the HUD and leaves the page unchanged.
		if (msg.compareTo("resume")==0) { GuiHud.getThis().pause=false; 
		
		
		
			
		}
		
		// The unlimited flag is cleared on every message and set only by "unlimited", so it holds
		// only until the next message arrives.
		unlimited=false;
		if (msg.compareTo("unlimited")==0) { unlimited=true;
		                                     Core.gui.SetActualPage(guiHud); 

		}
		
		// Reset deletes the saved progress, sets Tangle.reset and unpauses the HUD.
		if (msg.compareTo("resetgame")==0) { UserProfile.DelProgress(); Tangle.reset=true; GuiHud.getThis().pause=false; 
		
		
		}
		
		
	}
	
	// Refreshes the option page button captions and stores the profile
	void Settings(){
		
		
		String text="";
		
		// Captions go to the option page's widgets 4, 3 and 2, the fifth, fourth and third it
		// created, so changing GuiOption's creation order changes which button gets which caption.
		text= Core.detail!=0?strdetail[1]:strdetail[0];
		((GuiButton)GuiRoot.GetPage(guiOption).m_objs.get(4)).m_text=text;
		
		text= Core.soundon?strsound[1]:strsound[0];
		((GuiButton)GuiRoot.GetPage(guiOption).m_objs.get(3)).m_text=text;
		
		text= Core.vibrate?strvib[1]:strvib[0];
		((GuiButton)GuiRoot.GetPage(guiOption).m_objs.get(2)).m_text=text;
		
		UserProfile.Save();
		
	}
	
}
