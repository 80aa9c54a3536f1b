/*
 * Top-level GUI controller, keeping a static list of pages and one current page. Update and Draw
 * reach only the current page. Widgets call the static PtInRect and Message: Message handles
 * "exit" and "setpage <name>" itself, then hands the message to MainGame.GetThis().SendMessage.
 * The page list is static and shared by every instance; clear empties it but keeps the current
 * page.
 */
package mp.andro.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.IRenderDevice;
import mp.andro.ATemplate.ISpriteBatch;
import mp.andro.ATemplate.MyString;
import mp.andro.sjourney.MainGame;

public class GuiRoot  extends MainGame{
	static ArrayList<GuiPage> m_pages=new ArrayList<GuiPage>();
	static GuiPage m_actual=null;

	public void LoadContent() {
		
		super.LoadContent();
		
	}

	public void Inititalize() {
		
		super.Inititalize();

	}	
	
	public void Update() {

		if (m_actual!=null)
			m_actual.Update();
	}

	public void Draw() {
		ISpriteBatch batch=IRenderDevice.spriteBatch;
		if (m_actual!=null)
			m_actual.Draw(batch);
	}


	public int AddPage(GuiPage v){
		m_pages.add(v);
		// The returned index is the page's place in the list, so the first page added after clear
		// gets 0.
		return (m_pages.size()-1);
	}

	public static void SetActualPage(GuiPage v){
		m_actual=v;
		// onActivate runs on each call, even when the page is already current.
		m_actual.onActivate();
	}


	public void SetActualPage(int v){
		m_actual=m_pages.get(v);
		m_actual.onActivate();
	}

	public static GuiPage GetPage(String name){
		
		  Iterator<GuiPage> i=m_pages.iterator();
		  while(i.hasNext()) {
			  GuiPage p=i.next();
			  // The first page whose name is exactly equal wins; with no match the result is null.
			  if (p.GetName().compareTo(name)==0)
				  return p;
	        }

		return null;
	}
	
	static boolean PtInRect(float l,float t,float r,float b,float x,float y){

		// Points on the edges count as inside.
		if (x<l ) return false; if (x>r ) return false;
		if (y<t ) return false; if (y>b ) return false;
		return true;
	}
	
	static void Message(String msg){
		
		Vector<String> out=MyString.SplitString(msg, " ", 3);
		
		// Finishes Core.cont and ends the process, so nothing after this line runs for "exit".
		if (msg.compareTo("exit")==0) {
    		Core.cont.finish();
    		System.exit(0);
    	
			
    	}		
		if (out.size()>1)
			if (out.get(0).compareTo("setpage")==0) {
				
			   SetActualPage(GetPage(out.get(1)));
			}
		
		// Every other message, "setpage" ones included, also reaches the game.
		MainGame.GetThis().SendMessage(msg);
	}

	public static GuiPage GetPage(int idx) {
	  return m_pages.get(idx);
	}

	public void clear() {
		m_pages.clear();
	}
}
