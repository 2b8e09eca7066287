/*
 * Measures wall-clock time between update calls: each call stores the gap in elapsedMs and
 * elapsedSec and adds it to totalSec, and frames are counted within a one-second window.
 */
package unnamed;

public final class FrameTimer
{
   public final void reset()
   {
      frameCount = 0;
      windowStart = lastTime = System.currentTimeMillis();
      totalSec = 0.0f;
   }
   
   private void setWindow( int windowSec )
   {
      this.windowMs = baseMs * windowSec;
   }
   
   public final void update()
   {
      long currentTime = System.currentTimeMillis();
      ++frameCount;
      if( currentTime - windowStart > windowMs )
      {
         frameCount = 0;
         windowStart = currentTime;
      }

      // A 16 ms gap between calls gives elapsedMs 16 and elapsedSec 0.016.
      elapsedMs = ( int )( currentTime - lastTime );
      elapsedSec = 0.001f * elapsedMs;
      lastTime = currentTime;

      totalSec += elapsedSec;
   }

   public FrameTimer()
   {
      baseMs = 1000;

      setWindow( 1 );
      reset();
   }
   
   private int windowMs;
   private int baseMs;
   private long windowStart, lastTime;   
   private int frameCount;
   public int elapsedMs;
   public float elapsedSec;
   public float totalSec;
}
