/*
 * Reads a text stream from an asset, a raw resource or a given InputStream and splits it into
 * tokens for simple data files. One of the fOpen overloads must run first, since every read goes
 * through the shared BufferedReader. next() pulls characters through fGetc. It uses last_white to
 * collapse runs of delimiters, drops '#' comments and returns quoted text as one token. nextInt,
 * nextHex and nextFloat parse the token that next() returns.
 */
package mp.andro.ATemplate;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileIO 
	{
		String delimiters;
		boolean last_white;
		public final static int READ = 0;
		String retstring;
		Activity m_act = null;
		InputStream is = null;
		BufferedReader br = null;

		public FileIO(Activity act)
		{
			m_act = act;
		}

		public void fOpen(String fileName, int mode)
		{
			try {
				is = m_act.getAssets().open(fileName);
				br = new BufferedReader(new InputStreamReader(is));
			} catch (IOException e) {
			}

			last_white = false;
			delimiters = " \t\n\r\0";

		}
		
		public void fOpen(InputStream 	ins)
		{
			is = ins;
			br = new BufferedReader(new InputStreamReader(is));

			last_white = false;
			delimiters = " \t\n\r\0";

		}

		void fOpen(int id, int mode)
		{
			try {
				is = m_act.getResources().openRawResource(id);
	    		br = new BufferedReader(new InputStreamReader(is));
			} catch (Exception e) {
			}
    		
			last_white = false;
			delimiters = " \t\n\r\0";

		}

		/**
		 * Returns -1 both at end of stream and when read throws, so callers treat either one as
		 * end of input.
		 */
		int fGetc()
		{
			int c=-1;

			try {
				c = br.read();
			} catch (IOException e) {
				
			}

			return c;
		}

		public void fClose()
		{
			try {
				br.close();
				is.close();
			} catch (IOException e) {
			}
					
		}

		/**
		 * Example: on "ab  cd" the first call returns "ab" at the first space. The next call skips
		 * the second space because last_white is set, then returns "cd" at end of stream. A
		 * delimiter seen while last_white is false ends the token even if it is empty, so input
		 * that starts with a space yields "" first.
		 */
		public String next()
		{
			int c = 0;
			retstring = "";

			while(true)
			{     
				c = fGetc();
				if(c == -1)
				{
					return retstring;
				}

				// A '#' ends a pending token. Otherwise ParseComment discards the rest of the line
				// and scanning goes on.
				if (c == '#')
				{

					if(retstring.length() == 0)
					{
						last_white = false;
						ParseComment();
						retstring = "";
						continue;
					}

					return retstring;

				}

				// A quote at the start of a token returns everything up to the closing quote or
				// line end, spaces included. last_white is set so that a delimiter right after it
				// is skipped.
				if (c == '\"')
				{
					if(retstring.length() != 0)
					{               
						return retstring;
					}

					last_white = true;
					retstring = ParseText();
					return retstring;
				}

				boolean skip = false;
				for (int i = 0; i < delimiters.length(); ++i)
				{
					if (c == delimiters.charAt(i))
					{
						if (last_white)
						{
							skip = true;
						}
						// first delimiter after a token ends it, further ones are skipped
						if (!skip)
						{
							last_white = true;
							return retstring;
						}
						break;
					}
					if (skip) break;
				}

				if (!skip)
				{
					if (c != 13)
					{
						retstring += (char)c;
					}
					last_white = false;
				}
			}
		}

		/**
		 * Consumes up to and including the newline. CR (13) is dropped so CRLF lines read like LF
		 * ones.
		 */
		String ParseComment()
		{
			int c;
			retstring = "";

			while(true)
			{

				c = fGetc();
				if (c == -1 || c == '\n')
				{
					return retstring;
				}

				if (c != 13)
				{
					retstring += (char)c;
				}
			}
		}

		String ParseText()
		{
			int c;
			retstring = "";
			
			while(true)
			{
				c = fGetc();
				if (c == -1 || c == '\n' || c == '\"')
				{
					return retstring;
				}

				if (c != 13)
				{
					retstring += (char)c;
				}
			}

		}

		/**
		 * Throws NumberFormatException on an empty token, such as the one returned at end of
		 * stream.
		 */
		public int nextInt()
		{
			String w = next();

			return Integer.parseInt(w);
		}
		
		/**
		 * Drops the first two characters before parsing base 16, so "0x1F" gives 31.
		 */
		int nextHex()
		{
			String w = next();
			w = w.substring(2);
			return Integer.parseInt(w,16);
		}

		public float nextFloat()
		{
			String w = next();

			return Float.parseFloat(w);
		}

	}
