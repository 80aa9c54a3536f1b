/*
 * Keeps the current and highest level in static fields and persists them, with the detail, sound
 * and vibration settings, as space-separated key and value text in an app-private file. Load reads
 * the pairs back, Save rewrites the whole file, and DelProgress empties a separate game file.
 */
package mp.andro.sjourney;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.FileIO;

public class UserProfile {
	public static int level=4;
	public static int maxlevel=4;
	/**
	 * Resets level to 4 and truncates the game file, but leaves maxlevel and the settings file
	 * untouched.
	 */
	public UserProfile()
	{
		level=4;
		DelProgress();
	}
	
	static String FILENAME="untangleme.save";
	static String FILENAMEGAME="untangleme.game";
	/**
	 * A missing or unreadable file leaves the current values in place. Reading stops at the first
	 * empty token, and unrecognised keys match no branch.
	 */
	static void Load()
	{
        FileInputStream fis;
        try {
        	fis=Core.cont.openFileInput(FILENAME);
        } catch (IOException e) {
        	return;
        }
        FileIO fd=new FileIO(Core.cont);
        fd.fOpen(fis);
		do
		{
                    String w=fd.next();
			if (w.length()==0)
                            break;
			if (w.compareTo("detail")==0)
				Core.detail=fd.nextInt();
			if (w.compareTo("sound")==0)
				Core.soundon=fd.nextInt()==1;
			if (w.compareTo("vib")==0)
				Core.vibrate=fd.nextInt()==1;
			if (w.compareTo("level")==0)
				level=fd.nextInt();
                        if (w.compareTo("maxlevel")==0)
                            maxlevel=fd.nextInt();
		}
		while (true);
		fd.fClose();
	}
	public static void Save()
	{
            String s="";
            // Booleans are written as 1 or 0 to match the == 1 tests in Load.
            s=s+"detail "+Integer.toString(Core.detail)+"\n\r";
            s=s+"sound "+Integer.toString(Core.soundon?1:0)+"\n\r";
            s=s+"vib "+Integer.toString(Core.vibrate?1:0)+"\n\r";
            s=s+"level "+Integer.toString(level)+"\n\r";
            s=s+"maxlevel "+Integer.toString(UserProfile.maxlevel)+"\n\r";
            try (FileOutputStream fos=Core.cont.openFileOutput(FILENAME, Context.MODE_PRIVATE)) {
                fos.write(s.getBytes());
            } catch (IOException e) {

            }
	}
	
    static void DelProgress()
    {
		try
		{
			String s="";
            FileOutputStream fos;
            // Opening in private mode and writing an empty string leaves the file at zero length.
            fos=Core.cont.openFileOutput(FILENAMEGAME, Context.MODE_PRIVATE);
            fos.write(s.getBytes());
            fos.close();
        } catch (IOException e) {

        }
    }
}
