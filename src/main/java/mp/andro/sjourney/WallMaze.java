/*
 * Generates a random wall maze on a grid, lets the player lay a path through it by touch, and
 * draws both. generate carves passages from an entrance on the left edge by clearing wall bits in
 * each square's sq byte, and the first square that tries to step off the right edge becomes the
 * exit. pathToSquare converts screen coordinates to a grid square and calls the recursive
 * traverse, which pushes squares onto pathStack and links them in the path array through
 * activatePath and deactivatePath. drawSquare and drawPathSquare render walls and path links from
 * these bit masks, and won tests whether the exit square is on the path. The search traverse needs
 * pathStack, which only pathToSquare creates.
 */
package mp.andro.sjourney;

import android.graphics.PointF;

/**
 * The Class WallMaze.
 */
public class WallMaze extends Maze {
	
	/** The Constant BLOCKED. */
	public static final byte BLOCKED=((byte) 0xf);
	/**
	 * Grid square where the last successful pathToSquare ended; the next search starts from it.
	 */
	int lastX,lastY;
	/**
	 * Squares on the current path in the order they were added; generate resets it to null and
	 * pathToSquare creates it again.
	 */
	PathStack pathStack;
	int mazeColor=0xfff5f6dd;
	
	/**
	 * Instantiates a new wall maze.
	 */
	public WallMaze() {
		setBackground(mazeColor);
	}
	
	/* (non-Javadoc)
	 * @see mp.andro.sjourney.Maze#initSq()
	 */
	protected byte initSq() {
		// Every square starts with all four wall bits (0xf) set plus the 0x80 bit; generate clears
		// wall bits as it carves.
		return (byte)0x8f;
	}

	/* (non-Javadoc)
	 * @see mp.andro.sjourney.Maze#isOpen(int, int)
	 */
	public boolean isOpen(int x,int y)
	{
		// generate treats a square that is in bounds and not open as still uncarved.
		return inBounds(x,y) && sqr(x,y)!=BLOCKED;
	}
	
	/* (non-Javadoc)
	 * @see mp.andro.sjourney.Maze#generate(boolean)
	 */
	public synchronized void generate(boolean displayConstruction) {
		final int UP=0x1;
		final int RIGHT=0x2;
		final int DOWN=0x4;
		final int LEFT=0x8;

		int xstack;
		int ystack;
		int newx=0, newy=0;
		int squaresToDo=mazeWidth*mazeHeight;
		int squaresDone=0;

		// Below this count the restart rule tightens; for example, a 20x16 grid gives 320/8 = 40.
		int closeEnough=squaresToDo/8;
		generating=true;
		path=null;
		pathStack=null;
		clearMaze();
		if(displayConstruction) showMaze(true);
		//entrance square on the left edge at a random row
		xstack=0;
		startX=xstack;
		startY=ystack=(int)(Math.random()*mazeHeight);
		// 0x87 is the initial 0x8f with the LEFT bit 0x8 cleared, so the entrance opens through
		// the left edge.
		maze[xstack][ystack].sq=(byte)0x87;//remove left wall
		dirtySquare(xstack,ystack);
		// lastmove holds the direction back toward the previous square, and the next move is
		// derived from it by shifting.
		int lastmove=LEFT;
		squaresToDo--;
		squaresDone++;
		if(displayConstruction) showMaze(true);
		
		do {
			int move1=(int)(Math.random()*4);
			int tries=3;
			int move;
			int oppositeMove;
			boolean dontGoBack;

			do {
				// Shifting one direction bit and folding back by 4 rotates through the four
				// directions; LEFT 8 << 2 = 32 exceeds 0xf, and 32 >> 4 = 2 gives RIGHT.
				move=lastmove<<move1;
				oppositeMove=move;
				if(move>BLOCKED) {
					 //rotate it back
					 move>>=4;
				}
				switch (move) {
				case UP:
					oppositeMove=DOWN;
					newx=xstack;
					newy=ystack-1;
					break;
				case RIGHT:
					oppositeMove=LEFT;
					newx=xstack+1;
					newy=ystack;
					//leaving the right edge: this square becomes the exit
					if(!inBounds(newx,newy) && finishX<0) {
						finishX=xstack;
						finishY=ystack;
						maze[xstack][ystack].sq&=~RIGHT;//remove right wall
					}
					break;
				case DOWN:
					oppositeMove=UP;
					newx=xstack;
					newy=ystack+1;
					break;
				case LEFT:
					oppositeMove=RIGHT;
					newx=xstack-1;
					newy=ystack;
					break;
				default:
					break;
				}
				//the next square must still be untouched
				dontGoBack=inBounds(newx,newy) && !isOpen(newx,newy);
				// At most three directions are tried per step; after a failure move1 advances and
				// wraps from 3 back to 1.
				tries--;
				if(!dontGoBack) {
					move1++;
					if(move1>3) move1=1;
				}
			} while(!dontGoBack && tries>0 && generating);

			if(!dontGoBack){//can't go any further from here try another square
				boolean ok=true;
				while(true) {
					//pick a random square that is already part of the maze
					int pick=(int)(Math.random()*squaresDone);
					int foundCount=0;
					for(int x=0;x<mazeWidth;x++) {
						for(int y=0;y<mazeHeight;y++) {
							if(isOpen(x, y)) {
								if(foundCount==pick) {
									xstack=x;
									ystack=y;
								}
								foundCount++;
							}
						}
					}
					//near the end only continue from a square next to a blocked one
					if(squaresToDo<closeEnough) {
						ok=false;
						for(int i=0;i<4;i++)
						{
							int newx1=xstack;
							int newy1=ystack;
							switch (i) {
							case 0: newx1--; break;
							case 1: newx1++; break;
							case 2: newy1--; break;
							case 3: newy1++; break;
							default: break;
							}
							if(inBounds(newx1, newy1) && sqr(newx1,newy1)==BLOCKED)
								ok=true;
						}
					}
					// The loop also ends when generating is cleared, so stopGenerating can stop it
					// here.
					if(ok || !generating) {
						byte sq=sqr(xstack,ystack);
						int bit=0;
						while((sq&0) != 0 && BLOCKED>0) {
							bit<<=1;
						}
						break;
					}
				}
			} else {
				//draw it
				maze[xstack][ystack].sq &=~move;
				maze[newx][newy].sq &=~oppositeMove;
				dirtySquare(xstack,ystack);
				dirtySquare(newx,newy);
				xstack=newx;
				ystack=newy;
				lastmove=oppositeMove;
				squaresToDo--;
				squaresDone++;
				if(displayConstruction) showMaze(true);
			}
		} while(squaresToDo>0 && generating);
		generating=false;
		showMaze(true);
	}

	/**
	 * Stop generating.
	 */
	public void stopGenerating() {
		// Not synchronized, so it can run while generate holds the lock; generate's loops see the
		// flag at their next check.
		generating=false;
	}

	public boolean traverse(int startX, int startY,int endX, int endY, boolean displaySearch) {
		return traverse(startX, startY, endX, endY, displaySearch,1000);
	}

	/**
	 * Depth-first search from the start square to the end square through missing walls, recording
	 * the route on pathStack and in path; tries bounds the recursion depth.
	 */
	public boolean traverse(int startX, int startY,int endX, int endY, boolean displaySearch,int tries)
	{
		boolean ok=false;
		// The end square is activated but not pushed here.
		if(startX==endX && startY==endY) { //end should be on the stack
			activatePath(endX, endY);
			this.lastX=endX;
			this.lastY=endY;
			ok=true;
		} else {
			// pathToSquare passes 3, so a tap is reached only if it lies a few steps from the
			// previous end.
			if(tries==0) return false;
			int x,y;
			x=startX;y=startY;
			pathStack.push(new MazeSquare(startX, startY));
			activatePath(x,y);
			// A neighbour qualifies only if the wall between is gone and it is not already on the
			// path, which keeps the search from looping.
			boolean left=inBounds(x-1,y)&& (maze[x][y].sq&LEFT)==0 && path[x-1][y]==0;
			boolean right=inBounds(x+1,y) && ((maze[x][y].sq&RIGHT)==0) && path[x+1][y]==0;
			boolean up=inBounds(x,y-1)&&((maze[x][y].sq&TOP)==0) && (path[x][y-1]==0);
			boolean down=inBounds(x,y+1)&&((maze[x][y].sq&BOTTOM)==0) && (path[x][y+1]==0);
			if(left && traverse(x-1,y,endX,endY,displaySearch,tries-1)) ok=true;
			else
			if(right && traverse(x+1,y,endX,endY,displaySearch,tries-1)) ok=true;
			else
			if(up && traverse(x,y-1,endX,endY,displaySearch,tries-1)) ok=true;
			else
			if(down && traverse(x,y+1,endX,endY,displaySearch,tries-1)) ok=true;
			else {
				// Dead end: this square leaves the path, then the previous square is popped and
				// searched again; if that fails it is pushed back and reactivated.
				MazeSquare cur=pathStack.pop();
				deactivatePath(startX,startY);
				MazeSquare top=pathStack.pop();
				if(top!=null) {
					deactivatePath(cur.x, cur.y);
					dirtySquare(cur.x,cur.y);
					if(traverse(top.x,top.y,endX,endY,displaySearch,tries-1)) {
						dirtySquare(cur.x,cur.y);
						ok=true;
					}
					else {
						pathStack.push(top); //no go re place it
						activatePath(top.x,top.y);
					}
				}
			}
		}
		return ok;
	}
	
	/* (non-Javadoc)
	 * @see mp.andro.sjourney.Maze#traverse(int, int)
	 */
	public boolean traverse(int x, int y) {
		if(path==null) {
			path=new byte[mazeWidth][mazeHeight];
		}
		// Screen pixels to grid indices; with leftOffset 10 and squareWidth 20, x = 75 gives
		// (75-10)/20 = 3.
		x-=leftOffset; y-=topOffset;
		x/=squareWidth; y/=squareHeight;
		activatePath(x,y);
		repaint();
		return true;
	}

	/* (non-Javadoc)
	 * @see mp.andro.sjourney.Maze#activatePath(int, int)
	 */
	public synchronized boolean activatePath(int x, int y) {
		boolean left=inBounds(x-1,y) && ((maze[x][y].sq&LEFT)==0);
		boolean right=inBounds(x+1,y) && ((maze[x][y].sq &RIGHT)==0);
		boolean up=inBounds(x,y-1) && ((maze[x][y].sq &TOP)==0);
		boolean down=inBounds(x,y+1) && ((maze[x][y].sq &BOTTOM)==0);
		
		// A square with no open side to an in-bounds neighbour is refused, except the start
		// square, whose open side faces off the grid.
		if(!left && !right && !up && !down && !(x==startX && y==startY)) {
			return false;
		}
		
		// PATHON keeps the entry nonzero when it has no links yet. The low four bits link to
		// neighbours already on the path.
		path[x][y]=PATHON;
		dirtySquare(x,y);
		
		if(left && path[x-1][y]!=0 ) {
			path[x][y] |=LEFT;
			path[x-1][y]|=RIGHT;
			dirtySquare(x-1,y);
		}
		if(right && path[x+1][y]!=0 ) {
			path[x][y]|=RIGHT;
			path[x+1][y]|=LEFT;
			dirtySquare(x+1,y);
		}
		if(up && path[x][y-1]!=0 ) {
			path[x][y]|=TOP;
			path[x][y-1]|=BOTTOM;
			dirtySquare(x,y-1);
		}
		if(down && path[x][y+1]!=0 ) {
			path[x][y]|=BOTTOM;
			path[x][y+1]|=TOP;
			dirtySquare(x,y+1);
		}
		return true;
	}
	
	/**
	 * Deactivate path.
	 *
	 * @param x the x location
	 * @param y the y location
	 * @return true, if successful
	 */
	public synchronized boolean deactivatePath(int x, int y) {
		// Clearing the square and the matching back-links in all four neighbours keeps the links
		// symmetric.
		path[x][y]=0;
		dirtySquare(x,y);
		if(inBounds(x-1,y)) {
			path[x-1][y]&=~RIGHT;
			dirtySquare(x-1,y);
		}
		if(inBounds(x+1,y)) {
			path[x+1][y]&=~LEFT;
			dirtySquare(x+1,y);
		}
		if(inBounds(x,y-1)) {
			path[x][y-1]&=~BOTTOM;
			dirtySquare(x,y-1);
		}
		if(inBounds(x,y+1)) {
			path[x][y+1]&=~TOP;
			dirtySquare(x,y+1);
		}
		return true;
	}


	/* (non-Javadoc)
	 * @see mp.andro.sjourney.Maze#pathToSquare(int, int)
	 */
	@Override
	public void pathToSquare(int x, int y) {
		if(path==null) {
			path=new byte[mazeWidth][mazeHeight];
			lastX=startX;
			lastY=startY;
			pathStack=new PathStack();
		}
		x-=leftOffset; y-=topOffset;
		x/=squareWidth; y/=squareHeight;
		// On success the tapped square becomes the start of the next search.
		if(traverse(lastX,lastY,x,y,false,3)) {
			lastX=x;
			lastY=y;
			repaint();
		}
	}


	/**
	 * Toggle the path on the given square.
	 *
	 * @param x the maze array entry
	 * @param y the maze array entry
	 */
	public void flipSquare(int x, int y) {
		// Expects path to exist already, since it is not allocated here.
		if(path[x][y]==0)
			activatePath(x, y);
		else
			deactivatePath(x,y);
		dirtySquare(x,y);
		repaint();
	}


	/* (non-Javadoc)
	 * @see mp.andro.sjourney.Maze#won()
	 */
	@Override
	public boolean won() {
		//finished
		boolean ok=path!=null;
		// The maze is won once the exit square holds any nonzero path entry.
		if(ok) ok=path[finishX][finishY]!=0;
		return ok;
	}

	@Override
	/** Draw this square.
	 * @param x the maze array entry
	 * @param y the maze array entry
	 */
	public void drawSquare(int x, int y) {
		byte sq=maze[x][y].sq;
		maze[x][y].lines.clear();
		int xoff=x*squareWidth+leftOffset;
		int yoff=y*squareHeight+topOffset;
		// Uncarved squares are filled solid black with no walls drawn.
		if(sqr(x,y)==BLOCKED) {
			offscr.setColor(0xff000000);
			offscr.fillRect(xoff, yoff,sqLineWidth,sqLineHeight);
		}else {
			int inset=lineWidth/2;
			offscr.setColor(0xffff00ff);
			if(!pink)
				offscr.fillRectBitmap(xoff, yoff,sqLineWidth,sqLineHeight);
			else
				offscr.fillRect(xoff, yoff,sqLineWidth,sqLineHeight);

			offscr.setColor(0xff000000);
			// Each drawn wall is also stored in the square's lines list, which is cleared above so
			// that redraws do not add duplicates.
			if((sq&LEFT)!=0) {
				offscr.fillRect2(xoff,yoff,lineWidth,sqLineHeight,LEFT);
				maze[x][y].lines.add(new MyLine(xoff,yoff,lineWidth,sqLineHeight,LEFT));
			}
			if((sq&RIGHT)!=0) {
				offscr.fillRect2(xoff+squareWidth,yoff,lineWidth,sqLineHeight,RIGHT);
				maze[x][y].lines.add(new MyLine(xoff+squareWidth,yoff,lineWidth,sqLineHeight,RIGHT));
			}
			if((sq&TOP)!=0) {
				offscr.fillRect2(xoff,yoff,sqLineWidth,lineHeight,TOP);
				maze[x][y].lines.add(new MyLine(xoff,yoff,sqLineWidth,lineHeight,TOP));
			}
			if((sq&BOTTOM)!=0) {
				offscr.fillRect2(xoff,yoff+squareHeight,sqLineWidth,lineHeight,BOTTOM);
				maze[x][y].lines.add(new MyLine(xoff,yoff+squareHeight,sqLineWidth,lineHeight,BOTTOM));
			}
			//clear off
			offscr.fillRect2(xoff,yoff,lineWidth,lineHeight,NONE);
			offscr.fillRect2(xoff+squareWidth,yoff,lineWidth,lineHeight,NONE);
			offscr.fillRect2(xoff,yoff+squareHeight,lineWidth,lineHeight,NONE);
			offscr.fillRect2(xoff+squareWidth,yoff+squareHeight,lineWidth,lineHeight,NONE);
		}
	}
	
	/* (non-Javadoc)
	 * @see mp.andro.sjourney.Maze#drawPathSquare(int, int, int)
	 */
	protected void drawPathSquare(int x, int y,int color)
	{
		//draw the path
		if(path!=null){
			int psq;
			psq=path[x][y];
			if(psq!=0) {
				int xoff=x*squareWidth+leftOffset;
				int yoff=y*squareHeight+topOffset;
				boolean up,down,left,right;
				up=down=left=right=false;
				offscr.setColor(color);
				// Each link draws a bar from the square's centre strip to the edge it points at.
				if((psq&TOP) !=0) {
					up=true;
					offscr.fillRect(xoff+pxoff, yoff,
							pathWidth,pyoff+pathHeight);
				}
				if((psq&BOTTOM) !=0) {
					offscr.fillRect(xoff+pxoff, yoff+pyoff,
							pathWidth,pyoff+pathHeight);
					down=true;
				}
				if((psq&LEFT) !=0) {
					offscr.fillRect(xoff, yoff+pyoff,
							pxoff+pathWidth,pathHeight);
					left=true;
				}
				if((psq&RIGHT) !=0) {
					offscr.fillRect(xoff+pxoff,yoff+pyoff,
							pxoff+pathWidth,pathHeight);
					right=true;
				}
				// A path square with no links is drawn as a single centre block.
				if(!(up||left||right||down)) {
					offscr.fillRect(xoff+pxoff, yoff+pyoff,
							pathWidth,pathHeight);
				}
			}
		}
	}
	public PointF GetStart()
	{
		// Pixel centre of the path strip in the start square, matching the offsets used by
		// drawPathSquare.
		float x = startX*squareWidth+leftOffset+pxoff+(pathWidth+1)/2;
		float y = startY*squareHeight+topOffset+pyoff+(pathHeight+1)/2;
		return new PointF(x,y);
	}
	public PointF GetFinish()
	{
		float x = finishX*squareWidth+leftOffset+pxoff+(pathWidth+1)/2;
		float y = finishY*squareHeight+topOffset+pyoff+(pathHeight+1)/2;
		return new PointF(x,y);
	}
	public MazeGrid GetMazeGrid(PointF position)
	{
		// Inverse of GetStart; the cast truncates toward zero, so a point up to one square left of
		// or above the grid still maps to index 0 rather than returning null.
		int x = (int)((position.x-(leftOffset+pxoff+(pathWidth+1)/2))/squareWidth);
		int y = (int)((position.y-(topOffset+pyoff+(pathHeight+1)/2))/squareHeight);
		if (x<0) return null;
		if (y<0) return null;
		if (x>=mazeWidth) return null;
		if (y>=mazeHeight) return null;
		return maze[x][y];
	}
	public int GetMazeGridX(PointF position)
	{
		int x = (int)((position.x-(leftOffset+pxoff+(pathWidth+1)/2))/squareWidth);
		// Unlike GetMazeGrid, out-of-range positions are clamped to the nearest edge column
		// instead of rejected.
		if (x<0) x=0;
		if (x>=mazeWidth) x=mazeWidth-1;
		return x;	
	}
	public int GetMazeGridY(PointF position)
	{
		int y = (int)((position.y-(topOffset+pyoff+(pathHeight+1)/2))/squareHeight);
		if (y<0) y=0;
		if (y>=mazeHeight) y=mazeHeight-1;
		return y;
	}
}//end class
