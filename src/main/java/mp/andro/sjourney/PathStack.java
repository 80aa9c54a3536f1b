package mp.andro.sjourney;

import java.util.ArrayList;

/**
 * The squares of the path being searched, last in first out.
 */
class PathStack
{
	ArrayList<MazeSquare> m_squares = new ArrayList<MazeSquare>();

	public void push(MazeSquare sq)
	{
		m_squares.add(sq);
	}

	/**
	 * Returns null when the stack is empty.
	 */
	public MazeSquare pop()
	{
		if (m_squares.isEmpty()) return null;
		return m_squares.remove(m_squares.size() - 1);
	}
}
