/*
 * Abstract base for a grid maze: subclasses generate, solve and draw single squares, while this
 * class holds the grid, lays it out on screen and manages painting. setDimensions and resetMaze
 * derive square, wall and path sizes from the virtual resolution and build the MazeGrid array
 * through clearMaze. activatePath links path cells and marks squares dirty; dirtySquare and
 * paintOffscreenImage share the dirty bounding box, which is emptied after each paint. Drawing
 * goes through the nested Graphics wrapper, which scales virtual coordinates to pixels, and paint
 * copies the cached bitmap to the device canvas. activatePath requires the path array to be
 * allocated first.
 */
package mp.andro.sjourney;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.IRenderDevice;
import mp.andro.ATemplate.MyTexture;

public abstract class Maze
{

    /**
     * Centres of the hole ovals drawn by drawHoles, in virtual units; cleared whenever the
     * offscreen image is rebuilt.
     */
    public ArrayList<PointF> holes = new ArrayList<PointF>();
    // Wall bits of a square; DIRTY marks a square that still has to be redrawn
    static final byte NONE = 0;
    static final byte TOP = 1;
    static final byte RIGHT = 2;
    static final byte BOTTOM = 4;
    static final byte LEFT = 8;
    static final byte PATHON = 16;
    /**
     * DIRTY is the sign bit of a byte, so a dirty square reads as negative, which is what
     * paintOffscreenImage tests with sq < 0.
     */
    static final byte DIRTY = -128;
    int bgcolor = 0xFFFFFFFF;
    abstract boolean won();
    abstract boolean isOpen(int xOnGrid, int yOnGrid);
    abstract void generate(boolean fancy);
    abstract boolean traverse(int xOnGrid, int yOnGrid);
    abstract boolean traverse(int srcX, int srcY, int destX, int destY, boolean displayIt);
    abstract void stopGenerating();
    /**
     * Solves from the start square to the finish square.
     */
    public boolean traverse(boolean displayIt) { return traverse(startX, startY, finishX, finishY, displayIt); }
    protected abstract void drawSquare(int xonGrid, int yOnGrid);
    protected abstract void drawPathSquare(int xOnGrid, int yOnGrid, int value);
    protected abstract byte initSq();
    /**
     * Masks off the DIRTY bit and keeps the wall and path bits; for example a stored -123 (0x85)
     * gives 5, which is TOP | BOTTOM.
     */
    public byte sqr(int x, int y) { return (byte)(maze[x][y].sq & 0x7f); }
    public boolean inBounds(int xOnGrid, int yOnGrid) { return xOnGrid >= 0 && xOnGrid < mazeWidth && yOnGrid >= 0 && yOnGrid < mazeHeight; }
    protected int mazeWidth, mazeHeight;
    protected int leftOffset, topOffset;
    protected int squareWidth, squareHeight;
    protected int pathWidth, pathHeight;
    protected int pxoff, pyoff;
    protected int lineWidth = 10;
    protected int lineHeight = 10;
    protected int sqLineWidth, sqLineHeight;
    /**
     * Inclusive bounding box of squares awaiting redraw; after a paint it is left empty (max -1,
     * min Integer.MAX_VALUE), so the redraw loops run no iterations.
     */
    protected int minXdirty, minYdirty, maxXdirty, maxYdirty;
    protected long timer, maxFrameRate = 30;
    protected int destX, destY;
    protected int startX, startY;
    protected int finishX, finishY;
    /**
     * Indexed [x][y], with x below mazeWidth and y below mazeHeight.
     */
    protected MazeGrid [][] maze = null;
    /**
     * Per-square path bits: PATHON for a cell on the path, plus TOP, RIGHT, BOTTOM and LEFT for
     * links to neighbouring path cells.
     */
    protected byte [][] path = null;
    public boolean generating = false;
    public boolean solving = true;
    protected boolean displayPath = true;
    /**
     * A null value forces paintOffscreenImage into a full rebuild; resetMaze clears it for that
     * reason.
     */
    protected Image offscreenImage = null;
    protected Image offscreenImage2 = null;
    boolean pink = true;

    static class Dimension
    {
        public Dimension(int mazeWidth, int mazeHeight)
        {
            width = mazeWidth;
            height = mazeHeight;
        }
        /**
         * Fractions are truncated toward zero by the int casts.
         */
        public Dimension(float mazeWidth, float mazeHeight)
        {
            width = (int)mazeWidth;
            height = (int)mazeHeight;
        }
        int width;
        int height;
    };

    void setBackground(int i)
    {
        bgcolor = i;
    }

    int getBackground()
    {
        return 0;
    }

    /**
     * Bound to the device canvas when the maze is constructed.
     */
    Graphics g = new Graphics();

    /**
     * Wraps a Canvas and one Paint; most methods take virtual coordinates and multiply them by
     * viewScaleX and viewScaleY. The no-argument constructor draws to the device canvas, the
     * Bitmap constructor to that bitmap.
     */
    static class Graphics
    {
        Paint paint = new Paint();
        Canvas canvas;

        Graphics()
        {
            canvas = Core.renderDevice.GetCanvas();
        }

        Graphics(Bitmap b)
        {
            canvas = new Canvas(b);
        }

        RectF roval = new RectF();

        public void fillOval(int x, int y, int w, int h)
        {
            roval.left = x*IRenderDevice.viewScaleX;
            roval.top = y*IRenderDevice.viewScaleY;
            roval.right = (x+w)*IRenderDevice.viewScaleX;
            roval.bottom = (y+h)*IRenderDevice.viewScaleY;
            canvas.drawOval(roval, paint);
        }

        public void setColor(int color)
        {
            paint.setColor(color);
        }

        public void fillRect(int x, int y, int width, int height)
        {
            canvas.drawRect(x*IRenderDevice.viewScaleX, y*IRenderDevice.viewScaleY, (x + width)*IRenderDevice.viewScaleX, (y + height)*IRenderDevice.viewScaleY, paint);
        }

        public void fillRect2(int x, int y, int width, int height, int type)
        {
            fillRect2a(x, y, width, height, type, 0xFFFFFFFF);
        }

        /**
         * Coordinates are scaled and truncated to whole pixels first. The source rectangle ends up
         * equal to the destination rectangle, so the drevoB texture pixels at the same position
         * are copied rather than the whole texture being stretched.
         */
        public void fillRect2a(int left, int top, int width, int height, int type, int color)
        {
            int x = (int)(left*IRenderDevice.viewScaleX);
            int y = (int)(top*IRenderDevice.viewScaleY);
            int w = (int)(width*IRenderDevice.viewScaleX);
            int h = (int)(height*IRenderDevice.viewScaleY);
            MyTexture t = Tangle.drevoB;
            roval.left = x;
            roval.top = y;
            roval.right = x+w;
            roval.bottom = y+h;

            rroval.top = rroval.left = 0;
            rroval.right = t.width;
            rroval.bottom = t.height;
            rroval.left = (int)roval.left;
            rroval.top = (int)roval.top;
            rroval.right = (int)roval.right;
            rroval.bottom = (int)roval.bottom;

            paint.setColor(color);
            canvas.drawBitmap(t.bmp, rroval, roval, paint);
        }

        Rect rroval = new Rect();

        /**
         * Unlike the other methods, x and y are not scaled, because the bitmap is already at pixel
         * size.
         */
        public void drawImage(Image im, int x, int y, Maze maze)
        {
            canvas.drawBitmap(im.bitmap, x, y, paint);
        }

        public void drawLine(int x1, int y1, int x2, int y2)
        {
            canvas.drawLine(x1*IRenderDevice.viewScaleX, y1*IRenderDevice.viewScaleY, x2*IRenderDevice.viewScaleX, y2*IRenderDevice.viewScaleY, paint);
        }

        /**
         * Copies the same-position region of the backgr texture, so the background picture shows
         * through the given area.
         */
        public void fillRectBitmap(int x, int y, int w, int h)
        {
            roval.left = x*IRenderDevice.viewScaleX;
            roval.top = y*IRenderDevice.viewScaleY;
            roval.right = (x+w)*IRenderDevice.viewScaleX;
            roval.bottom = (y+h)*IRenderDevice.viewScaleY;

            rroval.left = (int)roval.left;
            rroval.top = (int)roval.top;
            rroval.right = (int)roval.right;
            rroval.bottom = (int)roval.bottom;
            canvas.drawBitmap(Tangle.backgr.bmp, rroval, roval, paint);
        }
    }

    static class Image
    {
        int w;
        int h;

        Graphics g;

        public Graphics getGraphics()
        {
            return g;
        }

        Bitmap bitmap;

        /**
         * The bitmap is allocated at scaled pixel size while w and h keep the unscaled virtual
         * size; the Graphics returned by getGraphics draws into this bitmap.
         */
        public static Image createImage(int width, int height)
        {
            Image im = new Image();
            im.bitmap = Bitmap.createBitmap((int)(width*IRenderDevice.viewScaleX), (int)(height*IRenderDevice.viewScaleY), Bitmap.Config.ARGB_8888);
            im.w = width;
            im.h = height;
            im.g = new Graphics(im.bitmap);
            return im;
        }
    }

    void repaint()
    {
    }

    /**
     * sq holds a square's wall bits plus the DIRTY flag.
     */
    static class MazeGrid
    {
        public MazeGrid(byte initValue)
        {
            sq = initValue;
            lines = new ArrayList<MyLine>();
        }

        public ArrayList<MyLine> lines;

        public byte sq;
    }

    static class MyLine
    {

        /**
         * The normal n points into the square from the wall side, given that screen y grows
         * downward: a TOP wall gets (0, 1) and a RIGHT wall (-1, 0). Any other type leaves n null.
         */
        public MyLine(int xStart, int yStart, int dx, int dy, int type)
        {
            this.x0 = xStart;
            this.x1 = xStart+dx;
            y0 = yStart;
            y1 = yStart+dy;
            this.type = type;
            p0 = new PointF(x0, y0);
            p1 = new PointF(x1, y1);
            if(type == TOP)
            {
                n = new PointF(0.0f, 1.0f);
            }
            if(type == BOTTOM)
            {
                n = new PointF(0.0f, -1.0f);
            }
            if(type == LEFT)
            {
                n = new PointF(1, 0.0f);
            }
            if(type == RIGHT)
            {
                n = new PointF(-1, 0.0f);
            }
        }

        PointF p0;
        PointF p1;

        float x0;
        float y0;
        float x1;
        float y1;
        int type;
        PointF n;
    }

    public Dimension getDimensions()
    {
        return new Dimension(mazeWidth, mazeHeight);
    }

    /**
     * Sizes below 3 are raised to 3, but the comparison uses the requested values, so
     * setDimensions(2, 10) rebuilds again on every call. Nulling maze makes clearMaze allocate an
     * array of the new size.
     */
    public synchronized void setDimensions(int squaresWide, int squaresHigh)
    {
        if ((mazeWidth != squaresWide) || (mazeHeight != squaresHigh))
        {
            mazeWidth = Math.max(3, squaresWide);
            mazeHeight = Math.max(3, squaresHigh);
            maze = null;
            resetMaze();
        }
    }

    protected void showMaze(boolean completeFromTop)
    {
        if (completeFromTop || (offscreenImage == null))
        {
            repaint();
        } else
        {
            // Dirty area in virtual units, widened by one wall thickness; for example minXdirty 2,
            // maxXdirty 4, squareWidth 30 and lineWidth 10 give a width of 3 * 30 + 10 = 100.
            int dirtyX = leftOffset + (minXdirty * squareWidth);
            int dirtyY = topOffset + (minYdirty * squareHeight);
            int dirtyW = (squareWidth * ((maxXdirty - minXdirty) + 1)) + lineWidth;
            int dirtyH = (squareHeight * ((maxYdirty - minYdirty) + 1)) + lineHeight;
            repaint(dirtyX, dirtyY, dirtyW, dirtyH);
        }
    }

    private void repaint(int x, int y, int width, int height)
    {
        repaint();
    }

    /**
     * Does nothing if the screen or grid has a zero size. Example at width 800, lineWidth 10 and
     * 20 columns: squareWidth = 790 / 20 = 39, sqLineWidth 49, leftOffset (800 - 780 - 10) >> 1 =
     * 5, pathWidth from a gap of 29 becomes 15, pxoff (49 - 15) >> 1 = 17.
     */
    protected void resetMaze()
    {
        Dimension d = getSize();

        if ((d.width > 0) && (d.height > 0) && (mazeWidth > 0) && (mazeHeight > 0))
        {
            squareWidth = Math.max(2, ((d.width - lineWidth) / mazeWidth));
            squareHeight = Math.max(2, ((d.height - lineHeight) / mazeHeight));
            // The wall thickness is lowered in the field itself, so it stays reduced for later
            // layouts as well.
            if (lineWidth >= squareWidth)
            {
                lineWidth = squareWidth - 1;
            }
            if (lineHeight >= squareHeight)
            {
                lineHeight = squareHeight - 1;
            }
            sqLineWidth = squareWidth + lineWidth;
            sqLineHeight = squareHeight + lineHeight;
            leftOffset = (d.width - (squareWidth * mazeWidth) - lineWidth) >> 1;
            topOffset = (d.height - (squareHeight * mazeHeight) - lineHeight) >> 1;
            pathWidth = squareWidth - lineWidth;
            // The path keeps the parity of the gap between walls and is about half its width: a
            // gap of 30 gives 14, a gap of 29 gives 15, with minimums of 2 and 1.
            if ((pathWidth & 0x1) == 0)
            {
                pathWidth = Math.max(2, (pathWidth >> 1) & 0xfffffffe);
            } else
            {
                pathWidth = Math.max(1, (pathWidth >> 1) | 1);
            }
            pathHeight = squareHeight - lineHeight;
            if ((pathHeight & 0x1) == 0)
            {
                pathHeight = Math.max(2, (pathHeight >> 1) & 0xfffffffe);
            } else
            {
                pathHeight = Math.max(1, (pathHeight >> 1) | 1);
            }
            pxoff = (sqLineWidth - pathWidth) >> 1;
            pyoff = (sqLineHeight - pathHeight) >> 1;
            offscreenImage = null;
            if (maze == null)
            {
                clearMaze();
            }
        }
    }

    /**
     * Expands the dirty box to include (x, y) and sets the square's DIRTY bit; returns the new sq
     * value promoted to int, which is negative.
     */
    protected int dirtySquare(int x, int y)
    {
        if (x < minXdirty)
        {
            minXdirty = x;
        }
        if (x > maxXdirty)
        {
            maxXdirty = x;
        }
        if (y < minYdirty)
        {
            minYdirty = y;
        }
        if (y > maxYdirty)
        {
            maxYdirty = y;
        }
        return (maze[x][y].sq |= DIRTY);
    }

    /**
     * Every cell is set to the subclass's initSq value and the whole grid is marked dirty. A start
     * and finish x of -1 matches no square, so no targets are drawn until they are set.
     */
    protected void clearMaze()
    {
        if (maze == null)
        {
            maze = new MazeGrid[mazeWidth][mazeHeight];
        }
        byte sq = initSq();
        for (int xx = mazeWidth; --xx >= 0;)
        {
            for (int yy = mazeHeight; --yy >= 0;)
            {
                maze[xx][yy] = new MazeGrid(sq);
            }
        }
        minYdirty = minXdirty = 0;
        maxXdirty = mazeWidth - 1;
        maxYdirty = mazeHeight - 1;
        finishX = -1;
        startX = -1;
    }

    public void setBounds(int x, int y, int width, int height)
    {
        Dimension d1 = getSize();
        Dimension d2 = getSize();

        if ((d1.width != d2.width) || (d1.height != d2.height))
        {
            resetMaze();
            repaint();
        }
    }

    /**
     * Puts (x0, y0) on the path and links it to each in-bounds neighbour already on the path,
     * provided this square has no wall on that side. Only this square's wall bits are checked, and
     * link bits are set on both cells. Example: with the left neighbour on the path and no LEFT
     * wall, path[x0][y0] becomes PATHON | LEFT = 24 and the neighbour gains RIGHT. The method
     * always returns true.
     */
    public synchronized boolean activatePath(int x0, int y0)
    {
        boolean left;
        boolean right;
        boolean up;
        boolean down;

        // Assigning PATHON outright drops this cell's old link bits, and the checks below rebuild
        // them; neighbours keep theirs.
        path[x0][y0] = PATHON;

        left = inBounds(x0 - 1, y0) && (path[x0 - 1][y0] != NONE) && ((maze[x0][y0].sq & LEFT) == 0);
        right = inBounds(x0 + 1, y0) && (path[x0 + 1][y0] != NONE) && ((maze[x0][y0].sq & RIGHT) == 0);
        up = inBounds(x0, y0 - 1) && (path[x0][y0 - 1] != NONE) && ((maze[x0][y0].sq & TOP) == 0);
        down = inBounds(x0, y0 + 1) && (path[x0][y0 + 1] != NONE) && ((maze[x0][y0].sq & BOTTOM) == 0);

        if (left)
        {
            path[x0][y0] |= LEFT;
            path[x0 - 1][y0] |= RIGHT;
            dirtySquare(x0 - 1, y0);
        }
        if (right)
        {
            path[x0][y0] |= RIGHT;
            path[x0 + 1][y0] |= LEFT;
            dirtySquare(x0 + 1, y0);
        }
        if (up)
        {
            path[x0][y0] |= TOP;
            path[x0][y0 - 1] |= BOTTOM;
            dirtySquare(x0, y0 - 1);
        }
        if (down)
        {
            path[x0][y0] |= BOTTOM;
            path[x0][y0 + 1] |= TOP;
            dirtySquare(x0, y0 + 1);
        }
        dirtySquare(x0, y0);
        return true;
    }

    /**
     * Converts virtual screen coordinates to grid coordinates with truncating division, with no
     * bounds check. Example: x = 132 with leftOffset 5 and squareWidth 39 gives 127 / 39 = 3.
     */
    public void setDest(int x, int y)
    {
        destX = (x - leftOffset) / squareWidth;
        destY = (y - topOffset) / squareHeight;
    }

    public void pathToSquare(int x, int y)
    {
        activatePath(x, y);
    }

    /**
     * The oval sits at the path inset within the square and is one unit larger than the path.
     */
    protected void drawTarget(int xOnGrid, int yOnGrid, int color)
    {
        offscr.setColor(color);
        offscr.fillOval(xOnGrid * squareWidth + leftOffset + pxoff,
                yOnGrid * squareHeight + topOffset + pyoff,
                pathWidth + 1, pathHeight + 1);
    }

    protected void drawHoles(int xOnGrid, int yOnGrid, int color)
    {
        // Offsets that fall strictly between -5 and 5 are pushed to -5 or 5 by a separate random
        // choice, so the hole is always at least 5 units away from the centred target position.
        int ox = Core.getRandom(20)-10;
        int oy = Core.getRandom(20)-10;
        int z = Core.getRandom(2);
        int z1 = Core.getRandom(2);
        if(ox > -5 && ox < 5)
        {
            if(z == 0)
                ox = -5;
            else
                ox = 5;
        }
        if(oy > -5 && oy < 5)
        {
            if(z1 == 0)
                oy = -5;
            else
                oy = 5;
        }
        offscr.setColor(color);
        offscr.fillOval(xOnGrid * squareWidth + ox + leftOffset + pxoff,
                yOnGrid * squareHeight + oy + topOffset + pyoff,
                pathWidth + 1, pathHeight + 1);
        holes.add(new PointF(xOnGrid * squareWidth + ox + leftOffset + pxoff + (pathWidth + 1)/2,
                yOnGrid * squareHeight + oy + topOffset + pyoff + (pathHeight + 1)/2));
    }

    /**
     * Null until paintOffscreenImage first builds the offscreen image.
     */
    protected Graphics offscr;
    /**
     * With no cached image, this creates one and redraws every square; otherwise it redraws only
     * squares inside the dirty box that carry the DIRTY bit. Holes are only added during a full
     * rebuild, because later partial redraws would add duplicates to holes.
     */
    public void paintOffscreenImage()
    {
        pink = false;
        boolean doAll;
        int x, y;

        if ((doAll = offscreenImage == null))
        {
            holes.clear();
            Dimension d = getSize();
            offscreenImage = Image.createImage(d.width, d.height);
            offscr = offscreenImage.getGraphics();
            offscr.setColor(getBackground());
            offscr.fillRect(0, 0, d.width, d.height);
            minYdirty = minXdirty = 0;
            maxXdirty = mazeWidth - 1;
            maxYdirty = mazeHeight - 1;
        }
        // Default colour for drawSquare; targets and holes set their own.
        offscr.setColor(0xff000000);
        for (x = minXdirty; x <= maxXdirty; x++)
        {
            for (y = minYdirty; y <= maxYdirty; y++)
            {
                if (doAll || maze[x][y].sq < 0)
                {
                    drawSquare(x, y);
                    // Clears the DIRTY bit so the square is skipped on the next partial redraw.
                    maze[x][y].sq = sqr(x, y);
                    if ((x == startX) && (y == startY))
                    {
                        drawTarget(x, y, 0xff00ff00);
                    } else if ((x == finishX) && (y == finishY))
                    {
                        drawTarget(x, y, 0xffff0000);
                    } else if (doAll && isOpen(x, y) && Core.getRandom(20) == 0)
                    {
                        // About one open square in twenty gets a hole.
                        drawHoles(x, y, 0xff000000);
                    }
                }
            }
        }
        maxYdirty = maxXdirty = -1;
        minYdirty = minXdirty = Integer.MAX_VALUE;
    }

    /**
     * Only builds the image when none exists. Squares marked dirty later show up only after
     * paintOffscreenImage runs again.
     */
    public synchronized void paint()
    {
        if (offscreenImage == null)
        {
            paintOffscreenImage();
        }
        if (offscreenImage != null)
        {
            g.drawImage(offscreenImage, 0, 0, this);
        }
    }

    public void Draw()
    {

        paint();
    }

    /**
     * Virtual resolution; Image.createImage scales it to pixels.
     */
    static Dimension getSize()
    {
        return new Dimension(IRenderDevice.RES_WIDTH, IRenderDevice.RES_HEIGHT);
    }
};
