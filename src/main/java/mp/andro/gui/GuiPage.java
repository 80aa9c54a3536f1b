/*
 * Base for one GUI screen, keeping its widgets in m_objs and updating and drawing them in the
 * order they were added. The Create helpers build a widget, append it and return it for setup.
 * Subclasses give the name that GuiRoot.GetPage looks up.
 */
package mp.andro.gui;

import java.util.ArrayList;

import mp.andro.ATemplate.ISpriteBatch;

public abstract class GuiPage {
	public void onActivate(){}

	/**
	 * The creation order sets each widget's index, and MainGame.Settings finds the option buttons
	 * by that index.
	 */
	public ArrayList<GuiObject> m_objs = new ArrayList<GuiObject>();
	public void Update(){
		for(final GuiObject obj:m_objs)
			obj.Update();
	}

	public void Draw(ISpriteBatch batch){
		for(final GuiObject obj:m_objs)
			obj.Draw(batch);	
	}

	public abstract String GetName();

	public GuiImage CreateImage(int idres){

		final GuiImage img=new GuiImage(idres);

		m_objs.add(img);

		return img;

	}

	public GuiButton CreateButton(){

		final GuiButton btn=new GuiButton();
		m_objs.add(btn);
		return btn;

	}

	public GuiProgress CreateProgress(){

		final GuiProgress prg=new GuiProgress();
		m_objs.add(prg);
		return prg;

	}	
}
