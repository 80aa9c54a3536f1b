package mp.andro.ATemplate;

import android.content.Context;
import android.os.Vibrator;

import java.util.Random;

import mp.andro.gui.GuiRoot;
import mp.andro.sjourney.UserProfile;

public class Core 
{
	public static float elapsedTime=0.03f;
	
	
	public static UserProfile user=null;
	public static IRenderDevice renderDevice=null;
	public static Keyboard2 input=null;
	public static GuiRoot gui=null;
	public static ATemplate cont=null;
	
	//options
	public static int detail=2;
	public static boolean vibrate=false;
	public static boolean soundon=false;
	public static GameSounds sounds=null;
	public static GameMusic musics=null;
	
	/**
	 * Must run after setContentView, since callers use cont and the view together. opengl picks
	 * AWindow over RenderCanvas.
	 */
	static void Init(ATemplate act,Boolean opengl)
	{
		cont=act;
		gui=new GuiRoot();
		user=new UserProfile();
		sounds=new GameSounds();
		musics=new GameMusic();

		sounds.Initialize();
		musics.Initialize();
		
		if(opengl)
		renderDevice=new AWindow(act);
		else
		{	
		renderDevice=new RenderCanvas(act);
		
		}
			
		input=new Keyboard2();
		
	}
	
	/** The random number generator. */
	private static Random mRandom = new Random(System.currentTimeMillis());
	


	/**
	* Returns the next random number.
	* 
	* @param _n
	*            The maximum number, minus one. (The maximum number value is
	*            exclusive)
	* @return The random number, a value between zero and the value of the
	*         parameter given, minus one.
	*/
	public final static int getRandom(int _n)
	{
		// The mask clears the sign bit, so the result lies in [0, _n). _n must be positive, and 0
		// throws ArithmeticException. For example, -5 masks to 2147483643, and % 10 gives 3.
		return (mRandom.nextInt() & 0x7fffffff) % _n;
	}
	
	public static void Vibrate(int s)
	{
		if(vibrate)
		{
			// s is the duration in milliseconds and is used only when the vibrate option is on.
			Vibrator v = (Vibrator) cont.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(s);
		}
	}

}
