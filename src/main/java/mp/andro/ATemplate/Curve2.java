/*
 * Builds a Catmull-Rom spline through 2D points and samples it by arc length rather than by
 * segment parameter. SetControlPoints wraps the points, and ComputeDistances measures each segment
 * by sampling it as a polyline. Interpolate turns t in 0..1 into a distance along the total
 * length, finds the segment that distance falls in and evaluates it there; the Curve2History
 * overload resumes that search at the last segment found. Open curves repeat end points as
 * neighbours, while closed ones wrap indices. CatmulRomLerp writes into one shared PointF, so its
 * result is only valid until the next call.
 */
package mp.andro.ATemplate;

import android.graphics.PointF;

import java.util.ArrayList;

public class Curve2 
{
	/**
	 * Sets the sampling step as 10*p/chord, clamped to 0.001..1: with p=2, a 200-unit chord gives
	 * step 0.1, or ten samples, and a 10-unit chord gives 2, clamped to one sample.
	 */
	public static float p=2;
	
	class CurvePoint 
	{
		PointF    pos;
		/**
		 * Length of the segment from this point to the next; the last point keeps 0, and idist
		 * holds 1/dist.
		 */
		float     dist;
		float     idist; //multiplied inverse distance
		CurvePoint(PointF p) { pos = p;dist=0; }
	}
	float Clamp(float x,float xmin,float xmax) 
	{
		if( x < xmin ) return xmin;
		if( x > xmax ) return xmax;
		return x;
	}
	

	public static class Curve2History 
	{
		/**
		 * Cumulative length before segment i, where the next search starts.
		 */
		float     dist=0;
		int       i=0;
	}
	
	ArrayList<CurvePoint> m_controlPoints;
	float m_length;
	
	boolean m_closed;   //loop
	boolean      m_recalcNeeded; //cached m_length must be recomputed
	
	public Curve2()
	{
		m_length=0.0f;
		m_controlPoints=new ArrayList<CurvePoint>();
		m_closed=false;
		m_recalcNeeded=false;
		
	}
	
	
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////PUBLIC//////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	public void SetControlPoints(ArrayList<PointF> controlPoints)
	{
		m_controlPoints.clear();	
		for (PointF p : controlPoints) 
		{
			// CurvePoint keeps the caller's PointF reference, so moving those points later changes
			// the curve without changing the stored lengths.
			m_controlPoints.add(new CurvePoint(p));
		}   
		
		ComputeDistances();        
	}    
	
	//----------------------------------------------------------------------------
	public float  GetLength()
	{
		if(m_recalcNeeded) 
		{
			ComputeDistances();// only if needed
		}
	    return m_length;    
	}
	PointF catmulRomLerp=new PointF();
	//----------------------------------------------------------------------------
	public boolean  Interpolate(float t , PointF pos)
	{
	    boolean ret=true;
	    // Out-of-range t is clamped and still written to pos, but the call returns false to report
	    // it.
	    if( t < 0.f || t > 1.f )
	    {
	        t = Clamp(t,0.0f,1.0f);
	        ret=false;
	    }
	    if(m_recalcNeeded) 
	    {
	        ComputeDistances();// only if needed
	    }
	    int numPoints = m_controlPoints.size();    
	    float path = t* m_length;    
	    float dist=0;
	    int abcd[]=new int[4];    
	    for(int i=0;i<numPoints;i++)
	    {
	    	dist+=m_controlPoints.get(i).dist;
	        // Example with segment lengths 10, 20, 0: t=0.5 gives path 15, passes segment 0 at 10
	        // and stops in segment 1 at 30, so ti=(15-10)/20=0.25. With t=1 the path is 30 and is
	        // never strictly exceeded, so pos is left unchanged and false is returned, as with
	        // empty or single-point curves.
	        if( dist > path )
	        {
	            if(m_closed)
	                SetABCDLoop(numPoints,i,abcd);
	            else
	                SetABCD(numPoints,i,abcd);
	            
	            float ti = (path-(dist-m_controlPoints.get(i).dist))*m_controlPoints.get(i).idist;                
	            PointF p = CatmulRomLerp(
	            		m_controlPoints.get((abcd[0])).pos, 
	            		m_controlPoints.get(abcd[1]).pos,
	            		m_controlPoints.get(abcd[2]).pos,
	            		m_controlPoints.get(abcd[3]).pos,ti);
	            pos.x=p.x;
				pos.y=p.y;
	            
	            return ret;
	        }
	    }
	    return false;    
	}


	//----------------------------------------------------------------------------
	public boolean Interpolate(float t , PointF pos, Curve2History hist)
	{
	    boolean ret=true;
	    if( t < 0.f || t > 1.f )
	    {
	        t = Clamp(t,0.0f,1.0f);
	        ret=false;
	    }
	    if(m_recalcNeeded) 
	    {
	        ComputeDistances();// only if needed
	    }
	    int numPoints = m_controlPoints.size();    
	    float path = t* m_length;    
	    float dist=hist.dist;
	    int abcd[]=new int[4];    
	    for(int i=hist.i;i<numPoints;i++)
	    {
	    	// Saved before this segment's length is added, so the next call starts at the same
	    	// segment; the search never moves back, so t is expected not to decrease between calls
	    	// sharing a history.
	    	hist.i=i;
	    	hist.dist=dist;
	    	dist+=m_controlPoints.get(i).dist;
	        if( dist > path )
	        {
	            if(m_closed)
	                SetABCDLoop(numPoints,i,abcd);
	            else
	                SetABCD(numPoints,i,abcd);
	            
	            float ti = (path-(dist-m_controlPoints.get(i).dist))*m_controlPoints.get(i).idist;                
	            PointF p = CatmulRomLerp(
	            		m_controlPoints.get((abcd[0])).pos, 
	            		m_controlPoints.get(abcd[1]).pos,
	            		m_controlPoints.get(abcd[2]).pos,
	            		m_controlPoints.get(abcd[3]).pos,ti);
	            pos.x=p.x;
				pos.y=p.y;
	            
	            return ret;
	        }
	    }
	    // Past the end the history resets, so the next call searches from the start.
	    hist.i=0;
	    hist.dist=0;
	    return false;    
	}
	void SetABCD(int pointCount, int ck, int[] abcd)
	{
	    int a,b,c,d;
	    if (ck == 0) 
	    {
	        // The first segment has no predecessor, so point 0 stands in for it.
	        a=0; b=0;c=1;d=2;
	    } 
	    else if( (ck ==(pointCount-2)) ||  (ck ==(pointCount-1)) )
	    {
	        // Both of the last two indices use the final segment window with the last point
	        // repeated: n=5 with ck=3 or 4 gives 2,3,4,4.
	        a=(pointCount-3);b=(pointCount-2); c=(pointCount-1);d=(pointCount-1);
	    }
	    else
	    {
	        a=ck-1;b=ck;c=ck+1;d=ck+2;
	    }
	    if(a>=pointCount) a-=pointCount;
	    if(b>=pointCount) b-=pointCount;
	    if(c>=pointCount) c-=pointCount;
	    if(d>=pointCount) d-=pointCount;
	    if(a<(0)) a+=pointCount;
	    if(b<(0)) b+=pointCount;
	    if(c<(0)) c+=pointCount;
	    if(d<(0)) d+=pointCount;
	    abcd[0]=a;abcd[1]=b;abcd[2]=c;abcd[3]=d;   
	}
	
	//----------------------------------------------------------------------------
	void SetABCDLoop(int pointCount, int ck, int[] abcd)
	{        
	    int a,b,c,d;    
	    // Neighbours wrap around: n=4 with ck=3 gives 2,3,0,1, and ck=0 gives 3,0,1,2.
	    a=ck-1;b=ck;c=ck+1;d=ck+2;        
	    if (a >= pointCount) a-=pointCount; 
	    if (b >= pointCount) b-=pointCount;
	    if (c >= pointCount) c-=pointCount;
	    if (d >= pointCount) d-=pointCount;        
	    if (a < (0)) a+=pointCount;
	    if (b < (0)) b+=pointCount;
	    if (c < (0)) c+=pointCount;
	    if (d < (0)) d+=pointCount;    
	    abcd[0]=a;abcd[1]=b;abcd[2]=c;abcd[3]=d;   
	}

	  
	PointF v1=new PointF();
	PointF v2=new PointF();
	//----------------------------------------------------------------------------
	PointF CatmulRomLerp(PointF p0 , PointF p1 ,
	                                          PointF p2 , PointF p3 , float t)
	{
	        
	    float t2=t*t;
	    float t3=t2*t;
	        
	    // The weights sum to 1; at t=0 only w2 is 1, giving p1, and at t=1 only w3 is 1, giving
	    // p2.
	    float w1=0.5f*(-t3+2*t2-t);
	    float w2=0.5f*(3*t3-5*t2+2);
	    float w3=0.5f*(-3*t3+4*t2+t);
	    float w4=0.5f*(t3-t2);
	       
	    /*
	     
	     Catmul-Rom
	        
	     p0=(-1 2  -1 0)
	     p1=( 3 -5 0  2 )
	     p2=(-3 4  1  0)
	     p3=( 1 -1 0  0)
	     
	     p(t) = 0.5 *(tTra*Catmul*pVec)
	     
	     p(t)= 0.5*( TxT*( Catmul*pVec )) 
	     
	        
	     */
	    catmulRomLerp.x = p0.x*w1+p1.x*w2+p2.x*w3+p3.x*w4;
	    catmulRomLerp.y = p0.y*w1+p1.y*w2+p2.y*w3+p3.y*w4;
	        
	    return catmulRomLerp;
	        
	}
	
	//----------------------------------------------------------------------------
	void ComputeDistances()
	{
	    int abcd[]=new int[4];
	    int pointCount=m_controlPoints.size();
	    m_length=0.0f;
	    m_recalcNeeded=false;    
	    
	    if(pointCount<2) return;
	        
	    for (int i=0;i<pointCount-1;i++) 
	    {                
	        if (m_closed) 
	        {                    
	            SetABCDLoop(pointCount,i,abcd);                
	        }
	        else 
	        {                
	            SetABCD(pointCount,i,abcd);                
	        }            
	        double dist=0;            
	        double v=10*p/(float)(Math.sqrt((m_controlPoints.get(abcd[1]).pos.x - m_controlPoints.get(abcd[2]).pos.x)
	        						 	  *(m_controlPoints.get(abcd[1]).pos.x - m_controlPoints.get(abcd[2]).pos.x)+
	                                 (m_controlPoints.get(abcd[1]).pos.y - m_controlPoints.get(abcd[2]).pos.y)
	                                 *(m_controlPoints.get(abcd[1]).pos.y - m_controlPoints.get(abcd[2]).pos.y)
	                                 ));
	        float step=Clamp((float)v, 0.001f, 1.f);
	        for(float t=0.f;t<1.f;)
	        {                
	                v1=CatmulRomLerp(
	                		m_controlPoints.get(abcd[0]).pos,
	                		m_controlPoints.get(abcd[1]).pos,
	                		m_controlPoints.get(abcd[2]).pos,
	                		m_controlPoints.get(abcd[3]).pos,
	                		t);
	                // v1 and v2 both end up as the shared catmulRomLerp buffer, so x1 and y1 are
	                // copied before the second call overwrites it.
	                float x1 = v1.x;
	                float y1 = v1.y;
	                // The second sample is capped at 1, so with step 0.3 the last pair spans 0.9
	                // to 1.0.
	                v2=CatmulRomLerp(
	                		m_controlPoints.get(abcd[0]).pos,
	                		m_controlPoints.get(abcd[1]).pos,
	                		m_controlPoints.get(abcd[2]).pos,
	                		m_controlPoints.get(abcd[3]).pos,
	                		Math.min(t+step,1.f));
	                float x2 = v2.x;
	                float y2 = v2.y;
	                
	                double dx=(x2-x1)*(x2-x1);
	                double dy=(y2-y1)*(y2-y1);
	                dist+=Math.sqrt(dx+dy);
	                t+=step;
	            
	        }
	        
	        m_controlPoints.get(i).dist=(float) dist;
	        // Coincident neighbours give chord 0, so step is 1, one sample spans the segment, dist
	        // is 0 and idist becomes Infinity.
	        m_controlPoints.get(i).idist=1.f/(float)dist;            
	        m_length+=dist;               
	    }        
	    // The last point starts no segment, so the total length covers segments 0 to n-2.
	    m_controlPoints.get( pointCount-1).dist=0.f;        
	}

}
