/*
 * Grid coordinate pair; the no-argument constructor sets both to -1.
 */
package mp.andro.sjourney;

class MazeSquare
{
	public MazeSquare()
	{ x = y = -1; }

	public MazeSquare(int newX, int newY)
	{ x = newX; y = newY; }

	public void print()
	{ System.out.print("" + x + "," + y); }

	public int x, y;
};
