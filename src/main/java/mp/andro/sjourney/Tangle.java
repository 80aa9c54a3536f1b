/*
 * Runs one tilt-maze round: a ball driven by the accelerometer or arrow keys rolls through a
 * generated WallMaze toward a finish point and must avoid holes. LoadNormal builds a fresh maze
 * and loads textures. Update is then called each frame to move the ball, resolve wall contacts
 * through TestBallPos and the ClipSegment pair, and detect a win or loss, and Draw renders the
 * result. The time field serves both as a start-up delay and as a 3-second end-of-round countdown,
 * and the static reset flag restarts the current maze after a loss. onResume and onPause register
 * and unregister the sensor listener that feeds the static sensor_dirx and sensor_diry.
 */
package mp.andro.sjourney;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

import mp.andro.ALabyrinth.R;
import mp.andro.ATemplate.ATemplate;
import mp.andro.ATemplate.Advertisment;
import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.FileIO;
import mp.andro.ATemplate.GameSounds;
import mp.andro.ATemplate.IRenderDevice;
import mp.andro.ATemplate.ISpriteBatch;
import mp.andro.ATemplate.MyTexture;
import mp.andro.ATemplate.Origin;
import mp.andro.ATemplate.SpriteFont;

public class Tangle implements SensorEventListener {

    /**
     * Read once when the class is initialised, so a later replacement of IRenderDevice.spriteBatch
     * is not picked up here.
     */
    static ISpriteBatch batch=IRenderDevice.spriteBatch;
    /**
     * Per-axis tilt, written by onSensorChanged and overwritten each frame by the key handling in
     * Update; Update multiplies it by elapsed time and 100 to get pixels moved.
     */
    static float sensor_dirx;
    static float sensor_diry;
    float sensor_dirz;
    /**
     * Ball radius in pixels, used for screen clamping, wall offsets, the win and hole radius, and
     * the drawn size of twice this value.
     */
    float ballsize=12;
    WallMaze maze;
    SpriteFont font;
    Paint paint;
    boolean win;
    boolean lose;
    boolean add;
    PointF endPos;
    PointF ball_pos;
    PointF oldball_pos;
    static MyTexture backgr;
    static MyTexture drevoA;
    static MyTexture drevoB;
    static MyTexture ball;
    /**
     * Seconds since the round began or, once win or lose is set, seconds left in the 3-second
     * countdown.
     */
    float time;
    /**
     * Static so it can be raised in one frame and acted on at the top of the next Update.
     */
    static boolean reset;

    public Tangle()
    {
        endPos = new PointF();
        ball_pos = new PointF();
        oldball_pos = new PointF();
        maze = new WallMaze();
        font = SpriteFont.LoadCustom("comic.ttf", 32, false);
        paint = new Paint();
    }

    /**
     * Starts a new round on a newly generated maze; the name argument is not read. NormalGame
     * replaces the 400,300 ball position with the maze start whenever the maze exists.
     */
    public void LoadNormal(String name)
    {
        ball_pos.x=400;
        ball_pos.y=300;
        win=lose=false;
        time=0;
        reset=false;
        NormalGame();
        add=true;
        Advertisment.ShowSimpleAdd(true);
        backgr=Core.renderDevice.LoadTexture(R.drawable.drevo_2);
        drevoA=Core.renderDevice.LoadTexture(R.drawable.drevo_1);
        drevoB=Core.renderDevice.LoadTexture(R.drawable.drevo_1a);
        ball=Core.renderDevice.LoadTexture(R.drawable.ball);

    }
    /**
     * Advances one frame; unlike LoadNormal, the reset branch keeps the current maze layout and
     * only returns the ball to its start.
     */
    public void Update() {
        if (reset)
        {
            ball_pos=maze.GetStart();
            endPos = maze.GetFinish();
            win=lose=false;
            time=0;
            reset=false;
            add=true;
            Advertisment.ShowSimpleAdd(true);
        }
        // Time counts up while playing and down after a win or loss.
        if (win||lose)
            time-=Core.elapsedTime;
        else
            time+=Core.elapsedTime;
        // Time starts at 0, so the first 3 seconds of a round skip movement entirely. After a win
        // or loss, time starts at 3 and falls, so this branch holds until it drops below 0.
        if (time<3)
        {
            // countdown after a win or loss has run out
            if (win&&time<0)
                LoadNormal("");
            if (lose&&time<0)
                reset=true;
            return;
        }
        // add tracks whether the ad is currently shown; it is hidden once, on the first playable
        // frame.
        if (add)
        {
            add=false;
            Advertisment.ShowSimpleAdd(false);
        }

        Core.renderDevice.toView(Core.input.ActionX,Core.input.ActionY);

        {
            {
                oldball_pos.x=ball_pos.x;
                oldball_pos.y=ball_pos.y;
                // Movement uses the direction from the previous frame or sensor event before the
                // key checks below overwrite it; for example, a tilt of 2 over 0.02 s moves the
                // ball 4 pixels.
                ball_pos.x+=sensor_dirx*Core.elapsedTime*100;
                ball_pos.y+=sensor_diry*Core.elapsedTime*100;
                if (Core.input.keyDownPressed) 
                {
                    sensor_diry=1; 
                }
                else if (Core.input.keyUpPressed)
                {
                    sensor_diry=-1; 
                }
                else 
                {
                    sensor_diry=0; 
                }
                // With no arrow key held the axis is zeroed, so tilt only moves the ball through
                // values that onSensorChanged writes between frames.
                if (Core.input.keyRightPressed) 
                    sensor_dirx=+1; 
                else if (Core.input.keyLeftPressed)
                    sensor_dirx=-1; 
                else 
                    sensor_dirx=0; 
                    
                // Keeps the ball's centre at least one radius inside the RES_WIDTH by RES_HEIGHT
                // area.
                if (ball_pos.x < ballsize)
                    ball_pos.x = ballsize;
                if (ball_pos.y < ballsize)
                    ball_pos.y = ballsize;
                if (ball_pos.x > IRenderDevice.RES_WIDTH - ballsize)
                    ball_pos.x = IRenderDevice.RES_WIDTH - ballsize;
                if (ball_pos.y > IRenderDevice.RES_HEIGHT - ballsize)
                    ball_pos.y = IRenderDevice.RES_HEIGHT - ballsize;
                while (TestBallPos())
                {
                }
                if (oldball_pos.x==ball_pos.x && oldball_pos.y==ball_pos.y)
                {
                }
            }
        }
        // Squared distance avoids a square root; with ballsize 12 the ball wins once its centre is
        // closer than 12 pixels to the finish (d below 144). The !win test keeps the sound and ad
        // from repeating.
        float d = (endPos.x - ball_pos.x) * (endPos.x - ball_pos.x) + (endPos.y - ball_pos.y)
                * (endPos.y - ball_pos.y);
        if (d < ballsize * ballsize && !win) {
            win = true;
            time=3;
            add=true;
            Advertisment.ShowSimpleAdd(true);
            Core.sounds.PlaySound(GameSounds.GameSoundType.FALL);
        }
        // Only the first hole within reach ends the round, and the ball is snapped to that hole's
        // centre so it is drawn inside it.
        for (PointF p : maze.holes)
        {
            d = (p.x - ball_pos.x) * (p.x - ball_pos.x) + (p.y - ball_pos.y) * (p.y - ball_pos.y);
            if (d < ballsize * ballsize && !lose) 
            {
                lose = true;
                time=3;
                add=true;
                Advertisment.ShowSimpleAdd(true);
                Core.sounds.PlaySound(GameSounds.GameSoundType.FALL);
                ball_pos.x=p.x;
                ball_pos.y=p.y;
                break;
            }
        }
    }
    /**
     * Draws the background and maze directly, then the ball in its own batch, centred on ball_pos
     * at twice ballsize; the win or lose text comes last so it sits on top.
     */
    public void Draw() {
    	
    	Core.renderDevice.GetCanvas();
        batch.Draw(backgr, 0, 0);
        maze.Draw();
        batch.Begin();     
    	batch.Draw(ball,ball_pos.x, ball_pos.y,ballsize*2,ballsize*2,-1,0,Origin.CENTER,1,1);
    	batch.End();

        if (win)
        	font.Draw(400,300, Color.BLACK, IRenderDevice.GetResString(R.string.gui_win));
        if (lose)
            font.Draw(400, 300, Color.BLACK, IRenderDevice.GetResString(R.string.gui_lost));
    }

    /**
     * Sets a 16 by 12 grid, clears and generates it, then takes the start and finish from it; when
     * maze is null the positions are left unchanged.
     */
    void NormalGame() {
        if (maze!=null) {
            maze.setDimensions(16,12);        
            maze.resetMaze();
            maze.generate(false);
            ball_pos = maze.GetStart();
            endPos = maze.GetFinish();
        }
    }
    void LoadData(int level) {
        FileIO cnf = new FileIO(Core.cont);
        cnf.fOpen(level+".pts",0);
        cnf.fClose();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        
    }

    /**
     * Landscape mode swaps accelerometer axes 0 and 1 so that x and y follow the screen. Events
     * from any other sensor type, including the orientation sensor registered in onResume, are
     * ignored.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            sensor_dirx = sensorEvent.values[ATemplate.landscape?1:0];
            sensor_diry = sensorEvent.values[ATemplate.landscape?0:1];
            sensor_dirz = sensorEvent.values[2];
        }

    }

    /**
     * Unregisters from every sensor so no callbacks arrive while paused.
     */
    public void onPause() {
        Advertisment.ShowSimpleAdd(true);
        SensorManager mSensorManager = (SensorManager) Core.cont.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    /**
     * Registers the first accelerometer and the first orientation sensor, when present, at the
     * fastest rate; pairs with onPause.
     */
    public void onResume() {
        Advertisment.ShowSimpleAdd(false);
        SensorManager mSensorManager = (SensorManager) Core.cont.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
            if (sensors.size() > 0) {
                Sensor sensor = sensors.get(0);
                mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        }
        if (mSensorManager != null) {
            List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
            if (sensors.size() > 0) {
                Sensor sensor = sensors.get(0);
                mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        }
    }


    float getSqLength(PointF a,PointF b) {
        return (a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y);

    }

    float getLength(PointF a,PointF b) {
        return (float)Math.sqrt(getSqLength(a,b));
    }
    float getLength(PointF a) {
        return (float)Math.sqrt(a.x*a.x+a.y*a.y);
    }
    /**
     * Intersects the infinite lines through p1-p2 and p3-p4 using the determinant form and writes
     * the point to ret even when false is returned later. The hit counts only if it lies strictly
     * inside both segments, with parameters between 0.001 and 0.999, so touches at endpoints are
     * rejected. Example: (0,0)-(2,2) against (0,2)-(2,0) gives d = -8, x = y = 1 and u = 0.5 on
     * both, so the result is true.
     */
    boolean LineLine(PointF p1, PointF p2, PointF p3, PointF p4,PointF ret) {
        // Store the values for fast access and easy
        // equations-to-code conversion
        float x1 = p1.x, x2 = p2.x, x3 = p3.x, x4 = p4.x;
        float y1 = p1.y, y2 = p2.y, y3 = p3.y, y4 = p4.y;

        // Zero means the lines are parallel or coincident.
        float d = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
        // If d is zero, there is no intersection
        if (d == 0) 
            return false;

        // Get the x and y
        float pre = (x1*y2 - y1*x2), post = (x3*y4 - y3*x4);
        float x = ( pre * (x3 - x4) - (x1 - x2) * post ) / d;
        float y = ( pre * (y3 - y4) - (y1 - y2) * post ) / d;

        ret.x=x;
        ret.y=y;
        // Check if the x and y coordinates are within both lines
        float u;
        // For a vertical segment the x difference is zero, so the parameter is measured along y
        // instead.
        if (x2-x1!=0)
            u=(x-x1)/(x2-x1);
        else
            u=(y-y1)/(y2-y1);
        if (u>=0.999f||u<=0.001f)
            return false;
        if (x4-x3!=0)
            u=(x-x3)/(x4-x3);
        else
            u=(y-y3)/(y4-y3);
        if (u>=0.999f||u<=0.001f)
            return false;
        
        return true;
    }
    /**
     * Scratch points held as fields and reused across calls.
     */
    PointF testpoint=new PointF();
    PointF testdir=new PointF();
    PointF testdirn=new PointF();
    PointF testret=new PointF();
    PointF p2=new PointF();
    PointF p3=new PointF();
    PointF pa=new PointF();
    PointF pb=new PointF();
    /**
     * Carries wall contact between frames so the wall sound plays only on the first frame of a
     * contact, not while the ball keeps pressing the wall.
     */
    boolean hit=false;
    
    /**
     * Pushes the ball out of walls near its previous position and does nothing when the ball did
     * not move. Cells are scanned from two columns and rows before the old cell up to one after,
     * clamped to the grid; for example, old cell (0,0) checks columns 0 to 1 and rows 0 to 1. For
     * each wall line, the ball's leading edge (the centre moved back along the wall normal by the
     * radius) is traced from the old position. On a hit, the centre is placed one radius off the
     * wall along the normal.
     */
    boolean TestBallPos() {
        if ((ball_pos.x != oldball_pos.x)  || (ball_pos.y != oldball_pos.y))
        {
            float sizex=ball_pos.x-ballsize;
            float sizeX=ball_pos.x+ballsize;
            float sizey=ball_pos.y-ballsize;
            float sizeY=ball_pos.y+ballsize;
            boolean hitted=false;
            Maze.MazeGrid omg=null;
            {
                testdir.x=(ball_pos.x - oldball_pos.x);
                testdir.y=(ball_pos.y - oldball_pos.y);
                float m=getLength(ball_pos,oldball_pos);
                testdirn.x=testdir.x;
                testdirn.y=testdir.y;
                testdirn.x/=m;
                testdirn.y/=m;
                int xx=maze.GetMazeGridX(oldball_pos);
                int yy=maze.GetMazeGridY(oldball_pos);
                int ymin=Math.max(0, yy-2);
                int ymax=Math.min(maze.mazeHeight,yy+2);
                int xmin=Math.max(0, xx-2);
                int xmax=Math.min(maze.mazeWidth,xx+2);
                for (int j=ymin;j<ymax;j++)
                    for (int i=xmin;i<xmax;i++)
                    {
                        Maze.MazeGrid mg=maze.maze[i][j];
                        if (mg==null)
                            continue;
                        // Skips a cell object identical to the last one processed.
                        if (omg==mg)
                            continue;//same as before
                        omg=mg;
                        for (Maze.MyLine l:mg.lines)
                        {
                            {
                                p3.x=ball_pos.x-l.n.x*ballsize;
                                p3.y=ball_pos.y-l.n.y*ballsize;
                                // The line's endpoints serve as the box corners, so an
                                // axis-aligned wall forms a zero-thickness box and the result is
                                // the point where the path reaches it.
                                if (ClipSegment(oldball_pos,p3,l.p0,l.p1,testret))
                                {
                                    ball_pos.x=testret.x+l.n.x*ballsize;
                                    ball_pos.y=testret.y+l.n.y*ballsize;
                                    if (!hit)
                                        Core.sounds.PlaySound(GameSounds.GameSoundType.WALL);
                                    hitted=true;
                                    hit=hitted;
                                }

                            }

                        }
                    }                    
            }
            if (!hitted)
                hit=false;

        }
        return false;
    }

    /**
     * Clips along one axis: narrows the parameter interval t (t.x is the start, t.y the end) to
     * where start + D·s lies between mn and mx. Returns false when the interval becomes empty.
     * Example: mn 10, mx 20, start 0 and D 40 give parameters 0.25 and 0.5, so t [0,1] becomes
     * [0.25,0.5].
     */
    boolean ClipSegment (float mn, float mx, float n, float x, float D, PointF t)
    {
        boolean Result;
        final float ZERO = 0.000001f;

        // A near-zero D means the segment runs parallel to the slab, so only the overlap of its
        // extent n..x with mn..mx is tested and t is left unchanged.
        if (Math.abs(D) < ZERO)
            if (D > 0)
                Result = !(x < mn  ||  n > mx);
            else
                Result = !(n < mn  ||  x > mx);
        else {
            float t0, t1;
            t0 = (mn - n) / D;
            t1 = (mx - n) / D;
            // A negative D yields the exit before the entry, so swapping keeps t0 as the smaller
            // parameter.
            if (t0 > t1)
            {
                float tmp = t0;
                t0 = t1; t1 = tmp;
            }
            if (t1 < t.x  ||  t0 > t.y) {
                Result = false;
            } else {
                t.x = Math.max(t0, t.x);
                t.y = Math.min(t1, t.y);
                Result = !(t.y < t.x);
            }
        }
        return Result;
    }

    /**
     * Clips segment A-B against the box Min-Max on x and then on y, and returns the first point of
     * the segment inside the box. Example: A (0,5), B (0,15), box (-10,10)-(10,10): x is parallel
     * and inside, y gives t [0.5,0.5], so ret is (0,10).
     */
    boolean ClipSegment (PointF A, PointF B,   // segment
    PointF Min, PointF Max,                    // box
    PointF ret)                       // result
    {
        PointF D=new PointF(B.x - A.x, B.y - A.y);
        PointF t=new PointF(0.0f, 1.0f);
        if (!ClipSegment(Min.x, Max.x, A.x, B.x, D.x, t))
            return false;
        if (!ClipSegment(Min.y, Max.y, A.y, B.y, D.y, t))
            return false;
        ret.x = A.x + D.x * t.x;
        ret.y = A.y + D.y * t.x;
        return true;
    }
    
    PointF Vect2=new PointF();
    /**
     * Mirrors Vect1 across a wall with normal WallN as v - 2(n·v)n, which assumes WallN has unit
     * length. A result shorter than ballsize is rescaled to 48 pixels (4 × 12). Returns the shared
     * Vect2 field, so each call overwrites the previous result.
     */
    PointF reflect(PointF Vect1,PointF WallN)
    {
            // Vect2 is the vector representing
            // the reflection.
            float dot=WallN.x*Vect1.x+WallN.y*Vect1.y;
            Vect2.x = Vect1.x - 2 * WallN.x * dot;
            Vect2.y = Vect1.y - 2 * WallN.y * dot;
            float d=getLength(Vect2);
            if (d<ballsize)
            {
                Vect2.x = Vect2.x / d * ballsize*4;
                Vect2.y = Vect2.y / d * ballsize*4;

            }
            return Vect2;
    }

}
